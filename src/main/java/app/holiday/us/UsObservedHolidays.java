/*
 * Supplies a fixed set of holidays and observances for a requested year. getHolidays builds eleven
 * Holiday entries from literal month and day pairs, giving each its own name map under
 * LanguageLabels.SECOND_LANGUAGE. getEvents takes the year from a Date and hands fifteen label and
 * date pairs to the inherited createHoliday helper. Nothing is kept between calls, and every call
 * returns a fresh list.
 */
package app.holiday.us;

import app.error.DateUtils;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.holidays.BaseHolidayProvider;
import app.holidays.HolidayQuery;
import app.holidays.LanguageLabels;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsObservedHolidays extends BaseHolidayProvider implements HolidayQuery {

    @Override
    public List<Holiday> getHolidays(final int year, final boolean observance) {
        final List<Holiday> days = new ArrayList<>();

        final Map<String ,String> newYear = new HashMap<>();
        newYear.put(LanguageLabels.SECOND_LANGUAGE, "'New Year's Day' day off");
        days.add(new Holiday(1, 2, year, newYear,false));

        final Map<String, String> martinLutherKingJr =  new HashMap<>();
        martinLutherKingJr.put(LanguageLabels.SECOND_LANGUAGE, "Martin Luther King Jr. Day");
        days.add(new Holiday(1, 16, year, martinLutherKingJr, false));

        final Map<String, String> presidents = new HashMap<>();
        presidents.put(LanguageLabels.SECOND_LANGUAGE, "Presidents' Day (Most regions)");

        days.add(new Holiday(2, 20, year, presidents,false));

        final Map<String, String> memorialDay = new HashMap<>();
        memorialDay.put(LanguageLabels.SECOND_LANGUAGE, "Memorial Day");

        days.add(new Holiday(5, 29, year, memorialDay, false));

        final Map<String, String> independenceDay = new HashMap<>();
        independenceDay.put(LanguageLabels.SECOND_LANGUAGE, "Independence Day");

        // July 4 is the only entry in this list built with the final flag true.
        days.add(new Holiday(7, 4, year, independenceDay, true));

        final Map<String, String> laborDay = new HashMap<>();
        laborDay.put(LanguageLabels.SECOND_LANGUAGE, "Labor Day");
        days.add(new Holiday(9, 4, year, laborDay,false));

        final Map<String, String> columbusDay =  new HashMap<>();
        columbusDay.put(LanguageLabels.SECOND_LANGUAGE, "Columbus Day");
        days.add(new Holiday(10, 9, year, columbusDay,false));


        // This observed entry is kept alongside the November 11 entry; nothing removes one in
        // favour of the other.
        final Map<String, String> veteransDayObserved = new HashMap<>();
        veteransDayObserved.put(LanguageLabels.SECOND_LANGUAGE, "Veterans Day observed");
        days.add(new Holiday(11, 10, year, veteransDayObserved,false));

        final Map<String, String> veteransDay = new HashMap<>();
        veteransDay.put(LanguageLabels.SECOND_LANGUAGE, "Veterans Day");
        days.add(new Holiday(11, 11, year, veteransDay,false));

        final Map<String, String> thanksgiving = new HashMap<>();
        thanksgiving.put(LanguageLabels.SECOND_LANGUAGE, "Thanksgiving Day");
        days.add(new Holiday(11, 23, year, thanksgiving,false));

        final Map<String, String> christmas = new HashMap<>();
        christmas.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");

        days.add(new Holiday(12, 25, year, christmas, false));

        return days;
    }


    @Override
    public List<Observance> getEvents(final Date date) {
        final Calendar c = Calendar.getInstance();
        c.setTime(date);

        final int year = c.get(Calendar.YEAR);
        final List<Observance> days = new ArrayList<>();

        days.add(createHoliday("New Year's Day", DateUtils.createDate(year, 1, 1)));

        days.add(createHoliday("Valentine's Day", DateUtils.createDate(year, 2, 14)));

        days.add(createHoliday("St. Patrick's Day", DateUtils.createDate(year, 3, 17)));

        // Easter Sunday and Monday are fixed at April 9 and 10 for every year passed in.
        days.add(createHoliday("Easter Sunday", DateUtils.createDate(year, 4, 9)));

        days.add(createHoliday("Easter Monday", DateUtils.createDate(year, 4, 10)));

        days.add(createHoliday("Tax Day", DateUtils.createDate(year, 4, 18)));

        days.add(createHoliday("Cinco de Mayo", DateUtils.createDate(year, 5, 5)));

        days.add(createHoliday("Mother's Day", DateUtils.createDate(year, 5, 14)));

        // Juneteenth (June 19) is added before Father's Day (June 18), so this list is not in
        // strict date order. A caller that needs dates sorted has to sort the list itself.
        days.add(createHoliday("Juneteenth", DateUtils.createDate(year, 6, 19)));

        days.add(createHoliday("Father's Day", DateUtils.createDate(year, 6, 18)));

        days.add(createHoliday("Halloween", DateUtils.createDate(year, 10, 31)));

        days.add(createHoliday("Election Dsy", DateUtils.createDate(year, 11, 7)));

        days.add(createHoliday("Black Friday", DateUtils.createDate(year, 11, 24)));

        days.add(createHoliday("Christmas Eve", DateUtils.createDate(year, 12, 24)));

        days.add(createHoliday("New Year's Eve", DateUtils.createDate(year, 12, 31)));
        // The result holds fifteen entries in insertion order; there is no Christmas Day
        // observance.
        return days;
    }
}
