/*
 * Merges two holiday sources for a US calendar: the Advent-based provider and a per-year table
 * that YearHolidayRules.forYear chooses from the calendar year. The list methods put the Advent
 * entries first and then the year entries. The boolean checks ask Advent first and consult the
 * year table only when Advent answers false. New provider objects are built on every call, so
 * nothing is kept between calls.
 */
package app.holiday.us;

import app.calendar.settings.Locales;
import app.calendar.settings.Settings;
import app.error.DateUtils;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.holidays.HolidayProvider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CombinedHolidays implements HolidayProvider {
    @Override
    public List<Holiday> getHolidays(int year, boolean hasRelativeDays) {
        List<Holiday> list = new ArrayList<>();
        list.addAll(new AdventHolidays().getHolidays(year, hasRelativeDays));
        list.addAll(YearHolidayRules.forYear(year).getHolidays(year, hasRelativeDays));
        return list;
    }

    @Override
    public boolean isHoliday(Date date) {
        // If Advent answers true, the method returns at once and the year table is never built.
        var advent = new AdventHolidays();
        if (advent.isHoliday(date)) {
            return true;
        }
        // The year selects the rule set, and any year outside 2017 to 2030 falls to
        // EmptyHolidayQuery.
        var year = DateUtils.getYear(date);
        return YearHolidayRules.forYear(year).isHoliday(date);
    }

    @Override
    public boolean isSpecialDay(Date date, boolean checkPublicOnly) {
        var advent = new AdventHolidays();
        if (advent.isSpecialDay(date, checkPublicOnly)) {
            return true;
        }
        var year = DateUtils.getYear(date);
        return YearHolidayRules.forYear(year).isSpecialDay(date, checkPublicOnly);
    }

    @Override
    public boolean isPublicHoliday(Date date) {
        var advent = new AdventHolidays();
        if (advent.isPublicHoliday(date)) {
            return true;
        }
        var year = DateUtils.getYear(date);
        return YearHolidayRules.forYear(year).isPublicHoliday(date);
    }

    @Override
    public List<Observance> getEvents(Date year) {
        // The int year is needed only to choose the rule set; both sources still receive the full
        // Date.
        int y = DateUtils.getYear(year);
        List<Observance> list = new ArrayList<>();
        list.addAll(new AdventHolidays().getEvents(year));
        list.addAll(YearHolidayRules.forYear(y).getEvents(year));
        return list;
    }

    @Override
    public void applySettings(Settings settings) {
        settings.setCalendarCountry(77);
        settings.setHourClock(false);
        // getPriority is static, so the first day of the week is always set to its value of 1.
        settings.setFirstDayInWeek(getPriority());
    }

    @Override
    public String getWeekLabel(int year, int weekNumber) {
        // Each part is zero-padded to at least two digits and the parts are joined, so year 2017
        // with week 5 gives "201705", and year 5 with week 12 gives "0512".
        var index = String.format("%02d", year) + String.format("%02d", weekNumber);
        var names = createNameMap();
        // The lookup uses a map built fresh on each call; while createNameMap returns an empty
        // map, every key yields null, unless a subclass overrides createNameMap.
        return names.get(index);
    }

    public HashMap<String, String> createNameMap() {
        return new HashMap<>();
    }

    @Override
    public ArrayList<String> getLanguages() {
        // Builds a new mutable one-element list on each call.
        return new ArrayList<String>(Arrays.asList(Locales.ENGLISH.getLanguage()));
    }

    public static int getPriority() {
        return 1;
    }
}
