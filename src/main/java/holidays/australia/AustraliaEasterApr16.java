/*
 * Returns a fixed set of Australian days for a year in which Good Friday falls on 14 April.
 * getHolidays builds seven Holiday entries from January to December, each with one name stored
 * under the second-language key. getEvents builds four Observance entries through the inherited
 * createHoliday helper. Fresh lists are made on every call, and no field of this class is read or
 * written.
 */
package holidays.australia;

import app.error.DateUtils;
import app.holidays.BaseHolidayProvider;
import app.holidays.HolidayQuery;
import app.holidays.LanguageLabels;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AustraliaEasterApr16 extends BaseHolidayProvider implements HolidayQuery {

    /**
     * @param year year
     * @return list of holidays
     */
    @Override
    public List<Holiday> getHolidays(int year, boolean compress) {
        List<Holiday> holidays = new ArrayList<>();

        // New Year's Day
        {
            // Each block makes a separate map, so no two Holiday objects share a map instance.
            Map<String, String> names = new HashMap<>();
            names.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");

            holidays.add(new Holiday(1, 1, year, names, false));
        }

        // Australia Day
        {
            Map<String, String> names = new HashMap<>();
            names.put(LanguageLabels.SECOND_LANGUAGE, "Australia Day");

            // Of the seven entries, only Australia Day is created with the final flag set to true.
            holidays.add(new Holiday(1, 26, year, names, true));
        }

        // Good Friday
        {
            Map<String, String> names = new HashMap<>();
            names.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");
            holidays.add(new Holiday(4, 14, year, names, false));
        }

        // Easter Monday
        {
            Map<String, String> names = new HashMap<>();
            names.put(LanguageLabels.SECOND_LANGUAGE, "Easter Monday");
            // The month comes first and the day second, as the 12, 25 entry shows. Good Friday on
            // 14 April plus three days gives 17 April, still within month 4.
            holidays.add(new Holiday(4, 17, year, names, false));
        }

        // ANZAC Day
        {
            Map<String, String> names = new HashMap<>();
            names.put(LanguageLabels.SECOND_LANGUAGE, "ANZAC Day");
            holidays.add(new Holiday(4, 25, year, names, false));
        }

        // Christmas
        {
            Map<String, String> names = new HashMap<>();
            names.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
            holidays.add(new Holiday(12, 25, year, names, false));
        }

        // Boxing Day
        {
            Map<String, String> names = new HashMap<>();
            names.put(LanguageLabels.SECOND_LANGUAGE, "Boxing Day");
            holidays.add(new Holiday(12, 26, year, names, false));
        }

        return holidays;
    }


    /**
     * The month and day of the argument are ignored and only its year is kept, so every date in
     * one year returns the same four observances. Passing null makes Calendar.setTime throw
     * NullPointerException.
     */
    @Override
    public List<Observance> getEvents(Date date) {
        // The calendar uses the JVM's default time zone, so an instant near midnight on 31
        // December may yield either neighbouring year.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int year = cal.get(Calendar.YEAR);

        List<Observance> events = new ArrayList<>();

        // Mother's Day
        {
            // Mother's Day and Father's Day are hard-coded to 14 May and 3 September rather than
            // derived from a weekday rule, so they never move with the year.
            int day = 14;
            int month = 5;

            Observance event = createHoliday("Mother's Day", DateUtils.createDate(year, month, day));

            events.add(event);
        }

        // Father's Day
        {
            int day = 3;
            int month = 9;

            Observance event = createHoliday("Father's Day", DateUtils.createDate(year, month, day));

            events.add(event);
        }

        // Christmas Eve
        {
            int day = 24;
            int month = 12;

            Observance event = createHoliday("Christmas Eve", DateUtils.createDate(year, month, day));

            events.add(event);
        }

        // New Year's Eve
        {
            int day = 31;
            int month = 12;

            Observance event = createHoliday("New Year's Eve", DateUtils.createDate(year, month, day));

            events.add(event);
        }

        return events;
    }
}
