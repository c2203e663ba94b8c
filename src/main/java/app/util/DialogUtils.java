/*
 * Dismisses a progress dialog only when it is showing and, for an activity context, only while
 * that activity is neither finishing nor destroyed; isActivityActive holds that check and treats
 * null as inactive.
 */
package app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public final class DialogUtils {

    private DialogUtils() {
    }

    /** Dismisses a progress dialog that is showing, unless its activity is already going away. */
    public static void dismissDialog(ProgressDialog dialog, Context context) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        if (context instanceof Activity && !isActivityActive((Activity) context)) {
            return;
        }
        dialog.dismiss();
    }

    public static boolean isActivityActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
