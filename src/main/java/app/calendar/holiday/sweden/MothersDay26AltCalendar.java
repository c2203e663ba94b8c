/*
 * Lists seven fixed-date Swedish observances for the year of a given date: Mother's Day on month 5
 * day 26, Father's Day on month 11 day 10, a single Klämdag on month 5 day 10, and Mellandag on
 * days 27 to 30 of month 12. getHolidays yields nothing, so getEvents is the only source of
 * entries. Each entry is produced by the inherited createRangedHoliday from a Swedish name, an
 * English name and a date.
 */
package app.calendar.holiday.sweden;

import app.error.DateUtils;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.holidays.BaseHolidayProvider;
import app.holidays.HolidayQuery;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Shows the Swedish Mother's Day on the 26th of May and other celebrated days,
 * with a different between day.
 *
 */
public class MothersDay26AltCalendar extends BaseHolidayProvider implements HolidayQuery {

	/**
	 * Returns a new empty list whatever year or beautified flag is passed.
	 */
	@Override
	public List<Holiday> getHolidays(int year, boolean beautified) {
		return new ArrayList<Holiday>();
	}

	@Override
	public List<Observance> getEvents(Date today) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(today);
		// Only the year of today is used; month and day below are constants, so each entry repeats
		// on the same day every year.
		int yearOfToday = calendar.get(Calendar.YEAR);
		
		List<Observance> events = new ArrayList<Observance>();	
		
		events.add(createRangedHoliday("Mors dag", "Mother's Day", DateUtils.createDate(yearOfToday, 5, 26)));	
		events.add(createRangedHoliday("Fars dag", "Father's Day", DateUtils.createDate(yearOfToday, 11, 10)));
		// Unlike MothersDay26Calendar, which lists Klämdag on month 5 day 31 and month 6 day 7,
		// this class has one Klämdag on day 10 of month 5.
		events.add(createRangedHoliday("Klämdag", "Between day", DateUtils.createDate(yearOfToday, 5, 10)));
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(yearOfToday, 12, 27)));
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(yearOfToday, 12, 28)));
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(yearOfToday, 12, 29)));
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(yearOfToday, 12, 30)));
	
		return events;
	}
}
