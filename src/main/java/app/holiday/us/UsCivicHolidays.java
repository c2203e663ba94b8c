/*
 * Returns a fixed set of holidays and observances for whatever year is asked for. getHolidays
 * pairs the given year with constant month and day values to build eleven Holiday entries.
 * getEvents reads only the year out of a Date and builds nine Observance entries the same way.
 * Every entry gets its own one-entry name map keyed by LanguageLabels.SECOND_LANGUAGE. Nothing is
 * stored between calls, so each call builds and returns a new list.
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

public class UsCivicHolidays extends BaseHolidayProvider implements HolidayQuery {

    /**
     * Month and day are literals, so only the year changes with the argument: for any year passed
     * in, Thanksgiving is still November 26. Entries are added in calendar order, from January 1
     * to December 25.
     */
    @Override
    public List<Holiday> getHolidays(final int year, final boolean observance) {
        final List<Holiday> days = new ArrayList<>();
        // Each holiday is given its own new HashMap rather than one map reused across entries.
        final Map<String, String> newYears = new HashMap<>();
        newYears.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");

        // In each Holiday call the first two numbers are month then day, as the 12, 25 entry
        // shows. They are followed by the year, the name map and a flag.
        days.add(new Holiday(1, 1, year, newYears, false));

        final Map<String, String> martinLutherKingJr = new HashMap<>();
        martinLutherKingJr.put(LanguageLabels.SECOND_LANGUAGE, "Martin Luther King Jr. Day");
        days.add(new Holiday(1, 20, year, martinLutherKingJr, false));

        final Map<String, String> presidents = new HashMap<>();
        presidents.put(LanguageLabels.SECOND_LANGUAGE, "Presidents' Day");

        days.add(new Holiday(2, 17, year, presidents, false));

        final Map<String, String> memorialDay = new HashMap<>();
        memorialDay.put(LanguageLabels.SECOND_LANGUAGE, "Memorial Day");

        days.add(new Holiday(5, 25, year, memorialDay, false));

        final Map<String, String> independenceDayObserved = new HashMap<>();
        independenceDayObserved.put(LanguageLabels.SECOND_LANGUAGE, "Independence Day' observed");

        // The July 3 entry is a separate Holiday with a false flag, so both July 3 and July 4
        // appear in the result.
        days.add(new Holiday(7, 3, year, independenceDayObserved, false));

        final Map<String, String> independenceDay = new HashMap<>();
        independenceDay.put(LanguageLabels.SECOND_LANGUAGE, "Independence Day");
        // This is the only entry in this list built with the final argument true.
        days.add(new Holiday(7, 4, year, independenceDay, true));

        final Map<String, String> laborDay = new HashMap<>();
        laborDay.put(LanguageLabels.SECOND_LANGUAGE, "Labor Day");
        days.add(new Holiday(9, 7, year, laborDay, false));

        final Map<String, String> columbusDay = new HashMap<>();
        columbusDay.put(LanguageLabels.SECOND_LANGUAGE, "Columbus Day (Most regions)");
        days.add(new Holiday(10, 12, year, columbusDay, false));

        final Map<String, String> veteransDay = new HashMap<>();
        veteransDay.put(LanguageLabels.SECOND_LANGUAGE, "Veterans Day");
        days.add(new Holiday(11, 11, year, veteransDay, false));

        final Map<String, String> thanksgiving = new HashMap<>();
        thanksgiving.put(LanguageLabels.SECOND_LANGUAGE, "Thanksgiving Day");
        days.add(new Holiday(11, 26, year, thanksgiving, false));

        final Map<String, String> christmas = new HashMap<>();
        christmas.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");

        days.add(new Holiday(12, 25, year, christmas, false));
        return days;
    }

    /**
     * Only the calendar year of date is read; its month, day and time do not filter anything, so
     * every date in one year yields the same nine observances. Calendar.getInstance uses the
     * default time zone, so a Date close to a year boundary can map to a different year depending
     * on that zone. A null date makes Calendar.setTime throw a NullPointerException.
     */
    @Override
    public List<Observance> getEvents(final Date date) {
        final Calendar c = Calendar.getInstance();
        c.setTime(date);

        final int year = c.get(Calendar.YEAR);

        final List<Observance> days = new ArrayList<>();

        final Map<String, String> valentines = new HashMap<>();
        valentines.put(LanguageLabels.SECOND_LANGUAGE, "Valentine's Day");

        // Each Observance starts empty and is filled through setDate and setNames before it is
        // added, instead of going through a helper.
        final Observance valentinesObs = new Observance();
        // Months are passed to DateUtils.createDate as 1 to 12, as the later call with 12 and 31
        // shows.
        valentinesObs.setDate(DateUtils.createDate(year, 2, 14));
        valentinesObs.setNames(valentines);
        days.add(valentinesObs);

        final Map<String, String> easter = new HashMap<>();
        easter.put(LanguageLabels.SECOND_LANGUAGE, "Easter Sunday");

        final Observance easterObs = new Observance();
        // Easter is a constant April 12 here, the same for every year passed in; no date is
        // derived from the year beyond plugging it in.
        easterObs.setDate(DateUtils.createDate(year, 4, 12));
        easterObs.setNames(easter);
        days.add(easterObs);

        final Map<String, String> thomasJefferson = new HashMap<>();
        thomasJefferson.put(LanguageLabels.SECOND_LANGUAGE, "Thomas Jefferson's Birthday");

        final Observance thomasJeffersonObs = new app.holiday.model.Observance();
        thomasJeffersonObs.setDate(DateUtils.createDate(year, 4, 13));
        thomasJeffersonObs.setNames(thomasJefferson);
        days.add(thomasJeffersonObs);

        final Map<String, String> mothers = new HashMap<>();
        mothers.put(LanguageLabels.SECOND_LANGUAGE, "Mother's Day");

        final Observance mothersObs = new Observance();
        mothersObs.setDate(DateUtils.createDate(year, 5, 10));
        mothersObs.setNames(mothers);
        days.add(mothersObs);

        final Map<String, String> fathers = new HashMap<>();
        fathers.put(LanguageLabels.SECOND_LANGUAGE, "Father's Day");

        final Observance fathersObs = new Observance();
        fathersObs.setDate(DateUtils.createDate(year, 6, 21));
        fathersObs.setNames(fathers);
        days.add(fathersObs);


        final Map<String, String> halloween = new HashMap<>();
        halloween.put(LanguageLabels.SECOND_LANGUAGE, "Halloween");

        final Observance halloweenObs = new Observance();
        halloweenObs.setDate(DateUtils.createDate(year, 10, 31));
        halloweenObs.setNames(halloween);
        days.add(halloweenObs);

        final Map<String, String> election = new HashMap<>();
        election.put(LanguageLabels.SECOND_LANGUAGE, "Election DAy");

        final Observance electionObs = new Observance();
        electionObs.setDate(DateUtils.createDate(year, 11, 3));
        electionObs.setNames(election);
        days.add(electionObs);

        final Map<String, String> christmasEve = new HashMap<>();
        christmasEve.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Eve");

        final Observance christmasEveObs = new Observance();
        christmasEveObs.setDate(DateUtils.createDate(year, 12, 24));
        christmasEveObs.setNames(christmasEve);
        days.add(christmasEveObs);

        final Map<String, String> newYearsEve = new HashMap<>();
        newYearsEve.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Eve");

        final Observance newYearsEveObs = new Observance();
        newYearsEveObs.setDate(DateUtils.createDate(year, 12, 31));
        newYearsEveObs.setNames(newYearsEve);
        days.add(newYearsEveObs);

        // The list keeps insertion order, which runs from February 14 to December 31.
        return days;
    }
}
