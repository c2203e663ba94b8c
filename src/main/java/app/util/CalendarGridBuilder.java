/*
 * Pads a run of days out to whole weeks for a month grid and gives week numbers for its rows. Days
 * before the first given day back to the week start, and days after the last up to the end of the
 * sixth week row, are added and flagged not used. One Calendar is shared, and the week start set
 * in the leading pass is relied on by the trailing pass.
 */
package app.util;

import com.an.picturecalendar.sl.dto.VCalendarDay;

import app.error.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarGridBuilder {

	private static ArrayList<VCalendarDay> buildTrailingDays(
			VCalendarDay first, VCalendarDay second, Calendar c,
			int firstDayOfWeek) {
		ArrayList<VCalendarDay> irrelevantDays = new ArrayList<VCalendarDay>();
		c.setTime(first.getDate());
		// The end is five weeks after the first day, moved to the last day of that week: Saturday
		// for a Sunday start, Sunday for a Monday start (using the week start set earlier), Friday
		// for a Saturday start.
		c.add(Calendar.WEEK_OF_YEAR, 5);
		switch (firstDayOfWeek) {
		case Calendar.SUNDAY:
			c.set(Calendar.DAY_OF_WEEK, 7);
			break;
		case Calendar.MONDAY:
			c.set(Calendar.DAY_OF_WEEK, 1);
			break;
		case Calendar.SATURDAY:
			c.set(Calendar.DAY_OF_WEEK, 6);
			break;
		}
		Date endDate = c.getTime();
		c.setTime(second.getDate());
		VCalendarDay bd;
		c.setTime(second.getDate());
		c.add(Calendar.DAY_OF_MONTH, 1);
		// Dates are compared as formatted strings, so time of day is ignored; the loop stops on
		// reaching endDate, which is then added after the loop.
		while (!DateUtils.formatDate(c.getTime()).equals(
				DateUtils.formatDate(endDate))) {
			bd = new VCalendarDay();
			bd.setDate(c.getTime());
			bd.setNotUsed(true);
			irrelevantDays.add(bd);
			c.add(Calendar.DATE, 1);
		}
		bd = new VCalendarDay();
		bd.setDate(c.getTime());
		bd.setNotUsed(true);
		irrelevantDays.add(bd);
		return irrelevantDays;
	}

	private static ArrayList<VCalendarDay> buildLeadingDays(
			VCalendarDay weekDay, Calendar c, int firstDayOfWeek) {
		ArrayList<VCalendarDay> irrelevantDays = new ArrayList<VCalendarDay>();
		// Setting the weekday can land after the first day when the calendar's own week start
		// differs, so stepping back 7 days puts the start on or before it.
		if (c.getTime().after(weekDay.getDate())) {
			c.add(Calendar.DATE, -7);
		}
		CalendarWeekUtils.setFirstDayOfWeek(c, firstDayOfWeek);
		VCalendarDay bd;
		while (!DateUtils.formatDate(c.getTime()).equals(
				DateUtils.formatDate(weekDay.getDate()))) {
			bd = new VCalendarDay();
			bd.setDate(c.getTime());
			bd.setNotUsed(true);
			irrelevantDays.add(bd);
			c.add(Calendar.DATE, 1);
		}
		return irrelevantDays;
	}

	/**
	 * Example: a 31-day month starting on a Wednesday with a Monday week start gets 2 leading
	 * days, 31 given days and 9 trailing days, 42 cells in all.
	 */
	public static ArrayList<VCalendarDay> buildWeekPadded(
			ArrayList<VCalendarDay> weekDays, int firstDayOfWeek) {
		ArrayList<VCalendarDay> writableDays = new ArrayList<VCalendarDay>();
		VCalendarDay firstDay = weekDays.get(0);
		VCalendarDay lastDay = weekDays.get(weekDays.size() - 1);
		Calendar c = Calendar.getInstance();
		c.setTime(firstDay.getDate());
		c.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
		ArrayList<VCalendarDay> prevIrrelevantDays = buildLeadingDays(firstDay,
				c, firstDayOfWeek);
		writableDays.addAll(prevIrrelevantDays);
		writableDays.addAll(weekDays);
		ArrayList<VCalendarDay> nextIrrelevantDays = buildTrailingDays(
				firstDay, lastDay, c, firstDayOfWeek);
		writableDays.addAll(nextIrrelevantDays);
		return writableDays;
	}

	public static ArrayList<Integer> getWeekNumbers(
			ArrayList<VCalendarDay> monthDays, int firstDayOfWeek) {
		VCalendarDay firstDay = monthDays.get(0);
		Calendar c = Calendar.getInstance();
		c.setTime(firstDay.getDate());
		c.setMinimalDaysInFirstWeek(4);
		c.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
		switch (firstDayOfWeek) {
		case Calendar.SUNDAY:
			c.setFirstDayOfWeek(Calendar.SUNDAY);
			break;
		case Calendar.MONDAY:
			c.setFirstDayOfWeek(Calendar.MONDAY);
			break;
		case Calendar.SATURDAY:
			c.setFirstDayOfWeek(Calendar.SATURDAY);
			break;
		}
		int startWeek = c.get(Calendar.WEEK_OF_YEAR);
		ArrayList<Integer> weekNumbers = new ArrayList<Integer>();
		final int defaultWeekInMonth = 6;
		// Only the count matters here: the loop runs six times, once per grid row, moving forward
		// 7 days each time.
		for (int i = startWeek; i <= startWeek + defaultWeekInMonth - 1; i++) {
			weekNumbers.add(EventUtils.getWeekOfYear(firstDayOfWeek,
					c.getTime()));
			c.add(Calendar.DAY_OF_MONTH, 7);
		}
		return weekNumbers;
	}

}
