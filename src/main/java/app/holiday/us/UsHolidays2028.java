/*
 * Provides 2028's holidays and observances from literal month and day values combined with a
 * caller-given year. getHolidays returns Holiday entries, each with its own one-name map, and
 * getEvents returns Observance entries built through the inherited createHoliday and
 * DateUtils.createDate. getHolidays has no 1 January row: New Year's Day, a Saturday in 2028, is
 * listed in getEvents, and the 2027 table's 31 December row carries its day off. Each call
 * allocates new lists and keeps no state between calls.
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

public class UsHolidays2028 extends BaseHolidayProvider implements HolidayQuery  {

    @Override
    public List<Holiday> getHolidays(int year, boolean labelSpecial) {
        List<Holiday> result = new ArrayList<>();
        Map<String, String> names1 = new HashMap<>();
        names1.put(LanguageLabels.SECOND_LANGUAGE, "Martin Luther King Jr. Day");
        // Martin Luther King Jr. Day is 17 January, the third Monday: 1 January 2028 is a
        // Saturday, so the Mondays fall on 3, 10 and 17.
        result.add(new Holiday(1, 17, year, names1, false));
        Map<String, String> names2 = new HashMap<>();
        names2.put(LanguageLabels.SECOND_LANGUAGE, "Presidents' Day (Most regions)");
        result.add(new Holiday(2, 21, year, names2, false));
        Map<String, String> names3 = new HashMap<>();
        names3.put(LanguageLabels.SECOND_LANGUAGE, "Memorial Day");
        result.add(new Holiday(5, 29, year, names3, false));
        Map<String, String> names4 = new HashMap<>();
        names4.put(LanguageLabels.SECOND_LANGUAGE, "Independence Day");
        // Independence Day on 4 July is the only row here that passes true as the last argument.
        result.add(new Holiday(7, 4, year, names4, true));
        Map<String, String> names5 = new HashMap<>();
        names5.put(LanguageLabels.SECOND_LANGUAGE, "Labor Day");
        result.add(new Holiday(9, 4, year, names5, false));
        Map<String, String> names6 = new HashMap<>();
        names6.put(LanguageLabels.SECOND_LANGUAGE, "Columbus Day");
        result.add(new Holiday(10, 9, year, names6, false));
        Map<String, String> names7 = new HashMap<>();
        names7.put(LanguageLabels.SECOND_LANGUAGE, "Veterans Day observed");
        // 11 November 2028 is a Saturday, so this observed row for Friday 10 November is added
        // ahead of the actual date; both Veterans Day rows pass false.
        result.add(new Holiday(11, 10, year, names7, false));
        Map<String, String> names8 = new HashMap<>();
        names8.put(LanguageLabels.SECOND_LANGUAGE, "Veterans Day");
        result.add(new Holiday(11, 11, year, names8, false));
        Map<String, String> names9 = new HashMap<>();
        names9.put(LanguageLabels.SECOND_LANGUAGE, "Thanksgiving Day");
        // Thanksgiving on 23 November pairs with the Black Friday event on 24 November.
        result.add(new Holiday(11, 23, year, names9, false));
        Map<String, String> names10 = new HashMap<>();
        names10.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
        result.add(new Holiday(12, 25, year, names10, false));
        return result;
    }

    @Override
    public List<Observance> getEvents(Date date) {
        // Only the Date's year is used, read in the default time zone, so any date in 2028 returns
        // the same list; a null date fails at setTime.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        List<Observance> eventList2028 = new ArrayList<>();
        // New Year's Day appears among the events here rather than among the holidays, so a caller
        // building days off for 2028 from getHolidays alone will not see 1 January.
        eventList2028.add(createHoliday("New Year's Day", DateUtils.createDate(year, 1, 1)));
        eventList2028.add(createHoliday("Valentine's Day", DateUtils.createDate(year, 2, 14)));
        eventList2028.add(createHoliday("St. Patrick's Day", DateUtils.createDate(year, 3, 17)));
        eventList2028.add(createHoliday("Easter Sunday", DateUtils.createDate(year, 4, 16)));
        // Easter Sunday and Easter Monday on 16 and 17 April must stay one day apart.
        eventList2028.add(createHoliday("Easter Monday", DateUtils.createDate(year, 4, 17)));
        eventList2028.add(createHoliday("Tax Day", DateUtils.createDate(year, 4, 18)));
        eventList2028.add(createHoliday("Cinco de Mayo", DateUtils.createDate(year, 5, 5)));
        eventList2028.add(createHoliday("Mother's Day", DateUtils.createDate(year, 5, 14)));
        // Juneteenth on 19 June is added before Father's Day on 18 June, so this list is not in
        // date order; sort it if sequence matters.
        eventList2028.add(createHoliday("Juneteenth", DateUtils.createDate(year, 6, 19)));
        eventList2028.add(createHoliday("Father's Day", DateUtils.createDate(year, 6, 18)));
        eventList2028.add(createHoliday("Halloween", DateUtils.createDate(year, 10, 31)));
        eventList2028.add(createHoliday("Election Dsy", DateUtils.createDate(year, 11, 7)));
        eventList2028.add(createHoliday("Black Friday", DateUtils.createDate(year, 11, 24)));
        eventList2028.add(createHoliday("Christmas Eve", DateUtils.createDate(year, 12, 24)));
        eventList2028.add(createHoliday("New Year's Eve", DateUtils.createDate(year, 12, 31)));
        return eventList2028;
    }
}
