/*
 * Returns a fixed calendar of holidays and observances for a requested year. getHolidays builds
 * nine Holiday entries from literal month and day pairs, each with its own name map under
 * LanguageLabels.SECOND_LANGUAGE. getEvents reads the year from a Date and passes sixteen label
 * and date pairs to the inherited createHoliday helper. No state is kept between calls, and each
 * call returns a new list.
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

public class UsLegacyHolidays extends BaseHolidayProvider implements HolidayQuery {

    /**
     * Dates are constants, so only the year varies. Christmas appears only as a December 26
     * day-off entry; this list has no December 25 entry and no January 1 entry.
     */
    @Override
    public List<Holiday> getHolidays(final int year, final boolean observance) {
        final List<Holiday> days = new ArrayList<>();

        final Map<String, String> martinLutherKingJr =  new HashMap<>();
        martinLutherKingJr.put(LanguageLabels.SECOND_LANGUAGE, "Martin Luther King Jr. Day");
        days.add(new Holiday(1, 17, year, martinLutherKingJr, false));

        final Map<String, String> presidents = new HashMap<>();
        presidents.put(LanguageLabels.SECOND_LANGUAGE, "Presidents' Day (Most regions)");

        days.add(new Holiday(2, 21, year, presidents,false));

        final Map<String, String> memorialDay = new HashMap<>();
        memorialDay.put(LanguageLabels.SECOND_LANGUAGE, "Memorial Day");

        days.add(new Holiday(5, 30, year, memorialDay, false));

        final Map<String, String> independenceDay = new HashMap<>();
        independenceDay.put(LanguageLabels.SECOND_LANGUAGE, "Independence Day");

        // This is the only entry here whose final argument is true.
        days.add(new Holiday(7, 4, year, independenceDay, true));

        final Map<String, String> laborDay = new HashMap<>();
        laborDay.put(LanguageLabels.SECOND_LANGUAGE, "Labor Day");
        days.add(new Holiday(9, 5, year, laborDay,false));

        final Map<String, String> columbusDay =  new HashMap<>();
        columbusDay.put(LanguageLabels.SECOND_LANGUAGE, "Columbus Day");
        days.add(new Holiday(10, 10, year, columbusDay,false));


        final Map<String, String> veteransDay = new HashMap<>();
        veteransDay.put(LanguageLabels.SECOND_LANGUAGE, "Veterans Day");
        days.add(new Holiday(11, 11, year, veteransDay,false));

        final Map<String, String> thanksgiving = new HashMap<>();
        thanksgiving.put(LanguageLabels.SECOND_LANGUAGE, "Thanksgiving Day");
        days.add(new Holiday(11, 24, year, thanksgiving,false));

        final Map<String, String> christmasDayOff = new HashMap<>();
        christmasDayOff.put(LanguageLabels.SECOND_LANGUAGE, "'Christmas Day' day off");

        days.add(new Holiday(12, 26, year, christmasDayOff,false));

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

        days.add(createHoliday("Easter Sunday", DateUtils.createDate(year, 4, 17)));

        // Easter Monday and Tax Day are both April 18 and go in as two separate entries; nothing
        // merges entries that share a date.
        days.add(createHoliday("Easter Monday", DateUtils.createDate(year, 4, 18)));

        days.add(createHoliday("Tax Day", DateUtils.createDate(year, 4, 18)));

        days.add(createHoliday("Cinco de Mayo", DateUtils.createDate(year, 5, 5)));

        days.add(createHoliday("Mother's Day", DateUtils.createDate(year, 5, 8)));

        // Juneteenth and Father's Day likewise share June 19 and both stay in the list.
        days.add(createHoliday("Juneteenth", DateUtils.createDate(year, 6, 19)));

        days.add(createHoliday("Father's Day", DateUtils.createDate(year, 6, 19)));

        days.add(createHoliday("Halloween", DateUtils.createDate(year, 10, 31)));

        days.add(createHoliday("Election Dsy", DateUtils.createDate(year, 11, 8)));

        days.add(createHoliday("Black Friday", DateUtils.createDate(year, 11, 25)));

        days.add(createHoliday("Christmas Eve", DateUtils.createDate(year, 12, 24)));

        days.add(createHoliday("Christmas Day", DateUtils.createDate(year, 12, 25)));

        // This is the last of sixteen entries. Insertion order is calendar order here, with the
        // same-date pairs kept side by side.
        days.add(createHoliday("New Year's Eve", DateUtils.createDate(year, 12, 31)));
        return days;
    }
}
