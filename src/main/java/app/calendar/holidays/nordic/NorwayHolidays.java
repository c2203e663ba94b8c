/*
 * Answers holiday queries for Norway from two sources: NorwegianHolidays for every year, plus a
 * day table chosen by forYear. Lists are concatenated with the computed entries first, and yes/no
 * queries stop at the first source that answers true. Five years reuse one of three fixed tables.
 * Every other year gets ComputedVariant, which takes table A's entries and moves them to that
 * year's dates.
 */
package app.calendar.holidays.nordic;

import app.calendar.settings.Locales;
import app.calendar.settings.Settings;
import app.error.DateUtils;
import app.holiday.model.EasterHoliday;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.holidays.HolidayProvider;
import app.holidays.HolidayQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Combines NorwegianHolidays, which is computed for any year, with the year table that holds
 * Whitsun and Mother's and Father's Day; years without a table get those four days computed.
 */
public class NorwayHolidays implements HolidayProvider {

    @Override
    public List<Holiday> getHolidays(int year, boolean includeRegional) {
        List<Holiday> holidays = new ArrayList<>();
        // Nothing is merged, so a day returned by both sources appears twice.
        holidays.addAll(new NorwegianHolidays().getHolidays(year, includeRegional));
        holidays.addAll(forYear(year).getHolidays(year, includeRegional));
        return holidays;
    }

    @Override
    public boolean isHoliday(Date date) {
        if (new NorwegianHolidays().isHoliday(date)) {
            return true;
        }
        // Reached only when the computed source answers false; the year is read in the default
        // time zone.
        return forYear(DateUtils.getYear(date)).isHoliday(date);
    }

    @Override
    public boolean isSpecialDay(Date date, boolean includeRegional) {
        if (new NorwegianHolidays().isSpecialDay(date, includeRegional)) {
            return true;
        }
        return forYear(DateUtils.getYear(date)).isSpecialDay(date, includeRegional);
    }

    @Override
    public boolean isPublicHoliday(Date date) {
        if (new NorwegianHolidays().isPublicHoliday(date)) {
            return true;
        }
        return forYear(DateUtils.getYear(date)).isPublicHoliday(date);
    }

    @Override
    public List<Observance> getEvents(Date date) {
        List<Observance> events = new ArrayList<>();
        events.addAll(new NorwegianHolidays().getEvents(date));
        events.addAll(forYear(DateUtils.getYear(date)).getEvents(date));
        return events;
    }

    @Override
    public void applySettings(Settings settings) {
        settings.setCalendarCountry(79);
        settings.setHourClock(true);
        // NorwegianHolidays uses the same value for its Advent Sundays.
        settings.setFirstDayInWeek(getCalendarVariant());
    }

    @Override
    public String getWeekLabel(int weekOfYear, int year) {
        // No label is given for any week.
        return null;
    }

    @Override
    public ArrayList<String> getLanguages() {
        return new ArrayList<>(Arrays.asList(Locales.NORWEGIAN.getLanguage(), Locales.ENGLISH.getLanguage()));
    }

    /**
     * The first day of the week.
     */
    public static int getCalendarVariant() {
        // A constant, whatever the device locale; applySettings stores it.
        return Calendar.MONDAY;
    }

    /**
     * The tables hold fixed dates, so each serves the years whose Whitsun and Sundays match it;
     * other years get the same days computed.
     */
    private static HolidayQuery forYear(int year) {
        // Each case returns a new table instance. 2028 is the only year served by table A
        // unchanged.
        switch (year) {
            case 2018:
            case 2029:
                return new HolidaysVariantB();
            case 2019:
            case 2030:
                return new HolidaysVariantC();
            case 2028:
                return new HolidaysVariantA();
        }
        return new ComputedVariant();
    }

    /**
     * Variant A's days moved to the year's dates: Whit Sunday and Monday 49 and 50 days after
     * Easter Day, Mother's Day and Father's Day on the second Sunday of February and November.
     */
    private static class ComputedVariant extends HolidaysVariantA {

        @Override
        public List<Holiday> getHolidays(int year, boolean includeRegional) {
            // Overwrites the dates of entries 0 and 1 of table A's list in place, so that list
            // must hold at least two entries, in the order Whit Sunday, Whit Monday.
            List<Holiday> holidays = super.getHolidays(year, includeRegional);
            // The Easter value is shifted by whole days: 49 gives the Sunday seven weeks after
            // Easter Day, and 50 the Monday after it. EasterHoliday turns the shifted value into
            // the date.
            int easterDay = (int) EasterHoliday.easterDay(year);
            holidays.get(0).setDate(new EasterHoliday(3, easterDay + 49, year, null, true).getDate());
            holidays.get(1).setDate(new EasterHoliday(3, easterDay + 50, year, null, false).getDate());
            return holidays;
        }

        @Override
        public List<Observance> getEvents(Date date) {
            // Entries 0 and 1 of the inherited list are redated for the date's year, whatever day
            // the date itself falls on, so the list must hold at least two entries.
            List<Observance> events = super.getEvents(date);
            int year = DateUtils.getYear(date);
            events.get(0).setDate(secondSunday(year, 2));
            events.get(1).setDate(secondSunday(year, 11));
            return events;
        }

        private static Date secondSunday(int year, int month) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(DateUtils.createDate(year, month, 1));
            // (SUNDAY - weekday of the 1st + 7) % 7 counts the days to the first Sunday, and 8
            // puts the result a week later. For February 2024 the 1st is a Thursday (5): (1 - 5 +
            // 7) % 7 = 3, giving the 11th. The + 7 keeps the operand non-negative; a month
            // starting on a Sunday gives the 8th.
            return DateUtils.createDate(year, month, 8 + (Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        }
    }
}
