/*
 * Provides the shared image-or-color choice flow for event editor fragments that supply rootView.
 * A chooser menu (request 12) leads either to the color grid (request 5) or to the image picker
 * (request 13), and the picker can open the add-image dialog (request 15), whose result reopens
 * the picker. Each child dialog gets this fragment as its target and answers through
 * onActivityResult, which sends a RESULT_OK result on to a handler. The outcome is kept in
 * eventAssociator, either as a decimal color string or as an absolute file path, and is shown in
 * the image view.
 */
package app.ui.dialog;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;

import app.calendar.event.EventService;
import app.result.StatusMessage;
import app.util.UiUtils;

import com.nerenaapps.za.calendar.R;

import java.io.File;
import java.util.ArrayList;

public abstract class AbstractEventEditorFragment extends BaseDialogFragment {

    /**
     * Root of the inflated editor layout; every view getter below searches it, so it must be set
     * before any getter or dialog runs.
     */
    protected View rootView;
    protected EventService eventRepository;
    /**
     * Holds the current choice: a decimal color (for example "255"), an absolute image path, or
     * "/empty" after clearing; the "/" test in the color picker tells these kinds apart.
     */
    protected String eventAssociator;

    protected EditText getDescriptionView() {
        return (EditText) rootView.findViewById(R.id.etEventDescription);
    }

    protected EditText getHeaderView() {
        return (EditText) rootView.findViewById(R.id.etEventHeader);
    }

    protected EditText getLocationView() {
        return (EditText) rootView.findViewById(R.id.etEventLocation);
    }

    protected ImageView getImageView() {
        return (ImageView) rootView.findViewById(R.id.ivEventImage);
    }

    protected void showAddImageDialog() {
        FragmentManager manager = getFragmentManager();
        AddImageDialogFragment dialog = new AddImageDialogFragment();
        Bundle args = new Bundle();
        // No values are passed; the add-image dialog is only the step that leads back to the
        // picker, through request 15.
        dialog.setArguments(args);
        // Set the target fragment so we can send data back to the parent
        dialog.setTargetFragment(this, 15);
        dialog.show(manager, "fragment_add_image_dialog");
    }

    protected void showColorPicker() {
        FragmentManager manager = getFragmentManager();
        ColorPickerDialogFragment dialog = new ColorPickerDialogFragment();
        Bundle args = new Bundle();
        // The current associator is passed so the color picker can preview the current color when
        // it holds one.
        args.putString("EVENT_ASSOCIATOR", eventAssociator);
        dialog.setArguments(args);
        // Set the target fragment so we can send data back to the parent
        dialog.setTargetFragment(this, 5);
        dialog.show(manager, "fragment_color_picker_dialog");
    }

    protected void showEventAssociatorDialog() {
        FragmentManager manager = getFragmentManager();
        MenuDialog dialog = new MenuDialog();
        dialog.setTitle(getActivity().getResources().getString(R.string.choose_action));
        ArrayList<StatusMessage> messages = new ArrayList<StatusMessage>();
        // Item ids 10 and 11 are the values handleActionMenuResult switches on when the menu
        // returns.
        messages.add(new StatusMessage(
                10, getActivity().getResources().getString(R.string.choose_color)));
        messages.add(new StatusMessage(
                11, getActivity().getResources().getString(R.string.choose_image)));
        Bundle args = new Bundle();
        args.putSerializable("MENU_ITEMS", messages);
        dialog.setArguments(args);
        // Set the target fragment so we can send the selection back
        dialog.setTargetFragment(this, 12);
        dialog.show(manager, "fragment_event_associator_dialog");
    }

    protected void showImagePickerDialog() {
        FragmentManager manager = getFragmentManager();
        ImagePickerDialog dialog = new ImagePickerDialog();
        Bundle args = new Bundle();
        args.putString("EVENT_ASSOCIATOR", eventAssociator);
        dialog.setArguments(args);
        // Set the target fragment so we can send the selection back
        dialog.setTargetFragment(this, 13);
        dialog.show(manager, "fragment_image_picker_dialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {

        // Request codes match those set in the show methods: 12 menu, 13 image picker, 15 add
        // image, 5 color; a cancelled result or an unknown code is ignored.
        switch (requestCode) {
            case 12:
                if (resultCode == -1) { // RESULT_OK
                    handleActionMenuResult(result);
                }
                break;
            case 13:
                if (resultCode == -1) { // RESULT_OK
                    handleImagePickerResult(result);
                }
                break;
            case 15:
                if (resultCode == -1) { // RESULT_OK
                    onAddImageResult(result);
                }
                break;
            case 5:
                if (resultCode == -1) { // RESULT_OK
                    onColorPicked(result);
                }
                break;
            default:
                break;
        }
    }

    private void handleImagePickerResult(Intent result) {
        // A missing MENU_ITEM_ID reads as -1 and falls to the default branch, so nothing happens;
        // 14 comes from the picker and leads on to the add-image dialog.
        switch (result.getIntExtra("MENU_ITEM_ID", -1)) {
            case 11:
                onImageSelected(result);
                break;
            case 14:
                showAddImageDialog();
                break;
            default:
                break;
        }
    }

    private void handleActionMenuResult(Intent result) {
        switch (result.getIntExtra("MENU_ITEM_ID", -1)) {
            case 11:
                openImagePicker();
                break;
            case 10:
                showColorPicker();
                break;
            // Id 75 resets the association to the "/empty" marker and reloads the image view from
            // it.
            case 75:
                clearImage();
                break;
            default:
                break;
        }
    }

    private void openImagePicker() {
        showImagePickerDialog();
    }

    private void loadImageFromIntent(Intent result) {

        Drawable imageToDisplay;
        // Without a FILE_PATH the placeholder drawable is shown and eventAssociator keeps its old
        // value.
        if (result.getStringExtra("FILE_PATH") == null) {
            imageToDisplay = ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.no_image_with_no_frame, null);

        } else {

            File imgFile = new File(result.getStringExtra("FILE_PATH"));
            // The absolute path always contains "/", so a later color picker does not try to parse
            // it as a color.
            eventAssociator = imgFile.getAbsolutePath();

            imageToDisplay = Drawable.createFromPath(imgFile.getAbsolutePath());
        }

        getImageView().setImageDrawable(imageToDisplay);
        // Replace the hint in the header text box
        getHeaderView().setHint(getActivity().getResources().getString(R.string.a_picture_says_more_than_1000_words));
    }

    private void onImageSelected(Intent result) {
        loadImageFromIntent(result);
    }

    private void clearImage() {
        // The marker contains "/", so the color picker treats it as a non-color and shows no
        // preview.
        eventAssociator = "/empty";
        UiUtils.loadAssociatorImage(getActivity(), eventAssociator, getImageView());
    }

    private void onAddImageResult(Intent result) {
        showImagePickerDialog();
    }

    private void applyColor(Intent result) {
        // A missing COLOR extra gives 0.
        int eventColor = result.getIntExtra("COLOR", 0);
        // The drawable is cleared so that the background color set next is what shows.
        getImageView().setImageDrawable(null);
        getImageView().setBackgroundColor(eventColor);
        // For example, a color int of 255 is stored as "255", which the color picker later parses
        // back with Integer.parseInt.
        eventAssociator = Integer.toString(eventColor);
        // Remove the previous hint in text box
        getHeaderView().setHint("");
    }

    private void onColorPicked(Intent result) {
        applyColor(result);
    }
}
