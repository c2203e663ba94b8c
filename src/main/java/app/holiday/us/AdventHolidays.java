/*
 * Supplies four Advent observances and an empty holiday list. getEvents reads only the year of the
 * given date and takes one week-start value from CombinedHolidays.getPriority(). It then asks
 * WeekStartCalculator for dates three, two, one and zero weeks back, naming them first through
 * fourth in that order. Each observance's name map holds a single entry under
 * LanguageLabels.SECOND_LANGUAGE.
 */
package app.holiday.us;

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
    public List<Holiday> getHolidays(int year, boolean isRestCode) {
        // A new empty list is built on each call, so callers that merge holiday lists get no
        // entries from this class.
        List<Holiday> holidays = new ArrayList<>();
        return holidays;
    }

    @Override
    public List<Observance> getEvents(Date date) {
        // The same weekStart value feeds all four date calculations, so all four dates shift
        // together if it changes.
        int weekStart = CombinedHolidays.getPriority();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        List<Observance> events = new ArrayList<Observance>();

        Map<String, String> names = new HashMap<String, String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "First Sunday Advent");
        Observance holiday = new Observance();
        holiday.setDate(WeekStartCalculator.getWeekStartThreeWeeksBefore(weekStart, year));
        holiday.setNames(names);
        events.add(holiday);

        // A fresh map is made for each observance so no two observances share one map object.
        names = new HashMap<String,String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Second Sunday Advent");
        holiday = new Observance();
        holiday.setDate(WeekStartCalculator.getWeekStartTwoWeeksBefore(weekStart, year));
        holiday.setNames(names);
        events.add(holiday);

        names = new HashMap<String,String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Third Sunday Advent");
        holiday = new Observance();
        holiday.setDate(WeekStartCalculator.getWeekStartOneWeekBefore(weekStart, year));
        holiday.setNames(names);
        events.add(holiday);

        names = new HashMap<String,String>();
        names.put(LanguageLabels.SECOND_LANGUAGE, "Fourth Sunday Advent");
        holiday = new Observance();
        // The fourth observance uses getWeekStart with no offset; the list stays in
        // first-to-fourth order because the calls run from three weeks before down to none.
        holiday.setDate(WeekStartCalculator.getWeekStart(weekStart, year));
        holiday.setNames(names);
        events.add(holiday);

        return events;
    }
}
