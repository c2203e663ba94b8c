/*
 * Turns one row of the calendar provider's events cursor into the app's own event objects, and
 * decides whether such a row is still worth importing. parseEventType maps the row's RRULE to an
 * EventType, and isActive and convertEvent then branch on that type. The convert methods read the
 * row by fixed column positions and shift times with toLocalDate. They look up a reminder through
 * a second provider query and hand the built object to the EventService. The cursor must already
 * sit on the row and follow the column order that EventLoader.queryEvents requests.
 */
package app.calendar.sync;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.calendar.event.EventService;
import app.calendar.holder.DateEventPair;
import app.calendar.holder.SingleEventPair;
import app.calendar.holder.WeekEventTriple;
import app.error.DateUtils;
import app.error.ExceptionLogger;
import app.util.EventUtils;

import com.an.picturecalendar.common.enums.EventType;
import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;
import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;
import com.an.picturecalendar.sl.dto.VSingleEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

public class EventConverter {
	private final Context context;
	private final EventService store;
	/**
	 * Column positions match the projection in EventLoader.queryEvents: 4 is DTEND, 6 RRULE, 7
	 * LAST_DATE and 10 STATUS. The convert methods read the other columns (0 _ID through 13
	 * ALL_DAY) by literal index, so reordering that projection breaks both.
	 */
	private final int dtEndColumn = 4;
	private final int rruleColumn = 6;
	private final int lastDateColumn = 7;
	private final int statusColumn = 10;
	
	public EventConverter(Context context, EventService store) {
		this.context = context;
		this.store = store;
	}
	
	public static Date convertToZone(Date date, String destTz) {
		if (destTz == null) {
			return date;
		}
		
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");	
		f.setTimeZone(TimeZone.getTimeZone(destTz));
		
		try {
			
			// The same formatter, in the same zone, formats and then parses, so the result is the
			// input instant cut to whole minutes: 10:15:42.500 in destTz comes back as
			// 10:15:00.000, for wall-clock times the zone does not show twice.
			return f.parse(f.format(date));
		} catch (ParseException e) {
			// A ParseException is rethrown unchecked with its stack trace text as the message, so
			// callers need no checked handling.
			throw new RuntimeException(Log
					.getStackTraceString(e));
		}

	}
	
	public static Date convertFromZone(Date date, String srcTz) {
		if (srcTz == null) {
			return date;
		}
		
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		f.setTimeZone(TimeZone.getTimeZone(srcTz));

		// The date is first round-tripped through DateUtils' own text form. It is then written as
		// srcTz wall-clock text to the minute and read back by DateUtils.parseDateTime, so the
		// result carries the srcTz reading as that parser interprets it.
		return DateUtils.parseDateTime(f.format(DateUtils.parseDateTime(DateUtils.formatDateTime(date))));
	}
	
	/**
	 * Splits an RRULE on ';' into pairs, splits each pair at its first '=' and URL-decodes both
	 * sides as UTF-8, so any '+' becomes a space. For example, "FREQ=WEEKLY;INTERVAL=2" gives
	 * {FREQ=WEEKLY, INTERVAL=2} in that order. A repeated key keeps its last value. A part without
	 * '=', including an empty input, makes substring throw StringIndexOutOfBoundsException, and a
	 * null input throws NullPointerException.
	 */
	private static Map<String, String> parseRRule(String input) throws UnsupportedEncodingException {
        Map<String, String> result = new LinkedHashMap<String, String>();		
		String[] parts = input.split(";");
		
		for (String part : parts) {
			int index = part.indexOf("=");
			String key = part.substring(0, index);
			String value = part.substring(index + 1);
			
			result.put(URLDecoder.decode(key, "UTF-8"),
					URLDecoder.decode(value, "UTF-8"));
		}
		

		return result;
	}
	
