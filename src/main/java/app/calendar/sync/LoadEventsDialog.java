/*
 * Runs the chain of yes/no dialogs that decides whether to load events from external calendars.
 * showImportPrompt passes a "yes" to the SelectListener, while a "no" opens a follow-up asking
 * whether to ask again next time. That follow-up stores the answer in PreferenceSettings and then
 * calls the RemoveListener. showFutureOnlyPrompt starts an ImportTask flagged by whether only
 * future events are wanted. None of the dialogs can be cancelled, so each ends in one of its two
 * buttons.
 */
package app.calendar.sync;

import static app.calendar.settings.Helpers.getStringResource;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import app.calendar.callback.RemoveListener;
import app.calendar.callback.SelectListener;
import app.calendar.settings.PreferenceSettings;
import app.error.ExceptionLogger;

import com.nerenaapps.za.calendar.R;

public class LoadEventsDialog {

    private final Activity activity;
    
    /**
     * Must be set before a "yes" on the import prompt, because the button dereferences it
     * directly.
     */
    private SelectListener listener;
    
    /**
     * Used by both buttons of the remember-choice dialog and passed to ImportTask, so it must be
     * set before either prompt is answered.
     */
    private RemoveListener loader;

    public LoadEventsDialog(Activity activity) {
	this.activity = activity;
    }

    private void askRememberChoice() {
	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	builder.setTitle(getStringResource(R.string.load_events));
	builder.setMessage(getStringResource(R.string.ask_me_again_when_i_use_app_next_time)).setCancelable(false)
		.setPositiveButton(getStringResource(R.string.yes), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
			try {
			    PreferenceSettings preferenceSettings = new PreferenceSettings(LoadEventsDialog.this.activity);
			    // True stores that the load question should be asked again at next startup; the
			    // "no" button below stores false. Both then call onRemove.
			    preferenceSettings.setAskMeAtStartupToLoadExternalEvents(true);
			    LoadEventsDialog.this.loader.onRemove();
			    dialog.dismiss();
			} catch (Exception ex) {
			    ExceptionLogger.logAndRethrow(ex);
			}
		    }
		}).setNegativeButton(getStringResource(R.string.no), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
			try {
			    PreferenceSettings preferenceSettings = new PreferenceSettings(LoadEventsDialog.this.activity);
			    preferenceSettings.setAskMeAtStartupToLoadExternalEvents(false);
			    LoadEventsDialog.this.loader.onRemove();
			    dialog.dismiss();
			} catch (Exception ex) {
			    ExceptionLogger.logAndRethrow(ex);
			}
		    }
		});

	builder.create().show();
    }
    
    public void setListener(SelectListener listener) {
	this.listener = listener;
    }

    public void setLoader(RemoveListener loader) {
	this.loader = loader;
    }

    public void showImportPrompt() {
	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	builder.setTitle(getStringResource(R.string.load_events));
	builder.setMessage(getStringResource(R.string.do_you_want_to_load_events_from_external_calendars)).setCancelable(false)
		.setPositiveButton(getStringResource(R.string.yes), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
			try {
			    LoadEventsDialog.this.listener.onSelect();
			} catch (Exception ex) {
			    ExceptionLogger.logAndRethrow(ex);
			}
		    }
		}).setNegativeButton(getStringResource(R.string.no), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
			// A "no" does not end the flow: it opens the remember-choice dialog before closing
			// this one.
			askRememberChoice();
			dialog.dismiss();
		    }
		});

	builder.create().show();
    }
    
    public void showFutureOnlyPrompt() {
	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	builder.setTitle(getStringResource(R.string.load_events));
	builder.setMessage(getStringResource(R.string.do_you_want_to_only_load_future_events)).setCancelable(false)
		.setPositiveButton(getStringResource(R.string.yes), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
			// The flag true asks for future events only, and the dialog is passed to the task;
			// unlike the "no" branch, this handler does not dismiss it.
			ImportTask task = new ImportTask(LoadEventsDialog.this.activity, dialog, true, loader);
			task.execute();
		    }
		}).setNegativeButton(getStringResource(R.string.no), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
			ImportTask task = new ImportTask(LoadEventsDialog.this.activity, dialog, false, loader);
			task.execute();
			dialog.dismiss();
		    }
		});

	builder.create().show();
    }


}
