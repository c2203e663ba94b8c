/*
 * Wraps the platform TimePickerDialog in a DialogFragment. The caller sets the date, title and
 * 24-hour mode, the picker opens at that date's hour and minute, and the chosen time goes back to
 * the target fragment as HOUR and MINUTE extras. All three settings are saved in
 * onSaveInstanceState and restored in onCreateDialog, so a recreated fragment opens the same
 * picker.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

public class TimePickerDialogFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private String title;
    private Date date;
    private boolean is24Hour;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A non-null state means the fragment was recreated, so the setters' values are gone and
        // must be read back here.
        if (savedInstanceState != null) {
            date = (Date) savedInstanceState.getSerializable("date");
            title = savedInstanceState.getString("title");
            is24Hour = savedInstanceState.getBoolean("is24Hour");
        }
        // Use the given time as the default values for the picker
        Calendar calendar = Calendar.getInstance();
        // date must be non-null by this point, set either through setDate or from the saved state.
        calendar.setTime(date);
        // HOUR_OF_DAY runs from 0 to 23 whatever is24Hour is; for example, 14:05 gives hour 14 and
        // minute 5.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        TimePickerDialog dialog = new TimePickerDialog(
                new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Dialog),
                this, hour, minute,
                is24Hour);

        dialog.setTitle(title);

        return dialog;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void set24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("date", date);
        outState.putString("title", title);
        outState.putBoolean("is24Hour", is24Hour);
    }

    @Override
    public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
        Intent returnIntent = new Intent();
        // hourOfDay is in the 0 to 23 range even when the picker shows AM/PM.
        returnIntent.putExtra("HOUR", hourOfDay);
        returnIntent.putExtra("MINUTE", minute);
        getTargetFragment().onActivityResult(getTargetRequestCode(),
                Activity.RESULT_OK, returnIntent);
        getDialog().dismiss();
    }

}
