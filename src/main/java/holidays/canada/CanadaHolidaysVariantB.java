/*
 * Supplies a fixed table of ten named holidays and six named events for any requested year, with
 * every month and day written into the code. getHolidays stamps each entry with the given year,
 * while getEvents takes the year from a reference date. Neither moves a month-day pair with the
 * year. Unlike variants C and D, this table has no observed New Year's entry.
 */
package holidays.canada;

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

public class CanadaHolidaysVariantB extends BaseHolidayProvider implements HolidayQuery {

    @Override
    public List<Holiday> getHolidays(int year, boolean triggerAppEvent) {
        // Entries follow calendar order, by month then day, and the final constructor flag is true
        // only for Canada Day. Province lists in parentheses exist only in the name text; nothing
        // here filters by province.
        List<Holiday> result = new ArrayList<>();

        Map<String, String> name01 = new HashMap<>();
        name01.put(SECOND_LANGUAGE, "New Year's Day");
        result.add(new Holiday(1, 1, year, name01, false));

        Map<String, String> name02 = new HashMap<>();
        name02.put(SECOND_LANGUAGE, "Good Friday");
        // Good Friday at month 4 day 2 and Easter Monday at day 5 are three days apart, and both
        // are written in by hand rather than computed.
        result.add(new Holiday(4, 2, year, name02, false));

        Map<String, String> name03 = new HashMap<>();
        name03.put(SECOND_LANGUAGE, "Easter Monday (NT, NU, QC)");
        result.add(new Holiday(4, 5, year, name03, false));

        Map<String, String> name04 = new HashMap<>();
        name04.put(SECOND_LANGUAGE, "Victoria Day (All except NB, NS, PE, QC)");
        result.add(new Holiday(5, 24, year, name04, false));

        Map<String, String> name05 = new HashMap<>();
        name05.put(SECOND_LANGUAGE, "Canada Day");
        result.add(new Holiday(7, 1, year, name05, true));

        Map<String, String> name06 = new HashMap<>();
        name06.put(SECOND_LANGUAGE, "Labour Day");
        result.add(new Holiday(9, 6, year, name06, false));

        Map<String, String> name07 = new HashMap<>();
        name07.put(SECOND_LANGUAGE, "Thanksgiving Day (All except NB, NS, PE)");
        result.add(new Holiday(10, 11, year, name07, false));

        Map<String, String> name08 = new HashMap<>();
        name08.put(SECOND_LANGUAGE, "Remembrance Day (All except MB, NS, ON, QC)");
        result.add(new Holiday(11, 11, year, name08, false));

        Map<String, String> name09 = new HashMap<>();
        name09.put(SECOND_LANGUAGE, "Christmas Day");
        result.add(new Holiday(12, 25, year, name09, false));

        Map<String, String> name10 = new HashMap<>();
        name10.put(SECOND_LANGUAGE, "Boxing Day (NL, NT, NU, ON)");
        result.add(new Holiday(12, 26, year, name10, false));

        return result;
    }

    @Override
    public List<Observance> getEvents(Date refDate) {
        // Only the year of refDate is used, read through Calendar in the default time zone, so any
        // refDate within one year returns the same six events.
        Calendar cal = Calendar.getInstance();
        cal.setTime(refDate);
        int y = cal.get(Calendar.YEAR);
        List<Observance> result = new ArrayList<>();
        // createHoliday, inherited from BaseHolidayProvider, pairs each plain English name with a
        // date built from y, month and day; events come out in the order added.
        result.add(createHoliday("Valentine's Day", DateUtils.createDate(y, 2, 14)));
        result.add(createHoliday("Mother's Day", DateUtils.createDate(y, 5, 9)));
        result.add(createHoliday("Father's Day", DateUtils.createDate(y, 6, 20)));
        result.add(createHoliday("Halloween", DateUtils.createDate(y, 10, 31)));
        result.add(createHoliday("Christmas Eve", DateUtils.createDate(y, 12, 24)));
        result.add(createHoliday("New Year's Eve", DateUtils.createDate(y, 12, 31)));
        return result;
    }

}
