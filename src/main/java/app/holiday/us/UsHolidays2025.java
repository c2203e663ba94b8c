/*
 * Builds one year's table of holidays and observances from literal dates. getHolidays returns
 * Holiday entries, each with its own name map, and getEvents returns Observance entries made by
 * the inherited createHoliday from DateUtils.createDate. Neither method reads or writes fields,
 * and each call allocates a new list, so a caller may change a returned list without affecting
 * later calls. The year comes only from the caller, as an int or as the year of a Date, and is
 * always paired with the same month and day literals below, whatever its value.
 */
package app.holiday.us;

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

public class UsHolidays2025 extends BaseHolidayProvider implements HolidayQuery {

    @Override
    public List<Holiday> getHolidays(int year, boolean labelSpecial) {
        // Rows are added in calendar order from 1 January to 25 December, so the returned list is
        // date-sorted by construction; keep that order when inserting a row.
        List<Holiday> result = new ArrayList<>();
        // Each holiday gets its own map holding a single name under
        // LanguageLabels.SECOND_LANGUAGE, so no two entries share a map.
        Map<String, String> names1 = new HashMap<>();
        names1.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        result.add(new Holiday(1, 1, year, names1, false));
        Map<String, String> names2 = new HashMap<>();
        names2.put(LanguageLabels.SECOND_LANGUAGE, "Martin Luther King Jr. Day");
        result.add(new Holiday(1, 20, year, names2, false));
        Map<String, String> names3 = new HashMap<>();
        names3.put(LanguageLabels.SECOND_LANGUAGE, "Presidents' Day (Most regions)");
        result.add(new Holiday(2, 17, year, names3, false));
        Map<String, String> names4 = new HashMap<>();
        names4.put(LanguageLabels.SECOND_LANGUAGE, "Memorial Day");
        result.add(new Holiday(5, 26, year, names4, false));
        Map<String, String> names5 = new HashMap<>();
        names5.put(LanguageLabels.SECOND_LANGUAGE, "Independence Day");
        // Only this row passes true as the last constructor argument; every other holiday here
        // passes false.
        result.add(new Holiday(7, 4, year, names5, true));
        Map<String, String> names6 = new HashMap<>();
        names6.put(LanguageLabels.SECOND_LANGUAGE, "Labor Day");
        result.add(new Holiday(9, 1, year, names6, false));
        Map<String, String> names7 = new HashMap<>();
        names7.put(LanguageLabels.SECOND_LANGUAGE, "Columbus Day");
        result.add(new Holiday(10, 13, year, names7, false));
        Map<String, String> names8 = new HashMap<>();
        names8.put(LanguageLabels.SECOND_LANGUAGE, "Veterans Day");
        result.add(new Holiday(11, 11, year, names8, false));
        Map<String, String> names9 = new HashMap<>();
        names9.put(LanguageLabels.SECOND_LANGUAGE, "Thanksgiving Day");
        result.add(new Holiday(11, 27, year, names9, false));
        Map<String, String> names10 = new HashMap<>();
        names10.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
        result.add(new Holiday(12, 25, year, names10, false));
        return result;
    }

    @Override
    public List<Observance> getEvents(Date date) {
        // Calendar.getInstance uses the default time zone, so the year read here is the Date's
        // year in that zone. Only the year is used, so any date within it returns the same list,
        // and a null date fails at setTime.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        List<Observance> eventList2025 = new ArrayList<>();
        eventList2025.add(createHoliday("Valentine's Day", DateUtils.createDate(year, 2, 14)));
        eventList2025.add(createHoliday("St. Patrick's Day", DateUtils.createDate(year, 3, 17)));
        // Easter Monday is kept one day after Easter Sunday, 20 and 21 April, so moving one row
        // means moving the other.
        eventList2025.add(createHoliday("Easter Sunday", DateUtils.createDate(year, 4, 20)));
        eventList2025.add(createHoliday("Easter Monday", DateUtils.createDate(year, 4, 21)));
        // This list is not in date order: Tax Day on 15 April follows Easter on 20 and 21 April,
        // and Juneteenth on 19 June precedes Father's Day on 15 June, so sort it if sequence
        // matters.
        eventList2025.add(createHoliday("Tax Day", DateUtils.createDate(year, 4, 15)));
        eventList2025.add(createHoliday("Cinco de Mayo", DateUtils.createDate(year, 5, 5)));
        eventList2025.add(createHoliday("Mother's Day", DateUtils.createDate(year, 5, 11)));
        eventList2025.add(createHoliday("Juneteenth", DateUtils.createDate(year, 6, 19)));
        eventList2025.add(createHoliday("Father's Day", DateUtils.createDate(year, 6, 15)));
        eventList2025.add(createHoliday("Halloween", DateUtils.createDate(year, 10, 31)));
        eventList2025.add(createHoliday("Election Dsy", DateUtils.createDate(year, 11, 4)));
        // Black Friday on 28 November is the day after the Thanksgiving Day row on 27 November in
        // getHolidays.
        eventList2025.add(createHoliday("Black Friday", DateUtils.createDate(year, 11, 28)));
        eventList2025.add(createHoliday("Christmas Eve", DateUtils.createDate(year, 12, 24)));
        eventList2025.add(createHoliday("New Year's Eve", DateUtils.createDate(year, 12, 31)));
        return eventList2025;
    }
}
