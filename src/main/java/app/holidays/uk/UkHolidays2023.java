/*
 * Supplies two hard-coded lists of UK regional days. getHolidays returns Holiday entries, each
 * with its own one-entry name map, and getEvents returns Observance entries built by the inherited
 * createHoliday helper. Every month and day is a fixed literal, and only the year comes from the
 * caller. The methods share no fields, so they can run in any order, and each call builds a fresh
 * list.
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

public class UkHolidays2023 extends BaseHolidayProvider implements HolidayQuery {

    /**
     * Returns seven holidays in month-and-day order, each built with the passed year and a fixed
     * month and day. Every entry gets its own HashMap with one name under
     * LanguageLabels.SECOND_LANGUAGE, so no two holidays are handed the same map object.
     */
    @Override
    public List<Holiday> getHolidays(int year, boolean recurring) {
        List<Holiday> holidays = new ArrayList<>();

        Map<String, String> newYearNames = new HashMap<>();
        newYearNames.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        // The first two arguments read as month then day, since values such as 25 and 26 occur
        // only in second place.
        holidays.add(new Holiday(1, 1, year, newYearNames, false));

        Map<String, String> newYearObservedNames = new HashMap<>();
        newYearObservedNames.put(LanguageLabels.SECOND_LANGUAGE, "'New Year's Day' observed");
        // This observed entry (1, 2) lies one day after New Year's Day (1, 1), and both are kept.
        holidays.add(new Holiday(1, 2, year, newYearObservedNames, false));

        Map<String, String> goodFridayNames = new HashMap<>();
        goodFridayNames.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");
        // Good Friday (4, 7) is two days before the Easter Sunday entry that getEvents builds at
        // (4, 9), so change them together.
        holidays.add(new Holiday(4, 7, year, goodFridayNames, false));

        Map<String, String> earlyMayNames = new HashMap<>();
        earlyMayNames.put(LanguageLabels.SECOND_LANGUAGE, "Early May Bank Holiday");
        holidays.add(new Holiday(5, 1, year, earlyMayNames, false));

        Map<String, String> springNames = new HashMap<>();
        springNames.put(LanguageLabels.SECOND_LANGUAGE, "Spring Bank Holiday");
        holidays.add(new Holiday(5, 29, year, springNames, false));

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
        // Calendar.getInstance uses the default time zone, so near midnight on 1 January the year
        // taken from referenceDate depends on that zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(referenceDate);
        int year = calendar.get(Calendar.YEAR);

        List<Observance> observances = new ArrayList<>();
        observances.add(createHoliday("2nd January (substitute day) (Scotland)", DateUtils.createDate(year, 1, 3)));
        observances.add(createHoliday("St. David's Day (Wales)", DateUtils.createDate(year, 3, 1)));
        observances.add(createHoliday("St Patrick's Day (Northern Ireland)", DateUtils.createDate(year, 3, 17)));
        observances.add(createHoliday("Easter Sunday", DateUtils.createDate(year, 4, 9)));
        // Easter Monday appears twice at (4, 10) under different region labels, so the result
        // holds two observances for that date.
        observances.add(createHoliday("Easter Monday (Scotland)", DateUtils.createDate(year, 4, 10)));
        observances.add(createHoliday("Easter Monday (ENG, NIR, WAL)", DateUtils.createDate(year, 4, 10)));
        observances.add(createHoliday("St. George's Day", DateUtils.createDate(year, 4, 23)));
        observances.add(createHoliday("Queen's Birthday", DateUtils.createDate(year, 6, 10)));
        observances.add(createHoliday("Battle of the Boyne (Northern Ireland)", DateUtils.createDate(year, 7, 12)));
        observances.add(createHoliday("Summer Bank Holiday (Scotland)", DateUtils.createDate(year, 8, 7)));
        observances.add(createHoliday("Summer Bank Holiday (ENG, NIR, WAL)", DateUtils.createDate(year, 8, 28)));
        observances.add(createHoliday("Halloween", DateUtils.createDate(year, 10, 31)));
        observances.add(createHoliday("Guy Fawkes Day", DateUtils.createDate(year, 11, 5)));
        observances.add(createHoliday("Remembrance Sunday", DateUtils.createDate(year, 11, 12)));
        observances.add(createHoliday("St Andrew's Day (Scotland)", DateUtils.createDate(year, 11, 30)));
        // Returns 15 observances in the order added, which runs by month and day.
        return observances;
    }
}
