/*
 * Exports every stored event to a JSON file off the main thread. onPreExecute shows a progress
 * dialog, and doInBackground fetches all events from the EventService. It keeps one event per
 * primary key, sorts the events by subclass into an EventBundle, and writes it to "piccal.dat" in
 * the app's external Documents folder. onPostExecute then dismisses the dialog and passes that
 * file to the FileCallback. The dialog and exportFile fields carry state between these stages,
 * which AsyncTask runs in that order.
 */
package app.backup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import app.calendar.callback.FileCallback;
import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.error.ExceptionLogger;
import app.util.DialogUtils;
import app.util.MediaFileUtils;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;
import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;
import com.an.picturecalendar.sl.dto.VSingleEvent;
import com.nerenaapps.za.calendar.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExportTask extends AsyncTask<String, Integer, Void> {

    private static final String TAG = ExportTask.class.getName();

    /**
     * Only a weak reference is kept, so a running export does not keep the Context alive; each
     * stage calls get() again when it needs it.
     */
    private final WeakReference<Context> contextRef;

    private final FileCallback listener;

    /**
     * Set during doInBackground and read in onPostExecute, where it is handed to the listener.
     */
    private File exportFile;
    
    /**
     * Created in onPreExecute, which runs on the main thread before doInBackground posts its
     * message update.
     */
    private ProgressDialog progressDialog;
    
    public ExportTask(Context context, FileCallback listener) {
	this.contextRef = new WeakReference<Context>(context);
	this.listener = listener;
    }

    @Override
    protected Void doInBackground(String... params) {

	try {

	    EventService eventService = EventServiceFactory.create();

	    String progressMessage = contextRef.get().getResources().getString(R.string.exporting_events);
	    // The dialog's views belong to the main thread, so the message is set there.
	    new Handler(Looper.getMainLooper()).post(new Runnable() {
		@Override
		public void run() {
		    progressDialog.setMessage(progressMessage);
		}
	    });

	    try {
		
		List<VBaseEvent> allEvents = eventService.getAllEvents();
		
		List<VSingleEvent> singleEvents = new ArrayList<>();
		List<VRecurrentWeekEvent> weekEvents = new ArrayList<>();
		List<VRecurrentDateEvent> dateEvents = new ArrayList<>();
		
		// Used as a set of primary keys already exported: the first event seen with a key is kept,
		// and any later event with the same key is skipped.
		Map<Object, Boolean> addedKeys = new HashMap<>();
		
		for (VBaseEvent baseEvent: allEvents) {
		    
		    // Only add each key once
		    if (!addedKeys.containsKey(baseEvent.getPk_key())) {
    		    
    		    // An event that is none of these three subclasses is left out of the bundle, but
    		    // its key is still recorded below.
    		    if (baseEvent instanceof VSingleEvent) {
    		        singleEvents.add((VSingleEvent) baseEvent);
    		    } else if (baseEvent instanceof VRecurrentWeekEvent) {
    		        weekEvents.add((VRecurrentWeekEvent) baseEvent);
    		    } else if (baseEvent instanceof VRecurrentDateEvent) {
    		        dateEvents.add((VRecurrentDateEvent) baseEvent);
    		    }
    		    
    		    addedKeys.put(baseEvent.getPk_key(), true);
		    }
		    
		}

		EventBundle eventBundle = new EventBundle();
		eventBundle.setSingleEvents(singleEvents);
		eventBundle.setWeekEvents(weekEvents);
		eventBundle.setDateEvents(dateEvents);

		// This is the app-specific external Documents directory; it is created if missing before
		// the file is written inside it.
		exportFile = contextRef.get().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);

		// check if exists and create
		MediaFileUtils.ensureDirectory(exportFile);
		
		// Export events to file
		exportFile = new File(exportFile, "piccal.dat");
		// The JSON replaces any earlier "piccal.dat", since writeFile opens the file with a
		// truncating FileWriter.
		EventExporter.writeToFile(exportFile, eventBundle);
		
	    } catch (Exception ex) {
		ExceptionLogger.logAndRethrow(ex);
	    }
	} catch (Exception ex) {
	    ExceptionLogger.logAndRethrow(ex);
	}

	return null;
    }

    @Override
    protected void onPostExecute(Void result) {
	super.onPostExecute(result);
	DialogUtils.dismissDialog(progressDialog, contextRef.get());
	
	// Runs on the main thread after the dialog is dismissed and passes the path the events were
	// written to.
	listener.onFile(exportFile);
    }

    @Override
    protected void onPreExecute() {
	super.onPreExecute();

	// A dialog that is still showing is reused instead of opening a second one.
	if (progressDialog == null || !progressDialog.isShowing()) {
	    progressDialog = ProgressDialog.show(contextRef.get(), "", contextRef.get().getResources().getString(R.string.loading));
	}

    }
}
