/*
 * Lists seven fixed-date Swedish observances for the year of a given date: Mother's Day on month 5
 * day 25, Father's Day on month 11 day 9, a Klämdag on month 5 day 30, and Mellandag on days 27 to
 * 30 of month 12. getHolidays returns an empty list, so callers get these entries only from
 * getEvents. Each entry comes from the inherited createRangedHoliday, called with a Swedish name,
 * an English name and a date.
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
 * Shows the Swedish Mother's Day on the 25th of May and other celebrated days.
 * 
 */
public class MothersDay25Calendar extends BaseHolidayProvider implements HolidayQuery {

	/**
	 * Ignores year and beautified and returns a new empty list on every call.
	 */
	@Override
	public List<Holiday> getHolidays(int year, boolean beautified) {
		return new ArrayList<Holiday>();
	}

	@Override
	public List<Observance> getEvents(Date today) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(today);
		// The year is read through the default-zone Calendar, and all seven dates below are placed
		// in that same year.
		int yearOfToday = calendar.get(Calendar.YEAR);
		
		List<Observance> events = new ArrayList<Observance>();	
		
		events.add(createRangedHoliday("Mors dag", "Mother's Day", DateUtils.createDate(yearOfToday, 5, 25)));	
		events.add(createRangedHoliday("Fars dag", "Father's Day", DateUtils.createDate(yearOfToday, 11, 9)));
		events.add(createRangedHoliday("Klämdag", "Between day", DateUtils.createDate(yearOfToday, 5, 30)));
		// The four Mellandag entries differ only in their day, 27 through 30 of month 12, and are
		// appended in that order.
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(yearOfToday, 12, 27)));
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(yearOfToday, 12, 28)));
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(yearOfToday, 12, 29)));
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(yearOfToday, 12, 30)));
	
		return events;
	}
}
