/*
 * Builds four named observances, ordered first to fourth, for the year of a reference date.
 * getHolidays contributes no holidays, so everything this provider adds comes through getEvents.
 * Each observance's date comes from a WeekStartCalculator call that receives the same week-start
 * value and year. The offset named by each call shrinks from three weeks down to none.
 */
package holidays.australia;

import static app.holidays.LanguageLabels.SECOND_LANGUAGE;

import app.holidays.BaseHolidayProvider;
import app.holidays.HolidayQuery;
import app.holidays.WeekStartCalculator;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdventSundays extends BaseHolidayProvider implements HolidayQuery {

    @Override
    public List<Holiday> getHolidays(int year, boolean triggerAppEvent) {
        return new ArrayList<>();
    }

    @Override
    public List<Observance> getEvents(Date refDate) {

        // The value from AustraliaHolidayProvider.getVersion is passed unchanged as the first
        // argument to each of the four WeekStartCalculator calls below.
        int weekStartDay = AustraliaHolidayProvider.getVersion();
        Calendar cal = Calendar.getInstance();
        cal.setTime(refDate);
        // Calendar.getInstance uses the default time zone, so a refDate near midnight at a year
        // boundary can give a different y in another zone.
        int y = cal.get(Calendar.YEAR);

        List<Observance> result = new ArrayList<>();

        // The one variable is reassigned to a new Observance before each add, so the list holds
        // four separate objects.
        Observance event;

        Map<String, String> name01 = new HashMap<>();
        name01.put(SECOND_LANGUAGE, "First Sunday Advent");
        event = new Observance();
        event.setDate(WeekStartCalculator.getWeekStartThreeWeeksBefore(weekStartDay, y));
        event.setNames(name01);
        result.add(event);

        Map<String, String> name02 = new HashMap<>();
        name02.put(SECOND_LANGUAGE, "Second Sunday Advent");
        event = new Observance();
        event.setDate(WeekStartCalculator.getWeekStartTwoWeeksBefore(weekStartDay, y));
        event.setNames(name02);
        result.add(event);

        Map<String, String> name03 = new HashMap<>();
        name03.put(SECOND_LANGUAGE, "Third Sunday Advent");
        event = new Observance();
        event.setDate(WeekStartCalculator.getWeekStartOneWeekBefore(weekStartDay, y));
        event.setNames(name03);
        result.add(event);

        Map<String, String> name04 = new HashMap<>();
        name04.put(SECOND_LANGUAGE, "Fourth Sunday Advent");
        event = new Observance();
        event.setDate(WeekStartCalculator.getWeekStart(weekStartDay, y));
        event.setNames(name04);
        result.add(event);


        return result;

    }

}
