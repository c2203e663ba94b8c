/*
 * Builds the Danish holiday list for a year from fixed month-day dates and offsets from Easter,
 * and sets up the calendar settings for Denmark. Each holiday carries its name in a map under
 * SECOND_LANGUAGE only. getHolidays returns a new list in calendar order on each call; getEvents
 * adds one observance for the year of the given date.
 */
package app.holiday.sweden;

import static app.holidays.LanguageLabels.SECOND_LANGUAGE;

import app.calendar.settings.Locales;
import app.calendar.settings.Settings;
import app.error.DateUtils;
import app.holiday.model.EasterHoliday;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.holidays.BaseHolidayProvider;
import app.holidays.HolidayProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Computes Danish holidays for any year, with fixed dates and Easter-relative dates. The public
 * holidays are marked observed; Constitution Day is listed but not marked, and Christmas Eve is an
 * observance from getEvents.
 */
public class DenmarkHolidays extends BaseHolidayProvider implements HolidayProvider {

    @Override
    public List<Holiday> getHolidays(int year, boolean includeSpecialDays) {
        // There are no special days, so includeSpecialDays changes nothing.
        List<Holiday> holidays = new ArrayList<>();
        // Every Easter-based entry passes month 3 with easterDay plus an offset, so the offsets
        // carry the day count; if easterDay were 40, Good Friday would get 38, Ascension Day 79
        // and Whit Monday 90.
        int easterDay = (int) EasterHoliday.easterDay(year);
        holidays.add(new Holiday(1, 1, year, names("New Year's Day"), true));
        holidays.add(new EasterHoliday(3, easterDay - 3, year, names("Maundy Thursday"), true));
        holidays.add(new EasterHoliday(3, easterDay - 2, year, names("Good Friday"), true));
        holidays.add(new EasterHoliday(3, easterDay, year, names("Easter Day"), true));
        holidays.add(new EasterHoliday(3, easterDay + 1, year, names("Easter Monday"), true));
        // Great Prayer Day, the fourth Friday after Easter, is a public holiday up to 2023 only.
        if (year <= 2023) {
            holidays.add(new EasterHoliday(3, easterDay + 26, year, names("Great Prayer Day"), true));
        }
        holidays.add(new EasterHoliday(3, easterDay + 39, year, names("Ascension Day"), true));
        holidays.add(new EasterHoliday(3, easterDay + 49, year, names("Whit Sunday"), true));
        holidays.add(new EasterHoliday(3, easterDay + 50, year, names("Whit Monday"), true));
        holidays.add(new Holiday(6, 5, year, names("Constitution Day"), false));
        holidays.add(new Holiday(12, 25, year, names("Christmas Day"), true));
        holidays.add(new Holiday(12, 26, year, names("Boxing Day"), true));
        return holidays;
    }

    @Override
    public List<Observance> getEvents(Date date) {
        List<Observance> events = new ArrayList<>();
        // Only the year of the date is used, so any day of a year yields the same single Christmas
        // Eve entry.
        events.add(createHoliday("Christmas Eve", DateUtils.createDate(DateUtils.getYear(date), 12, 24)));
        return events;
    }

    /**
     * A new map per holiday, holding one name under SECOND_LANGUAGE; no other language key is set.
     */
    private static Map<String, String> names(String name) {
        Map<String, String> names = new HashMap<>();
        names.put(SECOND_LANGUAGE, name);
        return names;
    }

    @Override
    public void applySettings(Settings settings) {
        // applySettings overwrites the country, clock flag and first day of the week of the given
        // settings.
        settings.setCalendarCountry(105);
        settings.setHourClock(true);
        // SwedishHolidays uses the same value for its Advent Sundays.
        settings.setFirstDayInWeek(getFirstDayOfWeek());
    }

    @Override
    public String getWeekLabel(int weekOfYear, int year) {
        // No label is given for any week.
        return null;
    }

    @Override
    public ArrayList<String> getLanguages() {
        // A new list on each call, so a caller that changes it affects no other caller.
        return new ArrayList<>(Arrays.asList(Locales.ENGLISH.getLanguage()));
    }

    /**
     * Static so other providers can read it without an instance; Calendar.MONDAY is 2.
     */
    public static int getFirstDayOfWeek() {
        return Calendar.MONDAY;
    }
}
