/*
 * Supplies a fixed set of seven named holidays and four named events, each at a month and day
 * written into the code. getHolidays stamps every entry with the year it is given, and getEvents
 * takes the year from a reference date. Either way the month-day pairs stay the same whatever year
 * is requested, and only the year field changes.
 */
package holidays.australia;

import static app.holidays.LanguageLabels.SECOND_LANGUAGE;

import app.holidays.BaseHolidayProvider;
import app.holidays.HolidayQuery;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.error.DateUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AustraliaHolidays extends BaseHolidayProvider implements HolidayQuery {

    @Override
    public List<Holiday> getHolidays(int year, boolean triggerAppEvent) {
        // Entries are added in calendar order, by month then day. Holiday takes month, day, year,
        // a language-keyed name map and a flag that is true here only for the Australia Day entry.
        List<Holiday> result = new ArrayList<>();

        Map<String, String> name01 = new HashMap<>();
        name01.put(SECOND_LANGUAGE, "New Year's Day");
        result.add(new Holiday(1, 1, year, name01, false));

        Map<String, String> name02 = new HashMap<>();
        name02.put(SECOND_LANGUAGE, "Australia Day");
        result.add(new Holiday(1, 26, year, name02, true));

        Map<String, String> name03 = new HashMap<>();
        name03.put(SECOND_LANGUAGE, "Good Friday");
        result.add(new Holiday(4, 19, year, name03, false));

        Map<String, String> name04 = new HashMap<>();
        name04.put(SECOND_LANGUAGE, "Easter Monday");
        result.add(new Holiday(4, 22, year, name04, false));

        Map<String, String> name05 = new HashMap<>();
        name05.put(SECOND_LANGUAGE, "ANZAC Day");
        result.add(new Holiday(4, 25, year, name05, false));

        Map<String, String> name06 = new HashMap<>();
        name06.put(SECOND_LANGUAGE, "Christmas Day");
        result.add(new Holiday(12, 25, year, name06, false));

        Map<String, String> name07 = new HashMap<>();
        name07.put(SECOND_LANGUAGE, "Boxing Day");
        result.add(new Holiday(12, 26, year, name07, false));

        return result;
    }

    @Override
    public List<Observance> getEvents(Date refDate) {
        // Only the year of refDate matters, read through Calendar in the default time zone, so any
        // refDate within one year returns the same four events.
        Calendar cal = Calendar.getInstance();
        cal.setTime(refDate);
        int y = cal.get(Calendar.YEAR);
        List<Observance> result = new ArrayList<>();
        // createHoliday, inherited from BaseHolidayProvider, pairs each plain English name with a
        // date built from y, month and day, in that argument order.
        result.add(createHoliday("Mother's Day", DateUtils.createDate(y, 5, 12)));
        result.add(createHoliday("Father's Day", DateUtils.createDate(y, 9, 1)));
        result.add(createHoliday("Christmas Eve", DateUtils.createDate(y, 12, 24)));
        result.add(createHoliday("New Year's Eve", DateUtils.createDate(y, 12, 31)));
        return result;
    }

}
