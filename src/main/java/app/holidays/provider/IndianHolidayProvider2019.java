/*
 * Serves the 2019 Indian holiday data from fixed month-and-day tables written directly in code.
 * getHolidays builds one Holiday for each hard-coded entry and stamps it with the year the caller
 * passes. getEvents takes a year from a Date and builds a shorter list of Observance objects from
 * fixed numbers. Each call builds its list afresh from local variables, so the two methods share
 * nothing and can be called in any order. Every display name is stored under the
 * LanguageLabels.SECOND_LANGUAGE key, and no other label key is filled.
 */
package app.holidays.provider;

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

/**
 * Declares no fields of its own, so the lists and maps each call builds belong to that call alone.
 */
public class IndianHolidayProvider2019 extends BaseHolidayProvider implements HolidayQuery {

	/**
	 * Returns a new ArrayList whose entries are added in non-decreasing date order from January to
	 * December; place any new entry by date to keep that order for code that reads the list in
	 * sequence. Only month and day are fixed here, so passing 2025 gives the same month-day pairs,
	 * each tagged 2025.
	 */
	@Override
	public List<Holiday> getHolidays(int year, boolean substitutes){
		List<Holiday> list = new ArrayList<Holiday>();
		Map<String,String> names;
		// A new map is created before every entry, so no two Holiday objects get the same map
		// object; if Holiday kept the reference to one shared map, the last put would change every
		// earlier entry's name.
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");		
		// The first two arguments are month then day, as 12, 25 for Christmas at the end shows.
		// They are followed by the caller's year, the name map and a flag.
		list.add(new Holiday(1, 1, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Makar Sankranti");		
		// Makar Sankranti and Pongal both use 1, 15 but stay two separate list items rather than
		// one item with two names; entries that share a date below follow the same pattern.
		list.add(new Holiday(1, 15, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Pongal");		
		list.add(new Holiday(1, 15, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Republic Day");		
		list.add(new Holiday(1, 26, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Vasant Panchami");		
		list.add(new Holiday(2, 10, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Guru Ravidas Jayanti");		
		list.add(new Holiday(2, 19, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Maharishi Dayanand Saraswati Jayanti");		
		list.add(new Holiday(2, 28, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Maha Shivaratri - Shivaratri");		
		list.add(new Holiday(3, 4, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Holika Dahana");		
		list.add(new Holiday(3, 20, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Hazarat Ali's Birthday");		
		list.add(new Holiday(3, 20, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Parsi New Year");		
		list.add(new Holiday(3, 21, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Dolyatra");		
		list.add(new Holiday(3, 21, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Chaitra Sukhladi");
		list.add(new Holiday(3, 21, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Shivaji Jayanti");		
		list.add(new Holiday(3, 23, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Vaisakhi");		
		list.add(new Holiday(4, 14, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Mesadi - Vaisakhadi");		
		list.add(new Holiday(4, 14, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Mahavir Jayanti");		
		list.add(new Holiday(4, 17, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");		
		list.add(new Holiday(4, 19, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Easter Day");		
		list.add(new Holiday(4, 21, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Birthday of Rabindranath");		
		list.add(new Holiday(5, 7, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Buddha Purnima - Vesak");		
		list.add(new Holiday(5, 18, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Jamat Ul-Vida");		
		list.add(new Holiday(5, 31, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Rath Yatra");		
		list.add(new Holiday(6, 4, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Independence Day");		
		// This is the only entry in this method that passes true as the last argument; Raksha
		// Bandhan on the same 8, 15 passes false, so the flag belongs to each entry, not to the
		// date.
		list.add(new Holiday(8, 15, year, names, true));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Raksha Bandhan");		
		list.add(new Holiday(8, 15, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Janmashtami");		
		list.add(new Holiday(8, 24, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Ganesh Chaturthi - Vinayaka Chaturthi");		
		list.add(new Holiday(9, 2, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Muharram - Ashura");		
		list.add(new Holiday(9, 10, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Onam");		
		list.add(new Holiday(9, 11, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Mahatma Gandhi Jayanti");		
		list.add(new Holiday(10, 2, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Chhat Puja");		
		list.add(new Holiday(10, 2, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Maha Saptami");		
		list.add(new Holiday(10, 5, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Maha Ashtami");		
		list.add(new Holiday(10, 6, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Dussehra");		
		list.add(new Holiday(10, 8, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Maharishi Valmiki Jayanti");		
		list.add(new Holiday(10, 13, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Karaka Chaturthi");		
		list.add(new Holiday(10, 17, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Naraka Chaturdasi");		
		list.add(new Holiday(10, 27, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Diwali - Deepavali");		
		list.add(new Holiday(10, 27, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Govardhan Puja");		
		list.add(new Holiday(10, 28, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Bhai Duj");		
		list.add(new Holiday(10, 29, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Chhat Puja");		
		list.add(new Holiday(11, 2, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Milad un-Nabi - Id-e-Milad");		
		list.add(new Holiday(11, 10, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Guru Nanak Jayanti");		
		list.add(new Holiday(11, 12, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Guru Tegh Bahadur's Martyrdom Day");		
		list.add(new Holiday(11, 24, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Eve");		
		list.add(new Holiday(12, 24, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Christmas");		
		list.add(new Holiday(12, 25, year, names, false));
		
		// Nothing in this class keeps a reference to the returned list, so a caller's changes to
		// it do not affect later calls.
		return list;
	}
	
	/**
	 * Uses only the year of the given Date, and the month and day of each observance are fixed
	 * below. Calendar.getInstance uses the default time zone, so an instant near midnight at New
	 * Year can fall in different years on machines in different zones. A null Date throws
	 * NullPointerException from setTime before any list is built.
	 */
	@Override
	public List<Observance> getEvents(Date year){
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTime(year);
		// YEAR is the calendar year in the default zone; a Date in mid-2019 gives 2019, and that
		// value goes to every createDate call below.
		int y = calendar.get(java.util.Calendar.YEAR);

		List<Observance> events = new ArrayList<Observance>();
		Map<String,String> names;
		Observance observance;
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE,"Guru Govind Singh Jayanti");
		// A new Observance is needed for each entry because the variable is reused. Adding the
		// same object twice would put one object in the list twice, and the later setDate and
		// setNames would overwrite the earlier entry.
		observance = new Observance();
		// createDate receives the derived year followed by two fixed numbers, so only the year
		// changes from one call to the next.
		observance.setDate(app.error.DateUtils.createDate(y, 1, 5));
		observance.setNames(names);
		events.add(observance);
	
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE,"Rama Navami");
		observance = new Observance();
		observance.setDate(app.error.DateUtils.createDate(y, 4, 4));
		observance.setNames(names);
		events.add(observance);
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE,"Ambedkar Jayanti");
		observance = new Observance();
		// This list is kept apart from getHolidays: the pair 4, 14 here matches the Vaisakhi pair
		// there, yet nothing in this class merges or compares the two lists.
		observance.setDate(app.error.DateUtils.createDate(y, 4, 14));
		observance.setNames(names);
		events.add(observance);
	
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE,"Ramzan Id/Eid-ul-Fitar");
		observance = new Observance();
		observance.setDate(app.error.DateUtils.createDate(y, 6, 26));
		observance.setNames(names);
		events.add(observance);
		
		// The list holds the observances in the order they were added and is new on every call.
		return events;
	}

}
