/*
 * Hard-codes the US federal holidays and informal observances of 2017 as fixed month and day
 * pairs. getHolidays attaches the caller's year to each pair, so the dates line up with the
 * weekdays only for 2017, the only year for which YearHolidayRules.forYear returns this class.
 * getEvents reads the year out of the given Date and builds one Observance per entry. Every entry
 * carries its own name map holding one English label under LanguageLabels.SECOND_LANGUAGE.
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
 * This class provides the list of Holidays of the year 2017.
 */

public class Holidays2017 extends BaseHolidayProvider implements HolidayQuery {

    @Override
    public List<Holiday> getHolidays(int year, boolean hasRelativeDays) {
        List<Holiday> list = new ArrayList<>();

        // The first two constructor arguments are month and day, as the 12, 25 entry shows, and
        // the third is the caller's year.
        Map<String, String> names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        list.add(new Holiday(1, 1, year, names, false));

        // A new map for each entry keeps two entries from sharing one map object.
        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "'New Year's Day' observed");
        // 1 January 2017 falls on a Sunday, so the observed day is Monday 2 January.
        list.add(new Holiday(1, 2, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Martin Luther King Jr. Day");
        // 16 January 2017 is the third Monday of January.
        list.add(new Holiday(1, 16, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Presidents' Day");
        // 20 February 2017 is the third Monday of February.
        list.add(new Holiday(2, 20, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Memorial Day");
        // 29 May 2017 is the last Monday of May.
        list.add(new Holiday(5, 29, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Independence Day");
        // Independence Day is the only entry in this list that passes true as the last constructor
        // argument.
        list.add(new Holiday(7, 4, year, names, true));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Labor Day");
        // 4 September 2017 is the first Monday of September.
        list.add(new Holiday(9, 4, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Columbus Day (Most regions)");
        // 9 October 2017 is the second Monday of October.
        list.add(new Holiday(10, 9, year, names, false));


        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Veterans Day");
        list.add(new Holiday(11, 11, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Veterans Day (observed)");
        // 11 November 2017 is a Saturday, so the observed day is the Friday before; this entry is
        // added after the day itself, not in date order.
        list.add(new Holiday(11, 10, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Thanksgiving Day");
        // 23 November 2017 is the fourth Thursday of November.
        list.add(new Holiday(11, 23, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
        list.add(new Holiday(12, 25, year, names, false));


        return list;
    }

    @Override
    public List<Observance> getEvents(Date year) {
        // Calendar.getInstance uses the default time zone and locale, so a Date close to midnight
        // at a year boundary can resolve to the neighbouring year.
        var calendar = Calendar.getInstance();
        calendar.setTime(year);
        var y = calendar.get(Calendar.YEAR);
        List<Observance> list = new ArrayList<>();

        Map<String, String> names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Valentine's Day");
        var o = new Observance();
        // Only the year comes from the argument; every month and day below is fixed.
        o.setDate(DateUtils.createDate(y, 2, 14));
        o.setNames(names);
        list.add(o);

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Thomas Jefferson's Birthday");
        o = new Observance();
        o.setDate(DateUtils.createDate(y, 4, 13));
        o.setNames(names);
        list.add(o);


        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Easter Sunday");
        o = new Observance();
        // Easter moves from year to year, so its date is written out per year: 16 April in 2017.
        o.setDate(DateUtils.createDate(y, 4, 16));
        o.setNames(names);
        list.add(o);

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Mother's Day");
        o = new Observance();
        // 14 May 2017 is the second Sunday of May.
        o.setDate(DateUtils.createDate(y, 5, 14));
        o.setNames(names);
        list.add(o);

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Father's Day");
        o = new Observance();
        // 18 June 2017 is the third Sunday of June.
        o.setDate(DateUtils.createDate(y, 6, 18));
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
