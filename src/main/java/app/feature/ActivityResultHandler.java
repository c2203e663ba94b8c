/*
 * Routes activity results by request code. Crop results are forwarded to a fragment, and a picked
 * backup file is imported, after which the activity is reset. Other request codes, and a file pick
 * that did not return RESULT_OK, are ignored.
 */
package app.feature;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.an.picturecalendar.ui.activities.BaseActivity;
import com.nerenaapps.za.calendar.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import app.backup.EventImporter;
import app.calendar.callback.Action;
import app.util.MediaFileUtils;

/**
 * Results of activities started with the activity itself (uCrop, the backup file chooser), which
 * the framework does not hand to any fragment.
 */
public class ActivityResultHandler {
    public static void handleActivityResult(final Activity activity, FragmentManager fragmentManager,
                                            int requestCode, int resultCode, Intent data) {
        // Crop results are forwarded whatever the result code, so the fragment also sees
        // cancellations.
        if (requestCode == UCrop.REQUEST_CROP) {
            // The add-image dialog dismisses itself when the crop starts, so the editor that
            // opened it takes the result unless the dialog is still held.
            Fragment fragment = fragmentManager.findFragmentByTag("fragment_add_image_dialog");
            if (fragment == null) {
                fragment = fragmentManager.findFragmentById(R.id.flContent);
            }
            // When neither fragment exists, the crop result is dropped.
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == ActionLauncher.REQUEST_PICK_DATA_FILE && resultCode == Activity.RESULT_OK) {
            // The content URI from the chooser is turned into a file path before importing.
            File eventsFile = new File(MediaFileUtils.getPathFromUri(activity, data.getData()));
            new EventImporter().startImport(activity, eventsFile, new Action() {
                @Override
                public void perform() {
                    // Restarts the activity so every screen shows the imported events.
                    ((BaseActivity) activity).onRemove();
                }
            });
        }
    }
}
