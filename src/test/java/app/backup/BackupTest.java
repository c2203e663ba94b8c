/*
 * Robolectric tests for the drawer's backup export (item 500) and import (item 600). Each test
 * starts with a fresh database singleton, runs async tasks inline and sets the trial end one day
 * ahead. The first test saves one event of each kind, exports them, deletes everything and imports
 * a file handed back as a faked activity result. It then checks that the same headers return and
 * that exactly the events with a 15-minute reminder get their alarms again. The second test
 * expects both items to show only the premium-only toast.
 */
package app.backup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.calendar.holder.DateEventPair;
import app.calendar.holder.DateHolder;
import app.calendar.holder.EventFlagHolder;
import app.calendar.holder.FlagHolder;
import app.calendar.holder.SingleEventDuo;
import app.calendar.holder.SingleEventPair;
import app.calendar.holder.WeekEventTriple;
import app.calendar.settings.PreferenceSettings;
import app.error.DateUtils;
import app.result.ItemInfo;
import app.storage.sqlite.DatabaseManager;

import com.an.picturecalendar.app.App;
import com.an.picturecalendar.common.enums.EventType;
import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;
import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;
import com.an.picturecalendar.sl.dto.VSingleEvent;
import com.an.picturecalendar.ui.activities.MainActivity;
import com.an.picturecalendar.ui.activities.MainActivityTest;
import com.nerenaapps.za.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** Backup export and import from the drawer (items 500 and 600). */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Before
    public void setUp() {
        // Clears the database singleton through reflection so each test opens its own database and
        // does not reuse one left by a previous test.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        // Async tasks run at once on the calling thread, so export and import finish before the
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PreferenceSettings settings = MainActivityTest.answered();
        settings.setTrialPeriodEndDate(DateUtils.addDays(new Date(), 1));
    }

    private static void clickDrawer(MainActivity activity, int code) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Items are found by their count code rather than by position, and every matching item
            // is clicked.
            if (((ItemInfo) drawer.getAdapter().getItem(i)).getCount() == code) {
                activity.onItemClick(drawer, null, i, i);
            }
        }
        // Idling the main looper runs the work posted by the click before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Event ids are made from the millisecond of the save, so saves are kept apart. */
    private static <T extends VBaseEvent> T event(T event, String header, Date start) throws InterruptedException {
        Thread.sleep(2);
        event.setHeader(header);
        event.setAssociator("/empty");
        // Undated events get -1 minutes, meaning no reminder; dated ones get 15, the value the
        // final checks count.
        event.setReminderInMinutes(start == null ? -1 : 15);
        event.setStartDate(start);
        event.setToDate(start);
        event.setStartTime(start == null ? 0 : start.getTime());
        // Every dated event lasts one hour from its start.
        event.setToTime(start == null ? 0 : start.getTime() + 3600000);
        return event;
    }

    private static List<String> headers(EventService service) throws Exception {
        List<String> headers = new ArrayList<>();
        for (VBaseEvent event : service.getAllEvents()) {
            headers.add(event.getHeader());
        }
        Collections.sort(headers);
        return headers;
    }

    @Test
    public void premiumUserGetsEveryKindBackWithItsReminder() throws Exception {
        EventService service = EventServiceFactory.create();
        service.deleteEvent(new FlagHolder(true));
        service.deleteEventById(new DateHolder(new Date()));
        // Checked with the store lately: billing asks it again only after 10 resumes.
        new PreferenceSettings(App.getContext()).setOnResumeCalledCounter(0);
        // Two days ahead at 10:00, so a reminder 15 minutes earlier still lies in the future and
        // can be scheduled.
        Date start = DateUtils.withTime(DateUtils.addDays(new Date(), 2), 10, 0);
        service.updateSingleEvent(new SingleEventPair(event(new VSingleEvent(), "Single", start), null));
        VRecurrentWeekEvent weekly = event(new VRecurrentWeekEvent(), "Weekly", start);
        Calendar day = Calendar.getInstance();
        day.setTime(start);
        // Only the start's weekday is switched on, in the same "d:1," form that
        // EventUtils.toWeekdayFlagsString writes.
        weekly.setWeekdays(day.get(Calendar.DAY_OF_WEEK) + ":1,");
        weekly.setFrequency(1);
        weekly.setIsForever(true);
        service.updateRecurrentWeekEvent(new WeekEventTriple(weekly, null, -1, null));
        VRecurrentDateEvent monthly = event(new VRecurrentDateEvent(), "Monthly", start);
        monthly.setIteration(EventType.RecurrentMonthlyEvent.toString());
        monthly.setDay(DateUtils.getDayOfMonth(start));
        monthly.setIsForever(true);
        service.updateRecurrentDateEvent(new DateEventPair(monthly, -1, null));
        // Has no date and no reminder, so it must survive the round trip without getting an alarm.
        service.addSingleEvent(new SingleEventDuo(event(new VSingleEvent(), "Undated", null), null));
        // The headers are taken before export, so they can be compared with what the import
        // restores.
        List<String> all = headers(service);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        clickDrawer(activity, 500);
        // Export hands its file on through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        for (VBaseEvent event : service.getAllEvents()) {
            // Every event is removed and the alarms and events are then checked to be gone, so the
            // later assertions can only pass through the import.
            service.removeEvent(new EventFlagHolder(event, false));
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE));
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0, service.getAllEvents().size());
        clickDrawer(activity, 600);
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "piccal.dat");
        // The picker result is fed back with the documents file, as if the user had chosen it.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[Monthly, Single, Undated, Weekly]", all.toString());
        assertEquals(all, headers(service));
        Set<String> planned = new TreeSet<>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            planned.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("EVENT_ID"));
        }
        Set<String> withReminder = new TreeSet<>();
        for (VBaseEvent event : service.getAllEvents()) {
            if (event.getReminderInMinutes() == 15) {
                withReminder.add(event.getPk_key());
            }
        }
        // Single, weekly and monthly have reminders; the undated event does not.
        assertEquals(3, withReminder.size());
        // Alarms are matched to events by the EVENT_ID extra of their pending intents.
        assertEquals(withReminder, planned);
        // Matching counts also rule out duplicate alarms for one event, which the sets above would
        // hide.
        assertEquals(withReminder.size(), alarms.getScheduledAlarms().size());
    }

    @Test
    public void otherUsersAreRefused() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int code : new int[]{500, 600}) {
            // Reset so that the toast read afterwards belongs to this click.
            ShadowToast.reset();
            clickDrawer(activity, code);
            assertEquals(App.getContext().getString(R.string.this_function_is_only_for_premium_users), ShadowToast.getTextOfLatestToast());
        }
    }
}
