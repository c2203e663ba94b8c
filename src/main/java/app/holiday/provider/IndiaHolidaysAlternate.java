/*
 * Builds a fixed list of India holiday entries for any requested year and answers event lookups
 * with an empty list. It holds the same 42 names as IndiaHolidays2, mostly on other dates.
 * getHolidays gives each name a hard-coded month and day and wraps it in its own one-pair map
 * under LanguageLabels.SECOND_LANGUAGE, adding a Holiday for each in declaration order. The year
 * is only passed through, so every year yields the same dates. No state is shared between calls,
 * so the methods need no call order.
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

public class IndiaHolidaysAlternate extends BaseHolidayProvider implements HolidayQuery {

	/**
	 * Returns a fixed list of Holidays placed in the given year
	 * 
	 * @param year Year the holidays are placed in
	 * @param doObservedTransfers Not used by this provider
	 * @return List of holidays
	 */
	
	@Override
	public List<Holiday> getHolidays(int year, boolean doObservedTransfers) {
		
		// A new list per call, so changes a caller makes to it never reach later calls; it ends
		// with 42 entries, in date order except around Diwali.
		List<Holiday> holidays = new ArrayList<Holiday>();
		Map<String,String> names = null;
		// The single key for every name, so each map built below carries exactly one pair.
		String label = LanguageLabels.SECOND_LANGUAGE;
		
		// A fresh map before every entry matters: reusing one map would make each put replace the
		// earlier name, and any Holiday keeping that reference would show the last one.
		names = new HashMap<String,String>();
		names.put(label, "New Year's Day");
		// Arguments run month, day, year, names, flag, as (1, 1) for New Year's Day and (12, 25)
		// for Christmas Day show; the year is not range-checked and doObservedTransfers is never
		// read.
		holidays.add(new Holiday(1, 1, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(label, "Makar Sankranti");
		holidays.add(new Holiday(1, 14, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Pongal");
		// Pongal and Makar Sankranti share January 14 and stay two separate entries for that one
		// date.
		holidays.add(new Holiday(1, 14, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Hazarat Ali's Birthday");
		holidays.add(new Holiday(1, 24, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Republic Day");
		holidays.add(new Holiday(1, 26, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Vasant Panchami");
		holidays.add(new Holiday(2, 13, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Guru Ravidas Jayanti");
		holidays.add(new Holiday(2, 23, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Maharishi Dayanand Saraswati Jayanti");
		holidays.add(new Holiday(3, 5, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Maha Shivaratri - Shivaratri");
		holidays.add(new Holiday(3, 8, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Parsi New Year");
		holidays.add(new Holiday(3, 20, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Holika Dahana");
		holidays.add(new Holiday(3, 24, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Dolyatra");
		holidays.add(new Holiday(3, 25, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Shivaji Jayanti");
		holidays.add(new Holiday(3, 27, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Good Friday");
		// Good Friday on March 29 and Easter Day on March 31 are fixed two days apart, whatever
		// year is passed.
		holidays.add(new Holiday(3, 29, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Easter Day");
		holidays.add(new Holiday(3, 31, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Jamat Ul Vida");
		holidays.add(new Holiday(4, 5, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Chaitra Sukhladi");
		holidays.add(new Holiday(4, 9, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Vaisakhi");
		holidays.add(new Holiday(4, 13, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, " Mesadi Vaisakhadi");
		// Mesadi Vaisakhadi falls on April 14, one day after Vaisakhi on April 13, whereas
		// IndiaHolidays2 puts both on April 14.
		holidays.add(new Holiday(4, 14, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, " Mahavir Jayanti");
		holidays.add(new Holiday(4, 21, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Birthday of Rabindranath");
		holidays.add(new Holiday(5, 7, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Buddha Purnima Vesak");
		holidays.add(new Holiday(5, 23, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Rath Yatra");
		holidays.add(new Holiday(7, 7, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(label, "Muharram - Ashura");
		holidays.add(new Holiday(7, 8, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Independence Day");
		// The only entry here whose last argument is true; all others pass false, matching
		// IndiaHolidays2.
		holidays.add(new Holiday(8, 15, year, names, true));
	
		names = new HashMap<String,String>();
		names.put(label, "Raksha Bandhan");
		holidays.add(new Holiday(8, 19, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Janmashtami");
		holidays.add(new Holiday(8, 26, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Ganesh Chaturthi - Vinayaka Chaturthi");
		holidays.add(new Holiday(9, 6, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Onam");
		holidays.add(new Holiday(9, 14, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Milad un-Nabi -Id-e-Milad");
		holidays.add(new Holiday(9, 16, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Mahatma Gandhi Jayanti");
		holidays.add(new Holiday(10, 2, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Dussehra");
		holidays.add(new Holiday(10, 12, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Maharishi Valmiki Jayanti");
		holidays.add(new Holiday(10, 16, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Karaka Chaturthi");
		holidays.add(new Holiday(10, 20, year, names, false));
	
		names = new HashMap<String,String>();
		// Diwali follows Dussehra and Karaka Chaturthi in this list; Naraka Chaturdasi, the day
		// before it, on October 30, comes after it.
		names.put(label, "Diwali - Deepavali");
		holidays.add(new Holiday(10, 31, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Naraka Chaturdasi");
		holidays.add(new Holiday(10, 30, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Govardhan Puja");
		// From Govardhan Puja, November 1, through Christmas Day the entries are in date order
		// again.
		holidays.add(new Holiday(11, 1, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Bhai Duj");
		holidays.add(new Holiday(11, 2, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Chhat Puja");
		holidays.add(new Holiday(11, 7, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Guru Tegh Bahadur's Martyrdom Day");
		holidays.add(new Holiday(11, 24, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Christmas Eve");
		holidays.add(new Holiday(12, 24, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(label, "Christmas Day");
		holidays.add(new Holiday(12, 25, year, names, false));
		
		// Returned as built, with no sorting and no merging of entries that share a date.
		return holidays;
	}
	
	/**
	 * This provider has no observances; always returns an empty list
	 * @param query Date object
	 * @return Empty list of observances
	 */
	
	@Override
	public List<Observance> getEvents(Date query) {
		// A fresh empty list each call; query is ignored, so every Date gives the same empty
		// result and callers may add to it freely.
		List<Observance> events = new ArrayList<Observance>();
		
		return events;
	}
	
}
