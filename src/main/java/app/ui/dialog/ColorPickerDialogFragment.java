/*
 * Shows a five-column grid of colors from a resource array, previews the tapped color, and on save
 * returns it to the target fragment as the int extra COLOR with RESULT_OK. onCreateView inflates
 * the layout and calls setupListeners, which wires the grid and save button and then fills the
 * grid through setupColorGrid. colors and selectedIndex, set in those steps, are read again when
 * saving. The EVENT_ASSOCIATOR argument seeds the preview when it holds a color rather than a
 * path.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.ui.adapter.ColorGridAdapter;

import com.nerenaapps.za.calendar.R;

public class ColorPickerDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Color parsed from the incoming associator; it only seeds the preview.
     */
    private int currentColor;
    // -1 until a color has been picked in the grid
    private int selectedIndex = -1;
    private int[] colors;
    private View rootView;

    private void saveSelectedColor() {
        // With no grid tap yet, a toast is shown and the dialog stays open.
        if (selectedIndex == -1) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.a_color_must_first_be_chosen), Toast.LENGTH_SHORT).show();
            return;
        }
        // Return the color back to target activity
        int eventColor = colors[selectedIndex];
        Intent result = new Intent();
        result.putExtra("COLOR", eventColor);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
        // Close the dialog
        getDialog().dismiss();
    }

    private GridView getColorGrid() {
        return (GridView) rootView.findViewById(R.id.gvColors);
    }

    private ImageButton getSaveButton() {
        return (ImageButton) rootView.findViewById(R.id.imgBtnSaveColor);
    }

    private ImageView getPreviewImageView() {
        return (ImageView) rootView.findViewById(R.id.ivEventImage);
    }

    private void setupListeners() {
        getSaveButton().setOnClickListener(this);
        getColorGrid().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembering the position lets saveSelectedColor look up the color later.
                selectedIndex = position;
                // Set the overall color
                int color = colors[position];
                getPreviewImageView().setBackgroundColor(color);
            }
        });

        // The grid is filled last, after its click listener is in place.
        setupColorGrid();
    }

    private void setupColorGrid() {
        // To get the arguments from any operation that may
        // have led to this dialog be shown.
        Bundle extras = getArguments();
        if (extras != null) {
            String eventAssociator = extras.getString("EVENT_ASSOCIATOR");
            if (eventAssociator == null) {
                // Arguments present but without EVENT_ASSOCIATOR abort the dialog.
                throw new RuntimeException("eventAssociator is null!");
            }
            // A value without "/" must be a decimal int, for example "255" becomes 255; any other
            // text throws NumberFormatException, while paths and "/empty" are skipped.
            if (!eventAssociator.contains("/")) {
                currentColor = Integer.parseInt(eventAssociator);
                getPreviewImageView().setBackgroundColor(currentColor);
            }
        }

        colors = getActivity().getResources().getIntArray(R.array.colors);

        // Fixes the layout at five columns regardless of how many colors the array holds.
        getColorGrid().setNumColumns(5);
        getColorGrid().setAdapter(new ColorGridAdapter(getActivity(), colors));
    }

    @Override
    public void onClick(View v) {
        // Compares view identity, so only the save button triggers saving.
        if (v == rootView.findViewById(R.id.imgBtnSaveColor)) {
            saveSelectedColor();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragmentdialog_color_picker, container);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        setupListeners();

        return rootView;
    }
}
