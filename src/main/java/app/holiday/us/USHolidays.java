/*
 * Lists a fixed set of holidays and observances by month and day. getHolidays returns ten Holiday
 * entries in calendar order, each stamped with the year passed in. getEvents takes only the year
 * from the given date and builds fourteen observances through the inherited createHoliday helper
 * and DateUtils.createDate. Month and day never depend on the year, so every year gets the same
 * dates.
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

public class USHolidays extends BaseHolidayProvider implements HolidayQuery {

    @Override
    public List<Holiday> getHolidays(int year, boolean isRestCode) {
        // Each entry gets its own name map with one SECOND_LANGUAGE key, and the constructor
        // receives month, day, the year, the names and a flag.
        List<Holiday> holidays = new ArrayList<>();
        Map<String, String> names =
                new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        holidays.add(new Holiday(1,1,year, names, false));

        names = new HashMap<String, String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Martin Luther King Jr. Day");
        holidays.add(new Holiday(1, 21, year, names, false));

        names = new HashMap<String, String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Presidents' Day (Most regions)");
        holidays.add(new Holiday(2, 18, year, names, false ));

        names = new HashMap<String, String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Memorial Day");
        holidays.add(new Holiday(5, 27, year, names, false ));

        names = new HashMap<String, String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Independence Day");
        // Independence Day is the only entry in this list whose final flag is true.
        holidays.add(new Holiday(7, 4, year, names, true ));

        names = new HashMap<String, String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Labor Day");
        holidays.add(new Holiday(9, 2, year, names, false));

        names = new HashMap<String, String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Columbus Day");
        holidays.add(new Holiday(10, 14, year, names, false ));


        names = new HashMap<String, String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Veterans Day");
        holidays.add( new Holiday(11, 11, year, names, false));

        names = new HashMap<String, String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Thanksgiving Day");
        // Fixed at 28 November whatever year is passed, as is every entry here.
        holidays.add( new Holiday(11, 28, year, names, false));

        names = new HashMap<String, String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
        holidays.add( new Holiday(12, 25, year, names, false));

        return holidays;
    }

    @Override
    public List<Observance> getEvents(Date date) {
        // Calendar.getInstance uses the default time zone, so a date near midnight on 31 December
        // can resolve to a different year than it would in another zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        List<Observance> events = new ArrayList<>();


        // In places the observances are added out of calendar order: Tax Day on 15 April comes
        // after Easter Monday on 22 April. Callers that need chronological order must sort the
        // list.
        events.add(createHoliday("Valentine's Day", DateUtils.createDate(year,2,14)));
        events.add(createHoliday("St. Patrick's Day", DateUtils.createDate(year,3,17)));
        // Easter Sunday and Easter Monday are fixed on 21 and 22 April for any year, one day
        // apart.
        events.add(createHoliday("Easter Sunday",        DateUtils.createDate(year,4,21)));
        events.add(createHoliday("Easter Monday",        DateUtils.createDate(year,4,22)));
        events.add(createHoliday("Tax Day",        DateUtils.createDate(year,4,15)));
        events.add(createHoliday("Cinco de Mayo",        DateUtils.createDate(year,5,5)));
        events.add(createHoliday("Mother's Day",        DateUtils.createDate(year,5,12)));
        events.add(createHoliday("Juneteenth",        DateUtils.createDate(year,6,19)));
        events.add(createHoliday("Father's Day",        DateUtils.createDate(year,6,16)));
        events.add(createHoliday("Halloween",        DateUtils.createDate(year,10,31)));
        events.add(createHoliday("Election Dsy",        DateUtils.createDate(year,11,5)));
        events.add(createHoliday("Black Friday",        DateUtils.createDate(year,11,29)));
        events.add(createHoliday("Christmas Eve",        DateUtils.createDate(year,12,24)));
        events.add(createHoliday("New Year's Eve",        DateUtils.createDate(year,12,31)));


        return events;
    }
}
