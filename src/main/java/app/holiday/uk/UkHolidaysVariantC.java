/*
 * Supplies a UK calendar as two hard-coded lists: getHolidays returns eight Holiday entries and
 * getEvents returns fifteen Observance entries. The events are built through the inherited
 * createHoliday(name, date) helper. Each entry comes from literal month and day numbers plus a
 * year from the caller. The methods share no state, and December here holds two separate "Bank
 * Holiday" entries after Boxing Day.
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

public class UkHolidaysVariantC extends BaseHolidayProvider implements HolidayQuery {
    @Override
    public List<Holiday> getHolidays(int year, boolean includeCustom) {
        // Entries are appended in calendar order. Each one takes month, day, year in that order,
        // as the (12, 25) Christmas entry shows, and only the year varies between calls.
        List<Holiday> holidays = new ArrayList<>();
        
        Map<String, String> newYearsDay = new HashMap<>();
        newYearsDay.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        holidays.add(new Holiday(1, 1, year, newYearsDay, false));
        
        Map<String, String> goodFriday = new HashMap<>();
        goodFriday.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");
        // Good Friday (4, 2) is two days before the Easter Sunday (4, 4) in getEvents. The
        // literals sit in separate methods, so keeping that gap means changing both.
        holidays.add(new Holiday(4, 2, year, goodFriday, false));
        
        Map<String, String> earlyMay = new HashMap<>();
        earlyMay.put(LanguageLabels.SECOND_LANGUAGE, "Early May Bank Holiday");
        holidays.add(new Holiday(5, 3, year, earlyMay, false));
        
        Map<String, String> familyHoliday = new HashMap<>();
        familyHoliday.put(LanguageLabels.SECOND_LANGUAGE, "Spring Bank Holiday");
        holidays.add(new Holiday(5, 31, year, familyHoliday, false));

        Map<String, String> christmas = new HashMap<>();
        christmas.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
        holidays.add(new Holiday(12, 25, year, christmas, false));

        Map<String, String> boxingDay = new HashMap<>();
        boxingDay.put(LanguageLabels.SECOND_LANGUAGE, "Boxing Day");
        holidays.add(new Holiday(12, 26, year, boxingDay, false));
        
        Map<String, String> bankHoliday = new HashMap<>();
        bankHoliday.put(LanguageLabels.SECOND_LANGUAGE, "Bank Holiday");
        holidays.add(new Holiday(12, 27, year, bankHoliday, false));

        // This label repeats the previous entry's, but it goes in its own map. The result is four
        // consecutive December days, 25 to 28, and eight Holidays in all.
        Map<String, String> bankHoliday2 = new HashMap<>();
        bankHoliday2.put(LanguageLabels.SECOND_LANGUAGE, "Bank Holiday");
        holidays.add(new Holiday(12, 28, year, bankHoliday2, false));
       
        return holidays;
    }

    @Override
    public List<Observance> getEvents(Date startDate) {
        // Only the year of startDate is read, in the default time zone, so its month and day never
        // filter the events. A null startDate makes setTime throw a NullPointerException.
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        int year = cal.get(Calendar.YEAR);
        
        List<Observance> events = new ArrayList<>();

        // DateUtils.createDate takes (year, month, day); this Scotland January entry falls on day
        // 4, and the events follow in calendar order.
        events.add(createHoliday("2nd January (Scotland)", DateUtils.createDate(year, 1, 4)));
        events.add(createHoliday("St. David's Day (Wales)", DateUtils.createDate(year, 3, 1)));
        events.add(createHoliday("St Patrick's Day (Northern Ireland)", DateUtils.createDate(year, 3, 17)));
        events.add(createHoliday("Easter Sunday", DateUtils.createDate(year, 4, 4)));
        // Both Easter Monday entries fall on (4, 5), the day after Easter Sunday, and differ only
        // by the region in the label.
        events.add(createHoliday("Easter Monday (Scotland)", DateUtils.createDate(year, 4, 5)));
        events.add(createHoliday("Easter Monday (ENG, NIR, WAL)", DateUtils.createDate(year, 4, 5)));
        events.add(createHoliday("St. George's Day", DateUtils.createDate(year, 4, 23)));
        events.add(createHoliday("Queen's Birthday", DateUtils.createDate(year, 6, 12)));
        events.add(createHoliday("Battle of the Boyne (Northern Ireland)", DateUtils.createDate(year, 7, 12)));

        // Scotland's summer entry (8, 2) comes four weeks before the one for the other three
        // nations (8, 30).
        events.add(createHoliday("Summer Bank Holiday (Scotland)", DateUtils.createDate(year, 8, 2)));
        events.add(createHoliday("Summer Bank Holiday (ENG, NIR, WAL)", DateUtils.createDate(year, 8, 30)));
        events.add(createHoliday("Halloween", DateUtils.createDate(year, 10, 31)));
        events.add(createHoliday("Guy Fawkes Day", DateUtils.createDate(year, 11, 5)));
        // Remembrance Sunday uses the literal (11, 14). No weekday is computed for any event, so
        // the same month and day come back for every year.
        events.add(createHoliday("Remembrance Sunday", DateUtils.createDate(year, 11, 14)));
        events.add(createHoliday("St Andrew's Day (Scotland)", DateUtils.createDate(year, 11, 30)));
        return events;
    }
}
