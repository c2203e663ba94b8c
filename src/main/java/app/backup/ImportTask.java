/*
 * Restores events from a backup file in the background and reports its progress in a dialog.
 * doInBackground builds the event-service chain on a SQLite repository and an alarm-based
 * notification scheduler, then loads the EventBundle. It raises the scheduler's stored last
 * notification id to the highest id found in the bundle and creates every event through the
 * service, publishing "current of total" as it goes. onPostExecute dismisses the dialog and starts
 * a ReminderUpdateTask, which receives the caller's listener.
 */
package app.backup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.calendar.callback.Action;
import app.calendar.event.EventService;
import app.calendar.event.EventServiceImpl;
import app.calendar.holder.RecurrentDateEventRef;
import app.calendar.holder.RecurrentWeekEventRef;
import app.calendar.holder.SingleEventRef;
import app.calendar.settings.PreferenceSettings;
import app.error.ExceptionLogger;
import app.reminder2.ReminderUpdateTask;
import app.scheduler.EventManager;
import app.storage.SqliteEventRepository;
import app.util.DialogUtils;
import app.util.EventUtils;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;
import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;
import com.an.picturecalendar.sl.dto.VSingleEvent;
import com.an.picturecalendar.ui.notification.AlarmNotificationScheduler;
import com.an.picturecalendar.ui.notification.NotificationScheduler;
import com.nerenaapps.za.calendar.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

public class ImportTask extends AsyncTask<String, Integer, Void> {

    private static final String TAG = ImportTask.class.getName();

    private final WeakReference<Context> contextRef;

    private final File eventsFile;
    
    private final Action listener;

    private ProgressDialog progressDialog;
    
    public ImportTask(Context context, File eventsFile, Action listener) {
	this.contextRef = new WeakReference<Context>(context);
	this.eventsFile = eventsFile;
	this.listener = listener;
    }

    /**
     * Returns the larger of prevLargestId and the ids held by the event's notification string, or
     * prevLargestId unchanged when that string is null or empty. Single and date events hold one
     * integer: with prevLargestId 12 and a string "15", the result is 15. Weekly events hold a map
     * parsed by EventUtils, whose keys 1 to 7 are checked; keys outside that range are ignored. A
     * string that does not parse goes to ExceptionLogger.
     */
    private int maxNotificationId(VBaseEvent event, int prevLargestId) {
	if (event.getNotificationIds() == null || event.getNotificationIds().equals("")) {
	
	    return prevLargestId;
	
	}
	int largestId = prevLargestId;
	try {
	    if (event instanceof VSingleEvent) {
		int notificationId = Integer.parseInt(((VSingleEvent) event).getNotificationIds());
		if (notificationId > largestId) {
		    largestId = notificationId;
		}
	    } else if (event instanceof VRecurrentWeekEvent) {
		Map<Integer, Integer> notificationIds = EventUtils.parseIntegerMap(((VRecurrentWeekEvent) event).getNotificationIds());
		for (int dayBit = 1; dayBit <= 7; dayBit++) {
		    if (notificationIds.containsKey(dayBit)) {
			int notificationId = notificationIds.get(dayBit);
			if (notificationId > largestId) {
			    largestId = notificationId;
			}
		    }
		}
	    } else if (event instanceof VRecurrentDateEvent) {
		int notificationId = Integer.parseInt(((VRecurrentDateEvent) event).getNotificationIds());
		if (notificationId > largestId) {
		    largestId = notificationId;
		}
	    }

	} catch (Exception ex) {
	    ExceptionLogger.logAndRethrow(ex);
	}
	return largestId;
    }

    @Override
    protected Void doInBackground(String... params) {

	try {
	    
	    Context context = contextRef.get();
	    PreferenceSettings settings = new PreferenceSettings(context);
	    SqliteEventRepository eventRepository = new SqliteEventRepository(context);
	    NotificationScheduler notificationScheduler = new AlarmNotificationScheduler(context);
	    EventManager eventManager = new EventManager(context, settings, eventRepository, notificationScheduler);
	    EventService eventService = new EventServiceImpl(eventManager);

	    // Read events file
	    EventBundle eventBundle = EventImporter.loadFromFile(eventsFile);

	    Log.d(TAG, "Events file: " + eventsFile.getAbsolutePath());

	    // Each of the three lists must be non-null here, since size() is called on all of them.
	    int totalNrOfEvents = eventBundle.getSingleEvents().size() + eventBundle.getWeekEvents().size() + eventBundle.getDateEvents().size();
	    // Starts at 1 so the first progress message shows event 1 of the total, not 0.
	    int currentEventCounter = 1;

	    Log.d(TAG, "Nr OF Events: " + totalNrOfEvents);

	    // Get largest notification id from loaded events
	    int largestNotificationId = notificationScheduler.getLastNotificationId();
	    // The highest id across all three event kinds is found and saved before any event is
	    // created.
	    for (VSingleEvent event : eventBundle.getSingleEvents()) {
		largestNotificationId = maxNotificationId(event, largestNotificationId);
	    }
	    for (VRecurrentWeekEvent event : eventBundle.getWeekEvents()) {
		largestNotificationId = maxNotificationId(event, largestNotificationId);
	    }
	    for (VRecurrentDateEvent event : eventBundle.getDateEvents()) {
		largestNotificationId = maxNotificationId(event, largestNotificationId);
	    }
	    // Save largest notification id
	    notificationScheduler.saveNotificationId(largestNotificationId);

	    // iterate over events and save them in repository
	    for (VSingleEvent event : eventBundle.getSingleEvents()) {
		// Progress goes out before each create, so the message shows the event now being saved.
		reportProgress(currentEventCounter, totalNrOfEvents);
		eventService.createSingleEvent(new SingleEventRef(event));
		currentEventCounter++;
	    }
	    for (VRecurrentWeekEvent event : eventBundle.getWeekEvents()) {
		reportProgress(currentEventCounter, totalNrOfEvents);
		eventService.createRecurrentWeekEvent(new RecurrentWeekEventRef(event));
		currentEventCounter++;
	    }
	    for (VRecurrentDateEvent event : eventBundle.getDateEvents()) {
		reportProgress(currentEventCounter, totalNrOfEvents);
		eventService.createRecurrentDateEvent(new RecurrentDateEventRef(event));
		currentEventCounter++;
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
	
	// The listener is not called here; it is handed to ReminderUpdateTask, which runs after the
	// import has finished.
	ReminderUpdateTask task = new ReminderUpdateTask(contextRef.get(), listener);
	task.execute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
	super.onProgressUpdate(values);
	String importingEventNrMessage = contextRef.get().getResources().getString(R.string.importing_event_nr);
	// The string resource holds the "[currentEventNr]" and "[totalNrOfEvents]" placeholders, which
	// are filled from values[0] and values[1] as sent by reportProgress.
	importingEventNrMessage = importingEventNrMessage.replace("[currentEventNr]", Integer.toString(values[0]));
	importingEventNrMessage = importingEventNrMessage.replace("[totalNrOfEvents]", Integer.toString(values[1]));
	progressDialog.setMessage(importingEventNrMessage);
    }

    /**
     * Values passed here reach onProgressUpdate on the main thread as the pair [current, total].
     */
    public void reportProgress(int value, int max) {
	publishProgress(value, max);
    }

    @Override
    protected void onPreExecute() {
	super.onPreExecute();

	// If a dialog is already showing, it is kept rather than stacked.
	if (progressDialog == null || !progressDialog.isShowing()) {
	    progressDialog = ProgressDialog.show(contextRef.get(), "", contextRef.get().getResources().getString(R.string.loading));
	}
    }
}
