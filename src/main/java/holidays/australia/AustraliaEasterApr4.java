/*
 * Returns a fixed set of Australian days for a year in which Good Friday falls on 2 April.
 * getHolidays assembles seven Holiday entries in date order, each with its name under the
 * second-language key. getEvents assembles four Observance entries through the inherited
 * createHoliday helper. New lists are created per call, and the class keeps no fields that either
 * method reads or changes.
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

public class AustraliaEasterApr4 extends BaseHolidayProvider implements HolidayQuery {

    /**
     * @param year year
     * @return list of holidays
     */
    @Override
    public List<Holiday> getHolidays(int year, boolean compress) {
        List<Holiday> holidays = new ArrayList<>();

        // New Year's Day
        {
            // Each block has its own map, so the Holiday objects never share a map instance.
            Map<String, String> names = new HashMap<>();
            names.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");

            holidays.add(new Holiday(1, 1, year, names, false));
        }

        // Australia Day
        {
            Map<String, String> names = new HashMap<>();
            names.put(LanguageLabels.SECOND_LANGUAGE, "Australia Day");

            // Among the seven entries, Australia Day is the only one whose last flag is true.
            holidays.add(new Holiday(1, 26, year, names, true));
        }

        // Good Friday
        {
            Map<String, String> names = new HashMap<>();
            names.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");
            holidays.add(new Holiday(4, 2, year, names, false));
        }

        // Easter Monday
        {
            Map<String, String> names = new HashMap<>();
            names.put(LanguageLabels.SECOND_LANGUAGE, "Easter Monday");
            // Month precedes day, as 12, 25 shows. Good Friday on 2 April plus three days gives 5
            // April, still in month 4.
            holidays.add(new Holiday(4, 5, year, names, false));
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
     * The given date contributes only its year, so every date in that year returns the same four
     * entries. A null date makes Calendar.setTime throw NullPointerException.
     */
    @Override
    public List<Observance> getEvents(Date date) {
        // Calendar.getInstance works in the default time zone, so a date near the end or start of
        // a year can map to a different year in another zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int year = cal.get(Calendar.YEAR);

        List<Observance> events = new ArrayList<>();

        // Mother's Day
        {
            // The two observances below are fixed at 9 May and 5 September instead of being
            // computed from weekdays, so they are the same for every year.
            int day = 9;
            int month = 5;

            Observance event = createHoliday("Mother's Day", DateUtils.createDate(year, month, day));

            events.add(event);
        }

        // Father's Day
        {
            int day = 5;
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
