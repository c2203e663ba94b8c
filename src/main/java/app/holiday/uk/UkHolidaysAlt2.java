/*
 * UK public holidays plus regional and cultural days, all at month and day constants: getHolidays
 * returns six non-observed Holiday entries for the requested year and never reads
 * observedTodayOnly, while getEvents returns sixteen Observance entries in date order for whatever
 * year the passed date falls in. Holiday names are keyed by LanguageLabels.SECOND_LANGUAGE, and
 * event names are handed as plain strings to the inherited createHoliday.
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

public class UkHolidaysAlt2 extends BaseHolidayProvider implements HolidayQuery
{
    @Override
    public List<Holiday> getHolidays(int year, boolean observedTodayOnly)
    {
        List<Holiday> result = new ArrayList<>();
        Holiday holiday;
        Map<String, String> nameMapAll;

        // Each entry gets its own HashMap since Holiday holds the reference it receives; sharing
        // one map would rename all six to Boxing Day.
        nameMapAll = new HashMap<>();
        nameMapAll.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        // Holiday's constructor places the date at noon local time of that day, and the false flag
        // makes isObserved report false for all six.
        holiday = new Holiday(1, 1, year, nameMapAll, false);
        result.add(holiday);

        nameMapAll = new HashMap<>();
        nameMapAll.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");
        holiday = new Holiday(4, 19, year, nameMapAll, false);
        result.add(holiday);

        nameMapAll = new HashMap<>();
        nameMapAll.put(LanguageLabels.SECOND_LANGUAGE, "Early May Bank Holiday");
        holiday = new Holiday(5, 6, year, nameMapAll, false);
        result.add(holiday);

        nameMapAll = new HashMap<>();
        nameMapAll.put(LanguageLabels.SECOND_LANGUAGE, "Spring Bank Holiday");
        holiday = new Holiday(5, 27, year, nameMapAll,false);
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
        // Only the year is taken from the argument, computed in the default time zone, so any two
        // dates in the same year give the same days and names.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);

        List<Observance> holidays = new ArrayList<>();
        holidays.add(createHoliday("2nd January (Scotland)", DateUtils.createDate(year, 1, 2)));
        holidays.add(createHoliday("St. David's Day (Wales)", DateUtils.createDate(year, 3, 1)));
        holidays.add(createHoliday("St Patrick's Day (Northern Ireland)", DateUtils.createDate(year, 3, 17)));
        holidays.add(createHoliday("Easter Sunday", DateUtils.createDate(year, 4, 21)));
        // The two Easter Monday entries share 22 April and differ only in their regional label.
        holidays.add(createHoliday("Easter Monday (Scotland)", DateUtils.createDate(year, 4, 22)));
        holidays.add(createHoliday("Easter Monday (ENG, NIR, WAL)", DateUtils.createDate(year, 4, 22)));
        holidays.add(createHoliday("St. George's Day", DateUtils.createDate(year, 4, 29)));
        holidays.add(createHoliday("Queen's Birthday", DateUtils.createDate(year, 6, 8)));
        holidays.add(createHoliday("Battle of the Boyne (Northern Ireland)", DateUtils.createDate(year, 7, 12)));
        holidays.add(createHoliday("Summer Bank Holiday (Scotland)", DateUtils.createDate(year, 8, 5)));
        holidays.add(createHoliday("Summer Bank Holiday (ENG, NIR, WAL)", DateUtils.createDate(year, 8, 26)));
        holidays.add(createHoliday("Halloween", DateUtils.createDate(year, 10, 31)));
        holidays.add(createHoliday("Guy Fawkes Day", DateUtils.createDate(year, 11, 5)));
        holidays.add(createHoliday("Remembrance Sunday", DateUtils.createDate(year, 11, 10)));
        holidays.add(createHoliday("St Andrew's Day (Scotland)", DateUtils.createDate(year, 11, 30)));
        // The one entry beyond the other UK list, dated 2 December, two days after St Andrew's
        // Day.
        holidays.add(createHoliday("'St Andrew's Day' observed (Scotland)", DateUtils.createDate(year, 12, 2)));
        return holidays;
    }
}
