package app.holiday.sweden;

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
import java.util.List;

/**
 * Combines SwedishHolidays, which is computed for any year, with the observances of
 * HolidayCalendars (2022 to 2030); other years contribute only the computed part.
 */
public class DenmarkHolidays implements HolidayProvider {

    @Override
    public List<Holiday> getHolidays(int year, boolean includeNameDays) {
        List<Holiday> holidays = new ArrayList<>();
        holidays.addAll(new SwedishHolidays().getHolidays(year, includeNameDays));
        holidays.addAll(HolidayCalendars.forYear(year).getHolidays(year, includeNameDays));
        return holidays;
    }

    @Override
    public boolean isHoliday(Date date) {
        if (new SwedishHolidays().isHoliday(date)) {
            return true;
        }
        return HolidayCalendars.forYear(DateUtils.getYear(date)).isHoliday(date);
    }

    @Override
    public boolean isSpecialDay(Date date, boolean includeNameDays) {
        if (new SwedishHolidays().isSpecialDay(date, includeNameDays)) {
            return true;
        }
        return HolidayCalendars.forYear(DateUtils.getYear(date)).isSpecialDay(date, includeNameDays);
    }

    @Override
    public boolean isPublicHoliday(Date date) {
        if (new SwedishHolidays().isPublicHoliday(date)) {
            return true;
        }
        return HolidayCalendars.forYear(DateUtils.getYear(date)).isPublicHoliday(date);
    }

    @Override
    public List<Observance> getEvents(Date date) {
        List<Observance> events = new ArrayList<>();
        events.addAll(new SwedishHolidays().getEvents(date));
        events.addAll(HolidayCalendars.forYear(DateUtils.getYear(date)).getEvents(date));
        return events;
    }

    @Override
    public void applySettings(Settings settings) {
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
        return new ArrayList<>(Arrays.asList(Locales.ENGLISH.getLanguage()));
    }

    public static int getFirstDayOfWeek() {
        return Calendar.MONDAY;
    }
}
