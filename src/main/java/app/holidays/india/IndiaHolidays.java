/*
 * Merges two holiday sources for India: a shared EmptyHolidayProvider and a provider that
 * HolidayProviderFactory picks for a year. List queries concatenate both results, common first;
 * yes-no queries ask the common provider and fall back to the year one. New provider objects are
 * made on every call, so nothing is cached between calls.
 */
package app.holidays.india;

import app.calendar.settings.Locales;
import app.calendar.settings.Settings;
import app.error.DateUtils;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.holiday.provider.EmptyHolidayProvider;
import app.holiday.provider.HolidayProviderFactory;
import app.holidays.HolidayQuery;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every query checks the common EmptyHolidayProvider first and then the provider for the date's
 * year.
 */
public class IndiaHolidays implements app.holidays.HolidayProvider
{
	public List<Holiday> getHolidays(int year, boolean observedTodayOnly)
	{
		List<Holiday> all = new ArrayList<>();
		// Common holidays come first in the list, followed by the year-specific ones.
		all.addAll(new EmptyHolidayProvider().getHolidays(year, observedTodayOnly));
		// observedTodayOnly is passed unchanged to both providers; duplicates are not removed, so
		// a day in both lists appears twice.
		all.addAll(HolidayProviderFactory.forYear(year).getHolidays(year, observedTodayOnly));
		return all;
	}

	public boolean isHoliday(Date date)
	{
		// A fresh EmptyHolidayProvider is built for each query.
		HolidayQuery commonResult = new EmptyHolidayProvider();

		// A match in the common provider returns at once, so the year-specific provider is not
		// consulted.
		if (commonResult.isHoliday(date))
		{
			return true;
		}

		int year = DateUtils.getYear(date);

		HolidayQuery result = HolidayProviderFactory.forYear(year);
		return result.isHoliday(date);
	}

	public boolean isSpecialDay(java.util.Date date, boolean isYearly)
	{
		// Same order as isHoliday: the year is read from the date only when the common provider
		// answers false.
		HolidayQuery commonResult = new EmptyHolidayProvider();

		if (commonResult.isSpecialDay(date, isYearly))
		{
			return true;
		}

		int year = DateUtils.getYear(date);

		HolidayQuery result = HolidayProviderFactory.forYear(year);
		return result.isSpecialDay(date, isYearly);
	}

	public boolean isPublicHoliday(Date date)
	{
		// A true from either provider makes the date a public holiday; the result is false only
		// when both say false.
		HolidayQuery commonResult = new EmptyHolidayProvider();

		if (commonResult.isPublicHoliday(date))
		{
			return true;
		}

		int year = DateUtils.getYear(date);

		HolidayQuery result = HolidayProviderFactory.forYear(year);
		return result.isPublicHoliday(date);
	}

	public List<Observance> getEvents(java.util.Date date)
	{
		// The year provider is chosen from the date's year, and both providers receive the full
		// date.
		int year = DateUtils.getYear(date);

		List<Observance> all = new ArrayList<>();
		all.addAll(new EmptyHolidayProvider().getEvents(date));
		all.addAll(HolidayProviderFactory.forYear(year).getEvents(date));
		return all;
	}

	public void applySettings(Settings settings)
	{
		// applySettings overwrites the caller's country, clock and first-day-of-week settings.
		settings.setCalendarCountry(76);
		settings.setHourClock(true);
		// The first day of the week is the value returned by getVersion(), which is always 1.
		int firstDay = IndiaHolidays.getVersion();
		settings.setFirstDayInWeek(firstDay);
	}

	public String getWeekLabel(int month, int day)
	{
		// The key is month and day, each zero-padded to two digits. For example, March 5 gives
		// "0305".
		String key = String.format("%02d", month) + String.format("%02d", day);
		Map<String, String> weeks = createLookup();
		// With the empty map from createLookup, this returns null unless a subclass supplies
		// entries.
		String week = weeks.get(key);
		return week;
	}

	public HashMap<String, String> createLookup()
	{
		// A new empty map is built on every call.
		return new HashMap<>();
	}

    public ArrayList<String> getLanguages()
    {
        // A new one-element list with the English language code on each call.
        return new ArrayList<String>(Arrays.asList(
                Locales.ENGLISH.getLanguage()));
    }

	/**
	 * Static and constant; among the Calendar day constants that DenmarkHolidays also passes to
	 * setFirstDayInWeek, 1 is Calendar.SUNDAY.
	 */
	public static int getVersion()
	{
		return 1;
	}
}
