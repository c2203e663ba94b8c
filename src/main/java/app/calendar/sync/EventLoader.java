/*
 * Imports events from the device calendar provider into the app's store and tracks progress
 * against a precomputed total. load first checks that the events query returns a cursor and counts
 * the rows that will be imported. startLoad then queries again, and processCursor walks every row,
 * converting each importable one through EventConverter and reporting progress to the ImportTask.
 * In copy mode only rows that isActive accepts are converted; otherwise every importable row is.
 * Rows whose conversion throws ErrorCodeException are skipped and their titles collected, while
 * any other exception aborts the walk.
 */
package app.calendar.sync;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Events;
import android.util.Log;

import app.calendar.event.EventService;
import app.error.ErrorCodeException;
import app.error2.ErrorReporter;

import com.an.picturecalendar.common.enums.EventType;
import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;

public class EventLoader {
	private static final String TAG = "EventLoader";
	private final Context context;
	private final EventConverter converter;
    /**
     * Titles of rows that failed with ErrorCodeException; nothing in this class clears it.
     */
    private final ArrayList<String> failedTitles;
    /**
     * total is counted before the walk, while progress counts converted rows and is reset at the
     * start of each processCursor.
     */
    private int total;
	private ImportTask task;
	private int progress;
	
	public EventLoader(Context context, EventService eventService) {
		this.context = context;
		this.converter = new EventConverter(context, eventService);
        this.failedTitles = new ArrayList<String>();
	}
	
	private void startLoad(int total, ImportTask task) {

		final Cursor cursor = queryEvents();
		this.total = total;
		this.task = task;

        processCursor(task.isCopy(), cursor);
	}
	
	/**
	 * The projection order fixes every column index used here and in EventConverter (0 _ID, 6
	 * RRULE, 10 STATUS, 11 DELETED, 13 ALL_DAY). No selection is given, so deleted and cancelled
	 * rows come back too and are filtered by isImportable.
	 */
	private Cursor queryEvents() {
		final Uri egvntsUri = Uri.parse(Events.CONTENT_URI + "");

		return context.getContentResolver().query(egvntsUri,
				new String[] { Events._ID, Events.TITLE, Events.DESCRIPTION,
						Events.DTSTART, Events.DTEND, Events.EVENT_LOCATION,
						Events.RRULE, Events.LAST_DATE, Events.EVENT_COLOR,
						Events.EVENT_TIMEZONE, Events.STATUS, Events.DELETED, Events.RDATE, Events.ALL_DAY}, 
						null, null, null);
	}

	/**
	 * Counts importable rows when the task is not a copy, the only mode load calls it for; in copy
	 * mode it returns 0. This matches what importRow converts, so progress ends at total.
	 */
	private int countEvents(ImportTask task) {
		Cursor cursor = queryEvents();	
		
        if (cursor == null) throw new RuntimeException("Cursor is null! Some providers return null if an error occurs, others throw an exception");

		cursor.moveToFirst();
			
		int count = 0;
		for (int i = 0; i < cursor.getCount(); i++) {			
			if (isImportable(cursor)) {
				if (!task.isCopy()) count++;
			}		
			cursor.moveToNext();
		}
		
		cursor.close();		
		
		return count;
	}
	
	/**
	 * In copy mode, counts every importable row, single or recurring, that isActive accepts.
	 * isImportable runs first, which keeps NotSupported rows away from isActive, since isActive
	 * throws for them.
	 */
	private int countRecurrentEvents(ImportTask task) throws Exception {
		Cursor cursor = queryEvents();	
		
        if (cursor == null) throw new RuntimeException("Cursor is null! Some providers return null if an error occurs, others throw an exception");

		cursor.moveToFirst();
				
		int count = 0;
		for (int i = 0; i < cursor.getCount(); i++) {				
			String rrule = cursor.getString(6);
			EventType type = converter.parseEventType(rrule);
			
			if (isImportable(cursor)) {
				if (task.isCopy()) {
					if (converter.isActive(type, cursor)) count++;
				}
			}
			
			cursor.moveToNext();
		}
		
		cursor.close();
		
		return count;
	}

	private boolean shouldCopy(boolean isCopy, Cursor cursor, EventType type) throws Exception {
		return isCopy && converter.isActive(type, cursor);
	}

	private void appendRow(Cursor cursor, StringBuilder sb) {
		sb.append(describeRow(cursor));
		sb.append(System.getProperty("line.separator"));
	}
		
	private void appendType(StringBuilder sb, EventType type) {
		String msgType = typeName(type);
		
		sb.append(msgType);
		sb.append(System.getProperty("line.separator"));
	}

