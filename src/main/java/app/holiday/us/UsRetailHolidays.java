/*
 * Produces a fixed list of holidays and observances for a given year. getHolidays combines that
 * year with constant month and day values to build twelve Holiday entries, each carrying its own
 * name map under LanguageLabels.SECOND_LANGUAGE. getEvents reduces its Date argument to a year and
 * passes fifteen label and date pairs to the inherited createHoliday helper. Both methods start
 * from an empty list on every call and keep no state.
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

public class UsRetailHolidays extends BaseHolidayProvider implements HolidayQuery {

    @Override
    public List<Holiday> getHolidays(final int year, final boolean observance) {
        final List<Holiday> days = new ArrayList<>();
        final Map<String ,String> newYears = new HashMap<>();
        newYears.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");

        days.add(new Holiday(1, 1, year, newYears,false));

        final Map<String, String> martinLutherKingJr =  new HashMap<>();
        martinLutherKingJr.put(LanguageLabels.SECOND_LANGUAGE, "Martin Luther King Jr. Day");
        days.add(new Holiday(1, 18, year, martinLutherKingJr, false));


        final Map<String, String> presidents = new HashMap<>();
        presidents.put(LanguageLabels.SECOND_LANGUAGE, "Presidents' Day (Most regions)");

        days.add(new Holiday(2, 15, year, presidents,false));

        final Map<String, String> memorialDay = new HashMap<>();
        memorialDay.put(LanguageLabels.SECOND_LANGUAGE, "Memorial Day");

        days.add(new Holiday(5, 31, year, memorialDay, false));

        final Map<String, String> independenceDayObserved = new HashMap<>();
        independenceDayObserved.put(LanguageLabels.SECOND_LANGUAGE, "Independence Day' observed");

        // The July 5 observed entry is added before July 4, so this list is not in date order.
        // Code that assumes ascending dates would see July 5 and then July 4.
        days.add(new Holiday(7, 5, year, independenceDayObserved, false));

        final Map<String, String> independenceDay = new HashMap<>();
        independenceDay.put(LanguageLabels.SECOND_LANGUAGE, "Independence Day");

        // This is the only entry here with the final argument true; the July 5 entry above passes
        // false.
        days.add(new Holiday(7, 4, year, independenceDay, true));

        final Map<String, String> laborDay = new HashMap<>();
        laborDay.put(LanguageLabels.SECOND_LANGUAGE, "Labor Day");
        days.add(new Holiday(9, 6, year, laborDay,false));

        final Map<String, String> columbusDay =  new HashMap<>();
        columbusDay.put(LanguageLabels.SECOND_LANGUAGE, "Columbus Day");
        days.add(new Holiday(10, 11, year, columbusDay,false));


        final Map<String, String> veteransDay = new HashMap<>();
        veteransDay.put(LanguageLabels.SECOND_LANGUAGE, "Veterans Day");
        days.add(new Holiday(11, 11, year, veteransDay,false));

        final Map<String, String> thanksgiving = new HashMap<>();
        thanksgiving.put(LanguageLabels.SECOND_LANGUAGE, "Thanksgiving Day");
        days.add(new Holiday(11, 25, year, thanksgiving,false));

        final Map<String, String> christmasDayOff = new HashMap<>();
        christmasDayOff.put(LanguageLabels.SECOND_LANGUAGE, "'Christmas Day' day off");

        // The Christmas day-off entry is dated December 24, and the New Year's day-off entry below
        // is December 31 of the same year argument. This list has no December 25 Holiday.
        days.add(new Holiday(12, 24, year, christmasDayOff,false));
        final Map<String, String> newYearsDayOff = new HashMap<>();
        newYearsDayOff.put(LanguageLabels.SECOND_LANGUAGE, "'New Year's Day' day off");

        days.add(new Holiday(12, 31, year, newYearsDayOff,false));
        // Twelve entries are returned, in the order they were added.
        return days;
    }


    @Override
    public List<Observance> getEvents(final Date date) {
        final Calendar c = Calendar.getInstance();
        c.setTime(date);

        final int year = c.get(Calendar.YEAR);
        final List<Observance> days = new ArrayList<>();

       // There is no January 1 observance in this list; it starts at February 14.
       days.add(createHoliday("Valentine's Day", DateUtils.createDate(year, 2, 14)));

        days.add(createHoliday("St. Patrick's Day", DateUtils.createDate(year, 3, 17)));

        days.add(createHoliday("Easter Sunday", DateUtils.createDate(year, 4, 4)));

        days.add(createHoliday("Easter Monday", DateUtils.createDate(year, 4, 5)));

        days.add(createHoliday("Tax Day", DateUtils.createDate(year, 4, 15)));

        days.add(createHoliday("Cinco de Mayo", DateUtils.createDate(year, 5, 5)));

        days.add(createHoliday("Mother's Day", DateUtils.createDate(year, 5, 9)));

        days.add(createHoliday("Juneteenth", DateUtils.createDate(year, 6, 19)));

        days.add(createHoliday("Father's Day", DateUtils.createDate(year, 6, 20)));

        days.add(createHoliday("Halloween", DateUtils.createDate(year, 10, 31)));

        days.add(createHoliday("Election Dsy", DateUtils.createDate(year, 11, 2)));

        // Black Friday is fixed at November 26 whatever year is passed.
        days.add(createHoliday("Black Friday", DateUtils.createDate(year, 11, 26)));

        days.add(createHoliday("Christmas Eve", DateUtils.createDate(year, 12, 24)));

        days.add(createHoliday("Christmas Day", DateUtils.createDate(year, 12, 25)));

        days.add(createHoliday("New Year's Eve", DateUtils.createDate(year, 12, 31)));

        // The entries run in calendar order from February 14 to December 31.
        return days;
    }
}
