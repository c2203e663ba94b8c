/*
 * Runs a calendar import off the main thread behind a progress dialog. onPreExecute shows the
 * dialog, and doInBackground builds an EventLoader and runs load. The loader calls reportProgress
 * from the background thread, and AsyncTask forwards those numbers to onProgressUpdate on the main
 * thread to update the message. onPostExecute closes the progress dialog, then either lists the
 * titles that could not be copied or turns off the startup import prompt, dismisses the caller's
 * dialog and calls the RemoveListener. The Context is held through a WeakReference.
 */
package app.calendar.sync;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.calendar.callback.RemoveListener;
import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.calendar.settings.Helpers;
import app.calendar.settings.PreferenceSettings;
import app.error.ExceptionLogger;
import app.ui.adapter.NotCopiedAdapter;
import app.util.DialogUtils;

import com.nerenaapps.za.calendar.R;

import java.lang.ref.WeakReference;

public  class ImportTask extends AsyncTask<String, Integer, Void> {	
	
	private final WeakReference<Context> contextRef;
	private final DialogInterface dialog;
	private final boolean copy;
	private final RemoveListener callback;
	private ProgressDialog progressDialog;
	private EventLoader loader;
	
	public ImportTask(Context context, DialogInterface dialog, boolean copy, RemoveListener callback) {
		this.contextRef = new WeakReference<Context>(context);
		this.dialog = dialog;
		this.copy = copy;
		this.callback = callback;
	}

    /**
     * The startup prompt is turned off and the caller's dialog dismissed before the failed titles
     * are shown. The RemoveListener runs only when OK is pressed, after the preference is set
     * again.
     */
    private void showNotCopiedDialog() {
        PreferenceSettings prefs = new PreferenceSettings(contextRef.get());
        prefs.setAskMeAtStartupToLoadExternalEvents(false);
        dialog.dismiss();

        NotCopiedAdapter adapter = new NotCopiedAdapter(contextRef.get(), loader.getFailedTitles());

        AlertDialog.Builder builder2 = new AlertDialog.Builder(contextRef.get());
        builder2.setTitle(Helpers.getStringResource(R.string.notice));

        LayoutInflater li = LayoutInflater.from(contextRef.get());
        View view = li.inflate(R.layout.events_not_copied_dialog, null);
        TextView tvDialogMessage = (TextView) view.findViewById(R.id.tvDialogMessage);
        ListView lstEvents = (ListView) view.findViewById(R.id.lstEvents);
        lstEvents.setAdapter(adapter);

        builder2.setView(view);
        builder2.setPositiveButton(Helpers.getStringResource(R.string.ok),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {

                        try {
                            arg0.dismiss();
                            PreferenceSettings prefs = new PreferenceSettings(contextRef.get());
                            prefs.setAskMeAtStartupToLoadExternalEvents(false);
                            callback.onRemove();
                        } catch (Exception e) {
                            // A failure in the OK handler is shown as a toast with its message
                            // instead of propagating.
                            Toast.makeText(contextRef.get(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });

        builder2.show();
    }

    @Override
	protected Void doInBackground(String... params) {
		try {
			EventService eventService = EventServiceFactory
					.create();

			// Kept in a field because onPostExecute reads its failed titles.
			loader = new EventLoader(contextRef.get(), eventService);
			loader.load(this);

		} catch (Exception e) {
			ExceptionLogger.logAndRethrow(e);
		}
		return null;
	}

	public boolean isCopy() {
		return copy;
	}	

	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		DialogUtils.dismissDialog(progressDialog, contextRef.get());

        // Any failed title switches to the list dialog, which then handles the preference, the
        // dismissal and the callback itself.
        if (loader.getFailedTitles().size() > 0) {
            showNotCopiedDialog();
        } else {
            try {
                PreferenceSettings prefs = new PreferenceSettings(contextRef.get());
                prefs.setAskMeAtStartupToLoadExternalEvents(false);

                dialog.dismiss();
                callback.onRemove();
            } catch (Exception e) {
                Toast.makeText(contextRef.get(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
	}

    @Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// values[0] is the current row number and values[1] the total, so 3 and 10 give the "3"
		// and "10" substitutions in the loading message.
		String msg = Helpers.getStringResource(R.string.loading_event_nr)
				.replace("[currentEventNr]", Integer.toString(values[0]))
				.replace("[totalNrOfEvents]", Integer.toString(values[1]));

		progressDialog.setMessage(msg);
	}

	/**
	 * Called by EventLoader on the background thread; publishProgress delivers both numbers to
	 * onProgressUpdate on the main thread.
	 */
	public void reportProgress(int currentEventNr, int totalNrOfEvents) {
		this.publishProgress(currentEventNr, totalNrOfEvents);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Creates the dialog only when none exists or the existing one is not showing.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(contextRef.get(), "",
					Helpers.getStringResource(R.string.loading));
		}


	}
}
