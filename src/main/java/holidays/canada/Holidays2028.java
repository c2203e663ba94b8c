/*
 * Lists one year's public holidays and common observances as fixed month-and-day entries.
 * getHolidays builds eleven Holiday objects in calendar order, including an extra observed day for
 * New Year's, and stamps each with the year it is given. getEvents reads the year from a date and
 * creates six observances via the inherited createHoliday and DateUtils.createDate. Each call
 * returns a new list and keeps no state.
 */
package holidays.canada;

import static app.holidays.LanguageLabels.SECOND_LANGUAGE;

import app.error.DateUtils;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.holidays.BaseHolidayProvider;
import app.holidays.HolidayQuery;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Holidays2028 extends BaseHolidayProvider implements HolidayQuery {

    /**
     * The caller's year is applied to every literal month and day pair, so the result only matches
     * these dates for the year they were entered for.
     */
    @Override
    public List<Holiday> getHolidays(int year, boolean observed) {
        // Holidays
        List<Holiday> holidays = new ArrayList<Holiday>();

        // Every entry gets its own map, so no two Holiday objects hold the same map instance.
        Map<String,String> names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "New Year's Day");
        holidays.add(new Holiday(1, 1, year, names, false));

        // An observed entry at month 1, day 3 follows the actual day, giving this list eleven
        // entries, with two carrying a New Year's name.
        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "New Year's Day observed");
        holidays.add(new Holiday(1, 3, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Good Friday");
        holidays.add(new Holiday(4, 14, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Easter Monday (NT, NU, QC)");
        // Easter Monday is placed three days after Good Friday, day 14 to day 17 of month 4.
        holidays.add(new Holiday(4, 17, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Victoria Day (All except NB, NS, PE, QC)");
        holidays.add(new Holiday(5, 22, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Canada Day");
        // This is the only entry constructed with true as its last argument.
        holidays.add(new Holiday(7, 1, year, names, true));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Labour Day");
        holidays.add(new Holiday(9, 4, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Thanksgiving Day (All except NB, NS, PE)");
        holidays.add(new Holiday(10, 9, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Remembrance Day (All except MB, NS, ON, QC)");
        holidays.add(new Holiday(11, 11, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Christmas Day");
        holidays.add(new Holiday(12, 25, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Boxing Day (NL, NT, NU, ON)");
        holidays.add(new Holiday(12, 26, year, names, false));

        return holidays;
    }

    @Override
    public List<Observance> getEvents(Date date) {

        // The year comes from the default time zone's calendar, so a Date near a year boundary may
        // fall in either year depending on that zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);

        List<Observance> events = new ArrayList<Observance>();

        events.add(createHoliday("Valentine's Day", DateUtils.createDate(year, 2, 14)));
        // Mother's Day (month 5, day 14) and Father's Day (month 6, day 18) are hard-coded days,
        // not computed from weekdays.
        events.add(createHoliday("Mother's Day", DateUtils.createDate(year, 5, 14)));
        events.add(createHoliday("Father's Day", DateUtils.createDate(year, 6, 18)));
        events.add(createHoliday("Halloween", DateUtils.createDate(year, 10, 31)));
        events.add(createHoliday("Christmas Eve", DateUtils.createDate(year, 12, 24)));
        events.add(createHoliday("New Year's Eve", DateUtils.createDate(year, 12, 31)));

        return events;
    }
}
