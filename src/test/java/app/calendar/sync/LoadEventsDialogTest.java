/*
 * Feeds a fake device calendar to LoadEventsDialog and checks which events end up in the app's
 * store. DeviceCalendar is registered under the CalendarContract authority and returns the static
 * rows for every query, except the reminders URI, which always gives one row of 15. copyAll()
 * resets the database singleton, runs AsyncTask work inline, shows the future-only prompt and
 * presses its negative button, so the copy has finished before the tests read the store through
 * EventService. Any row left uncopied is then looked for in the latest alert dialog.
 */
package app.calendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.widget.ListView;

import app.calendar.event.EventServiceFactory;
import app.error.DateUtils;
import app.storage.sqlite.DatabaseManager;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;
import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;
import com.nerenaapps.za.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/** The device calendar's events are copied through the future-only prompt's "No" (copy all). */
@RunWith(RobolectricTestRunner.class)
public class LoadEventsDialogTest {

    /** Device calendar rows in EventLoader's projection order; every event has a 15-minute reminder. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * Static, so a test can set the rows before the provider is created; every query shares
         * them.
         */
        static Object[][] rows;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The cursor takes the caller's projection, so each row must hold exactly as many
            // values as were asked for or addRow throws.
            MatrixCursor cursor = new MatrixCursor(columns);
            // Any URI other than Reminders.CONTENT_URI gets the event rows, whatever the selection
            // or order.
            for (Object[] row : uri.equals(CalendarContract.Reminders.CONTENT_URI) ? new Object[][]{{15}} : rows) cursor.addRow(row);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    private static Object[] row(int id, String title, long start, String rrule, int allDay) {
        // Index 1 is the title, 3 the start, 4 the end one hour later, 6 the recurrence rule and
        // 13 the all-day flag; the others stay null or 0 unless a test sets them.
        return new Object[]{id, title, null, start, start + 3600000, null, rrule, null, null, null, null, 0, null, allDay};
    }

    /** Copies these device rows through the prompt's "No" (copy all), as the user does. */
    private static void copyAll(Object[]... rows) {
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        // AsyncTask work runs on the calling thread, so the copy is complete when the button click
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DeviceCalendar.rows = rows;
        // Registering under CalendarContract.AUTHORITY makes the dialog's resolver queries reach
        // DeviceCalendar.
        Robolectric.buildContentProvider(DeviceCalendar.class).create(CalendarContract.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        LoadEventsDialog dialog = new LoadEventsDialog(activity);
        dialog.setLoader(() -> { });
        dialog.showFutureOnlyPrompt();
        // Idling after the click lets the dialog that lists the uncopied rows show.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneOffWeeklyAndYearlyEventsAreCopiedAndTheRestListed() throws Exception {
        // Dentist is a one-off, Gym is weekly until 31 January, and Birthday is yearly and
        // all-day. Cut short has UNTIL 1 January, before its 15 March start, and Counted is
        // bounded by COUNT.
        copyAll(row(1, "Dentist", DateUtils.createDateTime(2030, 5, 10, 9, 0).getTime(), null, 0),
                row(2, "Gym", DateUtils.createDateTime(2030, 1, 7, 18, 0).getTime(), "FREQ=WEEKLY;BYDAY=MO,WE;UNTIL=20300131T000000Z", 0),
                row(3, "Birthday", DateUtils.createDate(2030, 3, 15).getTime(), "FREQ=YEARLY", 1),
                row(4, "Cut short", DateUtils.createDate(2030, 3, 15).getTime(), "FREQ=DAILY;UNTIL=20300101", 0),
                row(5, "Counted", DateUtils.createDate(2030, 3, 15).getTime(), "FREQ=DAILY;COUNT=3", 0));

        // A TreeMap orders the headers, so the key list compares as a sorted string.
        Map<String, VBaseEvent> copied = new TreeMap<>();
        for (VBaseEvent event : EventServiceFactory.create().getAllEvents()) {
            copied.put(event.getHeader(), event);
            // Each copied event takes its reminder from the provider's single Reminders row.
            assertEquals(15, event.getReminderInMinutes());
        }
        assertEquals("[Birthday, Dentist, Gym]", copied.keySet().toString());
        VRecurrentWeekEvent gym = (VRecurrentWeekEvent) copied.get("Gym");
        // BYDAY=MO,WE sets the flags keyed 2 and 4 and clears the rest, and the UNTIL date becomes
        // the series' end date.
        assertEquals("1:0,2:1,3:0,4:1,5:0,6:0,7:0,", gym.getWeekdays());
        assertEquals(DateUtils.createDate(2030, 1, 31), gym.getToDate());
        // A yearly rule with no UNTIL or COUNT is stored with no end.
        assertTrue(((VRecurrentDateEvent) copied.get("Birthday")).isForever());
        ListView notCopied = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lstEvents);
        // Only Cut short is listed; Counted appears neither among the copied events nor here.
        assertEquals(1, notCopied.getAdapter().getCount());
        assertEquals("Cut short", notCopied.getAdapter().getItem(0));
    }

    /** The device keeps an all-day event at midnight UTC, in the UTC zone. */
    @Test
    public void anAllDayYearlyEventKeepsItsDayInAZoneBehindUtc() throws Exception {
        // The default zone is process-wide, so it is saved and restored in finally even when an
        // assertion fails.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // The start is 15 March at 00:00 UTC in epoch milliseconds, which New York, behind
            // UTC, reads as the evening of 14 March.
            Object[] birthday = row(1, "Birthday", LocalDate.of(2030, 3, 15).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(), "FREQ=YEARLY", 1);
            birthday[9] = "UTC";
            copyAll(birthday);

            VRecurrentDateEvent copied = (VRecurrentDateEvent) EventServiceFactory.create().getAllEvents().get(0);
            // Date, month and day must still come out as 15 March despite the local zone.
            assertEquals(DateUtils.createDate(2030, 3, 15), copied.getStartDate());
            assertEquals(3, copied.getMonth());
            assertEquals(15, copied.getDay());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
