/*
 * Passes every future event that has a reminder and falls within the next 365 days back through
 * EventService.updateEvent, and reports progress to the running ReminderUpdateTask. Calendar days
 * are read once, filtered in a single pass and then updated in order. Progress is reported before
 * each update.
 */
package app.reminder2;

import android.content.Context;

import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.calendar.holder.EventHolder;
import app.calendar.holder.StartEndDate;
import app.calendar.settings.Helpers;
import app.calendar.settings.PreferenceSettings;
import app.error.DateUtils;
import app.error.ExceptionLogger;
import app.util.EventUtils;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VCalendarDay;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventReminderUpdater {
    public void updateReminders(Context context, ReminderUpdateTask reminderUpdateTask) {
        EventService eventService = EventServiceFactory.create();
        PreferenceSettings preferenceSettings = new PreferenceSettings(context);

        try {
            Date currentDate = Helpers.currentDate();
            // The window runs from now to 365 days ahead, and the hide-old-events preference is
            // passed along in StartEndDate.
            Date addDays = DateUtils.addDays(currentDate, 365);

            List<VCalendarDay> calendarDays = eventService.getCalendarDays(new StartEndDate(currentDate, addDays, preferenceSettings.shouldHideOldEvents()));
            List<VBaseEvent> eventsWithReminders = new ArrayList<>();
            // A series is planned once: each occurrence would otherwise add one more alarm.
            Set<String> plannedKeys = new HashSet<>();

            for (VCalendarDay calendarDay : calendarDays) {
                for (VBaseEvent event : calendarDay.getEvents()) {
                    // The key is added only after both other tests pass, because && stops early. A
                    // past or reminder-less occurrence therefore never claims its key and cannot
                    // block a later occurrence of the same series.
                    if (EventUtils.hasReminder(false, event.getReminderInMinutes())
                            && EventUtils.getStartDate(event).after(Helpers.currentDate())
                            && plannedKeys.add(event.getPk_key()))
                        eventsWithReminders.add(event);
                }
            }

            // Progress is 1-based: with 4 events the task sees 1 of 4 through 4 of 4, each
            // reported before that event is saved.
            for (int i = 0; i < eventsWithReminders.size(); ++i) {
                VBaseEvent event = eventsWithReminders.get(i);
                reminderUpdateTask.reportProgress(i + 1, eventsWithReminders.size());
                eventService.updateEvent(new EventHolder(event));
            }
        } catch (Exception e) {
            // Any failure stops the remaining updates and goes to ExceptionLogger.logAndRethrow.
            ExceptionLogger.logAndRethrow(e);
        }
    }
}
