/*
 * Holds the 2026 holiday and observance table as literal dates. getHolidays returns Holiday
 * entries built from month and day literals plus the caller's year, and getEvents returns
 * Observance entries built through the inherited createHoliday over DateUtils.createDate. Both
 * methods are stateless and allocate a new list and new per-entry name maps on every call. Only
 * the year varies with the argument, so a call for another year gets these same month and day
 * pairs. Independence Day appears twice, as an observed row on 3 July and as the actual date on 4
 * July.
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

public class UsHolidays2026 extends BaseHolidayProvider implements HolidayQuery {

    @Override
    public List<Holiday> getHolidays(int year, boolean labelSpecial) {
        List<Holiday> result = new ArrayList<>();
        Map<String, String> names1 = new HashMap<>();
        names1.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        result.add(new Holiday(1, 1, year, names1, false));
        Map<String, String> names2 = new HashMap<>();
        names2.put(LanguageLabels.SECOND_LANGUAGE, "Martin Luther King Jr. Day");
        // Martin Luther King Jr. Day is the third Monday of January: 1 January 2026 is a Thursday,
        // so the Mondays fall on 5, 12 and 19.
        result.add(new Holiday(1, 19, year, names2, false));
        Map<String, String> names3 = new HashMap<>();
        names3.put(LanguageLabels.SECOND_LANGUAGE, "Presidents' Day (Most regions)");
        result.add(new Holiday(2, 16, year, names3, false));
        Map<String, String> names4 = new HashMap<>();
        names4.put(LanguageLabels.SECOND_LANGUAGE, "Memorial Day");
        result.add(new Holiday(5, 25, year, names4, false));
        Map<String, String> names5 = new HashMap<>();
        // 4 July 2026 is a Saturday, so the observed row for Friday 3 July is added first, keeping
        // the list in date order. This row and the next are the only two that pass true.
        names5.put(LanguageLabels.SECOND_LANGUAGE, "'Independence Day' observed");
        result.add(new Holiday(7, 3, year, names5, true));
        Map<String, String> names6 = new HashMap<>();
        names6.put(LanguageLabels.SECOND_LANGUAGE, "Independence Day");
        result.add(new Holiday(7, 4, year, names6, true));
        Map<String, String> names7 = new HashMap<>();
        names7.put(LanguageLabels.SECOND_LANGUAGE, "Labor Day");
        result.add(new Holiday(9, 7, year, names7, false));
        Map<String, String> names8 = new HashMap<>();
        names8.put(LanguageLabels.SECOND_LANGUAGE, "Columbus Day");
        result.add(new Holiday(10, 12, year, names8, false));
        Map<String, String> names9 = new HashMap<>();
        names9.put(LanguageLabels.SECOND_LANGUAGE, "Veterans Day");
        result.add(new Holiday(11, 11, year, names9, false));
        Map<String, String> names10 = new HashMap<>();
        names10.put(LanguageLabels.SECOND_LANGUAGE, "Thanksgiving Day");
        // Thanksgiving on 26 November pairs with the Black Friday event on 27 November in
        // getEvents.
        result.add(new Holiday(11, 26, year, names10, false));
        Map<String, String> names11 = new HashMap<>();
        names11.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
        result.add(new Holiday(12, 25, year, names11, false));
        return result;
    }

    @Override
    public List<Observance> getEvents(Date date) {
        // Only the year of the given Date is read, in the default time zone of
        // Calendar.getInstance, so every date in a year yields the same list; a null date fails at
        // setTime.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        // These rows run in date order from 14 February to 31 December, so the list needs no
        // sorting.
        List<Observance> eventList2026 = new ArrayList<>();
        eventList2026.add(createHoliday("Valentine's Day", DateUtils.createDate(year, 2, 14)));
        eventList2026.add(createHoliday("St. Patrick's Day", DateUtils.createDate(year, 3, 17)));
        // Easter Sunday and Easter Monday, 5 and 6 April, are one day apart and must move
        // together.
        eventList2026.add(createHoliday("Easter Sunday", DateUtils.createDate(year, 4, 5)));
        eventList2026.add(createHoliday("Easter Monday", DateUtils.createDate(year, 4, 6)));
        eventList2026.add(createHoliday("Tax Day", DateUtils.createDate(year, 4, 15)));
        eventList2026.add(createHoliday("Cinco de Mayo", DateUtils.createDate(year, 5, 5)));
        eventList2026.add(createHoliday("Mother's Day", DateUtils.createDate(year, 5, 10)));
        eventList2026.add(createHoliday("Juneteenth", DateUtils.createDate(year, 6, 19)));
        eventList2026.add(createHoliday("Father's Day", DateUtils.createDate(year, 6, 21)));
        eventList2026.add(createHoliday("Halloween", DateUtils.createDate(year, 10, 31)));
        // Election Dsy is listed under that exact string, so any caller matching event names must
        // use the same spelling.
        eventList2026.add(createHoliday("Election Dsy", DateUtils.createDate(year, 11, 3)));
        eventList2026.add(createHoliday("Black Friday", DateUtils.createDate(year, 11, 27)));
        eventList2026.add(createHoliday("Christmas Eve", DateUtils.createDate(year, 12, 24)));
        eventList2026.add(createHoliday("New Year's Eve", DateUtils.createDate(year, 12, 31)));
        return eventList2026;
    }
}
