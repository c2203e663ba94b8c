/*
 * Maps stored event records to their DTO types and back, and sorts every event into a single
 * event, a series or a changed occurrence of a series. It also expands one series occurrence into
 * a linked single event, checks overlap by whole days, and builds weekly dates, reminder labels,
 * summaries and holiday names. Weekday strings written by toWeekdayFlagsString are the form
 * parseWeekdayFlags and parseWeekdayMap read back, and such a map drives generateWeeklyDates. A
 * changed occurrence is told apart only by the key prefix of the series it points at. All methods
 * are static and share no state, and every Calendar is created inside its call.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.calendar.holder.CodeHolder;
import app.calendar.holder.LabelHolder;
import app.calendar.holder.NameHolder;
import app.calendar.holder.StringWrapper;
import app.calendar.settings.Helpers;
import app.calendar.settings.Settings;
import app.error.DateUtils;
import app.error.ErrorCodeException;
import app.scheduler.model.Event;
import app.scheduler.model.RecurrentDateEvent;
import app.scheduler.model.RecurrentWeekEvent;
import app.scheduler.model.SingleEvent;

import com.an.picturecalendar.common.enums.ActualEventType;
import com.an.picturecalendar.common.enums.ActualVEventType;
import com.an.picturecalendar.common.enums.EventType;
import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;
import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;
import com.an.picturecalendar.sl.dto.VSingleEvent;
import com.an.picturecalendar.ui.notification.NotificationIdCodec;
import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Event helpers: record and DTO types, weekday strings ("d:flag," per Calendar.DAY_OF_WEEK d,
 * flag "1" = on), date ranges and reminders. Ranges are compared by whole days.
 */
public class EventUtils {

	/**
	 * One occurrence of a series (the occurrence day, or the series' start when none is set) as a
	 * single event linked to the series, with the series' times; the end lies as many days after
	 * the start as the series' end time lies after its start time.
	 */
	public static VBaseEvent expandDateEvent(VBaseEvent event) {
		// With no occurrence day set, the series' start date is the day that gets expanded.
		Date day = event.getCalendarDate() != null ? event.getCalendarDate() : event.getStartDate();
		// The span in days is the gap between the two day-truncated times, divided by one day in
		// ms and rounded, so a 23 or 25 hour gap across a daylight-saving change still counts as
		// one day; example: start 22:00 on the 3rd and end 01:00 on the 4th give 1.
		long days = Math.round((DateUtils.truncateToDay(new Date(event.getToTime())).getTime() - DateUtils.truncateToDay(new Date(event.getStartTime())).getTime()) / (24 * 3600 * 1000.0));
		Date endDay = DateUtils.addDays(day, (int) days);
		VSingleEvent single = new VSingleEvent();
		// The series key set here is what isExceptionEvent and getActualVEventType later read to
		// class the copy as a changed occurrence.
		single.setFk_recurrentEvent(event.getPk_key());
		single.setHeader(event.getHeader());
		single.setLocation(event.getLocation());
		single.setDescription(event.getDescription());
		single.setAssociator(event.getAssociator());
		single.setReminderInMinutes(event.getReminderInMinutes());
		// Only the hour and minute of the series' times are moved onto the occurrence day and the
		// end day.
		single.setStartDate(combineDateAndTime(day, event.getStartTime()));
		single.setToDate(combineDateAndTime(endDay, event.getToTime()));
		// The millisecond fields are refreshed from the combined dates, so they agree with the new
		// dates and not with the series' original times.
		single.setStartTime(single.getStartDate().getTime());
		single.setToTime(single.getToDate().getTime());
		return single;
	}

	/**
	 * The weekday pattern plays no part here, because the day comes from the event's calendar date
	 * or start date.
	 */
	public static VBaseEvent expandWeekEvent(VRecurrentWeekEvent event) {
		return expandDateEvent(event);
	}

	/**
	 * The end time label: a single event shows its end date apart, other events show the end date
	 * with the time when the end falls on a later day.
	 */
	public static String formatEventTimeRange(Activity activity, boolean use24h, EventType eventType, VBaseEvent masterEvent, Date startDate, Date toDate, long startTime, long endTime) {
		// Only a single event without a master gets the bare end time; series and changed
		// occurrences get the full start-to-end range.
		if (eventType == EventType.SingleEvent && masterEvent == null) {
			return DateUtils.formatTime(use24h, endTime);
		}
		return DateUtils.formatTimeRange(activity, use24h, startTime, endTime);
	}

