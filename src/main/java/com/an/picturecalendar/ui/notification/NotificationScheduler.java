/*
 * Contract for issuing notification ids and for scheduling or cancelling an event's reminder under
 * one of those ids.
 */
package com.an.picturecalendar.ui.notification;

import app.scheduler.model.Event;

import java.util.Date;

public interface NotificationScheduler {

    int generateNotificationId() throws Exception;

    int getLastNotificationId() throws Exception;

    void saveNotificationId(int currentNotificationId) throws Exception;

    void scheduleNotification(Event event, int notId, Date date);

    void cancelNotification(int notificationId, Event event);
}
