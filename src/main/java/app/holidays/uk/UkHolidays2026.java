/*
 * Provides hard-coded UK regional days as two separate lists. getHolidays builds Holiday objects
 * from fixed month and day pairs plus the caller's year, giving each its own single-entry name
 * map. getEvents takes a reference date, keeps only its year, and passes each label and date to
 * the inherited createHoliday. The methods share nothing, so call order does not matter, and every
 * call returns a new list.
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

public class UkHolidays2026 extends BaseHolidayProvider implements HolidayQuery {

    /**
     * Returns seven holidays in month and day order. Passing 2026 yields entries built with year
     * 2026, and any other year gets the same months and days.
     */
    @Override
    public List<Holiday> getHolidays(int year, boolean recurring) {
        List<Holiday> holidays = new ArrayList<>();

        Map<String, String> newYearNames = new HashMap<>();
        newYearNames.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        holidays.add(new Holiday(1, 1, year, newYearNames, false));

        Map<String, String> goodFridayNames = new HashMap<>();
        goodFridayNames.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");
        // Good Friday (4, 3) is set two days ahead of the Easter Sunday entry (4, 5) in getEvents,
        // so an edit to one needs a matching edit to the other.
        holidays.add(new Holiday(4, 3, year, goodFridayNames, false));

        Map<String, String> earlyMayNames = new HashMap<>();
        earlyMayNames.put(LanguageLabels.SECOND_LANGUAGE, "Early May Bank Holiday");
        holidays.add(new Holiday(5, 4, year, earlyMayNames, false));

        Map<String, String> springNames = new HashMap<>();
        springNames.put(LanguageLabels.SECOND_LANGUAGE, "Spring Bank Holiday");
        holidays.add(new Holiday(5, 25, year, springNames, false));

        Map<String, String> christmasNames = new HashMap<>();
        christmasNames.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
        holidays.add(new Holiday(12, 25, year, christmasNames, false));

        Map<String, String> boxingNames = new HashMap<>();
        boxingNames.put(LanguageLabels.SECOND_LANGUAGE, "Boxing Day");
        holidays.add(new Holiday(12, 26, year, boxingNames, false));

        Map<String, String> bankNames = new HashMap<>();
        bankNames.put(LanguageLabels.SECOND_LANGUAGE, "Bank Holiday");
        // The extra Bank Holiday (12, 28) follows Boxing Day by two days and is the seventh entry.
        // Its map, like the others, holds only a LanguageLabels.SECOND_LANGUAGE name.
        holidays.add(new Holiday(12, 28, year, bankNames, false));

        return holidays;
    }

    @Override
    public List<Observance> getEvents(Date referenceDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(referenceDate);
        // Calendar.getInstance works in the default time zone, so a Date close to a year boundary
        // can yield a different year on hosts in other zones.
        int year = calendar.get(Calendar.YEAR);

        List<Observance> observances = new ArrayList<>();
        observances.add(createHoliday("2nd January (Scotland)", DateUtils.createDate(year, 1, 2)));
        observances.add(createHoliday("St. David's Day (Wales)", DateUtils.createDate(year, 3, 1)));
        observances.add(createHoliday("St Patrick's Day (Northern Ireland)", DateUtils.createDate(year, 3, 17)));
        observances.add(createHoliday("Easter Sunday", DateUtils.createDate(year, 4, 5)));
        observances.add(createHoliday("Easter Monday (Scotland)", DateUtils.createDate(year, 4, 6)));
        observances.add(createHoliday("Easter Monday (ENG, NIR, WAL)", DateUtils.createDate(year, 4, 6)));
        observances.add(createHoliday("St. George's Day", DateUtils.createDate(year, 4, 23)));
        observances.add(createHoliday("Queen's Birthday", DateUtils.createDate(year, 6, 13)));
        observances.add(createHoliday("Battle of the Boyne (Northern Ireland)", DateUtils.createDate(year, 7, 12)));
        // The observed entry (7, 13) lies one day after the Battle of the Boyne entry (7, 12), and
        // both are returned.
        observances.add(createHoliday("'Battle of the Boyne' observed (Northern Ireland)", DateUtils.createDate(year, 7, 13)));
        observances.add(createHoliday("Summer Bank Holiday (Scotland)", DateUtils.createDate(year, 8, 3)));
        observances.add(createHoliday("Summer Bank Holiday (ENG, NIR, WAL)", DateUtils.createDate(year, 8, 31)));
        observances.add(createHoliday("Halloween", DateUtils.createDate(year, 10, 31)));
        observances.add(createHoliday("Guy Fawkes Day", DateUtils.createDate(year, 11, 5)));
        observances.add(createHoliday("Remembrance Sunday", DateUtils.createDate(year, 11, 8)));
        // This ends a 16-entry list ordered by month and day, which is the order in which lines
        // are added.
        observances.add(createHoliday("St Andrew's Day (Scotland)", DateUtils.createDate(year, 11, 30)));
        return observances;
    }
}