	/**
	 * As getActualEventType, for DTOs.
	 */
	public static ActualVEventType getActualVEventType(VBaseEvent event) {
		if (!isExceptionEvent(event)) {
			// The type is mapped by constant name, so every EventType constant needs a same-named
			// ActualVEventType constant, or valueOf throws IllegalArgumentException.
			return ActualVEventType.valueOf(getEventType(event).name());
		}
		// Only the series key prefix decides: "RWE" gives a weekly change, and any other key is
		// reported as a daily change.
		return event.getFk_recurrentEvent().startsWith("RWE") ? ActualVEventType.ChangedRecurrentWeeklyEvent : ActualVEventType.ChangedRecurrentDailyEvent;
	}

	/**
	 * A date series keeps its type in its iteration; a changed occurrence is a single event.
	 */
	public static EventType getEventType(VBaseEvent event) {
		if (event instanceof VRecurrentWeekEvent) {
			return EventType.RecurrentWeeklyEvent;
		}
		if (event instanceof VRecurrentDateEvent) {
			// The iteration must be an EventType constant name, such as "RecurrentMonthlyEvent" in
			// the backup test; any other text throws IllegalArgumentException and null throws
			// NullPointerException.
			return EventType.valueOf(((VRecurrentDateEvent) event).getIteration());
		}
		return EventType.SingleEvent;
	}

	public static String getFrequencyText(Context context, int weeks) {
		// Example: 1 gives the every-week text, and 3 gives "3 " followed by the weeks text; 0 and
		// negative counts are printed as they are.
		if (weeks == 1) {
			return context.getString(R.string.every_week);
		}
		return weeks + " " + context.getString(R.string.weeks);
	}

	/**
	 * The event type spinner lists the base types in EventType order.
	 */
	public static EventType toEventType(int spinnerPosition) {
		// A position outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
		return EventType.values()[spinnerPosition];
	}

	/**
	 * True when the series with that key has changed occurrences.
	 */
	public static boolean eventExists(String pkKey) throws Exception {
		// A new service is created on every call, and the key is wrapped in the holder type that
		// hasChangedEvents takes.
		return EventServiceFactory.create().hasChangedEvents(new LabelHolder(pkKey));
	}

	/**
	 * A changed occurrence: a single event that points at its series.
	 */
	public static boolean isExceptionEvent(VBaseEvent event) {
		// Both conditions are needed, so a series DTO never counts as an exception, whatever its
		// series key holds.
		return event instanceof VSingleEvent && event.getFk_recurrentEvent() != null;
	}

	/**
	 * A series or a changed occurrence of one.
	 */
	public static boolean isLinkedSingleEvent(VBaseEvent event) {
		// Delegates without change to isRecurrenceLinked.
		return isRecurrenceLinked(event);
	}

	public static boolean isRecurrenceLinked(VBaseEvent event) {
		// True for every type except the SingleEvent constant, so it covers all series types and
		// both kinds of changed occurrence.
		return getActualVEventType(event) != ActualVEventType.SingleEvent;
	}

	/**
	 * A changed occurrence carries only its series' key, so a date series' change is reported as a
	 * daily one; callers treat the daily, monthly and yearly changes alike.
	 */
	public static ActualEventType getActualEventType(Event event) {
		if (event instanceof RecurrentWeekEvent) {
			return ActualEventType.RecurrentWeeklyEvent;
		}
		if (event instanceof RecurrentDateEvent) {
			// The iteration is mapped by name in the same way as for DTOs, so it must name an
			// ActualEventType constant.
			return ActualEventType.valueOf(((RecurrentDateEvent) event).getIteration());
		}
		// Reached only for records that are neither series type; with no series key the record is
		// a standalone single event.
		if (event.getFkRecurrentEvent() == null) {
			return ActualEventType.SingleEvent;
		}
		return event.getFkRecurrentEvent().startsWith("RWE") ? ActualEventType.ChangedRecurrentWeeklyEvent : ActualEventType.ChangedRecurrentDailyEvent;
	}

