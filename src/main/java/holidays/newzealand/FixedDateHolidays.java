/*
 * Builds a fixed list of New Zealand holidays, each given as a month and day, and four yearly
 * observances. getHolidays pins every entry to the year it is given. getEvents takes the year from
 * a date and builds Mother's Day, Father's Day, Christmas Eve and New Year's Eve for it. Every
 * month and day is the same whatever year is passed, so the holiday list fits only the year that
 * HolidayProviders maps to this class.
 */
package holidays.newzealand;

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

public class FixedDateHolidays extends BaseHolidayProvider implements HolidayQuery {

    @Override
    public List<Holiday> getHolidays(int year, boolean specialDays) {
        // specialDays is never read, so the same fourteen entries come back for any year argument.
        List<Holiday> holidays = new ArrayList<>();
        Map<String, String> names;

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        // The arguments are month, day, year, name map and a flag; for example, 4, 25 below is the
        // twenty-fifth of April.
        holidays.add(new Holiday(1, 1, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Day after New Year's Day");
        // This is one of only three entries with the flag set to true, along with the two February
        // entries.
        holidays.add(new Holiday(1, 4, year, names, true));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Waitangi Day");
        holidays.add(new Holiday(2, 6, year, names, true));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Day off for Waitangi Day");
        holidays.add(new Holiday(2, 8, year, names, true));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");
        holidays.add(new Holiday(4, 2, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Easter Monday");
        holidays.add(new Holiday(4, 5, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "ANZAC Day");
        holidays.add(new Holiday(4, 25, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Day off for ANZAC Day");
        holidays.add(new Holiday(4, 26, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Queen's Birthday");
        holidays.add(new Holiday(6, 7, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Labour Day");
        holidays.add(new Holiday(10, 25, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
        holidays.add(new Holiday(12, 25, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Boxing Day");
        holidays.add(new Holiday(12, 26, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Day off for Christmas Day");
        // The day-off entries are fixed dates like the others: December 27 and 28 follow Christmas
        // and Boxing Day no matter which weekday those fall on.
        holidays.add(new Holiday(12, 27, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Day off for Boxing Day");
        holidays.add(new Holiday(12, 28, year, names, false));

        return holidays;
    }

    @Override
    public List<Observance> getEvents(Date date) {
        // Calendar.getInstance uses the default time zone, so a date near midnight on New Year can
        // yield a different year than in the zone where the date was made.
        Calendar toCalc = Calendar.getInstance();
        toCalc.setTime(date);
        int year = toCalc.get(Calendar.YEAR);

        List<Observance> events = new ArrayList<>();
        // months are 1-based here
        events.add(createHoliday("Mother's Day", DateUtils.createDate(year, 5, 9)));
        events.add(createHoliday("Father's Day", DateUtils.createDate(year, 9, 5)));
        // Events are added in calendar order, so the list comes back sorted by date: May 9,
        // September 5, December 24 and December 31.
        events.add(createHoliday("Christmas Eve", DateUtils.createDate(year, 12, 24)));
        events.add(createHoliday("New Year's Eve", DateUtils.createDate(year, 12, 31)));
        return events;
    }
}
