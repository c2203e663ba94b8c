/*
 * Supplies a UK calendar as two hard-coded lists: getHolidays returns six Holiday entries and
 * getEvents returns seventeen Observance entries. Each entry comes from literal month and day
 * numbers plus a year taken from the caller. getEvents builds every Observance by hand: it makes a
 * fresh one-entry name map keyed by LanguageLabels.SECOND_LANGUAGE, then calls setDate and
 * setNames and adds the object to the list. Nothing is shared between calls or between the two
 * methods, so each call returns new lists, objects and maps. The observed entries here follow St
 * Patrick's Day and St Andrew's Day.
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

public class UkHolidaysVariantA extends BaseHolidayProvider implements HolidayQuery {
    @Override
    public List<Holiday> getHolidays(int year, boolean includeCustom) {
        // Every call starts from an empty list and appends in calendar order. Only the year
        // argument varies, so every year gives the same month and day values.
        List<Holiday> holidays = new ArrayList<>();
        
        Map<String, String> newYearsDay = new HashMap<>();
        newYearsDay.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        // Arguments run month, day, year, as the (12, 25) Christmas entry shows; the final flag is
        // false on each entry.
        holidays.add(new Holiday(1, 1, year, newYearsDay, false));
        
        Map<String, String> goodFriday = new HashMap<>();
        goodFriday.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");
        // Good Friday (4, 19) is two days before the Easter Sunday (4, 21) in getEvents. The two
        // literals are kept in separate methods, so keeping that gap means editing both.
        holidays.add(new Holiday(4, 19, year, goodFriday, false));
        
        Map<String, String> earlyMay = new HashMap<>();
        earlyMay.put(LanguageLabels.SECOND_LANGUAGE, "Early May Bank Holiday");
        holidays.add(new Holiday(5, 6, year, earlyMay, false));
        
        Map<String, String> familyHoliday = new HashMap<>();
        familyHoliday.put(LanguageLabels.SECOND_LANGUAGE, "Spring Bank Holiday");

        // The local name familyHoliday holds the Spring Bank Holiday label at (5, 27), three weeks
        // after the early-May entry at (5, 6).
        holidays.add(new Holiday(5, 27, year, familyHoliday, false));

        Map<String, String> christmas = new HashMap<>();
        christmas.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
        holidays.add(new Holiday(12, 25, year, christmas, false));
        
        Map<String, String> boxingDay = new HashMap<>();
        boxingDay.put(LanguageLabels.SECOND_LANGUAGE, "Boxing Day");
        // Boxing Day is the sixth and last Holiday, so this set has no December bank holiday after
        // it.
        holidays.add(new Holiday(12, 26, year, boxingDay, false));
                
        return holidays;
    }

    @Override
    public List<Observance> getEvents(Date startDate) {
        // The default-zone Calendar reads only the year from startDate, so its month and day never
        // limit which events come back. Near a year boundary the zone decides the year, and a null
        // startDate makes setTime throw a NullPointerException.
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        int year = cal.get(Calendar.YEAR);
        
        List<Observance> events = new ArrayList<>();


        // Each block below repeats the same steps: a new map with one SECOND_LANGUAGE label, a new
        // Observance, setDate, setNames, then add. An event reaches the result only once add runs.
        Map<String, String> scotland = new HashMap<>();
        scotland.put(LanguageLabels.SECOND_LANGUAGE, "2nd January (Scotland)");
        Observance scotlandEvent = new Observance();
        // DateUtils.createDate takes year, month, day in that order, as the (year, 12, 2) call
        // shows; this Scotland entry falls on day 2 of January.
        scotlandEvent.setDate(DateUtils.createDate(year, 1, 2));
        scotlandEvent.setNames(scotland);
        events.add(scotlandEvent);
        
        // Wales
        Map<String, String> wales = new HashMap<>();
        wales.put(LanguageLabels.SECOND_LANGUAGE, "St. David's Day (Wales)");
        Observance walesEvent = new Observance();
        walesEvent.setDate(DateUtils.createDate(year, 3, 1));
        walesEvent.setNames(wales);
        events.add(walesEvent);
        
        // Northern Ireland
        Map<String, String> ni = new HashMap<>();
        ni.put(LanguageLabels.SECOND_LANGUAGE, "St Patrick's Day (Northern Ireland)");
        Observance niEvent = new Observance();
        niEvent.setDate(DateUtils.createDate(year, 3, 17));
        niEvent.setNames(ni);
        events.add(niEvent);

        Map<String, String> stPatrickObserved = new HashMap<>();
        stPatrickObserved.put(LanguageLabels.SECOND_LANGUAGE, "'St Patrick's Day' observed (Northern Ireland)");
        Observance stPatrickObservedEvent = new Observance();
        // The observed St Patrick's entry is one day after the day itself (17 + 1 = 18), and both
        // are returned as separate events.
        stPatrickObservedEvent.setDate(DateUtils.createDate(year, 3, 18));
        stPatrickObservedEvent.setNames(stPatrickObserved);
        events.add(stPatrickObservedEvent);
        
        // Easter
        Map<String, String> easterSunday = new HashMap<>();
        easterSunday.put(LanguageLabels.SECOND_LANGUAGE, "Easter Sunday");
        Observance easterSundayEvent = new Observance();
        easterSundayEvent.setDate(DateUtils.createDate(year, 4, 21));
        easterSundayEvent.setNames(easterSunday);
        events.add(easterSundayEvent);

        Map<String, String> easterMonday = new HashMap<>();
        // Two Easter Monday events share (4, 22), the day after Easter Sunday, and differ only in
        // the region named in their labels; the England, Northern Ireland and Wales one is added
        // first.
        easterMonday.put(LanguageLabels.SECOND_LANGUAGE, "Easter Monday (ENG, NIR, WAL)");
        Observance easterMondayEvent = new Observance();
        easterMondayEvent.setDate(DateUtils.createDate(year, 4, 22));
        easterMondayEvent.setNames(easterMonday);
        events.add(easterMondayEvent);
        
        Map<String, String> easterMondaySCO = new HashMap<>();
        easterMondaySCO.put(LanguageLabels.SECOND_LANGUAGE, "Easter Monday (Scotland)");
        Observance easterMondaySCOEvent = new Observance();
        easterMondaySCOEvent.setDate(DateUtils.createDate(year, 4, 22));
        easterMondaySCOEvent.setNames(easterMondaySCO);
        events.add(easterMondaySCOEvent);
        
        Map<String, String> stGeorges = new HashMap<>();
        stGeorges.put(LanguageLabels.SECOND_LANGUAGE, "St. George's Day");
        Observance stGeorgesEvent = new Observance();
        stGeorgesEvent.setDate(DateUtils.createDate(year, 4, 23));
        stGeorgesEvent.setNames(stGeorges);
        events.add(stGeorgesEvent);
        
        Map<String, String> queensBirthday = new HashMap<>();
        queensBirthday.put(LanguageLabels.SECOND_LANGUAGE, "Queen's Birthday");
        Observance queensBirthdayEvent = new Observance();
        // Queen's Birthday uses the literal (6, 8). No weekday is computed for any event, so the
        // same month and day come back for every year.
        queensBirthdayEvent.setDate(DateUtils.createDate(year, 6, 8));
        queensBirthdayEvent.setNames(queensBirthday);
        events.add(queensBirthdayEvent);

        Map<String, String> battleOfTheBoyne = new HashMap<>();
        battleOfTheBoyne.put(LanguageLabels.SECOND_LANGUAGE, "Battle of the Boyne (Northern Ireland)");
        Observance battleOfTheBoyneEvent = new Observance();
        // The Battle of the Boyne is a single event here, with no observed companion.
        battleOfTheBoyneEvent.setDate(DateUtils.createDate(year, 7, 12));
        battleOfTheBoyneEvent.setNames(battleOfTheBoyne);
        events.add(battleOfTheBoyneEvent);
        
        Map<String, String> bankHolidayScotland = new HashMap<>();
        bankHolidayScotland.put(LanguageLabels.SECOND_LANGUAGE, "Summer Bank Holiday (Scotland)");
        Observance bankHolidayScotlandEvent = new Observance();
        // Scotland's summer bank holiday (8, 5) is added before the one for England, Northern
        // Ireland and Wales (8, 26), three weeks later, which keeps the list in calendar order.
        bankHolidayScotlandEvent.setDate(DateUtils.createDate(year, 8, 5));
        bankHolidayScotlandEvent.setNames(bankHolidayScotland);
        events.add(bankHolidayScotlandEvent);
        
        Map<String, String> summerBankHoliday = new HashMap<>();
        summerBankHoliday.put(LanguageLabels.SECOND_LANGUAGE, "Summer Bank Holiday (ENG, NIR, WAL)");
        Observance summerBankHolidayEvent = new Observance();
        summerBankHolidayEvent.setDate(DateUtils.createDate(year, 8, 26));
        summerBankHolidayEvent.setNames(summerBankHoliday);
        events.add(summerBankHolidayEvent);

        Map<String, String> halloween = new HashMap<>();
        halloween.put(LanguageLabels.SECOND_LANGUAGE, "Halloween");
        Observance halloweenEvent = new Observance();
        halloweenEvent.setDate(DateUtils.createDate(year, 10, 31));
        halloweenEvent.setNames(halloween);
        events.add(halloweenEvent);
        
        Map<String, String> guyFawkesDay = new HashMap<>();
        guyFawkesDay.put(LanguageLabels.SECOND_LANGUAGE, "Guy Fawkes Day");
        Observance guyFawkesDayEvent = new Observance();
        guyFawkesDayEvent.setDate(DateUtils.createDate(year, 11, 5));
        guyFawkesDayEvent.setNames(guyFawkesDay);
        events.add(guyFawkesDayEvent);
        
        Map<String, String> remembranceSunday = new HashMap<>();
        remembranceSunday.put(LanguageLabels.SECOND_LANGUAGE, "Remembrance Sunday");
        Observance remembranceSundayEvent = new Observance();
        // Remembrance Sunday uses the literal (11, 10) and sits after Guy Fawkes Day (11, 5) in
        // the order.
        remembranceSundayEvent.setDate(DateUtils.createDate(year, 11, 10));
        remembranceSundayEvent.setNames(remembranceSunday);
        events.add(remembranceSundayEvent);

        Map<String, String> stAndrewsDay = new HashMap<>();
        stAndrewsDay.put(LanguageLabels.SECOND_LANGUAGE, "St Andrew's Day (Scotland)");
        Observance stAndrewsDayEvent = new Observance();
        // St Andrew's Day is not the last event; its observed entry follows.
        stAndrewsDayEvent.setDate(DateUtils.createDate(year, 11, 30));
        stAndrewsDayEvent.setNames(stAndrewsDay);
        events.add(stAndrewsDayEvent);

        Map<String, String> stAndrewObserved = new HashMap<>();
        stAndrewObserved.put(LanguageLabels.SECOND_LANGUAGE, "'St Andrew's Day' observed (Scotland)");
        Observance stAndrewObservedEvent = new Observance();
        // The observed St Andrew's Day is two days after the day itself: 30 November plus 2
        // crosses the month end to (12, 2). As the last add, it ends the list at seventeen events.
        stAndrewObservedEvent.setDate(DateUtils.createDate(year, 12, 2));
        stAndrewObservedEvent.setNames(stAndrewObserved);
        events.add(stAndrewObservedEvent);

        return events;
    }
    
}
