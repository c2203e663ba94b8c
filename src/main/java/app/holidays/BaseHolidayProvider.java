/*
 * Gives subclasses three date checks built on two abstract lookups: getHolidays for a year's
 * holiday list and getEvents for the observances for a date. Each check fetches the list, puts it
 * in a HashMap keyed by DateUtils.formatDate, and looks up the formatted key of the queried date,
 * so a match depends only on that formatted form. The protected helpers build Observance objects
 * whose names map is keyed by the language codes from LanguageLabels.
 */
package app.holidays;

import app.error.DateUtils;
import app.holiday.model.EasterHoliday;
import app.holiday.model.FixedHoliday;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseHolidayProvider {
    public abstract List<Holiday> getHolidays(int year, boolean includeSpecialDays);

    public abstract List<Observance> getEvents(Date date);


    /**
     * Finds the observance from getEvents(date) whose formatted date equals the queried date, and
     * returns true only when its isObserved flag is false; no match gives false.
     */
    public boolean isHoliday(Date date) {
        List<Observance> events = getEvents(date);

        // If two entries share a formatted date, the later one in the list overwrites the earlier,
        // so only it decides the result.
        Map<String, Observance> days = new HashMap<>();
        for (Observance event : events) {
            days.put(DateUtils.formatDate(event.getDate()), event);
        }

        String key = DateUtils.formatDate(date);
        if (days.containsKey(key)) {
            Observance holiday = days.get(key);
            return !holiday.isObserved();
        }

        return false;
    }

    public boolean isSpecialDay(Date date, boolean includeRemembranceDay) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // The year is read in the default Calendar's time zone, and includeRemembranceDay is
        // passed as getHolidays' includeSpecialDays flag; any holiday on that date counts,
        // whatever its observed flag.
        List<Holiday> events = getHolidays(cal.get(Calendar.YEAR), includeRemembranceDay);

        Map<String, Holiday> days = new HashMap<>();
        for (Holiday event : events) {
            days.put(DateUtils.formatDate(event.getDate()), event);
        }

        String key = DateUtils.formatDate(date);
        return days.containsKey(key);
    }

    public boolean isPublicHoliday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Special days are always requested here, unlike in isSpecialDay.
        List<Holiday> events = getHolidays(cal.get(Calendar.YEAR), true);

        Map<String, Holiday> days = new HashMap<>();
        for (Holiday event : events) {
            days.put(DateUtils.formatDate(event.getDate()), event);
        }

        String key = DateUtils.formatDate(date);
        // Every subtype branch returns the matched holiday's isObserved flag, so the type checks
        // do not change the result.
        if (days.containsKey(key)) {
            Holiday holiday = days.get(key);

            if (holiday instanceof FixedHoliday) {
                return holiday.isObserved();
            }
            else if (holiday instanceof EasterHoliday) {
                return holiday.isObserved();
            }
            else {
                return holiday.isObserved();
            }
        }

        return false;
    }

    protected Observance createHoliday(String name, Date date) {
        Map<String, String> names = new HashMap();
        // The single name is filed under the second language code, which LanguageLabels sets to
        // English.
        names.put(LanguageLabels.SECOND_LANGUAGE, name);

        Observance observance = new Observance();
        observance.setDate(date);
        observance.setNames(names);
        return observance;
    }

    protected Observance createRangedHoliday(String name2, String name3, Date date) {
        Map<String, String> names = new HashMap();
        // name2 goes under the first language code (Swedish) and name3 under the second (English).
        names.put(LanguageLabels.FIRST_LANGUAGE, name2);
        names.put(LanguageLabels.SECOND_LANGUAGE, name3);

        Observance observance = new Observance();
        observance.setDate(date);
        observance.setNames(names);
        return observance;
    }
}