	/**
	 * A new empty record of the type paired with the DTO.
	 */
	public static Event toEventData(VBaseEvent event) {
		// An unknown subclass, and also null because instanceof is false for null, ends in the
		// RuntimeException below.
		if (event instanceof VSingleEvent) {
			return new SingleEvent();
		} else if (event instanceof VRecurrentWeekEvent) {
			return new RecurrentWeekEvent();
		} else if (event instanceof VRecurrentDateEvent) {
			return new RecurrentDateEvent();
		}
		throw new RuntimeException("Is not supported");
	}

	/**
	 * A new empty DTO of the type paired with the record.
	 */
	public static VBaseEvent toVEvent(Event event) {
		// As in toEventData, null and any other subclass end in the RuntimeException.
		if (event instanceof SingleEvent) {
			return new VSingleEvent();
		} else if (event instanceof RecurrentWeekEvent) {
			return new VRecurrentWeekEvent();
		} else if (event instanceof RecurrentDateEvent) {
			return new VRecurrentDateEvent();
		}
		throw new RuntimeException("Is not supported");
	}

	/**
	 * The date with the hour and minute of timeMillis.
	 */
	public static Date combineDateAndTime(Date date, long timeMillis) {
		// Calendar.getInstance uses the default time zone, so the hour and minute read from
		// timeMillis are local ones.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		// Example: the 5th combined with a timeMillis at 14:30 local time on any day gives the 5th
		// at 14:30.
		return DateUtils.withTime(date, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
	}

	public static Date getStartDateTime(Event event) {
		// The occurrence date supplies the day; the start time supplies only its hour and minute.
		return combineDateAndTime(event.getOccurrenceDate(), event.getStartTime());
	}

	public static Date getEndDateTime(Event event) {
		// The end is placed on the same occurrence date as the start in getStartDateTime.
		return combineDateAndTime(event.getOccurrenceDate(), event.getEndTime());
	}

	/**
	 * The notification text: today, tomorrow or the date of the occurrence the reminder is for
	 * (now plus the reminder minutes), then its start and end time.
	 */
	public static String buildReminderLabel(boolean use24h, VBaseEvent event, Date now) {
		// Negative minutes, such as -1 for no reminder, count as 0, so the day is now's own day;
		// example: now at 23:50 with 15 minutes gives 00:05 the next day, labelled tomorrow.
		Date day = DateUtils.addMinutes(now, Math.max(event.getReminderInMinutes(), 0));
		String dayText = DateUtils.isToday(day) ? Helpers.getStringResource(R.string.today)
				: DateUtils.isTomorrow(day) ? Helpers.getStringResource(R.string.tomorrow) : DateUtils.formatDate(day);
		// The times shown come from the event's start and end millis, while the day computed above
		// only picks the day text.
		return dayText + " " + DateUtils.formatTime(use24h, event.getStartTime()) + " - " + DateUtils.formatTime(use24h, event.getToTime());
	}

	/**
	 * The stored event with that key, by its prefix (RWE weekly, RDE by date, else single).
	 */
	public static VBaseEvent loadEventById(String pkKey) throws Exception {
		// A null key throws NullPointerException at the first startsWith check.
		EventService service = EventServiceFactory.create();
		if (pkKey.startsWith("RWE")) {
			return service.getRecurrentWeekEvent(new NameHolder(pkKey));
		} else if (pkKey.startsWith("RDE")) {
			return service.getRecurrentDateEvent(new StringWrapper(pkKey));
		}
		// Any key with neither prefix is looked up as a single event.
		return service.getSingleEvent(new CodeHolder(pkKey));
	}

	/**
	 * The start of the occurrence: its day with the event's start time.
	 */
	public static Date getStartDate(VBaseEvent event) {
		// Unlike occurrenceStart, there is no fallback to the start millis when the calendar date
		// is missing.
		return combineDateAndTime(event.getCalendarDate(), event.getStartTime());
	}

	/**
	 * Templates have no reminder, and -1 minutes means none.
	 */
	public static boolean hasReminder(boolean isTemplate, int minutes) {
		// Example: a template with 15 minutes has no reminder, while a normal event with 0 minutes
		// does have one.
		return !isTemplate && minutes >= 0;
	}

	/**
	 * True when start lies at midnight and end one day later.
	 */
	public static boolean isWholeDay(long start, long end) {
		// The end must equal the start plus one day exactly to the millisecond; a start at
		// midnight with an end at 23:59, or a two-day span, is not a whole day.
		return DateUtils.isMidnight(new Date(start)) && DateUtils.addDays(new Date(start), 1).getTime() == end;
	}

	/**
	 * True when the days from start to end (or on without end) meet the days from rangeStart to
	 * rangeEnd.
	 */
	public static boolean isInRange(Date rangeStart, Date rangeEnd, Date start, Date end, boolean noEndDate) {
		// Two inclusive day intervals meet when the event starts no later than the range's last
		// day and ends no earlier than its first; example: a range from the 10th to the 12th meets
		// an event from the 12th at 23:00 to the 13th, but not one from the 8th to the 9th.
		return !DateUtils.truncateToDay(start).after(DateUtils.truncateToDay(rangeEnd))
				&& (noEndDate || !DateUtils.truncateToDay(end).before(DateUtils.truncateToDay(rangeStart)));
	}

	/**
	 * True when the occurrence on year-month1-day lies both in the range and in the series.
	 */
	public static boolean isWithinRange(Date rangeStart, Date rangeEnd, Date start, Date end, int year, int month1, int day, boolean noEndDate) {
		Date occurrence = DateUtils.createDate(year, month1, day);
		// The occurrence is passed as a one-day range, first against the shown range and then
		// against the series span; only the series may be open-ended.
		return isInRange(occurrence, occurrence, rangeStart, rangeEnd, false) && isInRange(occurrence, occurrence, start, end, noEndDate);
	}

	/**
	 * Checks the month and day a date series repeats on; the repeat pattern must be an EventType name.
	 */
	public static boolean validateRecurrence(Date start, Date end, String repeatPattern, int month, int dayOfMonth, boolean noEndDate) throws ErrorCodeException {
		// A pattern that is not an EventType name throws IllegalArgumentException before any
		// check; start, end and noEndDate are never read.
		EventType type = EventType.valueOf(repeatPattern);
		if (type == EventType.RecurrentYearlyEvent && (month < 1 || month > 12)) {
			throw new ErrorCodeException(R.string.month_is_not_set);
		}
		// Every type but daily needs a day from 1 to 31, checked without the month's length, so
		// day 31 passes for any month.
		if (type != EventType.RecurrentDailyEvent && (dayOfMonth < 1 || dayOfMonth > 31)) {
			throw new ErrorCodeException(R.string.day_is_not_set);
		}
		// Never returns false; every failure is an exception.
		return true;
	}

	/**
	 * The days from rangeStart to rangeEnd within the series on the chosen weekdays of every
	 * frequency-th week, counted in the settings' weeks from the start's week.
	 */
	public static List<Date> generateWeeklyDates(Settings settings, Date start, Date end, Map<Integer, Boolean> weekdays, int frequency, Date rangeStart, Date rangeEnd) {
		List<Date> dates = new ArrayList<>();
		Calendar calendar = Calendar.getInstance();
		// Week boundaries follow the user's first-day setting, and the week count below depends on
		// them.
		CalendarWeekUtils.setFirstDayOfWeek(calendar, settings.getFirstDayInWeek());
		// The anchor for counting weeks is the first day of the week that holds the series start.
		long firstWeek = weekStart(calendar, start);
		// Both ends are clamped to the overlap of the series and the range.
		Date from = start.after(rangeStart) ? start : rangeStart;
		Date to = end.before(rangeEnd) ? end : rangeEnd;

		for (Date day : DateUtils.getDaysBetween(from, to)) {
			// Whole weeks since the anchor, rounded so a daylight-saving hour cannot break the
			// count; example: with frequency 2 and a series starting in week A, a day in week A+2
			// gives 2 and passes 2 % 2 == 0, while a day in week A+1 gives 1 and is skipped.
			long weeks = Math.round((weekStart(calendar, day) - firstWeek) / (7 * 24 * 3600 * 1000.0));
			// weekStart has moved the shared calendar, so it is set back to the day itself before
			// its weekday is read.
			calendar.setTime(day);
			// A frequency of 0 or less yields no dates and never reaches the modulo by zero; a
			// weekday that is absent from the map, or mapped to null, counts as off.
			if (frequency > 0 && weeks % frequency == 0 && Boolean.TRUE.equals(weekdays.get(calendar.get(Calendar.DAY_OF_WEEK)))) {
				dates.add(day);
			}
		}
		return dates;
	}

	private static long weekStart(Calendar calendar, Date date) {
		calendar.setTime(DateUtils.truncateToDay(date));
		// Setting DAY_OF_WEEK to the first weekday moves the date back to the start of its own
		// week, or keeps it when the date is already that day.
		calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
		return calendar.getTimeInMillis();
	}

	/**
	 * All seven days on.
	 */
	public static String buildAllDaysString() {
		// Gives "1:1,2:1,3:1,4:1,5:1,6:1,7:1,".
		return toWeekdayFlagsString(true, true, true, true, true, true, true);
	}

	/**
	 * The days of an RRULE BYDAY value ("MO,WE,...").
	 */
	public static String toWeekdayString(String byday) {
		// These are plain substring checks, so order and separators do not matter; a null value
		// throws NullPointerException.
		return toWeekdayFlagsString(byday.contains("MO"), byday.contains("TU"), byday.contains("WE"), byday.contains("TH"), byday.contains("FR"), byday.contains("SA"), byday.contains("SU"));
	}

	/**
	 * Arguments from Monday to Sunday.
	 */
	public static String toWeekdayFlagsString(boolean monday, boolean tuesday, boolean wednesday, boolean thursday, boolean friday, boolean saturday, boolean sunday) {
		// The flags are reordered into Calendar order with Sunday (1) first, so index i is day
		// Calendar.SUNDAY + i; example: Monday alone gives "1:0,2:1,3:0,4:0,5:0,6:0,7:0,".
		boolean[] flags = {sunday, monday, tuesday, wednesday, thursday, friday, saturday};
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < flags.length; i++) {
			builder.append(Calendar.SUNDAY + i).append(flags[i] ? ":1," : ":0,");
		}
		return builder.toString();
	}

