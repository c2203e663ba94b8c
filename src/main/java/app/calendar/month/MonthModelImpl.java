/*
 * Keeps a Calendar as the current month and, on loadMonth, asks an EventService for the calendar
 * days from the first to the last day of that month. The request also passes along the
 * hide-old-events preference. Months are 1-based outside: setMonth takes and getMonth returns 1 to
 * 12, converted to and from Calendar's 0-based MONTH. nextMonth, previousMonth and setMonth move
 * only the Calendar, so getDays reflects the last loadMonth until it is called again.
 */
package app.calendar.month;

import android.content.Context;

import app.calendar.event.EventService;
import app.calendar.holder.StartEndDate;
import app.calendar.settings.PreferenceSettings;
import app.error.ExceptionLogger;
import app.util.CalendarUtils;

import com.an.picturecalendar.sl.dto.VCalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MonthModelImpl implements MonthModel {
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Null until the first loadMonth completes.
	 */
	private ArrayList<VCalendarDay> days;
	private final Context context;
	private final EventService repository;

	public MonthModelImpl(Context context, EventService repository) {
		this.context = context;
		this.repository = repository;
	}

	private void shiftMonths(Calendar cal, int num) {
		// Calendar.add carries into the year, so month 12 plus one gives month 1 of the next year,
		// and a day 31 is clamped to the last day of a shorter month.
		cal.add(Calendar.MONTH, num);
	}

	@Override
	public List<VCalendarDay> getDays() {
		return days;
	}

	@Override
	public void nextMonth() {
		shiftMonths(calendar, 1);
	}

	@Override
	public void setMonth(int year, int month) {
		// Always lands on day 1, so later month shifts never need day clamping.
		calendar.setTime(CalendarUtils.createDate(year, month, 1));
	}

	@Override
	public void loadMonth() {
		try {
			final int year = calendar.get(Calendar.YEAR);
			final int month = calendar.get(Calendar.MONTH) + 1;
			// The range always starts at day 1 of the Calendar's month, even though the Calendar
			// starts at today's date until setMonth is called.
			final Date startDate = CalendarUtils.createDate(year, month, 1);
			// The end is the month's last day from daysInMonth, e.g. month 2 in a leap year gives
			// day 29.
			final Date endDate = CalendarUtils.createDate(year, month, CalendarUtils.daysInMonth(year, month));
			// The cast requires getCalendarDays to return an ArrayList; any other List throws
			// ClassCastException, which the catch hands to ExceptionLogger.
			days = (ArrayList<VCalendarDay>) repository.getCalendarDays(
					new StartEndDate(startDate, endDate, new PreferenceSettings(context).shouldHideOldEvents()));
		} catch (Exception exception) {
			ExceptionLogger.logAndRethrow(exception);
		}
	}

	@Override
	public void previousMonth() {
		shiftMonths(calendar, -1);
	}

	@Override
	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	@Override
	public int getMonth() {
		return calendar.get(Calendar.MONTH) + 1;
	}

}
