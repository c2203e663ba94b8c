/*
 * Hard-codes the US federal holidays and informal observances of 2018 as fixed month and day
 * pairs. getHolidays combines each pair with the caller's year, so the weekdays are right only for
 * 2018, which is the one year YearHolidayRules.forYear maps to this class. getEvents takes the
 * year from the given Date and creates one Observance per entry. Each entry gets a fresh name map
 * with a single English label under LanguageLabels.SECOND_LANGUAGE.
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

/**
 * This class provides the list of Holidays of the year 2018.
 */

public class Holidays2018 extends BaseHolidayProvider implements HolidayQuery {

    @Override
    public List<Holiday> getHolidays(int year, boolean hasRelativeDays) {

        List<Holiday> list = new ArrayList<>();

        // Arguments are month, day, the caller's year, the name map, then a flag.
        Map<String, String> names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        // 1 January 2018 is a Monday, so unlike 2017 no observed entry follows.
        list.add(new Holiday(1, 1, year, names, false));


        // A fresh map per entry stops entries from sharing one map object.
        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Martin Luther King Jr. Day");
        // 15 January 2018 is the third Monday of January.
        list.add(new Holiday(1, 15, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Presidents' Day");
        // 19 February 2018 is the third Monday of February.
        list.add(new Holiday(2, 19, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Memorial Day");
        // 28 May 2018 is the last Monday of May.
        list.add(new Holiday(5, 28, year, names, false));


        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Independence Day");
        // Only Independence Day passes true as the last argument.
        list.add(new Holiday(7, 4, year, names, true));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Labor Day");
        // 3 September 2018 is the first Monday of September.
        list.add(new Holiday(9, 3, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Columbus Day (Most regions)");
        // 8 October 2018 is the second Monday of October.
        list.add(new Holiday(10, 8, year, names, false));


        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Veterans Day");
        list.add(new Holiday(11, 11, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Veterans Day (observed)");
        // 11 November 2018 is a Sunday, so the observed day is Monday 12 November.
        list.add(new Holiday(11, 12, year, names, false));


        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Thanksgiving Day");
        // 22 November 2018 is the fourth Thursday of November.
        list.add(new Holiday(11, 22, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
        list.add(new Holiday(12, 25, year, names, false));

        return list;
    }

    @Override
    public List<Observance> getEvents(Date year) {
        // The year is read in the default time zone, so an instant near a year boundary may land
        // in the adjacent year.
        var calendar = Calendar.getInstance();
        calendar.setTime(year);
        var y = calendar.get(Calendar.YEAR);

        List<Observance> list = new ArrayList<>();

        Map<String, String> names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Valentine's Day");
        var o = new Observance();
        // Month and day are fixed; only the year comes from the argument.
        o.setDate(DateUtils.createDate(y, 2, 14));
        o.setNames(names);
        list.add(o);


        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Easter Sunday");
        o = new Observance();
        // Easter moves each year; in 2018 it falls on 1 April, which is why it comes before 13
        // April here.
        o.setDate(DateUtils.createDate(y, 4, 1));
        o.setNames(names);
        list.add(o);

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Thomas Jefferson's Birthday");
        o = new Observance();
        o.setDate(DateUtils.createDate(y, 4, 13));
        o.setNames(names);
        list.add(o);


        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Mother's Day");
        o = new Observance();
        // 13 May 2018 is the second Sunday of May.
        o.setDate(DateUtils.createDate(y, 5, 13));
        o.setNames(names);
        list.add(o);


        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Father's Day");
        o = new Observance();
        // 17 June 2018 is the third Sunday of June.
        o.setDate(DateUtils.createDate(y, 6, 17));
        o.setNames(names);
        list.add(o);


        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Halloween");
        o = new Observance();
        o.setDate(DateUtils.createDate(y, 10, 31));
        o.setNames(names);
        list.add(o);

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Eve");
        o = new Observance();
        o.setDate(DateUtils.createDate(y, 12, 24));
        o.setNames(names);
        list.add(o);

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Eve");
        o = new Observance();
        o.setDate(DateUtils.createDate(y, 12, 31));
        o.setNames(names);
        list.add(o);

        return list;
    }

}
