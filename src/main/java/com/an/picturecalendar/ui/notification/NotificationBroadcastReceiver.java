package com.an.picturecalendar.ui.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands every alarm and boot broadcast straight to the job queue, so the slow work runs off the receiver's
 * short window.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override 
    public void onReceive(Context context, Intent intent) 
    { 
        // The boot broadcast re-plans the stored reminders instead of showing one.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
            intent.putExtra("IS_INTENT_ACTION_BOOT", true);
        NotificationService.enqueue(context, intent); 
    } 
}
