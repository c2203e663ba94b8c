/*
 * Lists UK public holidays and other notable days with month and day written as constants, so only
 * the year varies with input. getHolidays builds six Holiday entries, each named under
 * LanguageLabels.SECOND_LANGUAGE and not observed, and ignores its flag; getEvents reads the year
 * from the given date and turns each fixed day into an Observance through the inherited
 * createHoliday and DateUtils.createDate.
 */
package app.holiday.uk;

import app.error.DateUtils;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.holidays.BaseHolidayProvider;
import app.holidays.HolidayQuery;
import app.holidays.LanguageLabels;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UkHolidaysAlt1 extends BaseHolidayProvider implements HolidayQuery
{
    @Override
    public List<Holiday> getHolidays(int year, boolean observedTodayOnly)
    {
        List<Holiday> result = new ArrayList<>();
        Holiday holiday;
        Map<String, String> nameMapAll;

        // A new map per holiday is needed because Holiday keeps the map it is given rather than
        // copying it; reusing one map would leave every entry showing the last name put.
        nameMapAll = new HashMap<>();
        nameMapAll.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        holiday = new Holiday(1, 1, year, nameMapAll, false);
        result.add(holiday);

        nameMapAll = new HashMap<>();
        nameMapAll.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");
        // Good Friday is set to 30 March for every requested year, as are the other constant days
        // below.
        holiday = new Holiday(3, 30, year, nameMapAll, false);
        result.add(holiday);

        nameMapAll = new HashMap<>();
        nameMapAll.put(LanguageLabels.SECOND_LANGUAGE, "Early May Bank Holiday");
        holiday = new Holiday(5, 7, year, nameMapAll, false);
        result.add(holiday);

        nameMapAll = new HashMap<>();
        nameMapAll.put(LanguageLabels.SECOND_LANGUAGE, "Spring Bank Holiday");
        holiday = new Holiday(5, 28, year, nameMapAll,false);
        result.add(holiday);

        nameMapAll = new HashMap<>();
        nameMapAll.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
        holiday = new Holiday(12, 25, year, nameMapAll, false);
        result.add(holiday);

        nameMapAll = new HashMap<>();
        nameMapAll.put(LanguageLabels.SECOND_LANGUAGE, "Boxing Day");
        holiday = new Holiday(12, 26, year, nameMapAll, false);
        result.add(holiday);

        return result;
    }

    @Override
    public List<Observance> getEvents(java.util.Date date)
    {
        // The year is read in the default time zone, so a date near midnight on 31 December can
        // yield the neighbouring year there; the month and day of the input play no part.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);

        List<Observance> holidays = new ArrayList<>();
        holidays.add(createHoliday("2nd January (Scotland)", DateUtils.createDate(year, 1, 2)));
        holidays.add(createHoliday("St. David's Day (Wales)", DateUtils.createDate(year, 3, 1)));
        holidays.add(createHoliday("St Patrick's Day (Northern Ireland)", DateUtils.createDate(year, 3, 17)));
        holidays.add(createHoliday("Easter Sunday", DateUtils.createDate(year, 4, 1)));
        // Scotland and the other nations get separate entries on the same day, so the list holds
        // two observances for 2 April.
        holidays.add(createHoliday("Easter Monday (Scotland)", DateUtils.createDate(year, 4, 2)));
        holidays.add(createHoliday("Easter Monday (ENG, NIR, WAL)", DateUtils.createDate(year, 4, 2)));
        holidays.add(createHoliday("St. George's Day", DateUtils.createDate(year, 4, 23)));
        holidays.add(createHoliday("Queen's Birthday", DateUtils.createDate(year, 6, 9)));
        holidays.add(createHoliday("Battle of the Boyne (Northern Ireland)", DateUtils.createDate(year, 7, 12)));
        holidays.add(createHoliday("Summer Bank Holiday (Scotland)", DateUtils.createDate(year, 8, 6)));
        holidays.add(createHoliday("Summer Bank Holiday (ENG, NIR, WAL)", DateUtils.createDate(year, 8, 27)));
        holidays.add(createHoliday("Halloween", DateUtils.createDate(year, 10, 31)));
        holidays.add(createHoliday("Guy Fawkes Day", DateUtils.createDate(year, 11, 5)));
        holidays.add(createHoliday("Remembrance Sunday", DateUtils.createDate(year, 11, 11)));
        holidays.add(createHoliday("St Andrew's Day (Scotland)", DateUtils.createDate(year, 11, 30)));
        return holidays;
    }
}
