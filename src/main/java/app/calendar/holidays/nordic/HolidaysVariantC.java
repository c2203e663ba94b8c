/*
 * Supplies the C set of fixed Nordic dates. getHolidays returns Whit Sunday and Whit Monday on
 * constant consecutive day numbers in month 6 for the requested year. getEvents returns Mother's
 * Day and Father's Day for the year of the supplied date. Nothing is cached, because every call
 * allocates its own maps and list.
 */
package app.calendar.holidays.nordic;

import static app.holidays.LanguageLabels.SECOND_LANGUAGE;
import static app.holidays.LanguageLabels.THIRD_LANGUAGE;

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

/**
 * Whitsun holidays and Mother's and Father's Day with fixed dates.
 * Variation C.
 */
public class HolidaysVariantC extends BaseHolidayProvider implements HolidayQuery {

    /**
     * The list always has two entries in the order Whit Sunday, Whit Monday. Only the year
     * argument reaches the Holiday objects; the dates themselves are constant.
     */
    @Override
    public List<Holiday> getHolidays(final int year, final boolean includeRegional) {
        List<Holiday> result = new ArrayList<Holiday>();

        /* Whit Sunday */
        Map<String, String> namesWhitSunday = new HashMap<String, String>();
        namesWhitSunday.put(THIRD_LANGUAGE, "1. pinsedag");
        namesWhitSunday.put(SECOND_LANGUAGE, "Whit Sunday");
        // Days 9 and 10 of month 6 keep the two Whitsun days adjacent in every year.
        Holiday whitSunday = new Holiday(6, 9, year, namesWhitSunday, true);
        result.add(whitSunday);

        /* Whit Monday */
        Map<String, String> namesWhitMonday2 = new HashMap<String, String>();
        namesWhitMonday2.put(THIRD_LANGUAGE, "2. pinsedag");
        namesWhitMonday2.put(SECOND_LANGUAGE, "Whit Monday");
        Holiday whitMonday = new Holiday(6, 10, year, namesWhitMonday2, false);
        result.add(whitMonday);

        return result;
    }

    /**
     * The result depends solely on the year of the date, read through a default-zone Calendar. Two
     * dates in the same year give equal lists.
     */
    @Override
    public List<Observance> getEvents(final Date date) {
        /* Year of the given date */
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);

        List<Observance> result = new ArrayList<Observance>();


        /* Mother's Day */
        Map<String, String> namesMothersDay = new HashMap<String, String>();
        namesMothersDay.put(THIRD_LANGUAGE, "Morsdag");
        namesMothersDay.put(SECOND_LANGUAGE, "Mother's Day");
        Observance mothersDay = new Observance();
        // Mother's Day uses day 10 here and Father's Day uses day 10 of month 11, both in the
        // extracted year.
        mothersDay.setDate(DateUtils.createDate(year, 2, 10));
        mothersDay.setNames(namesMothersDay);
        result.add(mothersDay);

        /* Father's Day */
        Map<String, String> namesFathersDay = new HashMap<String, String>();
        namesFathersDay.put(THIRD_LANGUAGE, "Farsdag");
        namesFathersDay.put(SECOND_LANGUAGE, "Father's Day");
        Observance fathersDay = new Observance();
        fathersDay.setDate(DateUtils.createDate(year, 11, 10));
        fathersDay.setNames(namesFathersDay);
        result.add(fathersDay);

        return result;
    }

}
