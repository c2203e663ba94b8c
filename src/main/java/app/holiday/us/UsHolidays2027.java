/*
 * Lists 2027's holidays and observances as literal dates, with getHolidays returning Holiday
 * entries and getEvents returning Observance entries made through the inherited createHoliday and
 * DateUtils.createDate. Three holidays fall on weekends this year, so the holiday list carries
 * shifted rows: Independence Day on Sunday 4 July gets an observed row on Monday 5 July, and
 * Christmas Day on Saturday 25 December and the next New Year's Day on Saturday 1 January 2028
 * become day-off rows on 24 and 31 December. Christmas Day itself then appears only in getEvents.
 * Each call builds new lists and maps and touches no shared state.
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

public class UsHolidays2027 extends BaseHolidayProvider implements HolidayQuery {

    @Override
    public List<Holiday> getHolidays(int year, boolean labelSpecial) {
        List<Holiday> result = new ArrayList<>();
        Map<String, String> names1 = new HashMap<>();
        names1.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        result.add(new Holiday(1, 1, year, names1, false));
        Map<String, String> names2 = new HashMap<>();
        names2.put(LanguageLabels.SECOND_LANGUAGE, "Martin Luther King Jr. Day");
        // 1 January 2027 is a Friday, so Mondays fall on 4, 11 and 18, and this row is the third
        // Monday.
        result.add(new Holiday(1, 18, year, names2, false));
        Map<String, String> names3 = new HashMap<>();
        names3.put(LanguageLabels.SECOND_LANGUAGE, "Presidents' Day (Most regions)");
        result.add(new Holiday(2, 15, year, names3, false));
        Map<String, String> names4 = new HashMap<>();
        names4.put(LanguageLabels.SECOND_LANGUAGE, "Memorial Day");
        result.add(new Holiday(5, 31, year, names4, false));
        Map<String, String> names5 = new HashMap<>();
        names5.put(LanguageLabels.SECOND_LANGUAGE, "Independence Day");
        result.add(new Holiday(7, 4, year, names5, true));
        Map<String, String> names6 = new HashMap<>();
        names6.put(LanguageLabels.SECOND_LANGUAGE, "'Independence Day' observed");
        // Both Independence Day rows pass true and no other row does. The actual date precedes the
        // observed one, so the list stays in date order.
        result.add(new Holiday(7, 5, year, names6, true));
        Map<String, String> names7 = new HashMap<>();
        names7.put(LanguageLabels.SECOND_LANGUAGE, "Labor Day");
        result.add(new Holiday(9, 6, year, names7, false));
        Map<String, String> names8 = new HashMap<>();
        names8.put(LanguageLabels.SECOND_LANGUAGE, "Columbus Day");
        result.add(new Holiday(10, 11, year, names8, false));
        Map<String, String> names9 = new HashMap<>();
        names9.put(LanguageLabels.SECOND_LANGUAGE, "Veterans Day");
        result.add(new Holiday(11, 11, year, names9, false));
        Map<String, String> names10 = new HashMap<>();
        names10.put(LanguageLabels.SECOND_LANGUAGE, "Thanksgiving Day");
        result.add(new Holiday(11, 25, year, names10, false));
        Map<String, String> names11 = new HashMap<>();
        // The day off is Friday 24 December because 25 December 2027 is a Saturday; the actual
        // date appears as a Christmas Day event in getEvents.
        names11.put(LanguageLabels.SECOND_LANGUAGE, "'Christmas Day' day off");
        result.add(new Holiday(12, 24, year, names11, false));
        Map<String, String> names12 = new HashMap<>();
        // This row is the day off for the following year's New Year's Day, which falls on Saturday
        // 1 January 2028. It is dated in this table, so a query for 2027 returns it, and the 2028
        // holiday list carries no 1 January row.
        names12.put(LanguageLabels.SECOND_LANGUAGE, "'New Year's Day' day off");
        result.add(new Holiday(12, 31, year, names12, false));
        return result;
    }

    @Override
    public List<Observance> getEvents(Date date) {
        // The Date contributes only its year, read in the default time zone of
        // Calendar.getInstance; a null date fails at setTime.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        List<Observance> eventList2027 = new ArrayList<>();
        eventList2027.add(createHoliday("Valentine's Day", DateUtils.createDate(year, 2, 14)));
        eventList2027.add(createHoliday("St. Patrick's Day", DateUtils.createDate(year, 3, 17)));
        // Easter falls in March this year, on 28 and 29 March, so these rows still come before Tax
        // Day on 15 April and the list stays in date order.
        eventList2027.add(createHoliday("Easter Sunday", DateUtils.createDate(year, 3, 28)));
        eventList2027.add(createHoliday("Easter Monday", DateUtils.createDate(year, 3, 29)));
        eventList2027.add(createHoliday("Tax Day", DateUtils.createDate(year, 4, 15)));
        eventList2027.add(createHoliday("Cinco de Mayo", DateUtils.createDate(year, 5, 5)));
        eventList2027.add(createHoliday("Mother's Day", DateUtils.createDate(year, 5, 9)));
        eventList2027.add(createHoliday("Juneteenth", DateUtils.createDate(year, 6, 19)));
        eventList2027.add(createHoliday("Father's Day", DateUtils.createDate(year, 6, 20)));
        eventList2027.add(createHoliday("Halloween", DateUtils.createDate(year, 10, 31)));
        eventList2027.add(createHoliday("Election Dsy", DateUtils.createDate(year, 11, 2)));
        eventList2027.add(createHoliday("Black Friday", DateUtils.createDate(year, 11, 26)));
        // Christmas Eve on 24 December shares its date with the Christmas Day day-off row in
        // getHolidays, so a caller merging both lists sees two entries on that day.
        eventList2027.add(createHoliday("Christmas Eve", DateUtils.createDate(year, 12, 24)));
        eventList2027.add(createHoliday("Christmas Day", DateUtils.createDate(year, 12, 25)));
        eventList2027.add(createHoliday("New Year's Eve", DateUtils.createDate(year, 12, 31)));
        return eventList2027;
    }
}
