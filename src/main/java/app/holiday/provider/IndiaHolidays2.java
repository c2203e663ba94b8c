/*
 * Builds a fixed list of India holiday entries for any requested year and answers event lookups
 * with an empty list. getHolidays gives each name a hard-coded month and day and wraps the name in
 * its own one-pair map under LanguageLabels.SECOND_LANGUAGE. It adds a Holiday for each name in
 * declaration order. The year is only passed through, so every year gets the same month and day
 * for each entry. Neither method keeps state, so they can be called in any order, and
 * IndiaHolidaysAlternate below builds the same 42 names with other dates.
 */
package app.holiday.provider;

import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.holidays.BaseHolidayProvider;
import app.holidays.HolidayQuery;
import app.holidays.LanguageLabels;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Functionality with regards to India's holidays
 */

public class IndiaHolidays2 extends BaseHolidayProvider implements HolidayQuery {

	/**
	 * Returns a fixed list of Holidays placed in the given year
	 * 
	 * @param year Year the holidays are placed in
	 * @param doObservedTransfers Not used by this provider
	 * @return List of holidays
	 */
	
	@Override
	public List<Holiday> getHolidays(int year, boolean doObservedTransfers) {
		
		// Each call builds a new list, so a caller that sorts or edits the result does not change
		// what later calls return; it ends with 42 entries in the order added, which is not
		// strictly by date.
		List<Holiday> holidays = new ArrayList<Holiday>();
		Map<String,String> names = null;
		// Every name goes under this one key, so each map holds exactly one pair and no other
		// language key is filled.
		String label = LanguageLabels.SECOND_LANGUAGE;
		
		// A fresh map is needed before every entry: reusing one map would make each put overwrite
		// the previous name, and any Holiday keeping that reference would end up showing the last
		// name added.
		names = new HashMap<String,String>();
		names.put(label, "New Year's Day");
		// The first two arguments are month then day, as the entries show: (1, 1) is New Year's
		// Day and (12, 25) is Christmas Day; the year has no range check, and doObservedTransfers
		// is never read.
		holidays.add(new Holiday(1, 1, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(label, "Makar Sankranti");
		holidays.add(new Holiday(1, 14, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Pongal");
		// Pongal shares January 14 with Makar Sankranti and is added as a separate entry rather
		// than merged, so the list holds two items for that date.
		holidays.add(new Holiday(1, 14, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Vasant Panchami");
		holidays.add(new Holiday(1, 25, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Republic Day");
		holidays.add(new Holiday(1, 26, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Hazarat Ali's Birthday");
		holidays.add(new Holiday(2, 4, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Guru Ravidas Jayanti");
		holidays.add(new Holiday(2, 5, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Maharishi Dayanand Saraswati Jayanti");
		holidays.add(new Holiday(2, 15, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Maha Shivaratri - Shivaratri");
		holidays.add(new Holiday(2, 18, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Holika Dahana");
		holidays.add(new Holiday(3, 6, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Dolyatra");
		holidays.add(new Holiday(3, 7, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Shivaji Jayanti");
		holidays.add(new Holiday(3, 10, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Parsi New Year");
		holidays.add(new Holiday(3, 21, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Chaitra Sukhladi");
		holidays.add(new Holiday(3, 22, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, " Mahavir Jayanti");
		holidays.add(new Holiday(4, 3, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Good Friday");
		// Good Friday on April 7 and Easter Day on April 9 are fixed two days apart and do not
		// shift with the year argument.
		holidays.add(new Holiday(4, 7, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Easter Day");
		holidays.add(new Holiday(4, 9, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Vaisakhi");
		holidays.add(new Holiday(4, 14, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, " Mesadi Vaisakhadi");
		// This entry and Vaisakhi both fall on April 14, again giving two items for one date.
		holidays.add(new Holiday(4, 14, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Jamat Ul Vida");
		holidays.add(new Holiday(4, 21, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Buddha Purnima Vesak");
		holidays.add(new Holiday(5, 5, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Birthday of Rabindranath");
		holidays.add(new Holiday(5, 7, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Rath Yatra");
		holidays.add(new Holiday(6, 19, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(label, "Muharram - Ashura");
		holidays.add(new Holiday(7, 19, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Independence Day");
		// Independence Day is the only entry in this list whose last argument is true; every other
		// entry passes false.
		holidays.add(new Holiday(8, 15, year, names, true));
	
		names = new HashMap<String,String>();
		names.put(label, "Onam");
		holidays.add(new Holiday(8, 29, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Raksha Bandhan");
		holidays.add(new Holiday(8, 30, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Janmashtami");
		holidays.add(new Holiday(9, 6, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Ganesh Chaturthi - Vinayaka Chaturthi");
		holidays.add(new Holiday(9, 18, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Milad un-Nabi -Id-e-Milad");
		holidays.add(new Holiday(9, 27, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Mahatma Gandhi Jayanti");
		holidays.add(new Holiday(10, 2, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Diwali - Deepavali");
		holidays.add(new Holiday(11, 12, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Dussehra");
		holidays.add(new Holiday(10, 23, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Maharishi Valmiki Jayanti");
		holidays.add(new Holiday(10, 28, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Karaka Chaturthi");
		// October 31 is the last October date; Diwali, on November 12, sits before Dussehra in
		// this list, unlike the alternate provider.
		holidays.add(new Holiday(10, 31, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Naraka Chaturdasi");
		// Naraka Chaturdasi, November 11, precedes Diwali, November 12, by date but follows it in
		// the list, so code needing date order must sort the result.
		holidays.add(new Holiday(11, 11, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Govardhan Puja");
		holidays.add(new Holiday(11, 13, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Bhai Duj");
		holidays.add(new Holiday(11, 14, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Chhat Puja");
		holidays.add(new Holiday(11, 18, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Guru Tegh Bahadur's Martyrdom Day");
		holidays.add(new Holiday(11, 24, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Christmas Eve");
		holidays.add(new Holiday(12, 24, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Christmas Day");
		holidays.add(new Holiday(12, 25, year, names, false));
		
		// The list is returned as built, with same-date entries kept and no sorting.
		return holidays;
	}
	
	/**
	 * This provider has no observances; always returns an empty list
	 * @param query Date object
	 * @return Empty list of observances
	 */
	
	@Override
	public List<Observance> getEvents(Date query) {
		// A new empty list on every call; query is never read, so any Date value gives the same
		// empty result.
		List<Observance> events = new ArrayList<Observance>();
		
		return events;
	}
	
}
