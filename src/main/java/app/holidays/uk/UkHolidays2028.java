/*
 * Hard-codes UK regional days for two queries. getHolidays returns Holiday objects built from
 * literal month and day pairs and the caller's year, each with its own one-name map. getEvents
 * reads the year of a reference date and hands labelled dates to the inherited createHoliday. The
 * methods keep no fields, so they are independent, and each call yields a new list.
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

public class UkHolidays2028 extends BaseHolidayProvider implements HolidayQuery {

    /**
     * Returns seven holidays in month and day order, every one carrying the passed year.
     */
    @Override
    public List<Holiday> getHolidays(int year, boolean recurring) {
        List<Holiday> holidays = new ArrayList<>();

        Map<String, String> newYearNames = new HashMap<>();
        newYearNames.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        holidays.add(new Holiday(1, 1, year, newYearNames, false));

        Map<String, String> observed = new HashMap<>();
        observed.put(LanguageLabels.SECOND_LANGUAGE, "'New Year's Day' observed");
        // The observed entry (1, 3) lies two days after New Year's Day (1, 1). Its map variable is
        // named observed but is built the same way as the rest.
        holidays.add(new Holiday(1, 3, year, observed, false));

        Map<String, String> goodFridayNames = new HashMap<>();
        goodFridayNames.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");
        // Good Friday (4, 14) is two days before the Easter Sunday entry (4, 16) in getEvents, so
        // edit them together.
        holidays.add(new Holiday(4, 14, year, goodFridayNames, false));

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
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(referenceDate);
        // Calendar.getInstance reads the year in the default time zone; the month and day of
        // referenceDate are not used.
        int year = calendar.get(Calendar.YEAR);

        List<Observance> observances = new ArrayList<>();
        // Like the observed New Year entry in getHolidays, this substitute day sits at (1, 4), two
        // days after the date named in its label.
        observances.add(createHoliday("2nd January (substitute day) (Scotland)", DateUtils.createDate(year, 1, 4)));
        observances.add(createHoliday("St. David's Day (Wales)", DateUtils.createDate(year, 3, 1)));
        observances.add(createHoliday("St Patrick's Day (Northern Ireland)", DateUtils.createDate(year, 3, 17)));
        observances.add(createHoliday("Easter Sunday", DateUtils.createDate(year, 4, 16)));
        // Two Easter Monday lines share (4, 17) with different region labels, giving two
        // observances for one date.
        observances.add(createHoliday("Easter Monday (Scotland)", DateUtils.createDate(year, 4, 17)));
        observances.add(createHoliday("Easter Monday (ENG, NIR, WAL)", DateUtils.createDate(year, 4, 17)));
        observances.add(createHoliday("St. George's Day", DateUtils.createDate(year, 4, 24)));
        observances.add(createHoliday("Queen's Birthday", DateUtils.createDate(year, 6, 10)));
        observances.add(createHoliday("Battle of the Boyne (Northern Ireland)", DateUtils.createDate(year, 7, 12)));
        observances.add(createHoliday("Summer Bank Holiday (Scotland)", DateUtils.createDate(year, 8, 7)));
        observances.add(createHoliday("Summer Bank Holiday (ENG, NIR, WAL)", DateUtils.createDate(year, 8, 28)));
        observances.add(createHoliday("Halloween", DateUtils.createDate(year, 10, 31)));
        observances.add(createHoliday("Guy Fawkes Day", DateUtils.createDate(year, 11, 5)));
        observances.add(createHoliday("Remembrance Sunday", DateUtils.createDate(year, 11, 12)));
        observances.add(createHoliday("St Andrew's Day (Scotland)", DateUtils.createDate(year, 11, 30)));
        // Returns 15 observances, ordered by month and day as they were added.
        return observances;
    }
}
