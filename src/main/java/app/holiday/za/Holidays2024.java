/*
 * Lists the 2024 holidays and observances as fixed month and day values. getHolidays returns
 * thirteen Holiday entries carrying the given year, one fewer than the other yearly classes,
 * because it has a single observed entry. getEvents builds four observances for the year of the
 * given date using the inherited createHoliday helper. HolidayProviderFactory selects this class
 * for 2024.
 */
package app.holiday.za;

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

public class Holidays2024 extends BaseHolidayProvider implements HolidayQuery {

    @Override
    public List<Holiday> getHolidays(int year, boolean isRestCode) {
        // Each entry gets a fresh single-key name map and is added in date order.
        List<Holiday> holidays = new ArrayList<>();

        Map<String, String> names =
                new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        holidays.add(new Holiday(1,1,year, names, false));

        names =  new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Human Rights Day");
        holidays.add(new Holiday(3, 21, year, names, false));

        names = new HashMap<String,String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");
        // Good Friday falls in March here, so Family Day three days later crosses the month: 29
        // March plus three is 1 April.
        holidays.add( new Holiday(3,29, year, names, false) );

        names = new HashMap<String, String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Family Day");
        holidays.add( new Holiday(4, 1, year, names, false) );

        names = new HashMap<String, String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Freedom Day");
        // Freedom Day is the only entry with true as its last argument.
        holidays.add( new Holiday( 4,27, year, names, true) );

        names = new HashMap<String, String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Workers' Day");
        holidays.add(  new Holiday( 5,1, year, names, false) );

        names = new HashMap<String, String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Youth Day");
        holidays.add( new Holiday( 6,16, year,names, false) );

        names = new HashMap<String, String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Youth Day observed");
        // Youth Day observed is its own entry on the next day, 17 June.
        holidays.add( new Holiday( 6,17, year,names, false) );

        names = new HashMap<String, String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "National Women's Day");
        holidays.add( new Holiday( 8,9, year,names, false) );

        names = new HashMap<String, String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Heritage Day");
        holidays.add( new Holiday( 9,24, year,names, false) );


        names = new HashMap<String, String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Day of Reconciliation");
        holidays.add( new Holiday( 12,16, year,names, false) );

        names = new HashMap<String, String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
        holidays.add( new Holiday( 12, 25, year, names, false) );

        names = new HashMap<String, String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Day of Goodwill");
        holidays.add( new Holiday( 12,26, year,names, false) );


        return holidays;
    }

    @Override
    public List<Observance> getEvents(Date date) {
        // Only the year is read, in the default time zone; the rest of the date has no effect on
        // the result.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        List<Observance> events = new ArrayList<>();

        // This class sets Mother's Day to 12 May and Father's Day to 16 June.
        events.add(createHoliday("Mother's Day", DateUtils.createDate(year,5,12)));
        events.add(createHoliday("Father's Day",        DateUtils.createDate(year,6,16)));

        // Christmas Eve and New Year's Eve use the same month and day as in every other yearly
        // class.
        events.add(createHoliday("Christmas Eve",        DateUtils.createDate(year,12,24)));
        events.add(createHoliday("New Year's Eve",        DateUtils.createDate(year,12,31)));


        return events;
    }
}
