/*
 * Hard-codes the US federal holidays and informal observances of 2019 as fixed month and day
 * pairs. getHolidays pairs each entry with the caller's year, so the weekdays hold only for 2019,
 * the year for which YearHolidayRules.forYear returns this class. getEvents reads the year from
 * the given Date and builds one Observance per entry. Every entry carries its own name map with
 * one English label under LanguageLabels.SECOND_LANGUAGE.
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
 * This class provides the list of Holidays of the year 2019.
 */

public class Holidays2019 extends BaseHolidayProvider implements HolidayQuery {

    @Override
    public List<Holiday> getHolidays(int year, boolean hasRelativeDays) {

        List<Holiday> list = new ArrayList<>();

        // Each entry takes month, day, the caller's year, its own name map and a flag.
        Map<String, String> names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        // 1 January 2019 is a Tuesday, so no observed entry is added.
        list.add(new Holiday(1, 1, year, names, false));

        // A new map per entry keeps entries from sharing one map object.
        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Martin Luther King Jr. Day");
        // 21 January 2019 is the third Monday of January.
        list.add(new Holiday(1, 21, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Presidents' Day");
        // 18 February 2019 is the third Monday of February.
        list.add(new Holiday(2, 18, year, names, false));


        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Memorial Day");
        // 27 May 2019 is the last Monday of May.
        list.add(new Holiday(5, 27, year, names, false));


        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Independence Day");
        // Independence Day alone passes true as the last argument.
        list.add(new Holiday(7, 4, year, names, true));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Labor Day");
        // 2 September 2019 is the first Monday of September.
        list.add(new Holiday(9, 2, year, names, false));


        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Columbus Day (Most regions)");
        // 14 October 2019 is the second Monday of October.
        list.add(new Holiday(10, 14, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Veterans Day");
        // 11 November 2019 is a Monday, so no observed entry is needed.
        list.add(new Holiday(11, 11, year, names, false));

        names = new HashMap<>();
        // 28 November 2019 is the fourth Thursday of November.
        names.put(LanguageLabels.SECOND_LANGUAGE, "Thanksgiving Day");
        list.add(new Holiday(11, 28, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
        list.add(new Holiday(12, 25, year, names, false));

        return list;
    }

    @Override
    public List<Observance> getEvents(Date year) {
        // The year comes from the default time zone, so a Date near midnight at New Year can map
        // to the adjacent year.
        var calendar = Calendar.getInstance();
        calendar.setTime(year);
        var y = calendar.get(Calendar.YEAR);

        List<Observance> list = new ArrayList<>();

        Map<String, String> names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Valentine's Day");
        var o = new Observance();
        // Only the year comes from the argument; month and day are fixed.
        o.setDate(DateUtils.createDate(y, 2, 14));
        o.setNames(names);
        list.add(o);

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Easter Sunday");
        o = new Observance();
        // Easter moves each year; in 2019 it falls on 21 April and is listed before the 13 April
        // entry, so this list is not in date order.
        o.setDate(DateUtils.createDate(y, 4, 21));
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
        // 12 May 2019 is the second Sunday of May.
        o.setDate(DateUtils.createDate(y, 5, 12));
        o.setNames(names);
        list.add(o);

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Father's Day");
        o = new Observance();
        // 16 June 2019 is the third Sunday of June.
        o.setDate(DateUtils.createDate(y, 6, 16));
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
