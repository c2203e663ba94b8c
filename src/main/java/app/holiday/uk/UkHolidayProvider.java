/*
 * Answers holiday questions for one country by joining two sources: a NoHolidays instance and the
 * per-year query that YearHolidayFactory.forYear picks from the year of the request. The list
 * methods append the NoHolidays results first and the year results after them. The boolean checks
 * ask NoHolidays first and consult the year query only when it answers false. Nothing is cached,
 * so each call builds fresh objects, and a year with no case in the factory gets the factory's
 * default query.
 */
package app.holiday.uk;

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

/**
 * UK/Britain holiday provider
 */
public class UkHolidayProvider implements HolidayProvider {

    @Override
    public List<Holiday> getHolidays(int year, boolean isNationwide) {
        List<Holiday> list = new ArrayList<>();
        list.addAll(new NoHolidays().getHolidays(year, isNationwide));
        // The same year picks the query and is passed on to it, and isNationwide is forwarded
        // unchanged to both sources.
        list.addAll(YearHolidayFactory.forYear(year).getHolidays(year, isNationwide));
        return list;
    }

    @Override
    public boolean isHoliday(Date date) {
        if (new NoHolidays().isHoliday(date)) return true;
        // The year is read from the date with DateUtils.getYear, so a date in 2018 is checked
        // against the query the factory returns for 2018.
        return YearHolidayFactory.forYear(DateUtils.getYear(date)).isHoliday(date);
    }

    @Override
    public boolean isSpecialDay(Date date, boolean isNationwide) {
        if (new NoHolidays().isSpecialDay(date, isNationwide)) return true;
        return YearHolidayFactory.forYear(DateUtils.getYear(date)).isSpecialDay(date, isNationwide);
    }

    @Override
    public boolean isPublicHoliday(Date date) {
        if (new NoHolidays().isPublicHoliday(date)) return true;
        return YearHolidayFactory.forYear(DateUtils.getYear(date)).isPublicHoliday(date);
    }

    @Override
    public List<Observance> getEvents(Date date) {
        int year = DateUtils.getYear(date);
        List<Observance> list = new ArrayList<>();
        list.addAll(new NoHolidays().getEvents(date));
        list.addAll(YearHolidayFactory.forYear(year).getEvents(date));
        return list;
    }

    @Override
    public void applySettings(Settings settings) {
        // The country code and the clock flag are passed as given, and the first-day value comes
        // from getVersion, which returns 2.
        settings.setCalendarCountry(78);
        settings.setHourClock(false);
        settings.setFirstDayInWeek(getVersion());
    }

    @Override
    public String getWeekLabel(int number, int day) {
        // Each part is zero-padded to two digits, so number 3 and day 7 give the key "0307". The
        // map is rebuilt by createNameMap on every call, so a subclass that overrides it changes
        // the labels found here.
        String key = String.format("%02d", number) + String.format("%02d", day);
        HashMap<String, String> map = createNameMap();
        return map.get(key);
    }

    public HashMap<String, String> createNameMap() {
        return new HashMap<>();
    }

    @Override
    public ArrayList<String> getLanguages() {
        ArrayList<String> languages = new ArrayList<>(Arrays.asList(
                Locales.ENGLISH.getLanguage()));
        return languages;
    }

    public static int getVersion() {
        return 2;
    }

}
