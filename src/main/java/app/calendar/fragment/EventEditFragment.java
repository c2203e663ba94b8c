/*
 * Base for event edit screens that manage an event's visual associator, a string that holds an
 * image file path, a color as a decimal integer, or "/empty". Each dialog is shown with this
 * fragment as its target and its own request code, and onActivityResult routes results back by
 * that code: 12 for the action menu, 13 for the image picker, 15 for the add-image dialog, 5 for
 * the color picker, and UCrop's code for crops. Adding an image loops from the add-image dialog
 * back to the picker, and a crop result is resized before the add-image dialog reopens with it.
 * Subclasses must set rootView to a layout that contains the referenced view ids.
 */
package app.calendar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;

import app.error.ExceptionLogger;
import app.ui.dialog.AddImageDialogFragment;
import app.ui.dialog.ColorPickerDialogFragment;
import app.ui.dialog.ImagePickerDialog;
import app.ui.dialog.MenuDialog;
import app.feature.BitmapSaver;
import app.result.StatusMessage;
import app.util.UiUtils;

import com.nerenaapps.za.calendar.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

public abstract class EventEditFragment extends BaseFragment {

    /**
     * Holds an absolute image path after applyImage, a decimal color after applyColor, and
     * "/empty" after a reset. It must be non-null before setupHeaderHint runs, since contains is
     * called on it.
     */
    protected String eventAssociator;

    /**
     * Each getter does a fresh findViewById on rootView, so rootView must be set before any of
     * them is called.
     */
    protected EditText getDescriptionField() {
        return rootView.findViewById(R.id.etEventDescription);
    }

    protected EditText getHeaderField() {
        return rootView.findViewById(R.id.etEventHeader);
    }

    protected EditText getLocationField() {
        return rootView.findViewById(R.id.etEventLocation);
    }

    protected ImageButton getSaveButton() {
        return rootView.findViewById(R.id.imgBtnSaveEvent);
    }

    protected ImageView getImageView() {
        return rootView.findViewById(R.id.ivEventImage);
    }

    protected void pickImage() {
        showImagePicker();
    }

    protected void setupHeaderHint() {
        // The picture hint appears only while the header is empty and the associator contains a
        // slash, as image paths and "/empty" do; a color string is only digits and an optional
        // minus sign.
        if (getHeaderField().getText().toString().isEmpty() && eventAssociator.contains("/")) {
            getHeaderField().setHint(activity.getResources().getString(R.string.a_picture_says_more_than_1000_words));
        }

        // The watcher rechecks after each edit, so clearing the header text brings the hint back
        // while an image associator is set.
        getHeaderField().addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (getHeaderField().getText().toString().isEmpty() && eventAssociator.contains("/")) {
                    getHeaderField().setHint(activity.getResources().getString(R.string.a_picture_says_more_than_1000_words));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each code matches a setTargetFragment call in one of the show methods. Results other
        // than RESULT_OK are ignored for every case except the crop.
        switch (requestCode) {
            case 15:
                if (resultCode == Activity.RESULT_OK) {
                    onImagePicked();
                }
                break;
            case 12:
                if (resultCode == Activity.RESULT_OK) {
                    onMenuChosen(intent);
                }
                break;
            case 13:
                if (resultCode == Activity.RESULT_OK) {
                    onMenuImageAction(intent);
                }
                break;
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    onColorChosen(intent);
                }
                break;
            // The crop handler receives every result code because it handles both success and
            // RESULT_ERROR itself.
            case UCrop.REQUEST_CROP:
                handleCropResult(resultCode, intent);
                break;
        }
    }

    protected void showAddImageDialog() {
        FragmentManager fm = getFragmentManager();
        AddImageDialogFragment dialogFragment = new AddImageDialogFragment();
        Bundle args = new Bundle();
        dialogFragment.setArguments(args);
        // The result returns under code 15, and on RESULT_OK onImagePicked reopens the image
        // picker.
        dialogFragment.setTargetFragment(this, 15);
        dialogFragment.show(fm, "fragment_add_image_dialog");
    }

    protected void showCroppedImageDialog(Uri uri) {
        FragmentManager fm = getFragmentManager();
        AddImageDialogFragment dialogFragment = new AddImageDialogFragment();
        Bundle args = new Bundle();
        // Differs from showAddImageDialog only by passing the cropped image URI under IMAGE_URI.
        args.putParcelable("IMAGE_URI", uri);
        dialogFragment.setArguments(args);
        dialogFragment.setTargetFragment(this, 15);
        dialogFragment.show(fm, "fragment_add_image_dialog");
    }

    protected void showColorPicker() {
        FragmentManager fm = getFragmentManager();
        ColorPickerDialogFragment colorDialog = new ColorPickerDialogFragment();
        Bundle args = new Bundle();
        args.putString("EVENT_ASSOCIATOR", eventAssociator);
        colorDialog.setArguments(args);
        colorDialog.setTargetFragment(this, 5);
        colorDialog.show(fm, "fragment_color_picker_dialog");
    }