	/**
	 * Returns "/empty" for a missing EVENT_COLOR. Otherwise the column is parsed as a decimal int
	 * and 16777216 is subtracted, so "20000000" becomes "3222784". A non-numeric value throws
	 * NumberFormatException, and a result below Integer.MIN_VALUE wraps around.
	 */
	private String normalizeColor(String androidColorStr) {
		String color;
		if (androidColorStr == null) {
			color = "/empty" ; 
		} else {
			int androidColor = Integer.parseInt(androidColorStr);
			
			int facebookColor = androidColor - 16777216;
			color = Integer.toString(facebookColor); 
		}
		
		return color;
	}
	
	/**
	 * LAST_DATE takes priority over UNTIL, of which the date part (yyyyMMdd) is read. With
	 * neither present the date falls back to the maximum date.
	 */
	private Date readUntilDate(Cursor cursor) {
		Date date;
		String rrule = cursor.getString(rruleColumn);  
		Map<String, String> map = null;
		
		try {
			// A null RRULE makes parseRRule throw. The recurring types that lead here come from
			// parseEventType only when RRULE is non-null.
			map = parseRRule(rrule);
		} catch (Exception e) {
			ExceptionLogger.logAndRethrow(e);
		}		
		
		// Reached with map null only if logAndRethrow returns instead of throwing; the row is then
		// rejected here rather than failing later on map.get.
		if (map == null) throw new RuntimeException("map is null!");

		String until = map.get("UNTIL");
		date = null;

		if (cursor.getString(lastDateColumn) != null) {
			// LAST_DATE holds epoch milliseconds as text.
			date = new Date(
					Long.parseLong(cursor.getString(lastDateColumn)));
		}
		
		if (date == null && until != null) {
			// An UNTIL shorter than 8 characters makes substring throw
			// StringIndexOutOfBoundsException.
			date = DateUtils.parseDate(until.substring(0, 8));
		} else if (date == null) {
			// The maximum date marks an open-ended series; convertDaily and convertWeekly test for
			// it with DateUtils.isMaxDate to set isForever.
			date = DateUtils.getMaxDate();
		}
		
		
		return date;
	}
	

