/*
 * Supplies four Advent Sunday observances for the year of a given date and contributes no
 * holidays. getEvents reads one base day from CanadaHolidays and takes the year from the date. It
 * passes both to four WeekStartCalculator methods: the three-, two- and one-week-before variants
 * and plain getWeekStart. Each resulting date is wrapped in an Observance with its own
 * one-language name map, and the entries are added first to fourth.
 */
package holidays.canada;

import static app.holidays.LanguageLabels.SECOND_LANGUAGE;

import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.holidays.BaseHolidayProvider;
import app.holidays.HolidayQuery;
import app.holidays.WeekStartCalculator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdventHolidays extends BaseHolidayProvider implements HolidayQuery {

    /**
     * Returns a new empty list on every call, whatever the year or flag, so this provider adds
     * nothing to holiday lookups.
     */
    @Override
    public List<Holiday> getHolidays(int year, boolean observed) {
        return new ArrayList<Holiday>();
    }

    @Override
    public List<Observance> getEvents(Date date) {
        // This one base day feeds all four date calls below, so changing it shifts every Advent
        // entry together.
        int baseDay = CanadaHolidays.getBaseDay();


        // Calendar.getInstance uses the default time zone, so for a date near midnight at a year
        // boundary the year read here depends on that zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);

        List<Observance> events = new ArrayList<Observance>();


        Map<String,String> names;
        Observance event;

        // put advent starts
        names = new HashMap<String,String>();
        // Each entry gets a fresh map with only the SECOND_LANGUAGE key filled, so a lookup under
        // any other key finds no name.
        names.put(SECOND_LANGUAGE, "First Sunday Advent");
        event = new Observance();
        // The first Sunday uses the three-weeks-before call, and each later entry steps one week
        // closer until the fourth uses getWeekStart itself.
        event.setDate(WeekStartCalculator.getWeekStartThreeWeeksBefore(baseDay, year));
        event.setNames(names);
        events.add(event);

        names = new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Second Sunday Advent");
        event = new Observance();
        event.setDate(WeekStartCalculator.getWeekStartTwoWeeksBefore(baseDay, year));
        event.setNames(names);
        events.add(event);

        names = new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Third Sunday Advent");
        event = new Observance();
        event.setDate(WeekStartCalculator.getWeekStartOneWeekBefore(baseDay, year));
        event.setNames(names);
        events.add(event);

        names = new HashMap<String,String>();
        names.put(SECOND_LANGUAGE, "Fourth Sunday Advent");
        event = new Observance();
        event.setDate(WeekStartCalculator.getWeekStart(baseDay, year));
        event.setNames(names);
        events.add(event);

        return events;
    }
}
