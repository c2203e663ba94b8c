/*
 * Assembles a ready EventService from the application context: preference settings, a SQLite
 * repository and a notification scheduler go into an EventManager, which EventServiceImpl uses as
 * its core. Each call builds all of these anew, so nothing is shared between the services it
 * returns.
 */
package app.calendar.event;

import android.content.Context;

import app.calendar.settings.PreferenceSettings;
import app.scheduler.EventManager;
import app.storage.SqliteEventRepository;

import com.an.picturecalendar.app.App;
import com.an.picturecalendar.ui.notification.AlarmNotificationScheduler;
import com.an.picturecalendar.ui.notification.NotificationScheduler;

public class EventServiceFactory {
    public static EventService create() {
        Context context = App.getContext();
        PreferenceSettings settings = new PreferenceSettings(context);
        SqliteEventRepository sqliteEventRepository = new SqliteEventRepository(context);
        AlarmNotificationScheduler notificationScheduler = new AlarmNotificationScheduler(context);
        EventManager eventRepository = new EventManager(context, settings,
                sqliteEventRepository, notificationScheduler);
        return new EventServiceImpl(eventRepository);
    }

    /**
     * Same wiring as create(), except that the given scheduler replaces the
     * AlarmNotificationScheduler built there.
     */
    public static EventService create(NotificationScheduler notificationScheduler) {
        Context context = App.getContext();
        PreferenceSettings settings = new PreferenceSettings(context);
        SqliteEventRepository sqliteEventRepository = new SqliteEventRepository(context);
        EventManager eventRepository = new EventManager(context, settings,
                sqliteEventRepository, notificationScheduler);
        return new EventServiceImpl(eventRepository);
    }
}
