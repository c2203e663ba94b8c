/*
 * Combines the Advent observances with the year-specific source from HolidayProviders into one New
 * Zealand provider. Each check asks a new AdventHolidays first and, only when that returns false,
 * asks the provider for the date's year. The list methods join both results, with the Advent
 * entries first. It also fills calendar settings and reports English as its only language.
 */
package holidays.newzealand;

import app.calendar.settings.Locales;
import app.calendar.settings.Settings;
import app.error.DateUtils;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.holidays.HolidayProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NewZealandHolidays implements HolidayProvider {

    @Override
    public List<Holiday> getHolidays(int year, boolean specialDays) {
        List<Holiday> holidays = new ArrayList<>();
        holidays.addAll(new AdventHolidays().getHolidays(year, specialDays));
        holidays.addAll(HolidayProviders.forYear(year).getHolidays(year, specialDays));
        return holidays;
    }

    @Override
    public boolean isHoliday(Date date) {
        if(new AdventHolidays().isHoliday(date)) {
            return true;
        }
        // The year picks the source, so any date outside 2021 is checked against an empty query.
        int year = DateUtils.getYear(date);
        return HolidayProviders.forYear(year).isHoliday(date);
    }

    @Override
    public boolean isSpecialDay(Date date, boolean isHoliday) {
        if(new AdventHolidays().isSpecialDay(date, isHoliday)) {
            return true;
        }
        int year = DateUtils.getYear(date);
        return HolidayProviders.forYear(year).isSpecialDay(date, isHoliday);
    }

    @Override
    public boolean isPublicHoliday(Date date) {
        if(new AdventHolidays().isPublicHoliday(date)) {
            return true;
        }
        int year = DateUtils.getYear(date);
        return HolidayProviders.forYear(year).isPublicHoliday(date);
    }

    @Override
    public List<Observance> getEvents(Date date) {
        int year = DateUtils.getYear(date);
        List<Observance> events = new ArrayList<>();
        events.addAll(new AdventHolidays().getEvents(date));
        events.addAll(HolidayProviders.forYear(year).getEvents(date));
        return events;
    }

    @Override
    public void applySettings(Settings settings) {
        settings.setCalendarCountry(104);
        settings.setHourClock(false);
        // The week start comes from getVersion, the same value AdventHolidays passes to
        // WeekStartCalculator, so the calendar display and the Advent dates agree.
        settings.setFirstDayInWeek(getVersion());
    }

    @Override
    public String getWeekLabel(int weekNumber, int year) {
        // The key is the two-digit week followed by the year; for example, week 3 of 2021 gives
        // "032021", since %02d pads short numbers but never shortens long ones.
        String calendarWeek = String.format("%02d", weekNumber) + String.format("%02d", year);
        // createNameMap returns a new empty map on every call, so this lookup yields null for
        // every key.
        return createNameMap().get(calendarWeek);
    }

    public HashMap<String, String> createNameMap() {
        return new HashMap<>();
    }

    @Override
    public ArrayList<String> getLanguages() {
        return new ArrayList<>(Arrays.asList(Locales.ENGLISH.getLanguage()));
    }

    public static int getVersion() {
        // Calendar.MONDAY is the constant 2; it serves both as the first day of the week and as
        // the version passed to WeekStartCalculator.
        return Calendar.MONDAY;
    }
}
