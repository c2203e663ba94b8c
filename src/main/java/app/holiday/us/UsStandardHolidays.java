/*
 * Builds a fixed set of holidays and observances for the year requested. getHolidays pairs that
 * year with literal month and day values to create ten Holiday entries, each with a fresh name map
 * under LanguageLabels.SECOND_LANGUAGE. getEvents extracts the year from a Date and passes
 * fourteen label and date pairs to the inherited createHoliday helper. Each call builds a new list
 * and keeps no state.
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

public class UsStandardHolidays extends BaseHolidayProvider implements HolidayQuery {

    @Override
    public List<Holiday> getHolidays(final int year, final boolean observance) {
        final List<Holiday> days = new ArrayList<>();
        final Map<String ,String> newYears = new HashMap<>();
        newYears.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");

        days.add(new Holiday(1, 1, year, newYears,false));

        final Map<String, String> martinLutherKingJr =  new HashMap<>();
        martinLutherKingJr.put(LanguageLabels.SECOND_LANGUAGE, "Martin Luther King Jr. Day");
        days.add(new Holiday(1, 15, year, martinLutherKingJr, false));

        final Map<String, String> presidents = new HashMap<>();
        presidents.put(LanguageLabels.SECOND_LANGUAGE, "Presidents' Day (Most regions)");

        days.add(new Holiday(2, 19, year, presidents,false));

        final Map<String, String> memorialDay = new HashMap<>();
        memorialDay.put(LanguageLabels.SECOND_LANGUAGE, "Memorial Day");

        days.add(new Holiday(5, 27, year, memorialDay, false));

        final Map<String, String> independenceDay = new HashMap<>();
        independenceDay.put(LanguageLabels.SECOND_LANGUAGE, "Independence Day");

        // Independence Day is the only entry in this list built with the final flag true.
        days.add(new Holiday(7, 4, year, independenceDay, true));

        final Map<String, String> laborDay = new HashMap<>();
        laborDay.put(LanguageLabels.SECOND_LANGUAGE, "Labor Day");
        days.add(new Holiday(9, 2, year, laborDay,false));

        final Map<String, String> columbusDay =  new HashMap<>();
        columbusDay.put(LanguageLabels.SECOND_LANGUAGE, "Columbus Day");
        days.add(new Holiday(10, 14, year, columbusDay,false));


        final Map<String, String> veteransDay = new HashMap<>();
        veteransDay.put(LanguageLabels.SECOND_LANGUAGE, "Veterans Day");
        days.add(new Holiday(11, 11, year, veteransDay,false));

        final Map<String, String> thanksgiving = new HashMap<>();
        thanksgiving.put(LanguageLabels.SECOND_LANGUAGE, "Thanksgiving Day");
        days.add(new Holiday(11, 28, year, thanksgiving,false));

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

        days.add(createHoliday("Valentine's Day", DateUtils.createDate(year, 2, 14)));

        days.add(createHoliday("St. Patrick's Day", DateUtils.createDate(year, 3, 17)));

        // Easter Sunday (March 31) and Easter Monday (April 1) are fixed dates that span a month
        // boundary. They are produced unchanged for whatever year is passed.
        days.add(createHoliday("Easter Sunday", DateUtils.createDate(year, 3, 31)));

        days.add(createHoliday("Easter Monday", DateUtils.createDate(year, 4, 1)));

        days.add(createHoliday("Tax Day", DateUtils.createDate(year, 4, 15)));

        days.add(createHoliday("Cinco de Mayo", DateUtils.createDate(year, 5, 5)));

        days.add(createHoliday("Mother's Day", DateUtils.createDate(year, 5, 12)));

        days.add(createHoliday("Juneteenth", DateUtils.createDate(year, 6, 19)));

        // Father's Day (June 16) is added after Juneteenth (June 19), so the list is not in
        // ascending date order from this point.
        days.add(createHoliday("Father's Day", DateUtils.createDate(year, 6, 16)));

        days.add(createHoliday("Halloween", DateUtils.createDate(year, 10, 31)));

        days.add(createHoliday("Election Dsy", DateUtils.createDate(year, 11, 5)));

        days.add(createHoliday("Black Friday", DateUtils.createDate(year, 11, 29)));

        days.add(createHoliday("Christmas Eve", DateUtils.createDate(year, 12, 24)));

        days.add(createHoliday("New Year's Eve", DateUtils.createDate(year, 12, 31)));
        // Fourteen entries are returned, with no Christmas Day observance; Christmas Eve is
        // followed directly by New Year's Eve.
        return days;
    }
}
