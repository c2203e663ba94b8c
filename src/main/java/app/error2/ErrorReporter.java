/*
 * Reports failures from any thread by posting the work to the main looper, where toasts and the
 * exception logger then run. logAndToast also writes the stack trace to the log at once, on the
 * calling thread. Each call builds a new Handler bound to the main looper, so callers need no
 * looper of their own.
 */
package app.error2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import app.calendar.settings.Helpers;
import app.error.ExceptionLogger;

import com.an.picturecalendar.app.App;

public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public static void logAndToast(final int resourceId, final Exception e) {
        Log.e(TAG, Log.getStackTraceString(e));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.getContext(), Helpers.getStringResource(resourceId), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The exception goes to ExceptionLogger.logAndRethrow inside the posted Runnable, so anything
     * that call throws is thrown on the main thread, not in the caller.
     */
    public static void logOnMainThread(final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ExceptionLogger.logAndRethrow(e);
            }
        });
    }

    public static void toastOnMainThread(final int resourceId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.getContext(), Helpers.getStringResource(resourceId), Toast.LENGTH_LONG).show();
            }
        });
    }
}
