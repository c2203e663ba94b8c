/*
 * Static launchers for MainActivity. A tapped reminder swaps in the event editor and dismisses
 * that notification. The import opens a system file chooser whose result comes back to the
 * activity. The export writes a file and offers it to other apps through a share chooser.
 */
package app.feature;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.an.picturecalendar.ui.activities.BaseActivity;
import com.an.picturecalendar.ui.notification.AlarmNotificationScheduler;
import com.nerenaapps.za.calendar.R;

import java.io.File;

import app.backup.EventExporter;
import app.calendar.callback.FileCallback;
import app.calendar.fragment.EventEditFragment2;
import app.error.ExceptionLogger;
import app.util.EventUtils;

/**
 * Starts what MainActivity hands on: the event of a tapped reminder, and the backup file pick
 * and share.
 */
public class ActionLauncher {
    /**
     * Request code of the backup file chooser; ActivityResultHandler imports its result.
     */
    public static final int REQUEST_PICK_DATA_FILE = 600;

    /**
     * Opens the reminder's event (EVENT_ID, as NotificationService puts it) in the editor, which
     * then leaves to a fresh main screen, and clears the tapped notification.
     */
    public static void showEventFromIntent(Activity activity, Intent intent) {
        // Any failure while loading the event or switching fragments is logged and rethrown
        // unchecked.
        try {
            Bundle args = new Bundle();
            args.putSerializable("EVENT", EventUtils.loadEventById(intent.getStringExtra("EVENT_ID")));
            args.putBoolean("COMING_FROM_NOTIFICATION", true);
            Fragment fragment = new EventEditFragment2();
            fragment.setArguments(args);
            ((BaseActivity) activity).switchFragment(fragment);
            // Dismissed only after the editor is switched in, so a failure above leaves the
            // notification showing. A missing NOTIFICATION_ID gives -1.
            new AlarmNotificationScheduler(activity).dismissNotification(intent.getIntExtra("NOTIFICATION_ID", -1));
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    public static void pickDataFile(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is accepted, and CATEGORY_OPENABLE limits the picks to content that can be
        // opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Started on the activity rather than a fragment, so the result arrives in the activity's
        // onActivityResult.
        activity.startActivityForResult(Intent.createChooser(intent,
                activity.getString(R.string.import_events)), REQUEST_PICK_DATA_FILE);
    }

    /**
     * The export writes the file in the background; it is shared through the data FileProvider
     * once written.
     */
    public static void shareEvents(final Activity activity) {
        new EventExporter().startExport(activity, new FileCallback() {
            @Override
            public void onFile(File file) {
                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // paths configured for this authority.
                Uri uri = FileProvider.getUriForFile(activity, "com.nerenaapps.za.calendar.data.fileprovider", file);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/octet-stream");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // The read grant lets the receiving app open the content URI without storage
                // permission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.export_events)));
            }
        });
    }
}
