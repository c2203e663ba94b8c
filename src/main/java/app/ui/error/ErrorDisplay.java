/*
 * Shows the message resource as a long toast through the application context and logs the
 * exception's stack trace under the ErrorDisplay tag.
 */
package app.ui.error;

import android.util.Log;
import android.widget.Toast;

import com.an.picturecalendar.app.App;

public class ErrorDisplay {

    private static final String TAG = "ErrorDisplay";

    public static void showError(int messageId, final Exception e) {
        Toast.makeText(App.getContext(), App.getContext().getResources().getString(messageId), Toast.LENGTH_LONG).show();
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
