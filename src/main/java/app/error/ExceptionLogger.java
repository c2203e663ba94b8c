/*
 * Writes exceptions to the Android error log under one fixed tag. logAndRethrow then throws a
 * runtime exception unchanged and wraps a checked one, keeping it as the cause.
 */
package app.error;

import android.util.Log;

/**
 * Logs exceptions. {@link #logAndRethrow} never returns normally: callers rely on that.
 */
public final class ExceptionLogger {
    private static final String TAG = "ExceptionLogger";

    private ExceptionLogger() {
    }

    public static void log(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void logAndRethrow(Exception e) {
        log(e);
        if (e instanceof RuntimeException) {
            throw (RuntimeException) e;
        }
        throw new RuntimeException(e);
    }
}
