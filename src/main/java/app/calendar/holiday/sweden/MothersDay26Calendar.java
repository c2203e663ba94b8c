/*
 * Builds eight fixed-date Swedish observances for the year of a given date: Mother's Day on month
 * 5 day 26, Father's Day on month 11 day 10, two Klämdag entries, and Mellandag on days 27 to 30
 * of month 12. getHolidays adds nothing, so callers see these only through getEvents. Each
 * observance is assembled by hand with its own name map keyed by LanguageLabels.FIRST_LANGUAGE
 * (Swedish) and SECOND_LANGUAGE (English), and only the Klämdag and Mellandag entries are flagged
 * as observed.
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
 * Shows the Swedish Mother's Day on the 26th of May and other celebrated days.
 * 
 */
public class MothersDay26Calendar extends BaseHolidayProvider implements HolidayQuery {

	/**
	 * Returns a new empty list on each call, ignoring both parameters.
	 */
	@Override
	public List<Holiday> getHolidays(int year, boolean beautified) {
		return new ArrayList<Holiday>();
	}

	@Override
	public List<Observance> getEvents(Date today) {
		// The default-zone Calendar decides which year today falls in; every date below is built
		// in that year.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(today);
		int yearOfToday = calendar.get(Calendar.YEAR);
		
		List<Observance> events = new ArrayList<Observance>();	
		
		// Each observance gets a newly created map instead of a reused one, so no two entries
		// share a map instance.
		Map<String, String> names = new HashMap<String, String>();
		names.put(LanguageLabels.FIRST_LANGUAGE, "Mors dag");
		names.put(LanguageLabels.SECOND_LANGUAGE, "Mother's Day");
		Observance observance = new Observance();
		// For a today in 2025 this becomes month 5, day 26 of 2025, the same day in every year
		// whatever the weekday.
		observance.setDate(DateUtils.createDate(yearOfToday, 5, 26));
		observance.setNames(names);
		events.add(observance);
		
		names = new HashMap<String, String>();
		names.put(LanguageLabels.FIRST_LANGUAGE, "Fars dag");
		names.put(LanguageLabels.SECOND_LANGUAGE, "Father's Day");
		observance = new Observance();
		observance.setDate(DateUtils.createDate(yearOfToday, 11, 10));
		observance.setNames(names);
		events.add(observance);
		
		names = new HashMap<String, String>();
		names.put(LanguageLabels.FIRST_LANGUAGE, "Klämdag");
		names.put(LanguageLabels.SECOND_LANGUAGE, "Between day");
		observance = new Observance();
		// Mother's Day and Father's Day above leave observed unset; from here on every entry sets
		// it to true.
		observance.setObserved(true);
		observance.setDate(DateUtils.createDate(yearOfToday, 5, 31));
		observance.setNames(names);
		events.add(observance);
	
		names = new HashMap<String, String>();
		names.put(LanguageLabels.FIRST_LANGUAGE, "Klämdag");
		names.put(LanguageLabels.SECOND_LANGUAGE, "Between day");
		observance = new Observance();
		observance.setObserved(true);
		// A second Klämdag on month 6 day 7 follows the one on month 5 day 31, so this variant has
		// two bridge days where the Alt variant has one.
		observance.setDate(DateUtils.createDate(yearOfToday, 6, 7));
		observance.setNames(names);
		events.add(observance);
	
		names = new HashMap<String, String>();
		names.put(LanguageLabels.FIRST_LANGUAGE, "Mellandag");
		names.put(LanguageLabels.SECOND_LANGUAGE, "Twixmas");
		observance = new Observance();
		observance.setObserved(true);
		// Four Mellandag entries follow, one for each of days 27 to 30 of month 12, with identical
		// names and dates in ascending order.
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
	
		// Returned in insertion order: Mother's Day, Father's Day, both Klämdag entries, then the
		// four Mellandag days, eight entries.
		return events;
	}
}
