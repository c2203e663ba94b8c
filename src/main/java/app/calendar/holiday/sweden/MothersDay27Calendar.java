/*
 * Builds eight fixed-date Swedish observances for the year of a given date: Mother's Day on month
 * 5 day 27, Father's Day on month 11 day 11, Klämdag on month 4 day 30 and month 5 day 11, and
 * Mellandag on days 27 to 30 of month 12. getHolidays returns nothing, so getEvents alone supplies
 * entries. Each observance is assembled by hand with its own name map keyed by
 * LanguageLabels.FIRST_LANGUAGE (Swedish) and SECOND_LANGUAGE (English), and only the Klämdag and
 * Mellandag entries are marked observed.
 */
package app.calendar.holiday.sweden;

import app.error.DateUtils;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.holidays.BaseHolidayProvider;
import app.holidays.HolidayQuery;
import app.holidays.LanguageLabels;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the Swedish Mother's Day on the 27th of May and other celebrated days.
 * 
 */
public class MothersDay27Calendar extends BaseHolidayProvider implements HolidayQuery {

	/**
	 * Returns a new empty list regardless of year or beautified.
	 */
	@Override
	public List<Holiday> getHolidays(int year, boolean beautified) {
		return new ArrayList<Holiday>();
	}

	@Override
	public List<Observance> getEvents(Date today) {
		// Calendar.getInstance applies the default time zone, which decides the year used for
		// every date built below.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(today);
		int yearOfToday = calendar.get(Calendar.YEAR);
		
		List<Observance> events = new ArrayList<Observance>();	
		
		// A fresh map per observance keeps each entry's names separate from the next entry's.
		Map<String, String> names = new HashMap<String, String>();
		names.put(LanguageLabels.FIRST_LANGUAGE, "Mors dag");
		names.put(LanguageLabels.SECOND_LANGUAGE, "Mother's Day");
		Observance observance = new Observance();
		// Only the year varies: a today in 2026 yields month 5, day 27 of 2026, on whatever
		// weekday that falls.
		observance.setDate(DateUtils.createDate(yearOfToday, 5, 27));
		observance.setNames(names);
		events.add(observance);
		
		names = new HashMap<String, String>();
		names.put(LanguageLabels.FIRST_LANGUAGE, "Fars dag");
		names.put(LanguageLabels.SECOND_LANGUAGE, "Father's Day");
		observance = new Observance();
		observance.setDate(DateUtils.createDate(yearOfToday, 11, 11));
		observance.setNames(names);
		events.add(observance);
			
		names = new HashMap<String, String>();
		names.put(LanguageLabels.FIRST_LANGUAGE, "Klämdag");
		names.put(LanguageLabels.SECOND_LANGUAGE, "Between day");
		observance = new Observance();
		// The first Klämdag is on month 4 day 30, so it comes before Mother's Day in the list
		// order but is appended after it.
		observance.setObserved(true);
		observance.setDate(DateUtils.createDate(yearOfToday, 4, 30));
		observance.setNames(names);
		events.add(observance);
	
		names = new HashMap<String, String>();
		names.put(LanguageLabels.FIRST_LANGUAGE, "Klämdag");
		names.put(LanguageLabels.SECOND_LANGUAGE, "Between day");
		observance = new Observance();
		observance.setObserved(true);
		// The second Klämdag, on month 5 day 11, is the same date that MothersDay27AltCalendar
		// uses for its only one.
		observance.setDate(DateUtils.createDate(yearOfToday, 5, 11));
		observance.setNames(names);
		events.add(observance);
	
		names = new HashMap<String, String>();
		names.put(LanguageLabels.FIRST_LANGUAGE, "Mellandag");
		names.put(LanguageLabels.SECOND_LANGUAGE, "Twixmas");
		observance = new Observance();
		observance.setObserved(true);
		// Four identically named Mellandag entries follow for days 27, 28, 29 and 30 of month 12,
		// each flagged observed.
		observance.setDate(DateUtils.createDate(yearOfToday, 12, 27));
		observance.setNames(names);
		events.add(observance);
		
		names = new HashMap<String, String>();
		names.put(LanguageLabels.FIRST_LANGUAGE, "Mellandag");
		names.put(LanguageLabels.SECOND_LANGUAGE, "Twixmas");
		observance = new Observance();
		observance.setObserved(true);
		observance.setDate(DateUtils.createDate(yearOfToday, 12, 28));
		observance.setNames(names);
		events.add(observance);
		
		names = new HashMap<String, String>();
		names.put(LanguageLabels.FIRST_LANGUAGE, "Mellandag");
		names.put(LanguageLabels.SECOND_LANGUAGE, "Twixmas");
		observance = new Observance();
		observance.setObserved(true);
		observance.setDate(DateUtils.createDate(yearOfToday, 12, 29));
		observance.setNames(names);
		events.add(observance);
		
		names = new HashMap<String, String>();
		names.put(LanguageLabels.FIRST_LANGUAGE, "Mellandag");
		names.put(LanguageLabels.SECOND_LANGUAGE, "Twixmas");
		observance = new Observance();
		observance.setObserved(true);
		observance.setDate(DateUtils.createDate(yearOfToday, 12, 30));
		observance.setNames(names);
		events.add(observance);
	
		// Eight entries in insertion order, not sorted by date, since the month 4 Klämdag follows
		// the month 5 and month 11 entries.
		return events;
	}
}
