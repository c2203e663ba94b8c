/*
 * Supplies four Advent Sunday observances for the year of a given date, and no holidays. getEvents
 * takes the year from the date and reads the week-start value from NewZealandHolidays. It then
 * asks WeekStartCalculator for four dates and labels each one in the second language only.
 */
package holidays.newzealand;

import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.holidays.BaseHolidayProvider;
import app.holidays.HolidayQuery;
import app.holidays.LanguageLabels;
import app.holidays.WeekStartCalculator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdventHolidays extends BaseHolidayProvider implements HolidayQuery {

    @Override
    public List<Holiday> getHolidays(int year, boolean specialDays) {
        // This is always empty, so NewZealandHolidays gets no holidays from this class through
        // getHolidays.
        return new ArrayList<>();
    }

    @Override
    public List<Observance> getEvents(Date date) {
        // This is Calendar.MONDAY, the same value applySettings uses as the first day of the week,
        // so these dates follow that week start.
        int version = NewZealandHolidays.getVersion();
        Calendar toCalc = Calendar.getInstance();
        toCalc.setTime(date);
        int year = toCalc.get(Calendar.YEAR);
        List<Observance> events = new ArrayList<>();
        Map<String, String> names;

        // Each observance gets its own new map, so no two of them share one map instance.
        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "First Sunday Advent");
        Observance first = new Observance();
        first.setDate(WeekStartCalculator.getWeekStartThreeWeeksBefore(version, year));
        first.setNames(names);
        events.add(first);

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Second Sunday Advent");
        Observance second = new Observance();
        second.setDate(WeekStartCalculator.getWeekStartTwoWeeksBefore(version, year));
        second.setNames(names);
        events.add(second);

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Third Sunday Advent");
        Observance third = new Observance();
        third.setDate(WeekStartCalculator.getWeekStartOneWeekBefore(version, year));
        third.setNames(names);
        events.add(third);

        names = new HashMap<>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Fourth Sunday Advent");
        Observance fourth = new Observance();
        fourth.setDate(WeekStartCalculator.getWeekStart(version, year));
        fourth.setNames(names);
        events.add(fourth);
        return events;
    }
}
