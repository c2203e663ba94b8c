/*
 * Answers holiday queries for Sweden from two sources: SwedishHolidays, and a per-year table that
 * forYear picks. List queries concatenate both results, computed entries first. Yes/no queries
 * return true as soon as either source agrees. Every call creates new source instances, so no
 * state is kept between calls. applySettings writes the country, clock and first-weekday
 * preferences.
 */
package app.calendar.holiday.sweden;

import app.calendar.settings.Locales;
import app.calendar.settings.Settings;
import app.error.DateUtils;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.holiday.sweden.DenmarkHolidays;
import app.holiday.sweden.HolidayCalendars;
import app.holiday.sweden.SwedishHolidays;
import app.holidays.HolidayProvider;
import app.holidays.HolidayQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Combines SwedishHolidays, which is computed for any year, with the observances of the year
 * tables (2018 to 2030); other years contribute only the computed part.
 */
public class SwedenHolidays implements HolidayProvider {

    @Override
    public List<Holiday> getHolidays(int year, boolean includeNameDays) {
        List<Holiday> holidays = new ArrayList<>();
        // Entries are not merged or deduplicated, so a day present in both sources appears twice.
        holidays.addAll(new SwedishHolidays().getHolidays(year, includeNameDays));
        holidays.addAll(forYear(year).getHolidays(year, includeNameDays));
        return holidays;
    }

    @Override
    public boolean isHoliday(Date date) {
        // The year table is consulted only when the computed source answers false.
        if (new SwedishHolidays().isHoliday(date)) {
            return true;
        }
        // The table is chosen by the date's year, read in the default time zone.
        return forYear(DateUtils.getYear(date)).isHoliday(date);
    }

    @Override
    public boolean isSpecialDay(Date date, boolean includeNameDays) {
        if (new SwedishHolidays().isSpecialDay(date, includeNameDays)) {
            return true;
        }
        return forYear(DateUtils.getYear(date)).isSpecialDay(date, includeNameDays);
    }

    @Override
    public boolean isPublicHoliday(Date date) {
        if (new SwedishHolidays().isPublicHoliday(date)) {
            return true;
        }
        return forYear(DateUtils.getYear(date)).isPublicHoliday(date);
    }

    @Override
    public List<Observance> getEvents(Date date) {
        List<Observance> events = new ArrayList<>();
        events.addAll(new SwedishHolidays().getEvents(date));
        // Computed observances come before the table's for the same date.
        events.addAll(forYear(DateUtils.getYear(date)).getEvents(date));
        return events;
    }

    @Override
    public void applySettings(Settings settings) {
        settings.setCalendarCountry(70);
        settings.setHourClock(true);
        // SwedishHolidays takes its Advent Sundays from the same value.
        settings.setFirstDayInWeek(DenmarkHolidays.getFirstDayOfWeek());
    }

    @Override
    public String getWeekLabel(int weekOfYear, int year) {
        // No label is given for any week.
        return null;
    }

    @Override
    public ArrayList<String> getLanguages() {
        // Swedish is listed before English, and every call returns a new mutable list.
        return new ArrayList<>(Arrays.asList(Locales.SWEDISH.getLanguage(), Locales.ENGLISH.getLanguage()));
    }

    /**
     * From 2022 on the tables of HolidayCalendars are used, which hold the same days as the later
     * tables here.
     */
    private static HolidayQuery forYear(int year) {
        // Only 2018 to 2021 use the tables of this package, and each call builds a new table
        // object.
        switch (year) {
            case 2018:
                return new MothersDay27Calendar();
            case 2019:
                return new MothersDay26Calendar();
            case 2020:
                return new DaylightSavingCalendar();
            case 2021:
                return new MothersDay30Calendar();
        }
        // Every other year, including years before 2018, goes to HolidayCalendars.forYear, which
        // decides what those years get.
        return HolidayCalendars.forYear(year);
    }
}
