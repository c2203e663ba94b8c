/*
 * Answers holiday questions for one region by combining ZaAdventSundays with the per-year provider
 * from HolidayProviderFactory; both are created anew on each call. The list methods return the
 * Advent entries first, then the yearly ones. The three yes-or-no checks ask the Advent source
 * first and consult the yearly provider only when it says no. applySettings writes fixed calendar
 * settings, taking the first day of the week from getWeekOffset.
 */
package app.holiday.za;

import app.calendar.settings.Locales;
import app.calendar.settings.Settings;
import app.error.DateUtils;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.holidays.HolidayProvider;
import app.holidays.HolidayQuery;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RegionalHolidays implements HolidayProvider {


    @Override
    public List<Holiday> getHolidays(int year, boolean isRestCode) {
        List<Holiday> holidays = new ArrayList<>();
        ZaAdventSundays adventSundays = new ZaAdventSundays();
        // The same year and flag go to both sources, so the yearly provider dates its fixed
        // entries in the year it was picked for.
        holidays.addAll(adventSundays.getHolidays(year, isRestCode));
        HolidayQuery provider = HolidayProviderFactory.getProviderForYear(year);
        holidays.addAll(provider.getHolidays(year, isRestCode));
        return holidays;
    }

    @Override
    public boolean isHoliday(Date date) {
        ZaAdventSundays adventSundays = new ZaAdventSundays();
        if (adventSundays.isHoliday(date)) {
            return true;
        }
        // The year is read only after the Advent check fails; for a year outside 2021 to 2030, the
        // answer comes from the factory's fallback provider.
        int year = DateUtils.getYear(date);
        HolidayQuery provider = HolidayProviderFactory.getProviderForYear(year);
        return provider.isHoliday(date);
    }

    @Override
    public boolean isSpecialDay(Date date, boolean isRestCode) {
        ZaAdventSundays adventSundays = new ZaAdventSundays();
        if (adventSundays.isSpecialDay(date, isRestCode)) {
            return true;
        }
        int year = DateUtils.getYear(date);
        HolidayQuery provider = HolidayProviderFactory.getProviderForYear(year);
        return provider.isSpecialDay(date, isRestCode);
    }

    @Override
    public boolean isPublicHoliday(Date date) {
        ZaAdventSundays adventSundays = new ZaAdventSundays();
        if (adventSundays.isPublicHoliday(date)) {
            return true;
        }
        int year = DateUtils.getYear(date);
        HolidayQuery provider = HolidayProviderFactory.getProviderForYear(year);
        return provider.isPublicHoliday(date);
    }

    @Override
    public List<Observance> getEvents(Date date) {
        // Both sources receive the full date; the year computed here only picks the yearly
        // provider.
        int year = DateUtils.getYear(date);
        List<Observance> events = new ArrayList<>();
        ZaAdventSundays adventSundays = new ZaAdventSundays();
        events.addAll(adventSundays.getEvents(date));
        HolidayQuery provider = HolidayProviderFactory.getProviderForYear(year);
        events.addAll(provider.getEvents(date));
        return events;
    }


    @Override
    public void applySettings(Settings settings) {
        // Writes three values in place on the caller's Settings object; the first day of the week
        // comes from getWeekOffset, which returns 2.
        settings.setCalendarCountry(102);
        settings.setHourClock(false);
        settings.setFirstDayInWeek(getWeekOffset());
    }


    @Override
    public String getWeekLabel(int society, int week) {
        // Key is both values zero-padded to two digits and joined
        String key = String.format("%02d", society) + String.format("%02d", week);
        // For example, society 3 and week 7 give the key 0307. Values above 99 keep all their
        // digits, so society 123 with week 4 and society 12 with week 304 both give 12304.
        return getHolidayNames().get(key);
    }



    public HashMap<String,String> getHolidayNames() {
        // A new map is built on every call, so changes a caller makes to it do not persist.
        HashMap<String,String> names = new HashMap<String,String>();
        return names;
    }

    @Override
    public ArrayList<String> getLanguages() {
        // Returns a new mutable list holding a single entry, the language of Locales.ENGLISH.
        return new ArrayList<>(Arrays.asList(Locales.ENGLISH.getLanguage()));
    }

    public static int getWeekOffset() {
        return 2;
    }
}