	/**
	 * Dumps each column from index 2 onward as "NAME : value, ", skipping _ID and TITLE; nulls
	 * print as "<null>".
	 */
	private String describeRow(Cursor cursor) {
		StringBuilder sb = new StringBuilder();
		
		for (int i = 2; i < cursor.getColumnCount(); i++) {
			sb.append(cursor.getColumnName(i));
			sb.append(" : ");
			sb.append(nullToPlaceholder(cursor.getString(i)));
			sb.append(", ");
		}		
				
		return sb.toString();
	}
	
	private String typeName(EventType type) {
		String name;
		
		switch (type) {
		case SingleEvent:
			name = "EventType: SingleEvent";
			break;
		case RecurrentWeeklyEvent:
			name = "EventType: RecurrentWeeklyEvent";
			break;
		case RecurrentDailyEvent:
			name = "EventType: RecurrentDailyEvent";
			break;
		case RecurrentMonthlyEvent:
			name = "EventType: RecurrentMonthlyEvent";
			break;
		case RecurrentYearlyEvent:
			name = "EventType: RecurrentYearlyEvent";
			break;
		case NotSupported:
			name = "EventType: NotSupported";
			break;
		default:
			name = "Whhhhhhat: not known eventtype";
		}
		return name;
		
	}

	private void resetProgress() {
		progress = 0;
	}

	/**
	 * sb is cleared and refilled with this row's dump and type before converting, so if conversion
	 * throws, processCursor's error message describes this row. Progress advances only for rows
	 * actually converted, the same rows the counting methods include.
	 */
	private void importRow(boolean isCopy, Cursor cursor, StringBuilder sb) throws Exception {
		sb.setLength(0);
		appendRow(cursor, sb);
		String rrule;
		EventType type;
		
		final String title = cursor.getString(1);		
		Log.d(TAG, "Title: " + title);
				
		String eventId = cursor.getString(0);
		Log.d(TAG, "EventId: " + eventId);
		
		rrule = cursor.getString(6);
		
		Log.d(TAG, "Rule: " + rrule);
		
		type = converter.parseEventType(rrule);
		appendType(sb, type);

		if (isImportable(cursor)) {
				
			if (shouldCopy(isCopy, cursor, type)) {
				converter.convertEvent(type, cursor);
				reportProgress();
			} 
			else if (!isCopy) {
				converter.convertEvent(type, cursor);
				reportProgress();
			}			
		}

	}

	/**
	 * A row qualifies only if DELETED is not "1", STATUS is not the cancelled code compared as
	 * text, and its RRULE maps to a supported type. A null DELETED makes equals throw
	 * NullPointerException.
	 */
	private boolean isImportable(Cursor cursor) {
		String rrule;
		String status;
		String deleted;
		EventType type;
		
		rrule = cursor.getString(6);
		status = cursor.getString(10);
		deleted = cursor.getString(11);
		type = converter.parseEventType(rrule);
		
		return (!deleted.equals("1")) && (status == null || !status.equals(Integer.toString(Events.STATUS_CANCELED)))
				&& (type != EventType.NotSupported);

	}

	/**
	 * Pre-increment makes the first report 1 of total; nothing is reported when no task is set.
	 */
	private void reportProgress() {
		if (task != null) task.reportProgress(++progress, total);		
	}

	public void processCursor(boolean isCopy, Cursor cursor) {
        if (cursor == null) throw new RuntimeException("Cursor is null! Some providers return null if an error occurs, others throw an exception");
		
		cursor.moveToFirst();
			
		
		resetProgress();	
		
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0; i < cursor.getCount(); i++) {	
			
			try {
				importRow(isCopy, cursor, sb);
				cursor.moveToNext();
			} catch (Exception e) {
				// Only ErrorCodeException lets the walk continue, after recording the title and
				// advancing the cursor as the success path does. Any other exception ends the walk
				// with the current row dump in its message.
				if (e instanceof ErrorCodeException) {
					failedTitles.add(cursor.getString(1));
					cursor.moveToNext();
				} else {
					throw new RuntimeException(sb.toString() + " Mystacktrace: " + Log.getStackTraceString(e));
				}
							
			}
				
			
		}
		
		cursor.close();
	}

	public void load(ImportTask task) throws Exception {
		
		// A null cursor here shows a toast and skips the import entirely.
		final Cursor cursor = queryEvents();
		
		if (cursor == null) {
			ErrorReporter.toastOnMainThread(R.string.events_could_not_be_loaded);
			return;
		}
		
		int total;		
		
		// The total is counted with the same filter importRow applies for this mode.
		if (task.isCopy()) {
			total =  countRecurrentEvents(task);
		} else {
			total = countEvents(task);
		}
		
		startLoad(total,task);
	}

	public ArrayList<String> getFailedTitles() {
		return failedTitles;
	}

	public String nullToPlaceholder(String str) {
		if (str == null) return "<null>";
		
		return str;
	}
}
