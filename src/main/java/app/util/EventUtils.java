package app.util;

import app.calendar.settings.Settings;
import app.error.DateUtils;
import app.error.ErrorCodeException;
import app.scheduler.model.Event;
import app.scheduler.model.RecurrentDateEvent;
import app.scheduler.model.RecurrentWeekEvent;
import app.scheduler.model.SingleEvent;

import com.an.picturecalendar.common.enums.ActualEventType;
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
	 * A changed occurrence carries only its series' key, so a date series' change is reported as a
	 * daily one; callers treat the daily, monthly and yearly changes alike.
	 */
	public static ActualEventType getActualEventType(Event event) {
		if (event instanceof RecurrentWeekEvent) {
			return ActualEventType.RecurrentWeeklyEvent;
		}
		if (event instanceof RecurrentDateEvent) {
			return ActualEventType.valueOf(((RecurrentDateEvent) event).getIteration());
		}
		if (event.getFkRecurrentEvent() == null) {
			return ActualEventType.SingleEvent;
		}
		return event.getFkRecurrentEvent().startsWith("RWE") ? ActualEventType.ChangedRecurrentWeeklyEvent : ActualEventType.ChangedRecurrentDailyEvent;
	}

	/**
	 * A new empty record of the type paired with the DTO.
	 */
	public static Event toEventData(VBaseEvent event) {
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
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		return DateUtils.withTime(date, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
	}

	public static Date getStartDateTime(Event event) {
		return combineDateAndTime(event.getOccurrenceDate(), event.getStartTime());
	}

	public static Date getEndDateTime(Event event) {
		return combineDateAndTime(event.getOccurrenceDate(), event.getEndTime());
	}

	/**
	 * Templates have no reminder, and -1 minutes means none.
	 */
	public static boolean hasReminder(boolean isTemplate, int minutes) {
		return !isTemplate && minutes >= 0;
	}

	/**
	 * True when start lies at midnight and end one day later.
	 */
	public static boolean isWholeDay(long start, long end) {
		return DateUtils.isMidnight(new Date(start)) && DateUtils.addDays(new Date(start), 1).getTime() == end;
	}

	/**
	 * True when the days from start to end (or on without end) meet the days from rangeStart to
	 * rangeEnd.
	 */
	public static boolean isInRange(Date rangeStart, Date rangeEnd, Date start, Date end, boolean noEndDate) {
		return !DateUtils.truncateToDay(start).after(DateUtils.truncateToDay(rangeEnd))
				&& (noEndDate || !DateUtils.truncateToDay(end).before(DateUtils.truncateToDay(rangeStart)));
	}

	/**
	 * True when the occurrence on year-month1-day lies both in the range and in the series.
	 */
	public static boolean isWithinRange(Date rangeStart, Date rangeEnd, Date start, Date end, int year, int month1, int day, boolean noEndDate) {
		Date occurrence = DateUtils.createDate(year, month1, day);
		return isInRange(occurrence, occurrence, rangeStart, rangeEnd, false) && isInRange(occurrence, occurrence, start, end, noEndDate);
	}

	/**
	 * Checks the month and day a date series repeats on; the repeat pattern must be an EventType name.
	 */
	public static boolean validateRecurrence(Date start, Date end, String repeatPattern, int month, int dayOfMonth, boolean noEndDate) throws ErrorCodeException {
		EventType type = EventType.valueOf(repeatPattern);
		if (type == EventType.RecurrentYearlyEvent && (month < 1 || month > 12)) {
			throw new ErrorCodeException(R.string.month_is_not_set);
		}
		if (type != EventType.RecurrentDailyEvent && (dayOfMonth < 1 || dayOfMonth > 31)) {
			throw new ErrorCodeException(R.string.day_is_not_set);
		}
		return true;
	}

	/**
	 * The days from rangeStart to rangeEnd within the series on the chosen weekdays of every
	 * frequency-th week, counted in the settings' weeks from the start's week.
	 */
	public static List<Date> generateWeeklyDates(Settings settings, Date start, Date end, Map<Integer, Boolean> weekdays, int frequency, Date rangeStart, Date rangeEnd) {
		List<Date> dates = new ArrayList<>();
		Calendar calendar = Calendar.getInstance();
		CalendarWeekUtils.setFirstDayOfWeek(calendar, settings.getFirstDayInWeek());
		long firstWeek = weekStart(calendar, start);
		Date from = start.after(rangeStart) ? start : rangeStart;
		Date to = end.before(rangeEnd) ? end : rangeEnd;

		for (Date day : DateUtils.getDaysBetween(from, to)) {
			long weeks = Math.round((weekStart(calendar, day) - firstWeek) / (7 * 24 * 3600 * 1000.0));
			calendar.setTime(day);
			if (frequency > 0 && weeks % frequency == 0 && Boolean.TRUE.equals(weekdays.get(calendar.get(Calendar.DAY_OF_WEEK)))) {
				dates.add(day);
			}
		}
		return dates;
	}

	private static long weekStart(Calendar calendar, Date date) {
		calendar.setTime(DateUtils.truncateToDay(date));
		calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
		return calendar.getTimeInMillis();
	}

	/**
	 * All seven days on.
	 */
	public static String buildAllDaysString() {
		return toWeekdayFlagsString(true, true, true, true, true, true, true);
	}

	/**
	 * The days of an RRULE BYDAY value ("MO,WE,...").
	 */
	public static String toWeekdayString(String byday) {
		return toWeekdayFlagsString(byday.contains("MO"), byday.contains("TU"), byday.contains("WE"), byday.contains("TH"), byday.contains("FR"), byday.contains("SA"), byday.contains("SU"));
	}

	/**
	 * Arguments from Monday to Sunday.
	 */
	public static String toWeekdayFlagsString(boolean monday, boolean tuesday, boolean wednesday, boolean thursday, boolean friday, boolean saturday, boolean sunday) {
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
		for (String entry : weekdays.split(",")) {
			if (!entry.isEmpty()) {
				String[] pair = entry.split(":");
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
}