    protected void showEventMenu(boolean recurrent) {
        FragmentManager fm = getFragmentManager();
        MenuDialog eventAssociatorDialog = new MenuDialog();
        eventAssociatorDialog.setTitle(activity.getResources().getString(R.string.choose_action));
        ArrayList<StatusMessage> menuItems = new ArrayList<>();
        // The chosen id returns under request code 12 and is dispatched by onMenuChosen.
        menuItems.add(new StatusMessage(10, activity.getResources().getString(R.string.choose_color)));
        menuItems.add(new StatusMessage(11, activity.getResources().getString(R.string.choose_image)));
        menuItems.add(new StatusMessage(75, activity.getResources().getString(R.string.reset)));
        Bundle args = new Bundle();
        args.putSerializable("MENU_ITEMS", menuItems);
        eventAssociatorDialog.setArguments(args);
        eventAssociatorDialog.setTargetFragment(this, 12);
        eventAssociatorDialog.show(fm, "fragment_event_associator_dialog");
    }

    protected void showImagePicker() {
        FragmentManager fm = getFragmentManager();
        ImagePickerDialog imagePicker = new ImagePickerDialog();
        imagePicker.setTitle(activity.getResources().getString(R.string.choose_image));
        Bundle args = new Bundle();
        args.putString("EVENT_ASSOCIATOR", eventAssociator);
        imagePicker.setArguments(args);
        // Returns under code 13: item 11 applies the chosen file, and item 14 opens the add-image
        // dialog.
        imagePicker.setTargetFragment(this, 13);
        imagePicker.show(fm, "fragment_image_picker_dialog");
    }

    // Menu ids: 10 = choose color, 11 = choose image, 75 = reset
    private void onMenuChosen(Intent intent) {
        // A missing extra yields -1, which matches no case, so nothing happens.
        int itemId = intent.getIntExtra("MENU_ITEM_ID", -1);
        switch (itemId) {
            case 10:
                showColorPicker();
                break;
            case 11:
                pickImage();
                break;
            case 75:
                resetImage();
                break;
        }
    }

    private void onMenuImageAction(Intent intent) {
        // The ids here are read under request code 13, so item 11 means something different from
        // item 11 in the action menu.
        int itemId = intent.getIntExtra("MENU_ITEM_ID", -1);
        switch (itemId) {
            case 11:
                onImageChosen(intent);
                break;
            case 14:
                showAddImageDialog();
                break;
        }
    }

    private void onColorChosen(Intent intent) {
        applyColor(intent);
    }

    private void onImageChosen(Intent intent) {
        applyImage(intent);
    }

    private void onImagePicked() {
        showImagePicker();
    }

    private void applyImage(Intent intent) {
        Drawable imageDrawable;
        // Without a FILE_PATH the placeholder drawable is shown and the associator keeps its
        // previous value.
        if (intent.getStringExtra("FILE_PATH") == null) {
            imageDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.no_image_with_no_frame, null);
        } else {
            File file = new File(intent.getStringExtra("FILE_PATH"));
            // Storing the absolute path puts a slash in the associator, so the header hint logic
            // treats the event as having an image.
            eventAssociator = file.getAbsolutePath();
            imageDrawable = Drawable.createFromPath(file.getAbsolutePath());
        }
        getImageView().setImageDrawable(imageDrawable);
        getHeaderField().setHint(activity.getResources().getString(R.string.a_picture_says_more_than_1000_words));
    }

    private void applyColor(Intent intent) {
        // A missing COLOR extra yields 0, which as an ARGB value is fully transparent.
        int color = intent.getIntExtra("COLOR", 0);
        // The drawable is cleared first so that the background color shows through the image view.
        getImageView().setImageDrawable(null);
        getImageView().setBackgroundColor(color);
        // Example: opaque red 0xFFFF0000 is stored as "-65536", which has no slash, so no picture
        // hint appears.
        eventAssociator = Integer.toString(color);
        getHeaderField().setHint("");
    }

    private void resetImage() {
        // The associator and the image loader receive the same "/empty" value, so the stored state
        // matches what is shown.
        eventAssociator = "/empty";
        UiUtils.loadAssociatorImage(activity, "/empty", getImageView());
    }

    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                Uri croppedUri = UCrop.getOutput(result);
                // The file wraps the path of the URI that UCrop returned, so the resize writes its
                // output to that same path.
                File croppedImage = new File(croppedUri.getPath());
                // Resize the cropped image to 300x300 and save it over the same file
                BitmapSaver.saveBitmapToFile(croppedUri.getPath(), croppedImage, 300, 300);
                // The add-image dialog reopens with the cropped URI and returns under code 15 like
                // a normal add.
                showCroppedImageDialog(croppedUri);
            } catch (Exception e) {
                ExceptionLogger.logAndRethrow(e);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Exception cropError = new Exception("UCrop error result code: " + resultCode);
            ExceptionLogger.logAndRethrow(cropError);
        }
    }
}
