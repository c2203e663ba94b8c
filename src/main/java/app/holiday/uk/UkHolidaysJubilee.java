/*
 * Supplies a UK calendar as two hard-coded lists: getHolidays returns Holiday entries and
 * getEvents returns Observance entries. Each entry is built from literal month and day numbers
 * joined to a year supplied by the caller. The two methods share no state, and each call builds
 * new lists and name maps, so callers get independent objects. Besides the fixed days, this set
 * holds an observed New Year entry, two consecutive "Queen's Platinum Jubilee" days and a December
 * "Bank Holiday" at (12, 27).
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UkHolidaysJubilee extends BaseHolidayProvider implements HolidayQuery {
    @Override
    public List<Holiday> getHolidays(int year, boolean includeCustom) {
        // Entries are appended in calendar order, and each gets its own map holding a single
        // SECOND_LANGUAGE label. The year argument is the only input that varies, so every year
        // yields the same month and day values.
        List<Holiday> holidays = new ArrayList<>();
        
        Map<String, String> newYearsDay = new HashMap<>();
        newYearsDay.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        // Constructor arguments run month, day, year, as the (12, 25) Christmas entry shows; the
        // trailing flag is false on every entry here.
        holidays.add(new Holiday(1, 1, year, newYearsDay, false));

        Map<String, String> newYearsDayObserved = new HashMap<>();
        newYearsDayObserved.put(LanguageLabels.SECOND_LANGUAGE, "'New Year's Day' observed");
        // The observed entry is two days after New Year's Day (1 + 2 = 3) and is a separate
        // Holiday, so a caller sees both days.
        holidays.add(new Holiday(1, 3, year, newYearsDayObserved, false));
        
        Map<String, String> goodFriday = new HashMap<>();
        goodFriday.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");
        // Good Friday (4, 15) is two days before the Easter Sunday (4, 17) listed in getEvents.
        // The two literals live in separate methods, so moving one does not move the other.
        holidays.add(new Holiday(4, 15, year, goodFriday, false));
        
        Map<String, String> earlyMay = new HashMap<>();
        earlyMay.put(LanguageLabels.SECOND_LANGUAGE, "Early May Bank Holiday");
        holidays.add(new Holiday(5, 2, year, earlyMay, false));
        
        Map<String, String> jubilee1 = new HashMap<>();
        jubilee1.put(LanguageLabels.SECOND_LANGUAGE, "Queen's Platinum Jubilee");
        holidays.add(new Holiday(6, 2, year, jubilee1, false));

        // This label repeats the previous one, but it goes in its own map, so the result holds two
        // Holidays with identical names on (6, 2) and (6, 3).
        Map<String, String> jubilee2 = new HashMap<>();
        jubilee2.put(LanguageLabels.SECOND_LANGUAGE, "Queen's Platinum Jubilee");
        holidays.add(new Holiday(6, 3, year, jubilee2, false));
        
        Map<String, String> christmas = new HashMap<>();
        christmas.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
        holidays.add(new Holiday(12, 25, year, christmas, false));

        Map<String, String> boxingDay = new HashMap<>();
        boxingDay.put(LanguageLabels.SECOND_LANGUAGE, "Boxing Day");
        holidays.add(new Holiday(12, 26, year, boxingDay, false));
        
        Map<String, String> bankHoliday = new HashMap<>();
        bankHoliday.put(LanguageLabels.SECOND_LANGUAGE, "Bank Holiday");
        // This third December entry makes days 25, 26 and 27 consecutive, and it closes the list
        // at nine Holidays.
        holidays.add(new Holiday(12, 27, year, bankHoliday, false));
       
        return holidays;
    }

    @Override
    public List<Observance> getEvents(Date startDate) {
        // Calendar.getInstance uses the default time zone, so near a year boundary that zone
        // decides which year is read. A null startDate makes setTime throw a NullPointerException.
        // Only YEAR is kept, so the month and day of startDate never filter the result.
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        int year = cal.get(Calendar.YEAR);
        
        List<Observance> events = new ArrayList<>();


        // Events are built through the inherited createHoliday(name, date) helper and appended in
        // calendar order, fifteen in all; this Scotland substitute entry falls on day 4 of
        // January.
        events.add(createHoliday("2nd January (substitute day) (Scotland)", DateUtils.createDate(year, 1, 4)));
        events.add(createHoliday("St. David's Day (Wales)", DateUtils.createDate(year, 3, 1)));
        events.add(createHoliday("St Patrick's Day (Northern Ireland)", DateUtils.createDate(year, 3, 17)));
        events.add(createHoliday("Easter Sunday", DateUtils.createDate(year, 4, 17)));
        // The two Easter Monday entries share (4, 18), the day after Easter Sunday, and differ
        // only in the region named in their labels.
        events.add(createHoliday("Easter Monday (Scotland)", DateUtils.createDate(year, 4, 18)));
        events.add(createHoliday("Easter Monday (ENG, NIR, WAL)", DateUtils.createDate(year, 4, 18)));
        events.add(createHoliday("St. George's Day", DateUtils.createDate(year, 4, 25)));
        events.add(createHoliday("Queen's Birthday", DateUtils.createDate(year, 6, 11)));
        events.add(createHoliday("Battle of the Boyne (Northern Ireland)", DateUtils.createDate(year, 7, 12)));

        // The two Summer Bank Holiday entries are regional: (8, 1) for Scotland and (8, 29), four
        // weeks later, for the other three nations named in the label.
        events.add(createHoliday("Summer Bank Holiday (Scotland)", DateUtils.createDate(year, 8, 1)));
        events.add(createHoliday("Summer Bank Holiday (ENG, NIR, WAL)", DateUtils.createDate(year, 8, 29)));
        events.add(createHoliday("Halloween", DateUtils.createDate(year, 10, 31)));
        events.add(createHoliday("Guy Fawkes Day", DateUtils.createDate(year, 11, 5)));
        events.add(createHoliday("Remembrance Sunday", DateUtils.createDate(year, 11, 13)));
        events.add(createHoliday("St Andrew's Day (Scotland)", DateUtils.createDate(year, 11, 30)));

        return events;
    }
    
}
