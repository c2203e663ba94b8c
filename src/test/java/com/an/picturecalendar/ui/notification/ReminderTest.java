/*
 * Runs reminders end to end through the app's event service. Saving an event with a 15-minute
 * reminder must leave exactly one alarm in Robolectric's ShadowAlarmManager. Firing that alarm
 * runs NotificationBroadcastReceiver and then the NotificationService job by hand. The test then
 * checks the notification the job posts and the intent it opens when tapped. Every test starts
 * with the DatabaseManager singleton field cleared, and the helpers share the shadow alarm list
 * that setUp takes.
 */
package com.an.picturecalendar.ui.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.calendar.holder.DateEventPair;
import app.calendar.holder.EventFlagHolder;
import app.calendar.holder.SingleEventPair;
import app.calendar.holder.WeekEventTriple;
import app.error.DateUtils;
import app.storage.sqlite.DatabaseManager;

import com.an.picturecalendar.app.App;
import com.an.picturecalendar.common.enums.EventType;
import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;
import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;
import com.an.picturecalendar.sl.dto.VSingleEvent;
import com.an.picturecalendar.ui.activities.MainActivity;
import com.nerenaapps.za.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reminders as the app runs them: alarms set on save, the alarm's broadcast and the job it
 * enqueues, and the boot broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private Context context;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        // Sets the static field named instance to null before each test, so a DatabaseManager kept
        // from an earlier test is not reused.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        context = App.getContext();
        // The shadow records the alarms set and cancelled through this context's AlarmManager,
        // which is what the asserts read.
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Gives the event header "Dentist", a reminder 15 minutes before start, the start day as both
     * dates, and a one-hour span. For example, a 10:00 start gives a to-time of 11:00 and an
     * expected alarm at 09:45. It is generic so each event subtype comes back typed for its own
     * setters.
     */
    private static <T extends VBaseEvent> T withReminder(T event, Date start) {
        event.setHeader("Dentist");
        event.setAssociator("/empty");
        event.setReminderInMinutes(15);
        event.setStartDate(start);
        event.setToDate(start);
        event.setStartTime(start.getTime());
        event.setToTime(DateUtils.addMinutes(start, 60).getTime());
        return event;
    }

    /**
     * The event is two days ahead at 10:00, so its 09:45 alarm lies in the future whatever the
     * current time.
     */
    private VSingleEvent saveSingle(EventService service) throws Exception {
        return service.updateSingleEvent(new SingleEventPair(
                withReminder(new VSingleEvent(), DateUtils.withTime(DateUtils.addDays(new Date(), 2), 10, 0)), null));
    }

    /** The receiver gets the broadcast, and the job it enqueues runs. */
    private void broadcast(Intent intent) {
        // The receiver is called directly, and the job it enqueues is then run here by hand with
        // the same intent.
        new NotificationBroadcastReceiver().onReceive(context, intent);
        Robolectric.buildService(NotificationService.class).create().get().onHandleWork(intent);
    }

    /** Fires the one alarm set, as AlarmManager does. */
    private void fireAlarm() {
        // Only entry 0 is used, so with several alarms the others stay untouched.
        ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        alarms.fireAlarm(alarm);
        // The intent saved in the alarm's PendingIntent is delivered as the broadcast.
        broadcast(shadowOf(alarm.operation).getSavedIntent());
    }

    private long onlyAlarmTime() {
        List<ScheduledAlarm> set = alarms.getScheduledAlarms();
        // Exactly one alarm must be scheduled. The returned time is its trigger in epoch
        // milliseconds.
        assertEquals(1, set.size());
        return set.get(0).getTriggerAtMs();
    }

    private int alarmId() {
        // A missing NOTIFICATION_ID extra gives -1.
        return shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent().getIntExtra("NOTIFICATION_ID", -1);
    }

    @Test
    public void aSavedReminderRingsAndItsNotificationOpensTheEvent() throws Exception {
        VSingleEvent event = saveSingle(EventServiceFactory.create());
        // The alarm rings 15 × 60000 = 900000 ms before start.
        assertEquals(event.getStartTime() - 15 * 60000, onlyAlarmTime());

        fireAlarm();
        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        FrameLayout parent = new FrameLayout(context);
        // The big content view is a RemoteViews. Applying it to a throwaway parent inflates real
        // views, so the name text can be read.
        TextView name = shown.get(0).bigContentView.apply(context, parent).findViewById(R.id.tvName);
        assertEquals("Dentist", name.getText().toString());
        // Tapping the notification must open MainActivity with the saved event's key in EVENT_ID.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(event.getPk_key(), tap.getStringExtra("EVENT_ID"));
    }

    @Test
    public void aWeeklyReminderThatRangLeavesTheAlarmOfTheNextOccurrence() throws Exception {
        Calendar start = Calendar.getInstance();
        // Start is five minutes from now, so the reminder time for this occurrence is already
        // about ten minutes in the past.
        start.add(Calendar.MINUTE, 5);
        VRecurrentWeekEvent weekly = withReminder(new VRecurrentWeekEvent(), DateUtils.withTime(start.getTime(), start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE)));
        // A single weekday entry in the form the service reads: today's DAY_OF_WEEK number
        // followed by ":1,".
        weekly.setWeekdays(start.get(Calendar.DAY_OF_WEEK) + ":1,");
        weekly.setFrequency(1);
        weekly.setIsForever(true);
        weekly.setToDate(DateUtils.getMaxDate());
        EventServiceFactory.create().updateRecurrentWeekEvent(new WeekEventTriple(weekly, null, -1, null));
        // The id of the alarm set on save, kept to show that the alarm left after firing is a
        // different one.
        int firedId = alarmId();

        fireAlarm();
        Calendar next = Calendar.getInstance();
        // The expected next trigger is start minus 15 minutes plus 7 days. For example, a Monday
        // 14:05 start gives Monday 13:50 of the next week. Adding days through Calendar keeps the
        // wall-clock time across a daylight-saving change.
        next.setTime(DateUtils.addMinutes(weekly.getStartDate(), -15));
        next.add(Calendar.DAY_OF_MONTH, 7);
        assertEquals(next.getTimeInMillis(), onlyAlarmTime());
        assertNotEquals(firedId, alarmId());
    }

    @Test
    public void aMonthlyReminderOnThe31stKeepsToTheMonthsEnd() throws Exception {
        // The event began on 31 January 2025 at 10:00 and repeats on day 31 of every month,
        // forever.
        VRecurrentDateEvent monthly = withReminder(new VRecurrentDateEvent(), DateUtils.createDateTime(2025, 1, 31, 10, 0));
        monthly.setIteration(EventType.RecurrentMonthlyEvent.toString());
        monthly.setDay(31);
        monthly.setIsForever(true);
        monthly.setToDate(DateUtils.getMaxDate());
        EventServiceFactory.create().updateRecurrentDateEvent(new DateEventPair(monthly, -1, null));

        // the month's last day, this month or the next
        Calendar next = Calendar.getInstance();
        // The expected alarm is at 09:45, 15 minutes before 10:00, on the current month's last
        // day. In April that is 30 April at 09:45.
        next.setTime(DateUtils.withTime(new Date(), 9, 45));
        next.set(Calendar.DAY_OF_MONTH, next.getActualMaximum(Calendar.DAY_OF_MONTH));
        // If that moment is not after now, the next month's last day is used instead. Setting day
        // 1 before adding the month, then taking getActualMaximum, gives 28, 29, 30 or 31 as that
        // month has.
        if (!next.getTime().after(new Date())) {
            next.set(Calendar.DAY_OF_MONTH, 1);
            next.add(Calendar.MONTH, 1);
            next.set(Calendar.DAY_OF_MONTH, next.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        assertEquals(next.getTimeInMillis(), onlyAlarmTime());
    }

    @Test
    public void deletingAnEventCancelsItsAlarm() throws Exception {
        EventService service = EventServiceFactory.create();
        // Removing the saved event must cancel its alarm as well as the stored row.
        service.removeEvent(new EventFlagHolder(saveSingle(service), false));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void theBootBroadcastSetsTheStoredRemindersAgain() throws Exception {
        saveSingle(EventServiceFactory.create());
        long time = onlyAlarmTime();
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarms.getScheduledAlarms().get(0).operation);

        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Checks that the manifest routes BOOT_COMPLETED in the app's package to this receiver,
        // not only that the receiver handles it when called.
        assertEquals(NotificationBroadcastReceiver.class.getName(),
                context.getPackageManager().queryBroadcastReceivers(new Intent(boot).setPackage(context.getPackageName()), 0).get(0).activityInfo.name);
        broadcast(boot);
        assertEquals(time, onlyAlarmTime());
    }
}
