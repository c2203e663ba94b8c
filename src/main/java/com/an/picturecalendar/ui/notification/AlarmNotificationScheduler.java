/*
 * Implements NotificationScheduler on top of AlarmManager. scheduleNotification turns an Event
 * into a broadcast PendingIntent for NotificationBroadcastReceiver and sets a wake-up alarm at the
 * given date, unless that date lies after the event's repeat end. cancelNotification rebuilds the
 * same PendingIntent from the notification id, then removes both the shown notification and the
 * pending alarm, so the id used to schedule must be kept in order to cancel. Notification ids come
 * from a counter kept through the event service, which generateNotificationId reads, advances and
 * saves back.
 */
package com.an.picturecalendar.ui.notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import app.scheduler.model.Event;
import app.calendar.event.EventServiceFactory;
import app.calendar.convert.EventConverter;
import app.calendar.holder.NumberHolder;
import app.calendar.settings.Helpers;
import app.calendar.fragment.EventEditFragment2;
import app.util.EventUtils;

import com.an.picturecalendar.sl.dto.VBaseEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmNotificationScheduler implements NotificationScheduler
{
	private static final String TAG = "AlarmNotificationScheduler";

	/**
	 * Used to reach the alarm and notification system services and as the sender of the broadcast
	 * intent.
	 */
	private final Context context;

	public AlarmNotificationScheduler(final Context context) {
		this.context = context;
	}

	@Override
	public int getLastNotificationId() throws Exception {
		// generateNotificationId treats -1 from this call as no stored id yet.
		return EventServiceFactory.create(this).getLastNotificationId();
	}

	@Override
	public void cancelNotification(final int notificationId, final Event event) {
		// Removes the notification already on screen, then cancels the alarm that would raise it
		// again.
		dismissNotification(notificationId);

		final VBaseEvent vEvent = buildEvent(event);

		// The request code and target class match those used when scheduling, which is what lets
		// AlarmManager.cancel find the alarm; the extras take no part in that match.
		final PendingIntent pendingIntent = createPendingIntent(vEvent, notificationId);
		final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		if (alarmManager == null) {
			throw new RuntimeException("AlarmManager could not be initialized");
		}

		alarmManager.cancel(pendingIntent);

		// Also cancels the PendingIntent itself so it can no longer be sent.
		pendingIntent.cancel();
	}

	public void dismissNotification(int notificationId) {
		NotificationManager notificationManager = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);

		if (notificationManager == null)
			throw new RuntimeException("NotificationManager could not be initialized");

		notificationManager.cancel(notificationId);
	}

	@Override
	public void scheduleNotification(final Event event, final int notificationId, final Date date) {
		final VBaseEvent vEvent = buildEvent(event);

		// Built before the range check, so a PendingIntent exists even when no alarm gets set.
		final PendingIntent pendingIntent = createPendingIntent(vEvent, notificationId);

		// The repeat end is inclusive: a date equal to it still gets an alarm.
		if (isBeforeRepeatEnd(date, event)) {
			setAlarm(notificationId, date, pendingIntent);
		}
	}

	private PendingIntent createPendingIntent(final VBaseEvent event, final int notificationId) {
		final Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
		// The receiver forwards these extras, and NotificationService reads EVENT_ID and
		// NOTIFICATION_ID to find the event and the notification.
		intent.putExtra("EVENT_ID", event.getPk_key());
		intent.putExtra("NOTIFICATION_ID", notificationId);
		intent.putExtra("FRAGMENT_NAME", EventEditFragment2.class.getSimpleName());

		// Using the notification id as request code keeps each notification's PendingIntent apart;
		// FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same id.
		return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Joins the repeat end date and time into one instant; when there is no repeat end date, any
	 * start date passes.
	 */
	private boolean isBeforeRepeatEnd(final Date startDate, final Event event) {
		final Date repeatEndDate;

		if (event.getRepeatEndDate() != null) {
			repeatEndDate = EventUtils.combineDateAndTime(event.getRepeatEndDate(), event.getRepeatEndTime());
		} else {
			repeatEndDate = null;
		}

		return (repeatEndDate == null) || startDate.before(repeatEndDate) || startDate.equals(repeatEndDate);
	}

	private VBaseEvent buildEvent(final Event event) {
		// Clears the reference on the caller's own Event object before converting it.
		event.setReference(null);

		final VBaseEvent target = EventUtils.toVEvent(event);
		EventConverter.copyRecordToEvent(event, target);

		return target;
	}

	private void setAlarm(final int notificationId, final Date date, final PendingIntent pendingIntent) {
		final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		if (alarmManager == null) {
			throw new RuntimeException("AlarmManager could not be initialized");
		}

		Log.d(TAG, "Setting alarm date: " + date + ". Notification id: " + notificationId);

		// RTC_WAKEUP takes wall-clock milliseconds and wakes the device; from Lollipop on,
		// setExact fires at that exact time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
		}
	}

	@Override
	public int generateNotificationId() throws Exception {
		int id = getLastNotificationId();

		// With no stored id yet, the first id is derived from the current time
		if (id == -1)  {
			final Date date = Helpers.currentDate();
			final SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmm");
			final String s = formatter.format(date);

			// yyMMddHHmm gives a ten-digit number that can exceed Integer.MAX_VALUE, so the
			// remainder brings it into int range, e.g. 2200000000 becomes 52516353.
			id = (int) (Long.parseLong(s) % Integer.MAX_VALUE);
			saveNotificationId(id);
		} else {
			// Every later call adds one to the stored id and saves it before returning.
			id += 1;
			saveNotificationId(id);
		}

		return id;
	}

	@Override
	public void saveNotificationId(final int currentNotificationId) throws Exception {
		EventServiceFactory.create(this).saveLastNotificationId(new NumberHolder(currentNotificationId));
	}
}
