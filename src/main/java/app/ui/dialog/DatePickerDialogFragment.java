/*
 * Shows a platform date picker that starts at the Date passed as the DATE argument. When a date is
 * set, it sends YEAR, MONTH (1-12) and DAY to the target fragment with RESULT_OK and dismisses.
 * With no target fragment it instead finishes the current activity and starts MainActivity.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.an.picturecalendar.ui.activities.MainActivity;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {

    private boolean useHoloTheme = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Calendar c = Calendar.getInstance();

        // To get the arguments from any operation that may
        // have led to this dialog be shown.
        Bundle extras = getArguments();
        // Arguments holding a DATE are required; missing arguments or a missing date throw when
        // the calendar is set.
        Date date = (Date) extras.getSerializable("DATE");
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Use the passed date as the initial date in the picker
        if (isHoloTheme()) {
            return new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Dialog_MinWidth, this, year, month, day);
        } else {
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }
    }

    public boolean isHoloTheme() {
        return useHoloTheme;
    }

    private void restartMainActivity() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // The current activity is finished and then the fresh MainActivity is started from this
        // fragment.
        getActivity().finish();
        startActivity(intent);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Intent result = new Intent();
        result.putExtra("YEAR", year);
        result.putExtra("MONTH", monthOfYear + 1); // Month internal representation 0-11
        result.putExtra("DAY", dayOfMonth);
        Fragment target = getTargetFragment();
        // The picked date only reaches a target fragment when one was set; otherwise the selection
        // is dropped and the main screen restarts.
        if (target != null) {
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
            // Close the dialog
            getDialog().dismiss();
        } else {
            // No target fragment: restart the main activity instead
            restartMainActivity();
        }
    }
}
