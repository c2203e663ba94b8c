/*
 * Lists one year's public holidays and common observances as fixed month-and-day entries.
 * getHolidays returns ten Holiday objects in calendar order, each with its own name map keyed by
 * SECOND_LANGUAGE, and stamps each with the year it is given. getEvents reads the year from a date
 * and returns six observances made through the inherited createHoliday. Nothing is shared between
 * calls, and each call returns a new list.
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

public class Holidays2027 extends BaseHolidayProvider implements HolidayQuery {

    /**
     * The year argument is the only input used here; each month and day is a literal, so asking
     * for another year moves no entry.
     */
    @Override
    public List<Holiday> getHolidays(int year, boolean observed) {
        // Holidays
        List<Holiday> holidays = new ArrayList<Holiday>();

        // A new map is created for every entry so that entries never share a map object that later
        // puts could overwrite.
        Map<String,String> names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "New Year's Day");
        holidays.add(new Holiday(1, 1, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Good Friday");
        // Good Friday falls in month 3 here, and Easter Monday sits three days later at day 29 of
        // the same month.
        holidays.add(new Holiday(3, 26, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Easter Monday (NT, NU, QC)");
        holidays.add(new Holiday(3, 29, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Victoria Day (All except NB, NS, PE, QC)");
        holidays.add(new Holiday(5, 24, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Canada Day");
        // Only Canada Day passes true as the final constructor argument; all other entries pass
        // false.
        holidays.add(new Holiday(7, 1, year, names, true));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Labour Day");
        holidays.add(new Holiday(9, 6, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Thanksgiving Day (All except NB, NS, PE)");
        holidays.add(new Holiday(10, 11, year, names, false));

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

        // Calendar.getInstance applies the default time zone, so a date close to midnight on a
        // year boundary may resolve to the neighbouring year.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);

        List<Observance> events = new ArrayList<Observance>();

        // Each observance is created from a name and a DateUtils date; Mother's Day (month 5, day
        // 9) and Father's Day (month 6, day 20) are literals, not derived from weekdays.
        events.add(createHoliday("Valentine's Day", DateUtils.createDate(year, 2, 14)));
        events.add(createHoliday("Mother's Day", DateUtils.createDate(year, 5, 9)));
        events.add(createHoliday("Father's Day", DateUtils.createDate(year, 6, 20)));
        events.add(createHoliday("Halloween", DateUtils.createDate(year, 10, 31)));
        events.add(createHoliday("Christmas Eve", DateUtils.createDate(year, 12, 24)));
        events.add(createHoliday("New Year's Eve", DateUtils.createDate(year, 12, 31)));

        return events;
    }
}
