/*
 * Drives the event editor end to end through MainActivity under Robolectric. Each test opens the
 * day list of 10 April 2030, works the editor's fields, dialogs and menus by tapping views and
 * feeding the date and time pickers, then saves and reads the result back through EventService
 * rather than from the screen. The helpers share the activity, the service and the last event
 * matched by days(), so times() must follow a days() call that found a match. Each tap idles the
 * main looper, and settle() follows steps that load lists, so assertions see finished work. Both
 * the input helpers and days() number the days of April and May 2030 as 1-61.
 */
package app.calendar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.calendar.holder.DateEventPair;
import app.calendar.holder.StartEndDate;
import app.calendar.settings.PreferenceSettings;
import app.error.DateUtils;
import app.result.StatusMessage;
import app.storage.sqlite.DatabaseManager;
import app.ui.dialog.DatePickerDialogFragment;
import app.ui.dialog.TimePickerDialogFragment;

import com.an.picturecalendar.app.App;
import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;
import com.an.picturecalendar.ui.activities.MainActivity;
import com.an.picturecalendar.ui.activities.MainActivityTest;
import com.nerenaapps.za.calendar.R;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Date;

/**
 * The editor jobs driven through MainActivity from the day list of a day in April 2030; every
 * result is read back from storage.
 */
@RunWith(RobolectricTestRunner.class)
public class EventEditorTest {
    /**
     * Rebuilt in start() for every test; all helpers act on its fragment manager and content
     * container.
     */
    private MainActivity activity;
    private EventService service;
    /**
     * Set by days() to the last matching event in date order and read by times() and by tests that
     * need the stored associator; null until days() finds a match.
     */
    private VBaseEvent last;

    @Before
    public void start() throws Exception {
        // Robolectric keeps static fields between tests, so the cached DatabaseManager is cleared
        // before anything here opens the database.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        // The settings are changed before the activity is built, so the activity starts with them
        // already in place.
        PreferenceSettings settings = MainActivityTest.answered();
        // The trial end is put one day after now, so the activity is built inside the trial
        // period.
        settings.setTrialPeriodEndDate(DateUtils.addDays(new Date(), 1));
        // Permissions are granted on the application before setup(), so the activity already holds
        // them when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.VIBRATE, Manifest.permission.RECEIVE_BOOT_COMPLETED,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() takes the activity through create, start and resume, so its fragments exist when
        // tests look them up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        service = EventServiceFactory.create();
    }

