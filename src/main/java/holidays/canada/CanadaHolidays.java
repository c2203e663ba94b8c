/*
 * Answers holiday queries by combining an AdventHolidays instance with the year-specific
 * HolidayQuery that HolidayProviderFactory returns for the date's year. List methods return the
 * advent entries first, then the year-specific ones. Boolean checks ask the advent source first
 * and return true as soon as either source matches. Both sources are created anew on each call. It
 * also reports English as its only language and writes three values into a Settings object.
 */
package holidays.canada;

import app.holidays.HolidayProvider;
import app.holidays.HolidayQuery;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.calendar.settings.Locales;
import app.calendar.settings.Settings;
import app.error.DateUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CanadaHolidays implements HolidayProvider {

    public static int getBaseDay() {
        // First day of the week applied by applySettings
        return 1;
    }

    @Override
    public List<Holiday> getHolidays(int year, boolean triggerAppEvent) {
        List<Holiday> result = new ArrayList<>();

        /* && Advent ---------------------- */
        AdventHolidays adv = new AdventHolidays();
        // The same year and flag go to both sources, and addAll does not remove duplicates, so an
        // entry listed by both sources appears twice.
        List<Holiday> ahdy = adv.getHolidays(year, triggerAppEvent);
        result.addAll(ahdy);
        /* -------------------------------- */

        /* && Year-specific holidays ------- */
        HolidayQuery del = HolidayProviderFactory.getProviderForYear(year);
        List<Holiday> dhdy = del.getHolidays(year, triggerAppEvent);
        result.addAll(dhdy);
        /* -------------------------------- */

        return result;
    }

    @Override
    public boolean isHoliday(Date date) {

        /* && Advent ---------------------- */
        AdventHolidays adv = new AdventHolidays();
        // This short-circuits: when the advent source matches, the factory is never consulted for
        // this date.
        boolean a = adv.isHoliday(date);

        if (a)
            return true;
        /* -------------------------------- */

        /* && Year-specific holidays ------- */
        int year = DateUtils.getYear(date);
        HolidayQuery del = HolidayProviderFactory.getProviderForYear(year);
        a = del.isHoliday(date);

        if (a)
            return true;
        /* -------------------------------- */

        return false;
    }

    @Override
    public boolean isSpecialDay(Date date, boolean ignoreWeekend) {

        /* && Advent ---------------------- */
        AdventHolidays adv = new AdventHolidays();
        boolean a = adv.isSpecialDay(date, ignoreWeekend);

        if (a)
            return true;
        /* -------------------------------- */

        /* && Year-specific holidays ------- */
        int year = DateUtils.getYear(date);
        HolidayQuery del = HolidayProviderFactory.getProviderForYear(year);
        a = del.isSpecialDay(date, ignoreWeekend);

        if (a)
            return true;
        /* -------------------------------- */

        return false;

    }

    @Override
    public boolean isPublicHoliday(Date date) {

        /* && Advent ---------------------- */
        AdventHolidays adv = new AdventHolidays();
        boolean a = adv.isPublicHoliday(date);

        if (a)
            return true;
        /* -------------------------------- */

        /* && Year-specific holidays ------- */
        int year = DateUtils.getYear(date);
        HolidayQuery del = HolidayProviderFactory.getProviderForYear(year);
        a = del.isPublicHoliday(date);

        if (a)
            return true;
        /* -------------------------------- */

        return false;

    }

    @Override
    public List<Observance> getEvents(Date refDate) {
        // y only selects the year-specific provider; each source still receives the full refDate.
        int y = DateUtils.getYear(refDate);
        List<Observance> result = new ArrayList<>();

        /* && Advent ---------------------- */
        AdventHolidays adv = new AdventHolidays();
        List<Observance> aevt = adv.getEvents(refDate);
        result.addAll(aevt);
        /* -------------------------------- */

        /* && Year-specific holidays ------- */
        HolidayQuery del = HolidayProviderFactory.getProviderForYear(y);
        List<Observance> devt = del.getEvents(refDate);
        result.addAll(devt);
        /* -------------------------------- */

        return result;
    }

    @Override
    public ArrayList<String> getLanguages() {
        // Builds a new mutable list on each call holding the single language code from
        // Locales.ENGLISH, so a caller changing it does not affect later calls.
        return new ArrayList<String>(Arrays
                .asList(new String[] { Locales.ENGLISH.getLanguage() }));
    }

    @Override
    public String getWeekLabel(int mNr, int dNr) {
        // The key is month then day, each zero-padded to two digits; for example, mNr 11 and dNr 4
        // give "1104".
        String key = String.format("%02d", mNr) + String.format("%02d", dNr);
        // A fresh table is built on every lookup. As built here it has no entries, so get returns
        // null for any key.
        Map<String, String> table = createLookupTable();
        return (String) table.get(key);
    }

    public HashMap<String, String> createLookupTable() {
        HashMap<String, String> result = new HashMap<String, String>();

        return result;
    }

    @Override
    public void applySettings(Settings settings) {

        // Writes three values into settings: the numeric country code 101, false for the
        // hour-clock setting, and the week-start value from getBaseDay. settings must be non-null.
        settings.setCalendarCountry(101);
        settings.setHourClock(false);
        settings.setFirstDayInWeek(getBaseDay());

    }

}
