/*
 * Returns 2029's holidays and observances as literal dates. getHolidays builds Holiday entries
 * from month and day literals and the caller's year, and getEvents builds Observance entries
 * through the inherited createHoliday and DateUtils.createDate from the year of a given Date.
 * Veterans Day is the only weekend-shifted holiday this year and gets both its actual and its
 * observed row. Neither method keeps state; each call returns new lists with new name maps.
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

public class UsHolidays2029 extends BaseHolidayProvider implements HolidayQuery {

    @Override
    public List<Holiday> getHolidays(int year, boolean labelSpecial) {
        List<Holiday> result = new ArrayList<>();
        Map<String, String> names1 = new HashMap<>();
        names1.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        // 1 January 2029 is a Monday, so New Year's Day needs no observed row, and Martin Luther
        // King Jr. Day falls on the third Monday, 15 January (Mondays on 1, 8 and 15).
        result.add(new Holiday(1, 1, year, names1, false));
        Map<String, String> names2 = new HashMap<>();
        names2.put(LanguageLabels.SECOND_LANGUAGE, "Martin Luther King Jr. Day");
        result.add(new Holiday(1, 15, year, names2, false));
        Map<String, String> names3 = new HashMap<>();
        names3.put(LanguageLabels.SECOND_LANGUAGE, "Presidents' Day (Most regions)");
        result.add(new Holiday(2, 19, year, names3, false));
        Map<String, String> names4 = new HashMap<>();
        names4.put(LanguageLabels.SECOND_LANGUAGE, "Memorial Day");
        result.add(new Holiday(5, 28, year, names4, false));
        Map<String, String> names5 = new HashMap<>();
        names5.put(LanguageLabels.SECOND_LANGUAGE, "Independence Day");
        // Independence Day on Wednesday 4 July is the only row here that passes true.
        result.add(new Holiday(7, 4, year, names5, true));
        Map<String, String> names6 = new HashMap<>();
        names6.put(LanguageLabels.SECOND_LANGUAGE, "Labor Day");
        result.add(new Holiday(9, 3, year, names6, false));
        Map<String, String> names7 = new HashMap<>();
        names7.put(LanguageLabels.SECOND_LANGUAGE, "Columbus Day");
        result.add(new Holiday(10, 8, year, names7, false));
        Map<String, String> names8 = new HashMap<>();
        names8.put(LanguageLabels.SECOND_LANGUAGE, "Veterans Day");
        result.add(new Holiday(11, 11, year, names8, false));
        // 11 November is a Sunday here, so the day off is observed on Monday 12 November.
        Map<String, String> names8Observed = new HashMap<>();
        names8Observed.put(LanguageLabels.SECOND_LANGUAGE, "Veterans Day (observed)");
        // The observed row follows the actual date, so the list stays in date order; both Veterans
        // Day rows pass false.
        result.add(new Holiday(11, 12, year, names8Observed, false));
        Map<String, String> names9 = new HashMap<>();
        names9.put(LanguageLabels.SECOND_LANGUAGE, "Thanksgiving Day");
        // Thanksgiving on 22 November pairs with the Black Friday event on 23 November in
        // getEvents.
        result.add(new Holiday(11, 22, year, names9, false));
        Map<String, String> names10 = new HashMap<>();
        names10.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
        result.add(new Holiday(12, 25, year, names10, false));
        return result;
    }

    @Override
    public List<Observance> getEvents(Date date) {
        // Only the year of the Date is read, in the default time zone of Calendar.getInstance, so
        // every date in a year gives the same list; a null date fails at setTime.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        List<Observance> eventList2029 = new ArrayList<>();
        eventList2029.add(createHoliday("Valentine's Day", DateUtils.createDate(year, 2, 14)));
        eventList2029.add(createHoliday("St. Patrick's Day", DateUtils.createDate(year, 3, 17)));
        // Easter Sunday and Easter Monday on 1 and 2 April must move together.
        eventList2029.add(createHoliday("Easter Sunday", DateUtils.createDate(year, 4, 1)));
        eventList2029.add(createHoliday("Easter Monday", DateUtils.createDate(year, 4, 2)));
        eventList2029.add(createHoliday("Tax Day", DateUtils.createDate(year, 4, 17)));
        eventList2029.add(createHoliday("Cinco de Mayo", DateUtils.createDate(year, 5, 5)));
        eventList2029.add(createHoliday("Mother's Day", DateUtils.createDate(year, 5, 13)));
        // Juneteenth falls on its fixed date, Tuesday 19 June, as in other years' tables.
        eventList2029.add(createHoliday("Juneteenth", DateUtils.createDate(year, 6, 19)));
        // Father's Day on 17 June is added after Juneteenth on 19 June, so this list is not in
        // date order; sort it before relying on sequence.
        eventList2029.add(createHoliday("Father's Day", DateUtils.createDate(year, 6, 17)));
        eventList2029.add(createHoliday("Halloween", DateUtils.createDate(year, 10, 31)));
        // Election Dsy is listed under that exact string, so a caller matching event names must
        // use the same spelling.
        eventList2029.add(createHoliday("Election Dsy", DateUtils.createDate(year, 11, 6)));
        eventList2029.add(createHoliday("Black Friday", DateUtils.createDate(year, 11, 23)));
        eventList2029.add(createHoliday("Christmas Eve", DateUtils.createDate(year, 12, 24)));
        eventList2029.add(createHoliday("New Year's Eve", DateUtils.createDate(year, 12, 31)));
        return eventList2029;
    }

}
