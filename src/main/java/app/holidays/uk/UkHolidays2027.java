/*
 * Returns a fixed set of UK regional days through two unrelated calls. getHolidays turns literal
 * month and day pairs into Holiday objects, each with a fresh map naming it under
 * LanguageLabels.SECOND_LANGUAGE. getEvents converts a reference date to its year and passes label
 * and date pairs to the inherited createHoliday. No state is shared between the calls, and each
 * builds a new list.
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

public class UkHolidays2027 extends BaseHolidayProvider implements HolidayQuery {

    /**
     * Returns eight holidays in month and day order, with the passed year placed into each.
     */
    @Override
    public List<Holiday> getHolidays(int year, boolean recurring) {
        List<Holiday> holidays = new ArrayList<>();

        Map<String, String> newYearNames = new HashMap<>();
        newYearNames.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        holidays.add(new Holiday(1, 1, year, newYearNames, false));

        Map<String, String> goodFridayNames = new HashMap<>();
        goodFridayNames.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");
        // Good Friday (3, 26) sits two days before the Easter Sunday entry (3, 28) in getEvents;
        // moving one without the other breaks that gap.
        holidays.add(new Holiday(3, 26, year, goodFridayNames, false));

        Map<String, String> earlyMayNames = new HashMap<>();
        earlyMayNames.put(LanguageLabels.SECOND_LANGUAGE, "Early May Bank Holiday");
        holidays.add(new Holiday(5, 3, year, earlyMayNames, false));

        Map<String, String> springNames = new HashMap<>();
        springNames.put(LanguageLabels.SECOND_LANGUAGE, "Spring Bank Holiday");
        holidays.add(new Holiday(5, 31, year, springNames, false));

        Map<String, String> christmasNames = new HashMap<>();
        christmasNames.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
        holidays.add(new Holiday(12, 25, year, christmasNames, false));

        Map<String, String> boxingNames = new HashMap<>();
        boxingNames.put(LanguageLabels.SECOND_LANGUAGE, "Boxing Day");
        holidays.add(new Holiday(12, 26, year, boxingNames, false));

        Map<String, String> bankOne = new HashMap<>();
        bankOne.put(LanguageLabels.SECOND_LANGUAGE, "Bank Holiday");
        // Two Bank Holiday entries (12, 27 and 12, 28) follow Boxing Day, giving four holidays in
        // a row from (12, 25) to (12, 28). Each uses its own map, bankOne and bankTwo, though the
        // names match.
        holidays.add(new Holiday(12, 27, year, bankOne, false));

        Map<String, String> bankTwo = new HashMap<>();
        bankTwo.put(LanguageLabels.SECOND_LANGUAGE, "Bank Holiday");
        holidays.add(new Holiday(12, 28, year, bankTwo, false));

        return holidays;
    }

    @Override
    public List<Observance> getEvents(Date referenceDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(referenceDate);
        // Only the year of referenceDate matters, and it is read in the default time zone.
        int year = calendar.get(Calendar.YEAR);

        List<Observance> observances = new ArrayList<>();
        // This substitute entry is placed at (1, 4), two days after the 2nd January named in its
        // label.
        observances.add(createHoliday("2nd January (substitute day) (Scotland)", DateUtils.createDate(year, 1, 4)));
        observances.add(createHoliday("St. David's Day (Wales)", DateUtils.createDate(year, 3, 1)));
        observances.add(createHoliday("St Patrick's Day (Northern Ireland)", DateUtils.createDate(year, 3, 17)));
        observances.add(createHoliday("Easter Sunday", DateUtils.createDate(year, 3, 28)));
        // Easter Monday appears twice at (3, 29) under two region labels, so that date yields two
        // observances.
        observances.add(createHoliday("Easter Monday (Scotland)", DateUtils.createDate(year, 3, 29)));
        observances.add(createHoliday("Easter Monday (ENG, NIR, WAL)", DateUtils.createDate(year, 3, 29)));
        observances.add(createHoliday("St. George's Day", DateUtils.createDate(year, 4, 23)));
        observances.add(createHoliday("Queen's Birthday", DateUtils.createDate(year, 6, 12)));
        observances.add(createHoliday("Battle of the Boyne (Northern Ireland)", DateUtils.createDate(year, 7, 12)));
        observances.add(createHoliday("Summer Bank Holiday (Scotland)", DateUtils.createDate(year, 8, 2)));
        observances.add(createHoliday("Summer Bank Holiday (ENG, NIR, WAL)", DateUtils.createDate(year, 8, 30)));
        observances.add(createHoliday("Halloween", DateUtils.createDate(year, 10, 31)));
        observances.add(createHoliday("Guy Fawkes Day", DateUtils.createDate(year, 11, 5)));
        observances.add(createHoliday("Remembrance Sunday", DateUtils.createDate(year, 11, 14)));
        observances.add(createHoliday("St Andrew's Day (Scotland)", DateUtils.createDate(year, 11, 30)));
        // Returns 15 observances in the order added, which runs by month and day.
        return observances;
    }
}
