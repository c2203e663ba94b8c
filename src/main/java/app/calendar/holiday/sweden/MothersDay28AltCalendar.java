/*
 * Lists seven fixed-date Swedish observances for the year of a given date: Mother's Day on month 5
 * day 28, Father's Day on month 11 day 12, one Klämdag on month 5 day 26, and Mellandag on days 27
 * to 30 of month 12. getHolidays returns an empty list, so entries come only from getEvents. Each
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
 * Shows the Swedish Mother's Day on the 28th of May and other celebrated days,
 * with a different between day.
 * 
 */
public class MothersDay28AltCalendar extends BaseHolidayProvider implements HolidayQuery {

	/**
	 * Yields a new empty list on every call; neither parameter is read.
	 */
	@Override
	public List<Holiday> getHolidays(int year, boolean beautified) {
		return new ArrayList<Holiday>();
	}

	@Override
	public List<Observance> getEvents(Date today) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(today);
		// The year comes from the default-zone Calendar; month and day are constants, so the dates
		// recur unchanged every year.
		int yearOfToday = calendar.get(Calendar.YEAR);
		
		List<Observance> events = new ArrayList<Observance>();	
		
		events.add(createRangedHoliday("Mors dag", "Mother's Day", DateUtils.createDate(yearOfToday, 5, 28)));
		events.add(createRangedHoliday("Fars dag", "Father's Day", DateUtils.createDate(yearOfToday, 11, 12)));
		// Mother's Day and Father's Day match MothersDay28Calendar; only this Klämdag differs, on
		// day 26 instead of day 19 of month 5.
		events.add(createRangedHoliday("Klämdag", "Between day", DateUtils.createDate(yearOfToday, 5, 26)));
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(yearOfToday, 12, 27)));
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(yearOfToday, 12, 28)));
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(yearOfToday, 12, 29)));
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(yearOfToday, 12, 30)));
	
		return events;
	}
}
