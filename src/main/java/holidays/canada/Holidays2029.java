/*
 * Lists one year's public holidays and common observances as fixed month-and-day entries.
 * getHolidays builds twelve Holiday objects in calendar order, including observed-day entries
 * right after Canada Day and Remembrance Day, and stamps each with the year it is given. getEvents
 * reads the year from a date and returns six observances made by the inherited createHoliday. No
 * state is held, and every call returns a fresh list.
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

public class Holidays2029 extends BaseHolidayProvider implements HolidayQuery {

    /**
     * Only the year is taken from the caller; every month and day is a literal, so
     * getHolidays(2031, true) would still put Labour Day at month 9, day 3.
     */
    @Override
    public List<Holiday> getHolidays(int year, boolean observed) {
        // Holidays
        List<Holiday> holidays = new ArrayList<Holiday>();

        // A separate map per entry keeps each Holiday's names apart; reusing one map would let
        // later puts rename earlier entries that keep the reference.
        Map<String,String> names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "New Year's Day");
        holidays.add(new Holiday(1, 1, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Good Friday");
        holidays.add(new Holiday(3, 30, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Easter Monday (NT, NU, QC)");
        // Easter Monday is three days after Good Friday and crosses from month 3, day 30 into
        // month 4, day 2.
        holidays.add(new Holiday(4, 2, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Victoria Day (All except NB, NS, PE, QC)");
        holidays.add(new Holiday(5, 21, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Canada Day (NL, Nova Scotia)");
        // The actual Canada Day keeps true as its last argument, while the observed entry that
        // follows passes false.
        holidays.add(new Holiday(7, 1, year, names, true));


        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Canada Day observed");
        // The observed day sits one day after the actual day, month 7 day 2, as its own separate
        // Holiday.
        holidays.add(new Holiday(7, 2, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Labour Day");
        holidays.add(new Holiday(9, 3, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Thanksgiving Day (All except NB, NS, PE)");
        holidays.add(new Holiday(10, 8, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Remembrance Day (All except MB, NS, ON, QC)");
        holidays.add(new Holiday(11, 11, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Remembrance Day observed (All except MB, NS, ON, QC)");
        // The observed Remembrance entry repeats the region list of the actual day and is placed
        // one day later, month 11 day 12.
        holidays.add(new Holiday(11, 12, year, names, false));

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

        // The year is taken in the default time zone, so a Date near midnight at year end may map
        // to the next or previous year.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);

        List<Observance> events = new ArrayList<Observance>();

        events.add(createHoliday("Valentine's Day", DateUtils.createDate(year, 2, 14)));
        // Mother's Day (month 5, day 13) and Father's Day (month 6, day 17) are entered as fixed
        // days, not worked out from weekdays.
        events.add(createHoliday("Mother's Day", DateUtils.createDate(year, 5, 13)));
        events.add(createHoliday("Father's Day", DateUtils.createDate(year, 6, 17)));
        events.add(createHoliday("Halloween", DateUtils.createDate(year, 10, 31)));
        events.add(createHoliday("Christmas Eve", DateUtils.createDate(year, 12, 24)));
        events.add(createHoliday("New Year's Eve", DateUtils.createDate(year, 12, 31)));

        return events;
    }
}
