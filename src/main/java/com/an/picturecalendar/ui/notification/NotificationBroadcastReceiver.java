package com.an.picturecalendar.ui.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands every alarm broadcast straight to the job queue, so the slow work runs off the receiver's
 * short window.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override 
    public void onReceive(Context context, Intent intent) 
    { 
        NotificationService.enqueue(context, intent); 
    } 
}