	/**
	 * Returns the MINUTES of the first reminder row the provider gives for this event, ignoring
	 * any further rows. It returns -1 when READ_CALENDAR is not granted or the event has no
	 * reminder. A null cursor throws; otherwise the cursor is closed once read.
	 */
	private int getReminderMinutes(String eventId) {
		Cursor reminderCursor;
		int minutes = -1;
		
		if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
			 
			reminderCursor =  context.getContentResolver().query(
					Reminders.CONTENT_URI, new String[] { Reminders.MINUTES}, Reminders.EVENT_ID + "=?",
					new String[]{eventId}, null);

			if (reminderCursor == null) {
				throw new RuntimeException(" cursor is null!");
			} else {
				reminderCursor.moveToFirst();
				try {
					if (reminderCursor.getCount() > 0) {
						minutes = Integer.parseInt(reminderCursor.getString(0));
					}
				}
				finally {
					reminderCursor.close();
				}
			
			}
		}
		
		
		return minutes;
		
	}
	
	/**
	 * Chooses the conversion by zone ID. Exactly "UTC", in any letter case, goes through
	 * convertFromZone, and every other ID, such as "Etc/UTC" or "GMT", goes through convertToZone.
	 * A null zone returns the date untouched.
	 */
	public static Date toLocalDate(Date date, String srcTz) {
		if (srcTz == null) return date;
		
		if (isUtc(srcTz)) {
			return convertFromZone(date, srcTz);
		}
		else {
			return convertToZone(date, srcTz);
		}
	}

	/**
	 * A recurrence counts as active while its end lies after the current time. With neither UNTIL
	 * nor LAST_DATE the end is the maximum date, so such a series stays active.
	 */
	private boolean isActiveRecurring(Cursor cursor) {
		Date untilDate = null;
		Date lastdate = null;
		String rrule = cursor.getString(rruleColumn);
		Date now =  new Date();
		
		if (rrule != null) {
			Map<String, String> map = null;
		
			try {
				map = parseRRule(rrule);
			} catch (Exception e) {
				ExceptionLogger.logAndRethrow(e);
			}		
			
			if (map == null) throw new RuntimeException("map is null!");
			
			String until = map.get("UNTIL");
	
			if (until != null) {
				// Unlike readUntilDate, the whole UNTIL text goes to DateUtils.parseDate here, not
				// just its first 8 characters.
				untilDate = DateUtils.parseDate(until);
			}	
		}
		
		// Unlike readUntilDate, here UNTIL takes priority over LAST_DATE.
		if (untilDate != null) {
			lastdate = untilDate;
		} else if (cursor.getString(lastDateColumn) != null) {
			lastdate = new Date(
					Long.parseLong(cursor.getString(lastDateColumn)));
		}
		
		
		if (lastdate == null) lastdate = DateUtils.getMaxDate();
		
		return lastdate.after(now);
	}
	
	/**
	 * STATUS is parsed as an int, so a non-numeric value throws NumberFormatException; a null
	 * STATUS means not cancelled.
	 */
	private boolean isCancelled(String status) {
		return (status != null && Integer.parseInt(status) == Events.STATUS_CANCELED);
	}
	
	/**
	 * Cancelled rows are rejected before any end date is read.
	 */
	private boolean isActiveRecurrence(Cursor cursor) {
		String status =  cursor.getString(statusColumn);
		
		if (isCancelled(status)) return false;
		
		return isActiveRecurring(cursor);
	}
	
	
	private boolean isActiveWeekly(Cursor cursor) {
		
		String status =  cursor.getString(statusColumn);
		
		if (isCancelled(status)) return false;
		
		return isActiveRecurring(cursor);
	}	
		
	/**
	 * A single event stays active while DTEND, or LAST_DATE when DTEND is missing, lies after now.
	 * With both missing it counts as active, and cancelled rows are rejected first.
	 */
	private boolean isActiveSingle(Cursor cursor) {
		Date dtendDate = null;
		Date lastdate = null;
		
		String dtend =  cursor.getString(dtEndColumn);
		String status =  cursor.getString(statusColumn);
		
		if (isCancelled(status)) return false;

		if (dtend != null) {
			dtendDate = new Date(Long.parseLong(cursor.getString(dtEndColumn)));
		}
		
		
		if (dtendDate != null) {
			lastdate = dtendDate;
		} else if (cursor.getString(lastDateColumn) != null) {
			lastdate = new Date(
					Long.parseLong(cursor.getString(lastDateColumn)));
		}
		
		
		if (lastdate == null) lastdate = DateUtils.getMaxDate();
		
		return lastdate.after(new Date());		
	}
	
	
	
	private static boolean isUtc(String timezone) {
		return timezone.toLowerCase().equals("UTC".toLowerCase());
	}
	
	/**
	 * Null or empty titles become "Empty!", so every converted event gets a header.
	 */
	private String titleOrPlaceholder(String title) {
		if (title == null || title.equals("")) return "Empty!";
		
		return title;
	}
	
	/**
	 * A missing INTERVAL counts as 1; "2" gives 2, and a non-numeric value throws
	 * NumberFormatException.
	 */
	private int parseInterval(String intervalStr) {
		int interval;
		
		if (intervalStr == null) {
			interval = 1; // Default value
		} else {
			interval = Integer.parseInt(intervalStr);
		}
			
		
		return interval;
	}

	/**
	 * Daily, monthly and yearly rows all go through convertDaily, which stores the type's name as
	 * the iteration. NotSupported falls to default and stores nothing.
	 */
	public void convertEvent(EventType type, Cursor cursor) throws Exception {
		switch (type) {
		case SingleEvent:
			convertSingle(cursor);
			break;
		case RecurrentWeeklyEvent:
			convertWeekly(cursor);
			break;
		case RecurrentDailyEvent:
			convertDaily(cursor, EventType.RecurrentDailyEvent);
			break;
		case RecurrentMonthlyEvent:
			convertDaily(cursor, EventType.RecurrentMonthlyEvent);
			break;
		case RecurrentYearlyEvent:
			convertDaily(cursor, EventType.RecurrentYearlyEvent);
			break;
		default:
			break;
		}
	}

	
	public void convertDaily(Cursor cursor, EventType type) throws Exception {
		String eventId = cursor.getString(0);
		String title = cursor.getString(1);
		String description = cursor.getString(2);
		Date dtstart = null;

		// DTSTART is epoch milliseconds as text and stays null when missing.
		if (cursor.getString(3) != null) {
			dtstart = new Date(Long.parseLong(cursor.getString(3)));
		}
		
		Date until = readUntilDate(cursor);
		
		String location = (cursor.getString(5) != null) ? cursor.getString(5)
				: "";
		
		String color = normalizeColor(cursor.getString(8));

		// A missing EVENT_TIMEZONE falls back to the device's default zone ID, so the toLocalDate
		// calls below never take their null-zone shortcut.
		String srcTz = (cursor.getString(9) != null) ? cursor.getString(9) : TimeZone
				.getDefault().getID();
		
		// ALL_DAY (column 13) must be non-null, or equals throws NullPointerException; only "1"
		// counts as all-day.
		boolean allDay = cursor.getString(13).equals("1");
		int minutes = getReminderMinutes(eventId);
		
		Calendar cal = Calendar.getInstance();
		// An all-day start is read as the local date that startDate below is built from.
		cal.setTime(allDay ? toLocalDate(dtstart, srcTz) : dtstart);
		// Calendar months are 0-based, so January (0) is stored as 1. Month and day come from the
		// local date for all-day events, and for timed events from dtstart as seen in the device's
		// default zone.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		long startTime;
		long toTime;
		
		// All-day events span local midnight to the next midnight. Timed events get a fixed
		// 60-minute span from their start, so 09:30 runs to 10:30; DTEND is not read in this
		// method.
		if (allDay) {
			startTime = DateUtils.withTime(toLocalDate(dtstart, srcTz), 0, 0).getTime();
			toTime = DateUtils.addDays(new Date(startTime), 1).getTime();
		} else {
			startTime = toLocalDate(dtstart, srcTz).getTime();
			toTime = DateUtils.addMinutes(toLocalDate(dtstart, srcTz), 60).getTime();
		}
		
		VRecurrentDateEvent dtEvent = new VRecurrentDateEvent();
		dtEvent.setPk_key(null);
		dtEvent.setHeader(titleOrPlaceholder(title));
		dtEvent.setLocation(location);
		dtEvent.setDescription(description);
		dtEvent.setIteration(type.toString());

		dtEvent.setStartDate(DateUtils.withTime(toLocalDate(dtstart, srcTz),
				0, 0));
		// isForever is true only when readUntilDate fell back to the maximum date.
		dtEvent.setIsForever(DateUtils.isMaxDate(until));
		dtEvent.setToDate(toLocalDate(until, srcTz));						
		dtEvent.setMonth(month);
		dtEvent.setDay(day);
		dtEvent.setStartTime(startTime);
		dtEvent.setToTime(toTime);
		dtEvent.setAssociator(color);
		dtEvent.setTemplate(false);
		dtEvent.setReminderInMinutes(minutes);
		
		DateEventPair pair = new DateEventPair(dtEvent, -1, null);
		store.updateRecurrentDateEvent(pair);
	}
	
	public void convertWeekly(Cursor cursor) throws Exception {
		String eventId = cursor.getString(0);
		String title = cursor.getString(1);
		String description = cursor.getString(2);

		Date dtstart = null;

		if (cursor.getString(3) != null) {
			dtstart = new Date(Long.parseLong(cursor.getString(3)));
		}

		Date until = readUntilDate(cursor);
		
		String location = (cursor.getString(5) != null) ? cursor.getString(5)
				: "";
		String rrule = cursor.getString(rruleColumn);
		String color = normalizeColor(cursor.getString(8));

		String srcTz = (cursor.getString(9) != null) ? cursor.getString(9) : TimeZone
				.getDefault().getID();
		
		boolean allDay = cursor.getString(13).equals("1");
		int minutes = getReminderMinutes(eventId);

		Map<String, String> map = null;
		Map<Integer, Boolean> args = null;

		
		try {
			map = parseRRule(rrule);
		} catch (Exception e) {
			ExceptionLogger.logAndRethrow(e);
		}
		
		if (map == null) throw new RuntimeException("map is null!");

		String byday = map.get("BYDAY");		
		
		// Without BYDAY every weekday is selected. With it, a value such as "MO,FR" goes through
		// EventUtils.toWeekdayString before being turned into a weekday-to-flag map.
		if (byday != null) {
			args = EventUtils.parseWeekdayMap(EventUtils.toWeekdayString(byday));
		} else {
			args = EventUtils.parseWeekdayMap(EventUtils.buildAllDaysString());
		}
		
		long startTime;
		long toTime;

		if (allDay) {
			startTime = DateUtils.withTime(toLocalDate(dtstart, srcTz), 0, 0).getTime();
			toTime = DateUtils.addDays(new Date(startTime), 1).getTime();
		} else {
			startTime = toLocalDate(dtstart, srcTz).getTime();
			toTime = DateUtils.addMinutes(toLocalDate(dtstart, srcTz), 60).getTime();
		}
		
		// Flags are passed Monday first and Sunday last, each looked up by its Calendar day
		// constant. A day absent from the map makes booleanValue throw NullPointerException.
		String weekdays = EventUtils.toWeekdayFlagsString(args.get(Calendar.MONDAY).booleanValue(), 
				args.get(Calendar.TUESDAY).booleanValue(), 
				args.get(Calendar.WEDNESDAY).booleanValue(), 
				args.get(Calendar.THURSDAY).booleanValue(), 
				args.get(Calendar.FRIDAY).booleanValue(), 
				args.get(Calendar.SATURDAY).booleanValue(), 
				args.get(Calendar.SUNDAY).booleanValue());
		
		VRecurrentWeekEvent weekEvent = new VRecurrentWeekEvent();
		weekEvent.setPk_key(null);
		weekEvent.setHeader(titleOrPlaceholder(title));
		weekEvent.setLocation(location);
		weekEvent.setDescription(description);

		weekEvent.setStartDate(DateUtils.withTime(toLocalDate(dtstart, srcTz),
				0, 0));
		weekEvent.setStartTime(startTime);
		weekEvent.setIsForever(DateUtils.isMaxDate(until));
		weekEvent.setToDate(toLocalDate(until, srcTz));
		weekEvent.setToTime(toTime);
		weekEvent.setWeekdays(weekdays);
		// INTERVAL becomes the repeat frequency: "FREQ=WEEKLY;INTERVAL=2" stores 2, and no
		// INTERVAL stores 1.
		weekEvent.setFrequency(parseInterval(map.get("INTERVAL")));
		weekEvent.setAssociator(color);
		weekEvent.setTemplate(false);
		weekEvent.setReminderInMinutes(minutes);
		weekEvent.setNotificationIds(null);

		store.updateRecurrentWeekEvent(new WeekEventTriple(weekEvent, null, -1, null));
	}

	public void convertSingle(Cursor cursor) throws Exception {

		String eventId = cursor.getString(0);
		String title = cursor.getString(1);
		String description = cursor.getString(2);
		Date dtstart = null;
		Date dtend = null;

		if (cursor.getString(3) != null) {
			dtstart = new Date(Long.parseLong(cursor.getString(3)));
		}
		
		// DTEND is read like DTSTART, as epoch milliseconds.
		if (cursor.getString(4) != null) {
			dtend = new Date(Long.parseLong(cursor.getString(4)));
		}		

		String location = (cursor.getString(5) != null) ? cursor.getString(5)
				: "";
		String color = normalizeColor(cursor.getString(8));
		
		String srcTz = (cursor.getString(9) != null) ? cursor.getString(9) : TimeZone
				.getDefault().getID();

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(Long.parseLong(cursor.getString(3)));
		cal.setTimeZone(TimeZone.getTimeZone(srcTz));

		
		int minutes = getReminderMinutes(eventId);
		
		VSingleEvent event = new VSingleEvent();
		event.setPk_key(null);
		event.setFk_recurrentEvent(null);
		
		event.setHeader(titleOrPlaceholder(title));
		event.setLocation(location);
		event.setDescription(description);
				
		// Start and end dates are cut to midnight by DateUtils.withTime, while startTime and
		// toTime keep the full converted instants.
		event.setStartDate(DateUtils.withTime(toLocalDate(dtstart, srcTz),
				0, 0));
	
		event.setToDate(DateUtils.withTime(toLocalDate(dtend, srcTz),
				0, 0));
		event.setStartTime(toLocalDate(dtstart, srcTz).getTime());
		event.setToTime(toLocalDate(dtend, srcTz).getTime());
		
		
		event.setAssociator(color);

		event.setReminderInMinutes(minutes);

		event.setTemplate(false);
		
		SingleEventPair SingleEventPair = new SingleEventPair(event, null);

		store.updateSingleEvent(SingleEventPair);
	}
	
	
	/**
	 * A null RRULE means a single event; otherwise FREQ picks the recurring type. An unknown FREQ
	 * such as "HOURLY", or any failure while parsing, gives NotSupported. A missing FREQ makes the
	 * string switch throw NullPointerException, which the catch turns into NotSupported.
	 * "FREQ=DAILY;COUNT=5" is NotSupported, while "FREQ=DAILY" is RecurrentDailyEvent.
	 */
	public EventType parseEventType(String rrule) {
		EventType type;
		
		if (rrule != null) {
			try {
				Map<String, String> map = parseRRule(rrule);
				String freq = map.get("FREQ");
				String interval = map.get("INTERVAL");
				String countStr = map.get("COUNT");
				
				
				if (countStr != null) {
					// Recurrence patterns with count is not supported
					type = EventType.NotSupported;
				}	
				else {		
				
					switch (freq) {
					case "YEARLY":
						type = EventType.RecurrentYearlyEvent;
						break;
					case "MONTHLY":
						type = EventType.RecurrentMonthlyEvent;
						break;
					case "WEEKLY":
						type = EventType.RecurrentWeeklyEvent;
						break;
					case "DAILY":
						type = EventType.RecurrentDailyEvent;
						break;
					default:
						type = EventType.NotSupported;
					}
					
				}
			} catch (Exception e) {
				type = EventType.NotSupported;
			}
			
		}
		else {
			type = EventType.SingleEvent;
		}

		return type;
	}
	
	/**
	 * Weekly, daily, monthly and yearly rows get the same cancelled-then-end-date check. Any other
	 * type, NotSupported included, throws, so callers must filter NotSupported first.
	 */
	public boolean isActive(EventType type, Cursor cursor) throws Exception {
		boolean isActive = false;
		
		switch (type) {
		case SingleEvent:
			isActive = isActiveSingle(cursor);
			break;
		case RecurrentWeeklyEvent:
			isActive = isActiveWeekly(cursor);
			break;
		case RecurrentDailyEvent:
		case RecurrentMonthlyEvent:
		case RecurrentYearlyEvent:
			isActive = isActiveRecurrence(cursor);
			break;
		default:
			throw new Exception("Event type not supported");
		}
		
		return isActive;
	}
	
}
