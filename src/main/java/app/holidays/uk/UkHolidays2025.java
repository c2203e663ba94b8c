/*
 * Lists a fixed set of UK regional days in two forms. getHolidays returns Holiday objects, each
 * carrying its own name map keyed by LanguageLabels.SECOND_LANGUAGE. getEvents returns Observance
 * objects produced by the inherited createHoliday. All months and days are literals, and callers
 * control only the year. No fields are kept, so the two methods are independent, and each call
 * allocates a new list.
 */
package app.holidays.uk;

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

public class UkHolidays2025 extends BaseHolidayProvider implements HolidayQuery {

    /**
     * Returns six holidays in month and day order, all stamped with the given year.
     */
    @Override
    public List<Holiday> getHolidays(int year, boolean recurring) {
        List<Holiday> holidays = new ArrayList<>();

        Map<String, String> newYearNames = new HashMap<>();
        newYearNames.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        holidays.add(new Holiday(1, 1, year, newYearNames, false));

        Map<String, String> goodFridayNames = new HashMap<>();
        goodFridayNames.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");
        // Good Friday (4, 18) is two days before the Easter Sunday entry (4, 20) in getEvents;
        // moving one without the other breaks that gap.
        holidays.add(new Holiday(4, 18, year, goodFridayNames, false));

        Map<String, String> earlyMayNames = new HashMap<>();
        earlyMayNames.put(LanguageLabels.SECOND_LANGUAGE, "Early May Bank Holiday");
        holidays.add(new Holiday(5, 5, year, earlyMayNames, false));

        Map<String, String> springNames = new HashMap<>();
        springNames.put(LanguageLabels.SECOND_LANGUAGE, "Spring Bank Holiday");
        holidays.add(new Holiday(5, 26, year, springNames, false));

        // Building a separate map per entry keeps every holiday's name map a distinct object, so
        // later puts in this method never touch an earlier entry's map.
        Map<String, String> christmasNames = new HashMap<>();
        christmasNames.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
        holidays.add(new Holiday(12, 25, year, christmasNames, false));

        Map<String, String> boxingNames = new HashMap<>();
        boxingNames.put(LanguageLabels.SECOND_LANGUAGE, "Boxing Day");
        holidays.add(new Holiday(12, 26, year, boxingNames, false));

        return holidays;
    }

    @Override
    public List<Observance> getEvents(Date referenceDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(referenceDate);
        // Only the year of referenceDate is used, read in the default time zone, so any reference
        // date in the same year gives entries with identical dates.
        int year = calendar.get(Calendar.YEAR);

        List<Observance> observances = new ArrayList<>();
        observances.add(createHoliday("2nd January (Scotland)", DateUtils.createDate(year, 1, 2)));
        observances.add(createHoliday("St. David's Day (Wales)", DateUtils.createDate(year, 3, 1)));
        observances.add(createHoliday("St Patrick's Day (Northern Ireland)", DateUtils.createDate(year, 3, 17)));
        observances.add(createHoliday("Easter Sunday", DateUtils.createDate(year, 4, 20)));
        // Two Easter Monday lines share (4, 21) under different region labels, so callers get two
        // observances on that date.
        observances.add(createHoliday("Easter Monday (Scotland)", DateUtils.createDate(year, 4, 21)));
        observances.add(createHoliday("Easter Monday (ENG, NIR, WAL)", DateUtils.createDate(year, 4, 21)));
        observances.add(createHoliday("St. George's Day", DateUtils.createDate(year, 4, 28)));
        observances.add(createHoliday("Queen's Birthday", DateUtils.createDate(year, 6, 14)));
        observances.add(createHoliday("Battle of the Boyne (Northern Ireland)", DateUtils.createDate(year, 7, 12)));
        // The observed entry (7, 14) comes two days after the Battle of the Boyne entry (7, 12).
        observances.add(createHoliday("'Battle of the Boyne' observed (Northern Ireland)", DateUtils.createDate(year, 7, 14)));
        observances.add(createHoliday("Summer Bank Holiday (Scotland)", DateUtils.createDate(year, 8, 4)));
        observances.add(createHoliday("Summer Bank Holiday (ENG, NIR, WAL)", DateUtils.createDate(year, 8, 25)));
        observances.add(createHoliday("Halloween", DateUtils.createDate(year, 10, 31)));
        observances.add(createHoliday("Guy Fawkes Day", DateUtils.createDate(year, 11, 5)));
        observances.add(createHoliday("Remembrance Sunday", DateUtils.createDate(year, 11, 9)));
        observances.add(createHoliday("St Andrew's Day (Scotland)", DateUtils.createDate(year, 11, 30)));
        // The observed St Andrew's entry (12, 1) follows (11, 30) by one day, crossing into
        // December, and it closes the month-and-day ordered list of 17.
        observances.add(createHoliday("'St Andrew's Day' observed (Scotland)", DateUtils.createDate(year, 12, 1)));
        return observances;
    }
}
