/*
 * Builds and shows the picker dialogs of the event editor. Each public method fills a Bundle or a
 * list of choices and goes through show, which sets the arguments and the target fragment with its
 * request code before showing under a fixed fragment tag. Menu-style pickers share showMenu: a
 * list of StatusMessage items, each code being the value handed back, serialized under MENU_ITEMS
 * with a common title.
 */
package app.feature;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.error.DateUtils;
import app.result.StatusMessage;
import app.ui.dialog.DatePickerDialogFragment;
import app.ui.dialog.MenuDialog;
import app.ui.dialog.ReminderDialog;
import app.ui.dialog.TimePickerDialogFragment;
import app.util.EventUtils;

import com.an.picturecalendar.common.enums.EventType;
import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * Opens the editor's pickers; each result goes to the target fragment's onActivityResult with the
 * given request code.
 */
public class DialogLauncher {

    /**
     * args may be null, as showTimePicker passes, since that picker takes its values through
     * setters instead of arguments.
     */
    private static void show(DialogFragment dialog, Bundle args, FragmentActivity activity, Fragment target, int requestCode, String tag) {
        dialog.setArguments(args);
        dialog.setTargetFragment(target, requestCode);
        dialog.show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * The list goes into the Bundle as a Serializable, which is why an ArrayList rather than a
     * List is taken and why StatusMessage implements Serializable.
     */
    private static void showMenu(ArrayList<StatusMessage> items, FragmentActivity activity, Fragment target, int requestCode) {
        MenuDialog dialog = new MenuDialog();
        dialog.setTitle(activity.getString(R.string.choose_item));
        Bundle args = new Bundle();
        args.putSerializable("MENU_ITEMS", items);
        show(dialog, args, activity, target, requestCode, "fragment_menu_dialog");
    }

    public static void showDatePicker(Date date, FragmentActivity activity, Fragment target, int requestCode) {
        Bundle args = new Bundle();
        // The date is stored under DATE as given, including null.
        args.putSerializable("DATE", date);
        show(new DatePickerDialogFragment(), args, activity, target, requestCode, "datePicker");
    }

    /**
     * The end of a series: 65 opens the end date picker, 66 means forever.
     */
    public static void showToDatePicker(FragmentActivity activity, Fragment target, int requestCode) {
        ArrayList<StatusMessage> items = new ArrayList<>();
        items.add(new StatusMessage(65, activity.getString(R.string.end_date)));
        items.add(new StatusMessage(66, activity.getString(R.string.forever)));
        showMenu(items, activity, target, requestCode);
    }

    public static void showTimePicker(Date date, boolean use24Hour, String title, FragmentActivity activity, Fragment target, int requestCode) {
        // The time picker is configured through setters rather than a Bundle, so these values are
        // not part of its arguments.
        TimePickerDialogFragment dialog = new TimePickerDialogFragment();
        dialog.setDate(date);
        dialog.set24Hour(use24Hour);
        dialog.setTitle(title);
        show(dialog, null, activity, target, requestCode, "timePicker");
    }

    /**
     * The days of the month (1-12) in a leap year, so 29 February can be chosen.
     */
    public static void showDayPicker(int month, FragmentActivity activity, Fragment target, int requestCode) {
        ArrayList<StatusMessage> items = new ArrayList<>();
        // Year 2000 is a leap year, so February yields 29 items with codes 1 to 29; every other
        // month gets its usual count, each code being the day number.
        for (int day = 1; day <= DateUtils.getDaysInMonth(2000, month); day++) {
            items.add(new StatusMessage(day, DateUtils.formatDayNumber(day)));
        }
        showMenu(items, activity, target, requestCode);
    }

    /**
     * The item ids are the month numbers 1-12.
     */
    public static void showMonthPicker(FragmentActivity activity, Fragment target, int requestCode) {
        ArrayList<StatusMessage> items = new ArrayList<>();
        String[] months = activity.getResources().getStringArray(R.array.months);
        // The loop runs over the array length, so the first entry gets code 1, hence the
        // months[month - 1] lookup.
        for (int month = 1; month <= months.length; month++) {
            items.add(new StatusMessage(month, months[month - 1]));
        }
        showMenu(items, activity, target, requestCode);
    }

    /**
     * Every 1 to 4 weeks.
     */
    public static void showFrequencyDialog(FragmentActivity activity, Fragment target, int requestCode) {
        ArrayList<StatusMessage> items = new ArrayList<>();
        // The code of each item is the number of weeks, e.g. 3 for every third week.
        for (int weeks = 1; weeks <= 4; weeks++) {
            items.add(new StatusMessage(weeks, EventUtils.getFrequencyText(activity, weeks)));
        }
        showMenu(items, activity, target, requestCode);
    }

    /**
     * A single event with a start time is offered only reminders that are not past yet.
     */
    public static void showReminderDialog(EventType eventType, long startTime, FragmentActivity activity, Fragment target, int requestCode) {
        Bundle args = new Bundle();
        // A recurring type, or a startTime of 0 or less, leaves START_DATETIME out, so the dialog
        // then has no start to compare reminders against.
        if (eventType == EventType.SingleEvent && startTime > 0) {
            args.putSerializable("START_DATETIME", new Date(startTime));
        }
        show(new ReminderDialog(), args, activity, target, requestCode, "fragment_reminder_dialog");
    }
}
