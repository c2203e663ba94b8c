/*
 * Serves the 2020 Indian holiday data as fixed month-and-day entries coded inline. getHolidays
 * builds one Holiday for each entry and tags it with the year argument. getEvents reads a year out
 * of a Date and builds Observance objects for a few extra named days. Both methods work only on
 * local variables and return lists built on that call, so no call order matters. All names go
 * under the LanguageLabels.SECOND_LANGUAGE key alone.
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
 * Holds no instance fields, so nothing built in one call can leak into another call on the same
 * provider.
 */
public class IndianHolidayProvider2020 extends BaseHolidayProvider implements HolidayQuery {

	/**
	 * Builds a new ArrayList in non-decreasing date order, January first and December last. Month
	 * and day of every entry are fixed, and the year argument is copied into each Holiday
	 * unchanged, so year 2030 gives these same month-day pairs dated 2030.
	 */
	@Override
	public List<Holiday> getHolidays(int year, boolean substitutes){
		List<Holiday> list = new ArrayList<Holiday>();
		
		Map<String,String> names;
		// Each entry gets a new map before its put, so every Holiday holds its own map object and
		// a later put cannot alter an earlier entry's name through a shared map.
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");		
		// The arguments run month, day, year, name map, flag; 1, 1 here and 12, 25 for Christmas
		// Day at the end show the month-then-day order.
		list.add(new Holiday(1, 1, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Makar Sankranti");		
		list.add(new Holiday(1, 15, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Pongal");		
		list.add(new Holiday(1, 15, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Republic Day");		
		list.add(new Holiday(1, 26, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Vasant Panchami");		
		list.add(new Holiday(1, 29, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Guru Ravidas Jayanti");		
		list.add(new Holiday(2, 9, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Maharishi Dayanand Saraswati Jayanti");		
		list.add(new Holiday(2, 18, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Maha Shivaratri - Shivaratri");		
		list.add(new Holiday(2, 21, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Hazarat Ali's Birthday");		
		// Hazarat Ali's Birthday on 3, 8 comes before Holika Dahana on 3, 9 so that the list stays
		// in date order.
		list.add(new Holiday(3, 8, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Holika Dahana");		
		list.add(new Holiday(3, 9, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Dolyatra");		
		list.add(new Holiday(3, 10, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Shivaji Jayanti");		
		list.add(new Holiday(3, 12, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Parsi New Year");		
		list.add(new Holiday(3, 20, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Chaitra Sukhladi");
		list.add(new Holiday(3, 25, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Mahavir Jayanti");		
		list.add(new Holiday(4, 6, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");		
		list.add(new Holiday(4, 10, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Easter Day");		
		list.add(new Holiday(4, 12, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Vaisakhi");		
		list.add(new Holiday(4, 13, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Mesadi - Vaisakhadi");		
		list.add(new Holiday(4, 13, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Buddha Purnima - Vesak");		
		list.add(new Holiday(5, 7, year, names, false));
	
		// Buddha Purnima and the Birthday of Rabindranath share 5, 7 yet stay two separate list
		// items, so that date appears twice in the list, as other shared dates below do.
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Birthday of Rabindranath");		
		list.add(new Holiday(5, 7, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Jamat Ul-Vida");		
		list.add(new Holiday(5, 22, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Rath Yatra");		
		list.add(new Holiday(6, 23, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Raksha Bandhan");		
		list.add(new Holiday(8, 3, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Janmashtami");		
		list.add(new Holiday(8, 11, year, names, false));

		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Independence Day");		
		// Independence Day is the entry here whose last argument is true; every other entry in
		// this method passes false.
		list.add(new Holiday(8, 15, year, names, true));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Onam");		
		list.add(new Holiday(8, 21, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Ganesh Chaturthi - Vinayaka Chaturthi");		
		list.add(new Holiday(8, 22, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Muharram - Ashura");		
		list.add(new Holiday(8, 29, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Mahatma Gandhi Jayanti");		
		list.add(new Holiday(10, 2, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Mahatma Gandhi Jayanti");		
		list.add(new Holiday(10, 2, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Maha Saptami");		
		list.add(new Holiday(10, 22, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Maha Ashtami");		
		list.add(new Holiday(10, 23, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Dussehra");		
		list.add(new Holiday(10, 25, year, names, false));
	
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Milad un-Nabi - Id-e-Milad");		
		list.add(new Holiday(10, 29, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Maharishi Valmiki Jayanti");		
		list.add(new Holiday(10, 31, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Karaka Chaturthi");		
		list.add(new Holiday(11, 4, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Naraka Chaturdasi");		
		list.add(new Holiday(11, 14, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Diwali - Deepavali");		
		list.add(new Holiday(11, 14, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Govardhan Puja");		
		list.add(new Holiday(11, 15, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Bhai Duj");		
		list.add(new Holiday(11, 16, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Chhat Puja");		
		list.add(new Holiday(11, 20, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Guru Tegh Bahadur's Martyrdom Day");		
		list.add(new Holiday(11, 24, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Guru Nanak Jayanti");		
		list.add(new Holiday(11, 30, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Eve");		
		list.add(new Holiday(12, 24, year, names, false));
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");		
		list.add(new Holiday(12, 25, year, names, false));
		
		// The list is new on every call and this class keeps no reference to it, so the caller may
		// change it freely.
		return list;
	}
	
	/**
	 * Only the year of the Date is used, read through a Calendar in the default time zone. The
	 * same instant near New Year can therefore give different years on machines in different
	 * zones, and every observance is dated in that year. A null argument makes setTime throw
	 * NullPointerException before the list exists.
	 */
	@Override
	public List<Observance> getEvents(Date year){
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTime(year);
		// For a Date in March 2020 this yields 2020, and that number is the only varying input to
		// the createDate calls below.
		int y = calendar.get(java.util.Calendar.YEAR);

		List<Observance> events = new ArrayList<Observance>();

		Map<String,String> names;
		Observance observance;
		
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE,"Guru Govind Singh Jayanti");
		// A new Observance for each entry keeps the list items distinct; reusing one object would
		// leave several list slots pointing at it, all showing the last date and names set.
		observance = new Observance();
		// createDate gets the derived year plus two fixed numbers; the same three-argument pattern
		// is used for every observance here.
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
		observance.setDate(app.error.DateUtils.createDate(y, 4, 14));
		observance.setNames(names);
		events.add(observance);
	
		names = new HashMap<String,String>();
		names.put(LanguageLabels.SECOND_LANGUAGE,"Ramzan Id/Eid-ul-Fitar");
		observance = new Observance();
		observance.setDate(app.error.DateUtils.createDate(y, 6, 26));
		observance.setNames(names);
		events.add(observance);
		
		// The returned list keeps insertion order: Guru Govind Singh Jayanti first, Ramzan
		// Id/Eid-ul-Fitar last.
		return events;
	}

}
