/*
 * Lists one year's public holidays and common observances as hard-coded month-and-day entries.
 * getHolidays builds ten Holiday objects in calendar order and stamps each with the year it is
 * given. getEvents reads the year from a date and builds six observances through the inherited
 * createHoliday and DateUtils.createDate. No state is kept between calls, and each call returns a
 * new list.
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

public class Holidays2026 extends BaseHolidayProvider implements HolidayQuery {

    /**
     * Only the year comes from the caller; the month and day pairs stay fixed, so
     * getHolidays(2030, false) still places Good Friday at month 4, day 3.
     */
    @Override
    public List<Holiday> getHolidays(int year, boolean observed) {
        // Holidays
        List<Holiday> holidays = new ArrayList<Holiday>();

        // A fresh map for each entry means no two entries share one map object; putting new names
        // into a single reused map would change earlier entries if Holiday keeps the reference.
        Map<String,String> names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "New Year's Day");
        holidays.add(new Holiday(1, 1, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Good Friday");
        holidays.add(new Holiday(4, 3, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Easter Monday (NT, NU, QC)");
        // Easter Monday is entered three days after Good Friday, day 3 to day 6 of month 4, and
        // the province codes in the name are plain text with no field of their own.
        holidays.add(new Holiday(4, 6, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Victoria Day (All except NB, NS, PE, QC)");
        holidays.add(new Holiday(5, 18, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Canada Day");
        // Canada Day is the only entry whose last constructor argument is true; every other entry
        // passes false.
        holidays.add(new Holiday(7, 1, year, names, true));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Labour Day");
        holidays.add(new Holiday(9, 7, year, names, false));

        names =  new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Thanksgiving Day (All except NB, NS, PE)");
        holidays.add(new Holiday(10, 12, year, names, false));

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

        // The year is read in the default time zone, so the same Date can land in a different year
        // on machines set to different zones.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);

        List<Observance> events = new ArrayList<Observance>();

        // Observances take a plain name string through createHoliday, unlike getHolidays, which
        // fills the name maps by hand. Mother's and Father's Day are fixed days (month 5 day 10,
        // month 6 day 21) rather than computed from weekdays.
        events.add(createHoliday("Valentine's Day", DateUtils.createDate(year, 2, 14)));
        events.add(createHoliday("Mother's Day", DateUtils.createDate(year, 5, 10)));
        events.add(createHoliday("Father's Day", DateUtils.createDate(year, 6, 21)));
        events.add(createHoliday("Halloween", DateUtils.createDate(year, 10, 31)));
        events.add(createHoliday("Christmas Eve", DateUtils.createDate(year, 12, 24)));
        events.add(createHoliday("New Year's Eve", DateUtils.createDate(year, 12, 31)));

        return events;
    }
}
