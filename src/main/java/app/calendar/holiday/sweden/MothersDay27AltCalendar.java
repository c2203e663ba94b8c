/*
 * Lists seven fixed-date Swedish observances for the year of a given date: Mother's Day on month 5
 * day 27, Father's Day on month 11 day 11, one Klämdag on month 5 day 11, and Mellandag on days 27
 * to 30 of month 12. getHolidays contributes no entries, so getEvents is the only source. Each
 * entry is built by the inherited createRangedHoliday from a Swedish name, an English name and a
 * date.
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
 * Shows the Swedish Mother's Day on the 27th of May and other celebrated days,
 * with a single between day.
 * 
 */
public class MothersDay27AltCalendar extends BaseHolidayProvider implements HolidayQuery {

	/**
	 * Ignores its arguments and returns a new empty list.
	 */
	@Override
	public List<Holiday> getHolidays(int year, boolean beautified) {
		return new ArrayList<Holiday>();
	}

	@Override
	public List<Observance> getEvents(Date today) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(today);
		// The year is taken from today in the default time zone, and the constant month and day
		// values below are applied to it.
		int yearOfToday = calendar.get(Calendar.YEAR);
		
		List<Observance> events = new ArrayList<Observance>();	
		
		events.add(createRangedHoliday("Mors dag", "Mother's Day", DateUtils.createDate(yearOfToday, 5, 27))); 
		events.add(createRangedHoliday("Fars dag", "Father's Day", DateUtils.createDate(yearOfToday, 11, 11)));
		// This variant keeps only the Klämdag on month 5 day 11; MothersDay27Calendar also lists
		// one on month 4 day 30.
		events.add(createRangedHoliday("Klämdag", "Between day", DateUtils.createDate(yearOfToday, 5, 11)));
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(yearOfToday, 12, 27)));
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(yearOfToday, 12, 28)));
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(yearOfToday, 12, 29)));
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(yearOfToday, 12, 30)));
	
		return events;
	}
}
