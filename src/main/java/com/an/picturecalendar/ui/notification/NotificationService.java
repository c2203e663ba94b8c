/*
 * Runs reminder work queued by NotificationBroadcastReceiver on a background thread. onHandleWork
 * takes one of two paths: a boot intent schedules again the reminders of events in the next 100
 * days, and any other intent loads the event named by its extras. That event is posted as a
 * notification with a custom RemoteViews layout, and then the stored notification ids of a
 * recurring event are updated. showReminder must set the dataStore, scheduler and currentTime
 * fields before the notification and recurrence steps read them.
 */
package com.an.picturecalendar.ui.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import app.error.DateUtils;
import app.error.ExceptionLogger;
import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.calendar.holder.DateEventPair;
import app.calendar.holder.EventBox;
import app.calendar.holder.StartEndDate;
import app.calendar.holder.WeekEventTriple;
import app.calendar.settings.Helpers;
import app.calendar.settings.PreferenceSettings;
import app.calendar.settings.Settings;
import app.calendar.fragment.EventEditFragment2;
import app.util.EventUtils;
import app.util.PathUtils;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;
import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;
import com.an.picturecalendar.ui.activities.MainActivity;
import com.nerenaapps.za.calendar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class NotificationService extends JobIntentService {
    private final static String TAG = NotificationService.class.getName();

    /**
     * Set anew on each showReminder call; processDateEvent and processWeekEvent store through it.
     */
    private EventService dataStore;
    /**
     * Used by processWeekEvent to draw a fresh notification id.
     */
    private AlarmNotificationScheduler scheduler;

    /**
     * The moment the current reminder is handled; createContent passes it to the reminder label.
     */
    private Date currentTime;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override 
    protected void onHandleWork(Intent intent) { 
        Settings settings = new PreferenceSettings(getApplicationContext());

        // NotificationBroadcastReceiver sets this extra only for the boot broadcast; alarm intents
        // lack it and read as false.
        boolean isBoot = intent.getBooleanExtra("IS_INTENT_ACTION_BOOT", false);
        if (isBoot) {
            rescheduleBootNotifications(settings);
        } else {
            showReminder(settings, intent);
        }
    }

    protected void showReminder(Settings settings, Intent intent) {
        try {
            dataStore = EventServiceFactory.create();
            currentTime = Helpers.currentDate();

            String eventId = intent.getStringExtra("EVENT_ID");
            // -1 stands for an intent without this extra.
            int notificationId = intent.getIntExtra("NOTIFICATION_ID", -1);
            VBaseEvent event = EventUtils.loadEventById(eventId);

            scheduler = new AlarmNotificationScheduler(getApplicationContext());

            // From Android O on, a notification sent to a channel that does not exist is not
            // shown, so the channel is created first; creating it again with the same id is
            // allowed.
            createNotificationChannel2();
            showEventNotification(settings, event, notificationId);
            // Runs only after the notification is posted, so the stored ids change once the
            // reminder has been shown.
            handleRecurringEvent(event, notificationId);
        } catch (Exception e) {
           ExceptionLogger.logAndRethrow(e);
        }

    }

    private void rescheduleBootNotifications(Settings settings) {
        EventService controller = EventServiceFactory.create();
        Calendar c = Calendar.getInstance();
        c.setTime(Helpers.currentDate());
        // The window runs from the start of today to 100 days later.
        Date startDate = DateUtils.truncateToDay(c.getTime());
        Date endDate = DateUtils.addDays(startDate, 100);
        try {
            // The hide-old-events setting is handed on to the day query.
            StartEndDate startEndDate = new StartEndDate(startDate, endDate, 
                    settings.shouldHideOldEvents());
            ArrayList<VCalendarDay> vCalendarDays =
                    (ArrayList<VCalendarDay>) controller.getCalendarDays(startEndDate);
            for (VCalendarDay day : vCalendarDays) {
                for (VBaseEvent event : day.getEvents() ) {
                    // Events carrying an empty notification-id string are left untouched, and
                    // every other event in the window gets its reminder scheduled again.
                    if (!event.getNotificationIds().equals(""))
                        controller.scheduleReminder(new EventBox(event));
                }
            }
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    private void createNotificationChannel2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.my_notifications);
            String description = getString(R.string.do_vibrate);
            // This id must match the one given to NotificationCompat.Builder in buildNotification.
            NotificationChannel channel = new NotificationChannel("CHANNEL_ID",
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            // From Android O on, vibration, lights and sound follow these channel settings instead
            // of the builder's.
            channel.enableVibration(true);
            channel.enableLights(true); 
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }

    public static void enqueue(Context context, Intent intent) { 
        // All work for this service shares job id 1, as JobIntentService expects one id per
        // service class; queued intents are handled one after another.
        JobIntentService.enqueueWork(context, NotificationService.class, 1, intent); 
    }

    private void handleRecurringEvent(VBaseEvent event, int notificationId) {
        try {
            // Events of any other type need no follow-up after the notification.
            if (event instanceof VRecurrentWeekEvent) {
                processWeekEvent((VRecurrentWeekEvent) event, notificationId);
            } else if (event instanceof VRecurrentDateEvent) {
                processDateEvent((VRecurrentDateEvent) event, notificationId);
            }
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    private void processDateEvent(VRecurrentDateEvent event, int triggeredNotificationId) throws Exception {
            // Hands the event and the id that just fired to updateRecurrentDateEvent; the same
            // event fills both event slots of the pair.
            dataStore.updateRecurrentDateEvent(new DateEventPair(event, triggeredNotificationId, event));
    }

    /**
     * Replaces the triggered notification id with a newly generated one and stores the week event.
     *
     * @param event                  - event with repetition
     * @param triggeredNotificationId - notification id which was triggered
     */
    private void processWeekEvent(VRecurrentWeekEvent event, int triggeredNotificationId)
            throws Exception {
            // An event with no stored ids is left as it is and no new id is drawn.
            if (event.getNotificationIds().equals("")) return;
            // The new id is generated and saved before decoding, so the counter advances even when
            // no weekday holds the triggered id.
            int lastNotificationId = scheduler.generateNotificationId();
            Map<Integer, Integer> notificationIdsMap = NotificationIdCodec
                    .decodeNotificationIds(event.getNotificationIds());
            // Each weekday whose id equals the one that fired gets the new id, e.g. "1:100,4:101,"
            // with 101 firing and 102 generated becomes "1:100,4:102,"; setValue on the entry set
            // writes straight into the map.
            for (Map.Entry<Integer, Integer> entry : notificationIdsMap.entrySet()) {
                int dayOfWeek = entry.getKey();
                int notificationId = entry.getValue();
                if (notificationId == triggeredNotificationId) {
                    entry.setValue(lastNotificationId);
                }
            }
            // The map is encoded again in weekday order and stored together with the triggered id.
            dataStore.updateRecurrentWeekEvent(new WeekEventTriple(event,
                    NotificationIdCodec.encodeNotificationIds(notificationIdsMap),
                    triggeredNotificationId,
                    event));
    }

    private NotificationService.NotificationContent createContent(Settings settings, VBaseEvent event) {
        NotificationService.NotificationContent content = new NotificationService.NotificationContent();
        // One custom layout holds the image, the event header and the reminder text.
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.fragmentdialog_alert_popup);

        // Relies on currentTime having been set in showReminder.
        content.setText(EventUtils.buildReminderLabel(settings.isHourClock(), event, currentTime));

        bindImage(settings.getDefaultCountryIso(), event.getAssociator(), remoteViews);

        remoteViews.setTextViewText(R.id.tvName, event.getHeader());
        // The time text in the layout is the same string used as the notification's content text.
        remoteViews.setTextViewText(R.id.tvTime, content.getText());
        content.setViews(remoteViews);
        return content;
    }

    private void showEventNotification(Settings settings, VBaseEvent event, int notificationId) {
        // Tapping opens MainActivity with the same three extras the alarm intent carried.
        Intent openCalendarIntent = new Intent(getApplicationContext(), MainActivity.class); 
        openCalendarIntent.putExtra("EVENT_ID", event.getPk_key()); 
        openCalendarIntent.putExtra("NOTIFICATION_ID", notificationId);
        openCalendarIntent.putExtra("FRAGMENT_NAME", EventEditFragment2.class.getSimpleName()); 
        
        // Request code notificationId keeps each notification's tap intent apart;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing match.
        PendingIntent openCalendarPendingIntent =
                PendingIntent.getActivity(getApplicationContext(),
                        notificationId, 
                        openCalendarIntent, 
                        PendingIntent.FLAG_UPDATE_CURRENT);
                        
        NotificationService.NotificationContent content = createContent(settings, event);
        NotificationCompat.Builder notification =buildNotification(openCalendarPendingIntent, content);
        postNotification(notificationId, content, notification);
    }

    private void postNotification(int notificationId, NotificationService.NotificationContent content,
                                  NotificationCompat.Builder notification) {
        // Send the notification
        NotificationManager notificationManager = (NotificationManager)
                getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager == null)
            throw new RuntimeException("NotificationManager could not be initialized");

        // From API 16 the custom view is also set as the expanded view on the built notification,
        // as buildNotification already set it as the collapsed one; older versions only set the
        // content view again.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            Notification builtNotification = notification.build();
            builtNotification.bigContentView = content.getViews();
            notificationManager.notify(notificationId, builtNotification);
        } else {
            notification.setContent(content.getViews());
            notificationManager.notify(notificationId, notification.build());
        }
    }

    private void bindImage(String defaultCountryIso, String associator, RemoteViews remoteViews) {
        // The associator picks the image in three ways: when PathUtils.isExistingPath rejects it,
        // the icon for the default country is shown. A value with a path separator is read as an
        // image file, with a placeholder if the file is missing. Any other value is parsed as an
        // integer colour for the image background, and a value that is not a number makes
        // Integer.parseInt throw.
        if (!PathUtils.isExistingPath(associator)) {
            try {
                // getCountryIcon throws for a country code it does not list.
                remoteViews.setImageViewResource(R.id.ivImage, getCountryIcon(defaultCountryIso));
            } catch (Exception e) {
                ExceptionLogger.logAndRethrow(e);
            }
        } else {
            if (PathUtils.hasPathSeparator(associator)) {
                if (!new File(associator).exists()) {
                  remoteViews.setImageViewResource(R.id.ivImage, R.drawable.no_image_with_no_frame);
                } else {
                    remoteViews.setImageViewBitmap(R.id.ivImage,
                            BitmapFactory.decodeFile(associator));
                }
            } else {
                remoteViews.setInt(R.id.ivImage, "setBackgroundColor",
                        Integer.parseInt(associator));
            }
        }
    }

    private int getCountryIcon(String countryIso) throws Exception {
        // Switching on a null string throws NullPointerException; "gb" maps to the ic_launcher_uk
        // icon.
        switch (countryIso) {
            case "za":
                return R.mipmap.ic_launcher_za;
            case "us":
                return R.mipmap.ic_launcher_us;
            case "ca":
                return R.mipmap.ic_launcher_ca;
            case "gb":
                return R.mipmap.ic_launcher_uk;
            case "in":
                return R.mipmap.ic_launcher_in;
            case "au":
                return R.mipmap.ic_launcher_au;
            case "nz":
                return R.mipmap.ic_launcher_nz;
            case "no":
                return R.mipmap.ic_launcher_no;
            case "dk":
                return R.mipmap.ic_launcher_dk;
            case "se":
                return R.mipmap.ic_launcher_se;
        }
        // Reached by any code outside the ten listed above.
        throw new Exception("Not yet implemented");
    }

    private NotificationCompat.Builder buildNotification(PendingIntent openCalendarPendingIntent, NotificationService.NotificationContent content) {
        NotificationCompat.Builder notification;
        notification = new NotificationCompat.Builder(getApplicationContext(), "CHANNEL_ID");
        // The vibration pattern waits 1000 ms, vibrates 2000, pauses 1000, vibrates 2000 and
        // pauses 1000. The light is green, on for 1000 ms and off for 5000 ms. Auto-cancel removes
        // the notification once it is tapped.
        notification.setSmallIcon(R.drawable.ic_notification)
                .setTicker("")
                .setContentTitle("")
                .setContentText(content.getText())
                .setContent(content.getViews())
                .setContentIntent(openCalendarPendingIntent) 
                .setVibrate(new long[]{1000, 2000, 1000, 2000, 1000})
                .setLights(Color.GREEN, 1000, 5000)
                .setAutoCancel(true);

        // Plays the device's default notification sound.
        notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        return notification;
    }
    
    /**
     * Holds the reminder text and the custom view of a notification.
     */ 
    private class NotificationContent {
        public RemoteViews getViews() {
            return views;
        }

        private RemoteViews views;
        public String getText() {
            return text;
        }

        private String text;

        public void setViews(RemoteViews views) {
            this.views = views;
        }

        public void setText(String text) {
            this.text = text;
        }
    }


}