    /** Runs the main looper, the lists' delayed loads and their loader threads. */
    private void settle() throws Exception {
        // Four rounds each advance the paused main looper by 400 ms and then sleep 300 ms of real
        // time, 1.6 s of looper time and 1.2 s of wall time in all. Idling alone would not give
        // the loader threads wall time to finish, and sleeping alone would not deliver the delayed
        // messages or the results those threads post back.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            Thread.sleep(300);
        }
    }

    private <T extends View> T view(int id) {
        // Looks in the content fragment's view first and falls back to the whole activity, so ids
        // outside that fragment are still found; it throws if flContent holds no fragment or that
        // fragment has no view yet.
        View view = activity.getSupportFragmentManager().findFragmentById(R.id.flContent).getView().findViewById(id);
        // The cast is unchecked, so a wrong type shows up as a ClassCastException at the caller's
        // assignment, and an id found nowhere gives null.
        return (T) (view != null ? view : activity.findViewById(id));
    }

    private Fragment fragment(String tag) {
        // Dialog fragments are found by the tag they were shown with; the result is null when no
        // such fragment is attached.
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void click(int id) {
        view(id).performClick();
        // One idle after each tap lets any dialog the click shows attach before the next helper
        // looks it up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickIn(String tag, int id) {
        ((DialogFragment) fragment(tag)).getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item at that position, or with that menu code when the list is a menu. */
    private void choose(String tag, int listId, int item) {
        AdapterView<?> list = fragment(tag).getView().findViewById(listId);
        // For lists other than lstMenuItems the item is used as a position as it stands. For the
        // menu list every row's StatusMessage code is compared and the last matching position
        // wins; if no code matches, the code itself is used as a position.
        int position = item;
        for (int i = 0; listId == R.id.lstMenuItems && i < list.getCount(); i++) {
            if (((StatusMessage) list.getItemAtPosition(i)).getCode() == item) {
                position = i;
            }
        }
        // A null view and id 0 are enough to fire the list's item listener as a tap would.
        list.performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void choose(String tag, int code) {
        // Shorthand for menu dialogs, whose rows all carry StatusMessage codes.
        choose(tag, R.id.lstMenuItems, code);
    }

    /** Days of April and May 2030 are 1-30 and 31-61. */
    private void date(int viewId, int day) {
        // The click shows the picker and its onDateSet is then called directly. Day 10 gives month
        // 3 and day 10, day 31 gives month 4 and day 1, and day 61 gives month 4 and day 31. The
        // month is zero-based as the picker reports it, so 3 is April.
        click(viewId);
        ((DatePickerDialogFragment) fragment("datePicker")).onDateSet(null, 2030, 3 + day / 31, day % 31 + day / 31);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void time(int viewId, int hour) {
        // Only whole hours can be entered; the minutes are always 0.
        click(viewId);
        ((TimePickerDialogFragment) fragment("timePicker")).onTimeSet(null, hour, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void header(String text) {
        ((EditText) view(R.id.etEventHeader)).setText(text);
    }

    private void openDayList(Date date) throws Exception {
        // The date is selected before the list fragment is switched in, so the new EventsFragment
        // shows that day; settle() waits for its load.
        activity.onDateSelected(date);
        activity.switchFragment(new EventsFragment());
        settle();
    }

    private void newEvent(String header, int type) throws Exception {
        // Every new event is added from the list of 10 April 2030.
        openDayList(DateUtils.createDate(2030, 4, 10));
        click(R.id.imgBtnAddEvent);
        header(header);
        ((Spinner) view(R.id.spnEventTypes)).setSelection(type);
        settle();
    }

    /** Start on the 10th at 9:00 and end at 10:00; a series ends on endDay, or forever when 0. */
    private void times(int startDate, int endDate, int endDay, int startTime, int endTime) {
        // Repeats are therefore always counted from 10 April.
        date(startDate, 10);
        // The one-off form passes 0 here because it has no end-date menu.
        if (endDate != 0) {
            click(endDate);
            choose("fragment_menu_dialog", endDay > 0 ? 65 : 66);
            // Only for a positive endDay is the picker fed, with the same 1-61 numbering as
            // date(): 12 is 12 April, 30 is 30 April and 61 is 31 May.
            if (endDay > 0) {
                ((DatePickerDialogFragment) fragment("datePicker")).onDateSet(null, 2030, 3 + endDay / 31, endDay % 31 + endDay / 31);
            }
        }
        // startTime 0 leaves the times untouched, as for the whole-day daily event, whose stored
        // times then read 00:00-00:00.
        if (startTime != 0) {
            time(startTime, 9);
            time(endTime, 10);
        }
    }

    private void save(int reminderOption) throws Exception {
        // A negative option skips the reminder dialog, and the stored reminder then reads -1. The
        // first test shows positions 1 to 5 of lstReminderItems stored as 0, 15, 30, 60 and 120
        // minutes.
        if (reminderOption >= 0) {
            click(R.id.tvChooseReminder);
            choose("fragment_reminder_dialog", R.id.lstReminderItems, reminderOption);
            clickIn("fragment_reminder_dialog", R.id.imgBtnChooseReminder);
        }
        click(R.id.imgBtnSaveEvent);
        // settle() lets the store write and the list reload finish before anything is read back.
        settle();
    }

    /** Taps the first event of the day list and, when a menu comes up, chooses the code. */
    private void tapEvent(Date day, String menu, int code) throws Exception {
        openDayList(day);
        ((AdapterView<?>) view(R.id.lstEvents)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // A one-off opens straight into the editor, so callers pass null; a series shows the
        // change dialog, whose code decides what the edit applies to.
        if (menu != null) {
            choose(menu, code);
        }
        settle();
    }

    /** Long-presses the first event of the day list: the delete menu's codes, then the chosen one. */
    private String delete(Date day, int code) throws Exception {
        openDayList(day);
        AdapterView<?> events = view(R.id.lstEvents);
        // The long-click listener is called directly because performItemClick fires only the item
        // click listener.
        events.getOnItemLongClickListener().onItemLongClick(events, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> menu = fragment("fragment_delete_event_dialog").getView().findViewById(R.id.lstMenuItems);
        // The offered codes are read while the dialog is still showing, before the choice. They
        // come back space-separated, such as "52 53" on a series day and "53" for a one-off.
        String codes = "";
        for (int i = 0; i < menu.getCount(); i++) {
            codes += ((StatusMessage) menu.getItemAtPosition(i)).getCode() + " ";
        }
        choose("fragment_delete_event_dialog", code);
        settle();
        return codes.trim();
    }

    /** The stored days of April-May 2030 (as 1-61) that show the header; the last one is kept. */
    private String days(String header) throws Exception {
        String shown = "";
        // Every stored day from 1 April to 31 May 2030 is asked for, so a series shows up once for
        // each day it falls on.
        for (VCalendarDay day : service.getCalendarDays(new StartEndDate(DateUtils.createDate(2030, 4, 1), DateUtils.createDate(2030, 5, 31), false))) {
            for (VBaseEvent event : day.getEvents()) {
                if (event.getHeader().equals(header)) {
                    // Date.getMonth() is zero-based, so 4 is May and May days get 30 added: 20 May
                    // becomes 50 and 31 May becomes 61.
                    shown += (DateUtils.getDayOfMonth(day.getDate()) + (day.getDate().getMonth() == 4 ? 30 : 0)) + " ";
                    // This is overwritten on each match, so last ends up as the match on the
                    // latest day.
                    last = event;
                }
            }
        }
        return shown.trim();
    }

    private String times() {
        // Formats the start date and time, the end time and the reminder minutes, such as
        // "2030-04-10 09:00-10:00 15"; it throws if last is still null.
        return DateUtils.formatDateTime(new Date(last.getStartTime())) + "-" + DateUtils.formatTime(true, last.getToTime()) + " " + last.getReminderInMinutes();
    }

    private int alarms() {
        // Counts what the shadow AlarmManager holds as scheduled, so cancelled alarms lower the
        // count.
        return shadowOf((AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size();
    }

    private Fragment current() {
        // Whatever fragment holds the content container; used to check where the editor leaves the
        // user.
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    @Test
    public void eventsOfEachKindAreCreatedAsEntered() throws Exception {
        // A one-off event with times, a color and the reminder at position 2.
        newEvent("Dentist", 0);
        times(R.id.tvEventStartDate, 0, 0, R.id.tvEventStartTime, R.id.tvEventToTime);
        // The image tap opens the associator dialog, code 10 leads on to the color picker, and
        // grid position 2 is chosen there.
        click(R.id.ivEventImage);
        choose("fragment_event_associator_dialog", 10);
        choose("fragment_color_picker_dialog", R.id.gvColors, 2);
        clickIn("fragment_color_picker_dialog", R.id.imgBtnSaveColor);
        save(2);
        // Read straight after the first save, before later toasts replace it.
        assertEquals("Event created", ShadowToast.getTextOfLatestToast());
        newEvent("Daily", 1);
        // Daily from the 10th to the 12th with no times, then marked whole-day.
        times(R.id.tvRecurrentDailyEventStartDate, R.id.tvRecurrentDailyEventEndDate, 12, 0, 0);
        click(R.id.chkWholeDayForRecurrentDailyEvent);
        save(1);
        newEvent("Weekly", 2);
        // Weekly to 30 April, 9:00 to 10:00, on Monday and Wednesday. With the chosen frequency
        // the stored days are Wednesday 10, Monday 22 and Wednesday 24 April, so 15, 17 and 29
        // April are not among them.
        times(R.id.tvRecurrentWeekEventStartDate, R.id.tvRecurrentWeekEventEndDate, 30, R.id.tvRecurrentWeekEventStartTime, R.id.tvRecurrentWeekEventEndTime);
        click(R.id.chkMonday);
        click(R.id.chkWednesday);
        click(R.id.tvRecurrentWeekEventFrequency);
        choose("fragment_menu_dialog", 2);
        save(3);
        newEvent("Monthly", 3);
        // Monthly with no end date, on day 15: it appears on 15 April and 15 May, which days()
        // gives as 15 and 45.
        times(R.id.tvRecurrentDateEventStartDate, R.id.tvRecurrentDateEventEndDate, 0, R.id.tvRecurrentDateEventStartTime, R.id.tvRecurrentDateEventEndTime);
        click(R.id.tvRecurrentDateEventStartDay);
        choose("fragment_menu_dialog", 15);
        save(4);
        newEvent("Yearly", 4);
        // Yearly ending 31 May (61), with month choice 5 and day 20; 20 May, or 50 in days(), is
        // its only occurrence in range.
        times(R.id.tvRecurrentDateEventStartDate, R.id.tvRecurrentDateEventEndDate, 61, R.id.tvRecurrentDateEventStartTime, R.id.tvRecurrentDateEventEndTime);
        click(R.id.tvRecurrentDateEventStartMonth);
        choose("fragment_menu_dialog", 5);
        click(R.id.tvRecurrentDateEventStartDay);
        choose("fragment_menu_dialog", 20);
        save(5);

        // times() formats the stored event, so it shows the start on the 10th even when the last
        // matching day is later, such as 45 for the monthly series.
        assertEquals("10", days("Dentist"));
        assertEquals("2030-04-10 09:00-10:00 15", times());
        // The associator holds the chosen color as the decimal string of its value in
        // R.array.colors.
        assertEquals(Integer.toString(activity.getResources().getIntArray(R.array.colors)[2]), last.getAssociator());
        assertEquals("10 11 12", days("Daily"));
        assertEquals("2030-04-10 00:00-00:00 0", times());
        assertEquals("10 22 24", days("Weekly"));
        assertEquals("2030-04-10 09:00-10:00 30", times());
        assertEquals("15 45", days("Monthly"));
        assertEquals("2030-04-10 09:00-10:00 60", times());
        assertEquals("50", days("Yearly"));
        assertEquals("2030-04-10 09:00-10:00 120", times());
        // one alarm per event, the weekly one per weekday
        assertEquals(6, alarms());
    }

    @Test
    public void aSeriesIsChangedForAllAndForOneOccurrence() throws Exception {
        // Daily from 10 to 12 April, 9:00 to 10:00, with no reminder.
        newEvent("Daily", 1);
        times(R.id.tvRecurrentDailyEventStartDate, R.id.tvRecurrentDailyEventEndDate, 12, R.id.tvRecurrentDailyEventStartTime, R.id.tvRecurrentDailyEventEndTime);
        save(-1);
        Date day11 = DateUtils.createDate(2030, 4, 11);
        // Code 50 in the change dialog applies the edit to the whole series, so all three days
        // show "Walk".
        tapEvent(day11, "fragment_change_event_dialog", 50);
        header("Walk");
        save(-1);
        assertEquals("10 11 12", days("Walk"));
        // Code 51 edits only the tapped occurrence: the 11th becomes its own stored event dated
        // that day, and the series keeps the 10th and the 12th.
        tapEvent(day11, "fragment_change_event_dialog", 51);
        header("Run");
        save(-1);
        assertEquals("10 12", days("Walk"));
        assertEquals("11", days("Run"));
        assertEquals("2030-04-11 09:00-10:00 -1", times());

        // the series of a changed occurrence opens read-only
        tapEvent(day11, "fragment_change_event_dialog", 50);
        // The header is the series' own, not the override's "Run", and with the save button GONE
        // no edit can be stored from here.
        assertEquals("Walk", ((EditText) view(R.id.etEventHeader)).getText().toString());
        assertEquals(View.GONE, view(R.id.imgBtnSaveEvent).getVisibility());
        assertEquals(activity.getString(R.string.main_event_is_overridden), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingActsAsTheLabelSays() throws Exception {
        newEvent("Dentist", 0);
        times(R.id.tvEventStartDate, 0, 0, R.id.tvEventStartTime, R.id.tvEventToTime);
        // Position 1 stores a zero-minute reminder, yet each of the two events still schedules one
        // alarm.
        save(1);
        newEvent("Daily", 1);
        times(R.id.tvRecurrentDailyEventStartDate, R.id.tvRecurrentDailyEventEndDate, 12, R.id.tvRecurrentDailyEventStartTime, R.id.tvRecurrentDailyEventEndTime);
        save(1);
        assertEquals(2, alarms());
        // A series day offers 52 and 53, and 53 here removes only the 11th.
        assertEquals("52 53", delete(DateUtils.createDate(2030, 4, 11), 53));
        assertEquals("10 12", days("Daily"));
        // 52 on the 12th removes what is left of the series and its alarm, leaving only the
        // Dentist alarm.
        assertEquals("52 53", delete(DateUtils.createDate(2030, 4, 12), 52));
        assertEquals("", days("Daily"));
        assertEquals(1, alarms());
        // A one-off offers only 53, and removing it cancels the last alarm.
        assertEquals("53", delete(DateUtils.createDate(2030, 4, 10), 53));
        assertEquals("", days("Dentist"));
        assertEquals(0, alarms());

        // This series is built around the real today rather than 2030: it began two days ago and
        // ends two days ahead, and only here does the menu also offer 68.
        Date today = DateUtils.truncateToDay(new Date());
        VRecurrentDateEvent running = new VRecurrentDateEvent();
        running.setHeader("Running");
        running.setAssociator("/empty");
        running.setIteration("RecurrentDailyEvent");
        running.setStartDate(DateUtils.addDays(today, -2));
        running.setToDate(DateUtils.addDays(today, 2));
        running.setStartTime(DateUtils.addDays(today, -2).getTime());
        running.setToTime(DateUtils.addDays(today, -1).getTime());
        running.setReminderInMinutes(0);
        // It is stored through the service rather than the editor, and storing it schedules one
        // alarm.
        service.updateRecurrentDateEvent(new DateEventPair(running, -1, null));
        assertEquals(1, alarms());
        // After 68, today still holds one event, tomorrow holds none and no alarm is left.
        assertEquals("68 52 53", delete(today, 68));
        assertEquals(1, service.getCalendarDays(new StartEndDate(today, today, false)).get(0).getEvents().size());
        assertEquals(0, service.getCalendarDays(new StartEndDate(DateUtils.addDays(today, 1), DateUtils.addDays(today, 1), false)).get(0).getEvents().size());
        assertEquals(0, alarms());
    }

    @Test
    public void leavingWithChangesAsksAndWrongInputIsRefused() throws Exception {
        // With an empty header and no image or color, the save is refused with a toast.
        newEvent("", 0);
        save(-1);
        assertEquals(activity.getString(R.string.either_header_or_image_or_color_must_be_set), ShadowToast.getTextOfLatestToast());
        header("Dentist");
        date(R.id.tvEventStartDate, 12);
        // An end day of 11 after a start of 12 is refused with a toast at once, before any save.
        date(R.id.tvEventToDate, 11);
        assertEquals(activity.getString(R.string.to_date_cannot_be_before_start_date), ShadowToast.getTextOfLatestToast());
        // Back with unsaved changes brings up a dialog; its No button leaves nothing stored.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnChooseNo).performClick();
        settle();
        assertEquals("", days("Dentist"));

        newEvent("Dentist", 0);
        times(R.id.tvEventStartDate, 0, 0, R.id.tvEventStartTime, R.id.tvEventToTime);
        // Yes stores the filled-in event, and the day list is again the content fragment.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnChooseYes).performClick();
        settle();
        assertEquals("10", days("Dentist"));
        assertEquals(EventsFragment.class, current().getClass());
    }

    private void subMenu(int item) throws Exception {
        click(R.id.btnSubMenu);
        // The popup is found through ShadowPopupMenu, and the item is run by its menu id as a tap
        // on that row would.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        settle();
    }

    @Test
    public void anEventIsMovedToAnotherDateAndToTheNoDateList() throws Exception {
        newEvent("Dentist", 0);
        times(R.id.tvEventStartDate, 0, 0, R.id.tvEventStartTime, R.id.tvEventToTime);
        save(2);
        tapEvent(DateUtils.createDate(2030, 4, 10), null, 0);
        // The quick move shows the date picker; 20 April (month 3, zero-based) is fed in and the
        // editor is saved.
        subMenu(R.id.quick_move_to_date);
        ((DatePickerDialogFragment) fragment("datePicker")).onDateSet(null, 2030, 3, 20);
        save(-1);
        // The move keeps the times, but the stored reminder reads -1 and the earlier alarm is
        // gone.
        assertEquals("20", days("Dentist"));
        assertEquals("2030-04-20 09:00-10:00 -1", times());
        assertEquals(0, alarms());

        tapEvent(DateUtils.createDate(2030, 4, 20), null, 0);
        // Moving to the no-date list takes the event off every day and puts it in the service's
        // no-date list.
        subMenu(R.id.move_to_events_with_no_date);
        assertEquals("", days("Dentist"));
        assertEquals("Dentist", service.getEventsWithoutDate().get(0).getHeader());
    }

    @Test
    public void anEventWithNoDateIsSavedThenDated() throws Exception {
        // A new no-date editor saves with only a header.
        activity.switchFragment(new NoDateEventFragment());
        settle();
        header("Call mum");
        click(R.id.imgBtnSaveEvent);
        settle();
        VBaseEvent noDate = service.getEventsWithoutDate().get(0);
        assertEquals("Call mum", noDate.getHeader());

        Bundle args = new Bundle();
        // The stored event is handed back under the "EVENT" argument to open it for editing.
        args.putSerializable("EVENT", noDate);
        Fragment editor = new NoDateEventFragment();
        editor.setArguments(args);
        activity.switchFragment(editor);
        settle();
        // This button brings up the dated editor with the header carried over. After dating and
        // saving, the event is on the 10th and is no longer in the no-date list.
        click(R.id.btnSaveAndSetDate);
        assertEquals("Call mum", ((EditText) view(R.id.etEventHeader)).getText().toString());
        times(R.id.tvEventStartDate, 0, 0, R.id.tvEventStartTime, R.id.tvEventToTime);
        save(-1);
        assertEquals("10", days("Call mum"));
        assertEquals(0, service.getEventsWithoutDate().size());
    }

    @Test
    public void aTemplateIsMadePickedAndDeleted() throws Exception {
        newEvent("", 0);
        // The pick dialog's add button opens a separate dialog with its own header field, where
        // the template is made.
        subMenu(R.id.load_event_template);
        clickIn("fragment_pick_event_template_dialog", R.id.imgBtnAddEventTemplate);
        ((EditText) fragment("fragment_add_event_template_dialog").getView().findViewById(R.id.etEventHeader)).setText("Gym");
        clickIn("fragment_add_event_template_dialog", R.id.imgBtnSaveEventTemplate);
        // The new template is at position 0; choosing it fills the editor's header, and the stored
        // template is checked through the service.
        choose("fragment_pick_event_template_dialog", R.id.lstEventTemplates, 0);
        clickIn("fragment_pick_event_template_dialog", R.id.imgBtnChooseEventTemplate);
        assertEquals("Gym", ((EditText) view(R.id.etEventHeader)).getText().toString());
        assertEquals("Gym", service.getEventTemplates().get(0).getHeader());

        subMenu(R.id.load_event_template);
        // Picking position 0 again and removing it leaves no templates stored.
        choose("fragment_pick_event_template_dialog", R.id.lstEventTemplates, 0);
        clickIn("fragment_pick_event_template_dialog", R.id.imgBtnRemoveEventTemplate);
        assertEquals(0, service.getEventTemplates().size());
    }

    /** Robolectric's legacy graphics cannot decode the cropped file for the dialog's preview. */
    @Implements(ImageDecoder.class)
    public static class NoPreview extends ShadowImageDecoder {
        /**
         * Every source decodes to an empty ColorDrawable and the listener is ignored, so the
         * preview step always gets a drawable.
         */
        @Implementation
        protected static Drawable decodeDrawable(ImageDecoder.Source source, ImageDecoder.OnHeaderDecodedListener listener) {
            return new ColorDrawable();
        }
    }

    @Test
    @Config(shadows = NoPreview.class)
    public void aPictureIsAddedThroughTheCropAndRemoved() throws Exception {
        // A 40 by 30 JPEG is written to the cache directory to be returned as the picked photo.
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        newEvent("", 0);
        times(R.id.tvEventStartDate, 0, 0, R.id.tvEventStartTime, R.id.tvEventToTime);
        click(R.id.ivEventImage);
        // Code 11 opens the image picker; its add button and the image container lead to the
        // select dialog, whose code 9 starts an activity for a result.
        choose("fragment_event_associator_dialog", 11);
        clickIn("fragment_image_picker_dialog", R.id.imgBtnAddImage);
        clickIn("fragment_add_image_dialog", R.id.ivImageContainer);
        choose("fragment_select_image_dialog", 9);
        ShadowActivity main = shadowOf(activity);
        // -1 is Activity.RESULT_OK, and the returned intent carries the file Uri of the JPEG.
        main.receiveResult(main.getNextStartedActivityForResult().intent, -1, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        // Receiving the photo starts the crop activity for a result. UCropActivity is created from
        // that same intent, and whatever result it has set by then is handed back to MainActivity.
        Intent crop = main.getNextStartedActivityForResult().intent;
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop).create().get());
        main.receiveResult(crop, cropper.getResultCode(), cropper.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The cropped image is saved, picked from the grid at position 0 and chosen for the event.
        clickIn("fragment_add_image_dialog", R.id.imgBtnSaveImage);
        choose("fragment_image_picker_dialog", R.id.gvImages, 0);
        clickIn("fragment_image_picker_dialog", R.id.imgBtnChooseImage);
        save(-1);
        assertEquals("10", days(""));
        // The associator is then a file path in the app's external pictures directory, and that
        // file exists.
        File picture = new File(last.getAssociator());
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), picture.getParentFile());
        assertTrue(picture.exists());

        tapEvent(DateUtils.createDate(2030, 4, 10), null, 0);
        // Removing the image from the picker asks for confirmation, and the positive button
        // deletes the stored file.
        click(R.id.ivEventImage);
        choose("fragment_event_associator_dialog", 11);
        choose("fragment_image_picker_dialog", R.id.gvImages, 0);
        clickIn("fragment_image_picker_dialog", R.id.imgBtnRemoveImage);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picture.exists());
    }
}
