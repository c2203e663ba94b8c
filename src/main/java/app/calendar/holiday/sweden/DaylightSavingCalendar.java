/*
 * Builds a fixed list of Swedish observances for the year of a given date: Mother's Day on month 5
 * day 31, Father's Day, the start of summer time and of winter time, one Klämdag and three
 * Mellandag days. getHolidays contributes nothing, so every entry reaches callers only through
 * getEvents. getEvents takes the year from the given date and stamps it onto each hard-coded month
 * and day. Each observance carries its own two-entry name map keyed by
 * LanguageLabels.FIRST_LANGUAGE (Swedish text) and SECOND_LANGUAGE (English text).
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
 * Shows the Swedish Mother's Day on the 31st of May, the daylight saving time changes
 * and other celebrated days.
 * 
 */
public class DaylightSavingCalendar extends BaseHolidayProvider implements HolidayQuery {
	
	/**
	 * Ignores both arguments and returns a new empty list on each call, so this provider adds no
	 * holidays for any year.
	 */
	@Override
	public List<Holiday> getHolidays(int year, boolean beautified) {
		return new ArrayList<Holiday>();
	}

	@Override
	public List<Observance> getEvents(Date today) {
		// Calendar.getInstance uses the default time zone and locale, so an instant near the turn
		// of the year can resolve to either year depending on that zone; every date below follows
		// the year chosen here.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(today);
		int yearOfToday = calendar.get(Calendar.YEAR);
		
		List<Observance> events = new ArrayList<Observance>();	
		
		// A new map is built for each observance below rather than cleared and reused, so no two
		// observances hold the same map instance.
		Map<String, String> names = new HashMap<String, String>();
		names.put(LanguageLabels.FIRST_LANGUAGE, "Mors dag");
		names.put(LanguageLabels.SECOND_LANGUAGE, "Mother's Day");
		Observance observance = new Observance();
		// Only the year comes from the input: a date in 2024 gives month 5, day 31 of 2024, the
		// same calendar day every year whatever its weekday.
		observance.setDate(DateUtils.createDate(yearOfToday, 5, 31));
		observance.setNames(names);
		events.add(observance);
		
		names = new HashMap<String, String>();
		names.put(LanguageLabels.FIRST_LANGUAGE, "Fars dag");
		names.put(LanguageLabels.SECOND_LANGUAGE, "Father's Day");
		observance = new Observance();
		observance.setDate(DateUtils.createDate(yearOfToday, 11, 8));
		observance.setNames(names);
		events.add(observance);
		
		//Start of summer time
		names = new HashMap<String, String>();
		names.put(LanguageLabels.FIRST_LANGUAGE, "Sommartid");
		names.put(LanguageLabels.SECOND_LANGUAGE, "Summertime");
		observance = new Observance();
		// The summer time start is the fixed month 3, day 29, and the winter time start below is
		// month 10, day 25; neither is worked out from weekdays, so both repeat on the same dates
		// every year.
		observance.setDate(DateUtils.createDate(yearOfToday, 3, 29));
		observance.setNames(names);
		events.add(observance);
	
		//Start of winter time
		names = new HashMap<String, String>();
		names.put(LanguageLabels.FIRST_LANGUAGE, "Vintertid");
		names.put(LanguageLabels.SECOND_LANGUAGE, "Wintertime");
		observance = new Observance();
		observance.setDate(DateUtils.createDate(yearOfToday, 10, 25));
		observance.setNames(names);
		events.add(observance);
		
		names = new HashMap<String, String>();
		names.put(LanguageLabels.FIRST_LANGUAGE, "Klämdag");
		names.put(LanguageLabels.SECOND_LANGUAGE, "Between day");
		observance = new Observance();
		// Only the Klämdag and Mellandag entries set observed to true; Mother's Day, Father's Day
		// and the two time changes leave it unset.
		observance.setObserved(true);
		observance.setDate(DateUtils.createDate(yearOfToday, 5, 22));
		observance.setNames(names);
		events.add(observance);
		
		names = new HashMap<String, String>();
		names.put(LanguageLabels.FIRST_LANGUAGE, "Mellandag");
		names.put(LanguageLabels.SECOND_LANGUAGE, "Twixmas");
		observance = new Observance();
		observance.setObserved(true);
		// The Mellandag entries cover days 28, 29 and 30 of month 12, one observance per day with
		// identical names, appended in date order.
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
	
		// The list keeps insertion order: Mother's Day, Father's Day, summer time, winter time,
		// Klämdag, then the three Mellandag days, eight entries in all.
		return events;
	}
}
