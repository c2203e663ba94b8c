/*
 * Checks that the settings screen writes its choices into PreferenceSettings. The hour-clock box
 * is stored on save; once the trial end is set ahead, the default start time comes from a time
 * picker and the default reminder from the reminder dialog. Two malformed activity results must
 * throw and leave the stored reminder unchanged. All assertions read the settings object that
 * MainActivityTest.answered() returns.
 */
package app.calendar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.calendar.settings.PreferenceSettings;

import com.an.picturecalendar.ui.activities.MainActivity;
import com.an.picturecalendar.ui.activities.MainActivityTest;
import com.an.picturecalendar.ui.notification.ReminderItem;
import com.nerenaapps.za.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private static SettingsFragment open(MainActivity activity) {
        // Switches the fragment in and idles so its views exist, then returns the fragment now in
        // the content container.
        activity.switchFragment(new SettingsFragment());
        ShadowLooper.idleMainLooper();
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    @Test
    public void savesTheClockAndTheTrialRowsAndRejectsWhatItChecks() {
        PreferenceSettings settings = MainActivityTest.answered();
        MainActivity activity = MainActivityTest.start();
        open(activity);
        // With the settings as answered() leaves them, the default start time row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.llDefaultStartTime).getVisibility());
        ((CheckBox) activity.findViewById(R.id.cbHourClock)).setChecked(true);
        activity.findViewById(R.id.imgBtnSaveSettings).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(settings.isHourClock());

        // A trial end one hour ahead and a fresh fragment make the row appear, and its first child
        // is the label.
        settings.setTrialPeriodEndDate(new Date(System.currentTimeMillis() + 3600000));
        SettingsFragment fragment = open(activity);
        ViewGroup startTimeRow = activity.findViewById(R.id.llDefaultStartTime);
        assertEquals("Default start time", ((TextView) startTimeRow.getChildAt(0)).getText().toString());
        activity.findViewById(R.id.tvDefaultStartTime).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime followed by the positive button stores 9:30, which is checked as 570 minutes
        // into the day, and the label shows "09:30".
        picker.updateTime(9, 30);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(9 * 60 + 30, settings.getDefaultStartTimeHourOfDay() * 60 + settings.getDefaultStartTimeMinutes());
        assertEquals("09:30", ((TextView) activity.findViewById(R.id.tvDefaultStartTime)).getText().toString());

        activity.findViewById(R.id.tvDefaultReminder).performClick();
        ShadowLooper.idleMainLooper();
        Dialog reminders = ShadowDialog.getLatestDialog();
        ((ListView) reminders.findViewById(R.id.lstReminderItems)).performItemClick(null, 4, 4);
        reminders.findViewById(R.id.imgBtnChooseReminder).performClick();
        assertEquals(60, settings.getReminderInMinutes());

        // A result for request 3 with an empty intent and one for request 6 with an extra under
        // "REMINDER_ITEM " both throw, and the reminder stays at 60.
        assertThrows(RuntimeException.class, () -> fragment.onActivityResult(3, Activity.RESULT_OK, new Intent()));
        assertThrows(RuntimeException.class, () -> fragment.onActivityResult(6, Activity.RESULT_OK,
                new Intent().putExtra("REMINDER_ITEM ", new ReminderItem(6, 45, ""))));
        assertEquals(60, settings.getReminderInMinutes());
    }
}
