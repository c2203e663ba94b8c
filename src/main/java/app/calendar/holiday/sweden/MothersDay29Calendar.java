/*
 * Lists seven fixed-date Swedish observances for the year of a given date: Mother's Day on month 5
 * day 29, Father's Day on month 11 day 13, a Klämdag on month 5 day 27, and Mellandag on days 27
 * to 30 of month 12. getHolidays supplies no entries, so getEvents is the only path. Each entry is
 * built by the inherited createRangedHoliday from a Swedish name, an English name and a date.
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
 * Shows the Swedish Mother's Day on the 29th of May and other celebrated days.
 * 
 */
public class MothersDay29Calendar extends BaseHolidayProvider implements HolidayQuery {

	/**
	 * Returns a new empty list whatever arguments are given.
	 */
	@Override
	public List<Holiday> getHolidays(int year, boolean beautified) {
		return new ArrayList<Holiday>();
	}

	@Override
	public List<Observance> getEvents(Date today) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(today);
		// The year is read in the default time zone and applied unchanged to each month and day
		// constant below.
		int yearOfToday = calendar.get(Calendar.YEAR);
		
		List<Observance> events = new ArrayList<Observance>();	
		
		events.add(createRangedHoliday("Mors dag", "Mother's Day", DateUtils.createDate(yearOfToday, 5, 29)));		
		events.add(createRangedHoliday("Fars dag", "Father's Day", DateUtils.createDate(yearOfToday, 11, 13)));
		// The Klämdag on month 5 day 27 sits two days before Mother's Day on day 29 of the same
		// month.
		events.add(createRangedHoliday("Klämdag", "Between day", DateUtils.createDate(yearOfToday, 5, 27)));
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(yearOfToday, 12, 27)));
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(yearOfToday, 12, 28)));
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(yearOfToday, 12, 29)));
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(yearOfToday, 12, 30)));
	
		return events;
	}
}
