/*
 * Holds a fixed set of UK regional days as literal month and day pairs, split into two independent
 * lists. getHolidays pairs each date with a fresh one-entry name map and wraps it in a Holiday.
 * getEvents reads the year from a reference date and hands each label and date to the inherited
 * createHoliday. Neither method touches shared state, and each call returns a new list.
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

public class UkHolidays2024 extends BaseHolidayProvider implements HolidayQuery {

    /**
     * Yields six holidays. The year parameter only fills in the year, so passing 2030 gives these
     * same month and day pairs with 2030.
     */
    @Override
    public List<Holiday> getHolidays(int year, boolean recurring) {
        List<Holiday> holidays = new ArrayList<>();

        Map<String, String> newYearNames = new HashMap<>();
        newYearNames.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        holidays.add(new Holiday(1, 1, year, newYearNames, false));

        Map<String, String> goodFridayNames = new HashMap<>();
        goodFridayNames.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");
        // Good Friday (3, 29) lies two days before the Easter Sunday entry (3, 31) in getEvents,
        // so keep the two in step when editing.
        holidays.add(new Holiday(3, 29, year, goodFridayNames, false));

        Map<String, String> earlyMayNames = new HashMap<>();
        earlyMayNames.put(LanguageLabels.SECOND_LANGUAGE, "Early May Bank Holiday");
        holidays.add(new Holiday(5, 6, year, earlyMayNames, false));

        Map<String, String> springNames = new HashMap<>();
        springNames.put(LanguageLabels.SECOND_LANGUAGE, "Spring Bank Holiday");
        holidays.add(new Holiday(5, 27, year, springNames, false));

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
        // The reference date is placed in a default-zone Calendar only to read its year; the month
        // and day of referenceDate play no part.
        calendar.setTime(referenceDate);
        int year = calendar.get(Calendar.YEAR);

        List<Observance> observances = new ArrayList<>();
        observances.add(createHoliday("2nd January (Scotland)", DateUtils.createDate(year, 1, 2)));
        observances.add(createHoliday("St. David's Day (Wales)", DateUtils.createDate(year, 3, 1)));
        observances.add(createHoliday("St Patrick's Day (Northern Ireland)", DateUtils.createDate(year, 3, 17)));
        // The day-off entry follows St Patrick's Day by one day (3, 17 then 3, 18), and both stay
        // in the list.
        observances.add(createHoliday("'St Patrick's Day' day off (Northern Ireland)", DateUtils.createDate(year, 3, 18)));
        observances.add(createHoliday("Easter Sunday", DateUtils.createDate(year, 3, 31)));
        // Easter Monday appears twice with the same date (4, 1) and different region labels, so
        // the result holds two observances for that date.
        observances.add(createHoliday("Easter Monday (Scotland)", DateUtils.createDate(year, 4, 1)));
        observances.add(createHoliday("Easter Monday (ENG, NIR, WAL)", DateUtils.createDate(year, 4, 1)));
        observances.add(createHoliday("St. George's Day", DateUtils.createDate(year, 4, 23)));
        observances.add(createHoliday("Queen's Birthday", DateUtils.createDate(year, 6, 8)));
        observances.add(createHoliday("Battle of the Boyne (Northern Ireland)", DateUtils.createDate(year, 7, 12)));
        observances.add(createHoliday("Summer Bank Holiday (Scotland)", DateUtils.createDate(year, 8, 5)));
        observances.add(createHoliday("Summer Bank Holiday (ENG, NIR, WAL)", DateUtils.createDate(year, 8, 26)));
        observances.add(createHoliday("Halloween", DateUtils.createDate(year, 10, 31)));
        observances.add(createHoliday("Guy Fawkes Day", DateUtils.createDate(year, 11, 5)));
        observances.add(createHoliday("Remembrance Sunday", DateUtils.createDate(year, 11, 10)));
        observances.add(createHoliday("St Andrew's Day (Scotland)", DateUtils.createDate(year, 11, 30)));
        // The observed entry (12, 2) comes two days after St Andrew's Day (11, 30). The list of 17
        // observances keeps the order in which lines are added, which runs by month and day.
        observances.add(createHoliday("'St Andrew's Day' observed (Scotland)", DateUtils.createDate(year, 12, 2)));
        return observances;
    }
}
