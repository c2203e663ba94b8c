/*
 * Relaunches the app from its launch intent and finishes the calling activity.
 */
package app.feature;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app again from its launch activity in a fresh task, so a new language applies to
 * every screen.
 */
public class AppRestarter {

    public void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // CLEAR_TASK takes effect only together with NEW_TASK; with both, every activity of the
        // old task is dropped before the launch activity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
