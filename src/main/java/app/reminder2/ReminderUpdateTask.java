/*
 * Runs EventReminderUpdater on a background thread behind a progress dialog, then runs the given
 * callback. onPreExecute shows the dialog on the UI thread. The updater calls reportProgress from
 * the worker thread, which reaches onProgressUpdate on the UI thread. onPostExecute dismisses the
 * dialog before calling the callback. The context is held only weakly, so the task does not keep
 * it alive.
 */
package app.reminder2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.calendar.callback.Action;
import app.calendar.settings.Helpers;
import app.error.ExceptionLogger;
import app.util.DialogUtils;

import com.nerenaapps.za.calendar.R;

import java.lang.ref.WeakReference;

public class ReminderUpdateTask extends AsyncTask<Void, Integer, Void> {
    private final WeakReference<Context> contextRef;
    private ProgressDialog progressDialog;
    private final Action callback;
    private EventReminderUpdater updater;

    public ReminderUpdateTask(Context context, Action callback) {
        contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        updater = new EventReminderUpdater();
        // The task passes itself so the updater can report progress through reportProgress.
        updater.updateReminders(contextRef.get(), this);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        try {
            // The dialog is dismissed before the callback runs; a failure in either goes to the
            // exception logger.
            DialogUtils.dismissDialog(progressDialog, contextRef.get());
            callback.perform();
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the current event number and values[1] the total, in the order
        // reportProgress publishes them, and they fill the two placeholders of the string
        // resource.
        String message = Helpers.getStringResource(R.string.adjusting_event_nr)
                .replace("[currentEventNr]", Integer.toString(values[0]))
                .replace("[totalNrOfEvents]", Integer.toString(values[1]));
        // Relies on onPreExecute having already created the dialog.
        progressDialog.setMessage(message);
    }

    public void reportProgress(int currentEventNr, int totalNrOfEvents) {
        publishProgress(currentEventNr, totalNrOfEvents);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A dialog that is already showing is reused, so only one is ever shown.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(contextRef.get(), "", Helpers.getStringResource(R.string.loading));
        }
    }
}
