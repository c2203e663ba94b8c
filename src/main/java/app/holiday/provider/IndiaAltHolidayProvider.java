/*
 * Supplies a fixed table of named Indian holidays for whatever year a caller asks for, plus an
 * empty list of observances for any date. getHolidays builds a new list on each call. It creates
 * one Holiday per entry from a literal month and day, the caller's year, a one-entry name map
 * keyed by LanguageLabels.SECOND_LANGUAGE, and a boolean flag. No state is kept between calls, so
 * the two methods can be called in any order and any number of times.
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

/**
 * Joins the holiday framework through BaseHolidayProvider and HolidayQuery and has no fields, so
 * one instance can serve every year and every caller. Its 38 entries cover the same holidays as
 * IndiaHolidayProvider except four that only that class lists. Many entries carry different month
 * and day values in the two classes.
 */
public class IndiaAltHolidayProvider extends BaseHolidayProvider implements HolidayQuery {

	/**
	 * Returns one Holiday per table entry, each stamped with the given year, while month and day
	 * come from literals that do not vary with the year. For example, getHolidays(2025, ...) lists
	 * Republic Day as (1, 26, 2025) and getHolidays(2030, ...) as (1, 26, 2030). The first two
	 * constructor arguments are month then day: across the table the first never exceeds 12 and
	 * the second reaches 30.
	 */
	@Override
	public List<Holiday> getHolidays(int year, boolean isIslamic) {
		// A new list per call, so a caller may sort or trim the result without changing what later
		// calls return.
		List<Holiday> holidays = new ArrayList<Holiday>();

		{
			// Each brace block gives its own name map to a single Holiday, which lets the variable
			// name be reused while keeping the maps separate. Only the SECOND_LANGUAGE key is
			// filled, so a lookup under any other label finds nothing, because HashMap.get returns
			// null.
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
			holidays.add(new Holiday(1, 1, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Makar Sankranti");
			holidays.add(new Holiday(1, 14, year, names, false));
		}
		{
			// Pongal repeats the 1/14 date of Makar Sankranti as a separate entry. Nothing merges
			// same-day holidays, so callers counting days off must expect two entries on one date,
			// as also happens on 3/20 and 10/24 in this table.
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Pongal");
			holidays.add(new Holiday(1, 14, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Republic Day");
			holidays.add(new Holiday(1, 26, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Vasant Panchami");
			holidays.add(new Holiday(2, 5, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Hazarat Ali's Birthday");
			holidays.add(new Holiday(2, 15, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Guru Ravidas Jayanti");
			holidays.add(new Holiday(2, 16, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Maharishi Dayanand Saraswati Jayanti");
			holidays.add(new Holiday(2, 26, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Maha Shivaratri - Shivaratri");
			holidays.add(new Holiday(2, 28, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Holika Dahana");
			holidays.add(new Holiday(3, 17, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Dolyatra");
			holidays.add(new Holiday(3, 18, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Shivaji Jayanti");
			holidays.add(new Holiday(3, 20, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Parsi New Year");
			holidays.add(new Holiday(3, 20, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");
			holidays.add(new Holiday(4, 15, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Easter Day");
			holidays.add(new Holiday(4, 17, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			// Spelled without the hyphen that IndiaHolidayProvider uses for this holiday, so
			// matching entries of the two providers by exact name will not pair them.
			names.put(LanguageLabels.SECOND_LANGUAGE, "Jamat Ul Vida");
			holidays.add(new Holiday(4, 29, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Birthday of Rabindranath");
			holidays.add(new Holiday(5, 7, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Buddha Purnima Vesak");
			holidays.add(new Holiday(5, 15, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Rath Yatra");
			holidays.add(new Holiday(6, 30, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Muharram - Ashura");
			holidays.add(new Holiday(7, 30, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Raksha Bandhan");
			holidays.add(new Holiday(8, 11, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Independence Day");
			// The only entry in this table whose last constructor argument is true; every other
			// entry passes false.
			holidays.add(new Holiday(8, 15, year, names, true));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Janmashtami");
			holidays.add(new Holiday(8, 18, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Ganesh Chaturthi - Vinayaka Chaturthi");
			holidays.add(new Holiday(8, 30, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Onam");
			holidays.add(new Holiday(9, 7, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Mahatma Gandhi Jayanti");
			holidays.add(new Holiday(10, 2, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Dussehra");
			holidays.add(new Holiday(10, 4, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Milad un-Nabi -Id-e-Milad");
			holidays.add(new Holiday(10, 8, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Maharishi Valmiki Jayanti");
			holidays.add(new Holiday(10, 9, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Karaka Chaturthi");
			holidays.add(new Holiday(10, 12, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Naraka Chaturdasi");
			holidays.add(new Holiday(10, 24, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Diwali - Deepavali");
			holidays.add(new Holiday(10, 24, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Govardhan Puja");
			holidays.add(new Holiday(10, 25, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Bhai Duj");
			holidays.add(new Holiday(10, 26, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Chhat Puja");
			holidays.add(new Holiday(10, 30, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Guru Tegh Bahadur's Martyrdom Day");
			holidays.add(new Holiday(11, 24, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Eve");
			holidays.add(new Holiday(12, 24, year, names, false));
		}
		{
			// Entries are added in ascending month-then-day order and an ArrayList keeps insertion
			// order, so the result comes out chronological only as long as new entries are placed
			// by date.
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
			holidays.add(new Holiday(12, 25, year, names, false));
		}
		return holidays;
	}

	/**
	 * Returns a new empty list for every date, null included, because the date is never read.
	 */
	@Override
	public List<Observance> getEvents(Date date) {
		return new ArrayList<Observance>();
	}
}