	/**
	 * Only the days the string names.
	 */
	public static Map<Integer, Boolean> parseWeekdayFlags(String weekdays) {
		Map<Integer, Boolean> map = new HashMap<>();
		// Empty pieces, such as the one after the trailing comma, are skipped; an entry without a
		// value after ':' throws ArrayIndexOutOfBoundsException, and a day that is not a number
		// throws NumberFormatException.
		for (String entry : weekdays.split(",")) {
			if (!entry.isEmpty()) {
				String[] pair = entry.split(":");
				// Any flag other than "1" is false, and a day named twice keeps its last value.
				map.put(Integer.parseInt(pair[0]), pair[1].equals("1"));
			}
		}
		return map;
	}

	/**
	 * All seven days; the ones the string does not name are off.
	 */
	public static Map<Integer, Boolean> parseWeekdayMap(String weekdays) {
		Map<Integer, Boolean> map = parseWeekdayFlags(weekdays);
		// Every Calendar day from 1 to 7 ends up present; keys outside that range are left as they
		// were parsed.
		for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
			if (!map.containsKey(day)) {
				map.put(day, false);
			}
		}
		return map;
	}

	/**
	 * "d:id," pairs, see NotificationIdCodec.
	 */
	public static Map<Integer, Integer> parseIntegerMap(String ids) {
		return NotificationIdCodec.decodeNotificationIds(ids);
	}

	/**
	 * Removes the events that have ended before now; an occurrence ends its duration after its
	 * start time on its calendar date.
	 */
	public static void filterUpcomingEvents(List<VBaseEvent> events) {
		Date now = new Date();
		// Removing through the iterator lets the list shrink during the walk without
		// ConcurrentModificationException; the list passed in must support remove.
		for (java.util.Iterator<VBaseEvent> it = events.iterator(); it.hasNext(); ) {
			VBaseEvent event = it.next();
			// The end is the occurrence start plus the event's duration (end millis minus start
			// millis); example: an occurrence today at 09:00 with times 09:00–10:00 ends today at
			// 10:00, is removed at 10:01, and is kept at exactly 10:00.
			if (occurrenceStart(event).getTime() + event.getToTime() - event.getStartTime() < now.getTime()) {
				it.remove();
			}
		}
	}

	/**
	 * "Whole day", or the event's start and end times of day.
	 */
	public static String formatEventSummary(android.content.Context context, boolean use24h, VBaseEvent event, Date day) {
		// The day argument is never read, so every day of a multi-day event gets the same summary.
		if (isWholeDay(event.getStartTime(), event.getToTime())) {
			return context.getResources().getString(R.string.whole_day);
		}
		return DateUtils.formatTime(use24h, event.getStartTime()) + " - " + DateUtils.formatTime(use24h, event.getToTime());
	}

	public static String getMonthName(android.content.Context context, int month1) {
		// month1 indexes the months array at month1 - 1, so a value outside the array throws
		// ArrayIndexOutOfBoundsException.
		return context.getResources().getStringArray(R.array.months)[month1 - 1];
	}

	public static int getWeekOfYear(int firstDayOfWeek, Date date) {
		Calendar calendar = Calendar.getInstance();
		CalendarWeekUtils.setFirstDayOfWeek(calendar, firstDayOfWeek);
		// Four days at least in the first week of the year, as in CalendarGridBuilder.getWeekNumbers.
		calendar.setMinimalDaysInFirstWeek(4);
		calendar.setTime(date);
		// With Monday as the first day and four minimal days this gives ISO 8601 week numbers, so
		// the last days of December can fall in week 1.
		return calendar.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * An observance of the country (not a public holiday) falls on the date.
	 */
	public static boolean isObservanceOn(String countryIso, Date date) {
		// A new rules provider is fetched from the factory on each call.
		return app.holidays.CountryHolidayRulesFactory.forCountryCode(countryIso).isHoliday(date);
	}

	/**
	 * A public holiday of the country falls on the date.
	 */
	public static boolean isOccurrenceOn(String countryIso, Date date) {
		return app.holidays.CountryHolidayRulesFactory.forCountryCode(countryIso).isPublicHoliday(date);
	}

	public static void sortEventsByStart(List<VBaseEvent> events) {
		// Collections.sort is stable, so events with the same occurrence start keep their incoming
		// order.
		java.util.Collections.sort(events, new java.util.Comparator<VBaseEvent>() {
			@Override
			public int compare(VBaseEvent a, VBaseEvent b) {
				return occurrenceStart(a).compareTo(occurrenceStart(b));
			}
		});
	}

	public static Date toLocalDate(Date date) {
		// Only truncates; the result is still a java.util.Date.
		return DateUtils.truncateToDay(date);
	}

	/**
	 * The name days the country's holiday rules hold for the date (the days they add when special
	 * days are included), joined by ", "; "" if none.
	 */
	public static String formatRuleDate(String countryIso, Date date) {
		app.holidays.HolidayProvider provider = app.holidays.CountryHolidayRulesFactory.forCountryCode(countryIso);
		int year = DateUtils.getYear(date);
		List<Map<String, String>> holidays = new ArrayList<>();
		// The first pass collects the names of the regular holidays, so the second pass can drop
		// them and keep only the days added with specials.
		for (app.holiday.model.Holiday holiday : provider.getHolidays(year, false)) {
			holidays.add(holiday.getNames());
		}
		// The user's locale language picks which entry of each holiday's name map is shown.
		String language = new app.calendar.settings.PreferenceSettings(com.an.picturecalendar.app.App.getContext()).getLocale().getLanguage();
		StringBuilder names = new StringBuilder();
		for (app.holiday.model.Holiday holiday : provider.getHolidays(year, true)) {
			// Dates are compared by their formatted text, so the time of day is ignored; names are
			// compared as whole maps.
			if (DateUtils.formatDate(holiday.getDate()).equals(DateUtils.formatDate(date)) && !holidays.contains(holiday.getNames())) {
				// The separator goes only between entries; two matches give "A, B".
				names.append(names.length() == 0 ? "" : ", ").append(holiday.getNames().get(language));
			}
		}
		return names.toString();
	}

	private static Date occurrenceStart(VBaseEvent event) {
		// Without a calendar date the start millis are the occurrence start; sortEventsByStart and
		// filterUpcomingEvents both rely on this.
		return event.getCalendarDate() == null ? new Date(event.getStartTime()) : combineDateAndTime(event.getCalendarDate(), event.getStartTime());
	}
}
