/*
 * Supplies a fixed table of 42 named Indian holidays for a requested year, and no observances for
 * any date. getHolidays rebuilds its list on every call. Each Holiday gets a literal month and
 * day, the caller's year, a name map holding only a SECOND_LANGUAGE label, and a flag. No state is
 * shared between calls or with IndiaAltHolidayProvider, whose table has the same shape but fewer
 * entries and other dates.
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
 * Carries no fields, so one instance can be shared freely. Its table adds four entries missing
 * from IndiaAltHolidayProvider (Chaitra Sukhladi, Vaisakhi, Mesadi - Vaisakhadi, Mahavir Jayanti).
 * Many shared holidays carry different dates, for example Diwali on 11/4 here and 10/24 there.
 */
public class IndiaHolidayProvider extends BaseHolidayProvider implements HolidayQuery {

	/**
	 * Copies the year argument into every Holiday and takes month and day from literals. For
	 * example, getHolidays(2024, ...) yields Independence Day as (8, 15, 2024), and any other year
	 * gives the same month and day. The first argument of each Holiday is the month, never above
	 * 12, and the second the day.
	 */
	@Override
	public List<Holiday> getHolidays(int year, boolean isIslamic) {
		// Built fresh per call, so changes a caller makes to the returned list do not leak into
		// later results.
		List<Holiday> holidays = new ArrayList<Holiday>();

		{
			// Each block owns a separate map, so editing one holiday's names cannot alter
			// another's. Only SECOND_LANGUAGE is set, so a lookup under any other label returns
			// null from the HashMap.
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
			// Shares 1/14 with Makar Sankranti as a separate entry, since same-day holidays are
			// never merged. The same happens on 5/7 and 11/4, so code keyed by date alone must
			// handle two holidays on one day.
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
			holidays.add(new Holiday(2, 16, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Hazarat Ali's Birthday");
			holidays.add(new Holiday(2, 25, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Guru Ravidas Jayanti");
			holidays.add(new Holiday(2, 26, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Maharishi Dayanand Saraswati Jayanti");
			holidays.add(new Holiday(3, 8, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Maha Shivaratri - Shivaratri");
			holidays.add(new Holiday(3, 11, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Parsi New Year");
			holidays.add(new Holiday(3, 20, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Holika Dahana");
			holidays.add(new Holiday(3, 27, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Dolyatra");
			holidays.add(new Holiday(3, 28, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Shivaji Jayanti");
			holidays.add(new Holiday(3, 30, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");
			holidays.add(new Holiday(4, 2, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Easter Day");
			holidays.add(new Holiday(4, 4, year, names, false));
		}
		{
			// Starts the run of three consecutive-date entries, 4/12 to 4/14, that
			// IndiaAltHolidayProvider does not list. Mahavir Jayanti on 4/24 is the fourth entry
			// unique to this class.
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Chaitra Sukhladi");
			holidays.add(new Holiday(4, 12, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Vaisakhi");
			holidays.add(new Holiday(4, 13, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Mesadi - Vaisakhadi");
			holidays.add(new Holiday(4, 14, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Mahavir Jayanti");
			holidays.add(new Holiday(4, 24, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Birthday of Rabindranath");
			holidays.add(new Holiday(5, 7, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			// Written with a hyphen, unlike "Jamat Ul Vida" in IndiaAltHolidayProvider, so exact
			// name comparison between the two providers treats them as different holidays.
			names.put(LanguageLabels.SECOND_LANGUAGE, "Jamat Ul-Vida");
			holidays.add(new Holiday(5, 7, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Buddha Purnima Vesak");
			holidays.add(new Holiday(5, 26, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Rath Yatra");
			holidays.add(new Holiday(7, 11, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Independence Day");
			// The only entry whose final constructor argument is true; all 41 others pass false.
			holidays.add(new Holiday(8, 15, year, names, true));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Muharram - Ashura");
			holidays.add(new Holiday(8, 19, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Onam");
			holidays.add(new Holiday(8, 20, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Raksha Bandhan");
			holidays.add(new Holiday(8, 21, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Janmashtami");
			holidays.add(new Holiday(8, 29, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Ganesh Chaturthi - Vinayaka Chaturthi");
			holidays.add(new Holiday(9, 9, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Mahatma Gandhi Jayanti");
			holidays.add(new Holiday(10, 2, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Dussehra");
			holidays.add(new Holiday(10, 14, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Milad un-Nabi -Id-e-Milad");
			holidays.add(new Holiday(10, 19, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Maharishi Valmiki Jayanti");
			holidays.add(new Holiday(10, 20, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Karaka Chaturthi");
			holidays.add(new Holiday(10, 23, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Naraka Chaturdasi");
			holidays.add(new Holiday(11, 3, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Diwali - Deepavali");
			// Govardhan Puja falls on the same 11/4 as Diwali here, while IndiaAltHolidayProvider
			// puts them on consecutive days. Any date-based deduplication would merge them only in
			// this table.
			holidays.add(new Holiday(11, 4, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Govardhan Puja");
			holidays.add(new Holiday(11, 4, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Bhai Duj");
			holidays.add(new Holiday(11, 5, year, names, false));
		}
		{
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Chhat Puja");
			holidays.add(new Holiday(11, 9, year, names, false));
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
			// Entries stay in ascending month-then-day order because the list preserves insertion
			// order. A new holiday must be inserted at its date to keep the returned list
			// chronological.
			Map<String, String> names = new HashMap<String, String>();
			names.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
			holidays.add(new Holiday(12, 25, year, names, false));
		}
		return holidays;
	}

	/**
	 * Gives back a new empty list whatever date arrives, null included, since the argument is
	 * never read.
	 */
	@Override
	public List<Observance> getEvents(Date date) {
		return new ArrayList<Observance>();
	}
}
