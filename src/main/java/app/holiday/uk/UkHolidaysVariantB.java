/*
 * Supplies a UK calendar as two hard-coded lists: getHolidays returns seven Holiday entries and
 * getEvents returns sixteen Observance entries. Each entry comes from literal month and day
 * numbers joined to a year from the caller. getEvents builds every Observance by hand: it makes a
 * fresh one-entry name map keyed by LanguageLabels.SECOND_LANGUAGE, then calls setDate and
 * setNames and adds the object to the list. The two methods share no state, and each call makes
 * new lists, objects and maps. The only observed entry here is for the Battle of the Boyne.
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

public class UkHolidaysVariantB extends BaseHolidayProvider implements HolidayQuery {
    @Override
    public List<Holiday> getHolidays(int year, boolean includeCustom) {
        // Entries are appended in calendar order from an empty list. Only the year argument
        // varies, so every year yields the same month and day values.
        List<Holiday> holidays = new ArrayList<>();
        
        Map<String, String> newYearsDay = new HashMap<>();
        newYearsDay.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        // Arguments are month, day, year, as the (12, 25) Christmas entry shows; the trailing flag
        // is false on every entry.
        holidays.add(new Holiday(1, 1, year, newYearsDay, false));
        
        Map<String, String> goodFriday = new HashMap<>();
        goodFriday.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");
        // Good Friday (4, 10) is two days before the Easter Sunday (4, 12) in getEvents. The two
        // literals live in separate methods, so keeping that gap means editing both.
        holidays.add(new Holiday(4, 10, year, goodFriday, false));
        
        Map<String, String> earlyMay = new HashMap<>();
        earlyMay.put(LanguageLabels.SECOND_LANGUAGE, "Early May Bank Holiday");
        holidays.add(new Holiday(5, 4, year, earlyMay, false));
        
        Map<String, String> familyHoliday = new HashMap<>();
        familyHoliday.put(LanguageLabels.SECOND_LANGUAGE, "Spring Bank Holiday");
        // familyHoliday carries the Spring Bank Holiday label at (5, 25), three weeks after the
        // early-May entry at (5, 4).
        holidays.add(new Holiday(5, 25, year, familyHoliday, false));

        Map<String, String> christmas = new HashMap<>();
        christmas.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
        holidays.add(new Holiday(12, 25, year, christmas, false));
        
        Map<String, String> boxingDay = new HashMap<>();
        boxingDay.put(LanguageLabels.SECOND_LANGUAGE, "Boxing Day");
        // Boxing Day is set to 26 December, two days before the Bank Holiday below.
        holidays.add(new Holiday(12, 26, year, boxingDay, false));
        
        Map<String, String> bankHoliday = new HashMap<>();
        bankHoliday.put(LanguageLabels.SECOND_LANGUAGE, "Bank Holiday");
        // This is the seventh and last Holiday, so the list holds no entry for day 27.
        holidays.add(new Holiday(12, 28, year, bankHoliday, false));
                
        return holidays;
    }

    @Override
    public List<Observance> getEvents(Date startDate) {
        // Calendar.getInstance uses the default time zone, so near a year boundary that zone
        // decides which year is read. Only YEAR is kept, so the month and day of startDate never
        // filter the events, and a null startDate makes setTime throw a NullPointerException.
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        int year = cal.get(Calendar.YEAR);
        
        List<Observance> events = new ArrayList<>();


        // Each block below follows the same order: a new map with a single SECOND_LANGUAGE label,
        // a new Observance, setDate, setNames, then add. An event is in the result only once add
        // runs.
        Map<String, String> scotland = new HashMap<>();
        scotland.put(LanguageLabels.SECOND_LANGUAGE, "2nd January (Scotland)");
        Observance scotlandEvent = new Observance();
        // DateUtils.createDate is called as (year, month, day), as the (year, 11, 30) St Andrew's
        // call shows; this entry falls on day 2 of January.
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
        
        // Easter
        Map<String, String> easterSunday = new HashMap<>();
        easterSunday.put(LanguageLabels.SECOND_LANGUAGE, "Easter Sunday");
        Observance easterSundayEvent = new Observance();
        easterSundayEvent.setDate(DateUtils.createDate(year, 4, 12));
        easterSundayEvent.setNames(easterSunday);
        events.add(easterSundayEvent);

        Map<String, String> easterMonday = new HashMap<>();
        easterMonday.put(LanguageLabels.SECOND_LANGUAGE, "Easter Monday (ENG, NIR, WAL)");
        Observance easterMondayEvent = new Observance();
        // Easter Monday is one day after Easter Sunday (12 + 1 = 13). The Scotland entry below
        // repeats the same date under a different label, so two events share it.
        easterMondayEvent.setDate(DateUtils.createDate(year, 4, 13));
        easterMondayEvent.setNames(easterMonday);
        events.add(easterMondayEvent);
        
        Map<String, String> easterMondaySCO = new HashMap<>();
        easterMondaySCO.put(LanguageLabels.SECOND_LANGUAGE, "Easter Monday (Scotland)");
        Observance easterMondaySCOEvent = new Observance();
        easterMondaySCOEvent.setDate(DateUtils.createDate(year, 4, 13));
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
        // Queen's Birthday uses the literal (6, 13). No weekday is computed for any event, so the
        // same month and day come back for every year.
        queensBirthdayEvent.setDate(DateUtils.createDate(year, 6, 13));
        queensBirthdayEvent.setNames(queensBirthday);
        events.add(queensBirthdayEvent);

        Map<String, String> battleOfTheBoyne = new HashMap<>();
        battleOfTheBoyne.put(LanguageLabels.SECOND_LANGUAGE, "Battle of the Boyne (Northern Ireland)");
        Observance battleOfTheBoyneEvent = new Observance();
        battleOfTheBoyneEvent.setDate(DateUtils.createDate(year, 7, 12));
        battleOfTheBoyneEvent.setNames(battleOfTheBoyne);
        events.add(battleOfTheBoyneEvent);

        Map<String, String> battleOfTheBoyneObserved = new HashMap<>();
        battleOfTheBoyneObserved.put(LanguageLabels.SECOND_LANGUAGE, "'Battle of the Boyne' observed (Northern Ireland)");
        Observance battleOfTheBoyneObservedEvent = new Observance();
        // The observed Boyne entry is one day after the day itself (12 + 1 = 13), and both are
        // returned as separate events, each with its own map.
        battleOfTheBoyneObservedEvent.setDate(DateUtils.createDate(year, 7, 13));
        battleOfTheBoyneObservedEvent.setNames(battleOfTheBoyneObserved);
        events.add(battleOfTheBoyneObservedEvent);

        
        Map<String, String> bankHolidayScotland = new HashMap<>();
        bankHolidayScotland.put(LanguageLabels.SECOND_LANGUAGE, "Summer Bank Holiday (Scotland)");
        Observance bankHolidayScotlandEvent = new Observance();
        // Scotland's summer bank holiday (8, 3) is four weeks before the one for England, Northern
        // Ireland and Wales (8, 31), so the list stays in calendar order.
        bankHolidayScotlandEvent.setDate(DateUtils.createDate(year, 8, 3));
        bankHolidayScotlandEvent.setNames(bankHolidayScotland);
        events.add(bankHolidayScotlandEvent);
        
        Map<String, String> summerBankHoliday = new HashMap<>();
        summerBankHoliday.put(LanguageLabels.SECOND_LANGUAGE, "Summer Bank Holiday (ENG, NIR, WAL)");
        Observance summerBankHolidayEvent = new Observance();
        summerBankHolidayEvent.setDate(DateUtils.createDate(year, 8, 31));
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
        // Remembrance Sunday is the literal (11, 8), placed after Guy Fawkes Day (11, 5) to keep
        // the order.
        remembranceSundayEvent.setDate(DateUtils.createDate(year, 11, 8));
        remembranceSundayEvent.setNames(remembranceSunday);
        events.add(remembranceSundayEvent);

        Map<String, String> stAndrewsDay = new HashMap<>();
        stAndrewsDay.put(LanguageLabels.SECOND_LANGUAGE, "St Andrew's Day (Scotland)");
        Observance stAndrewsDayEvent = new Observance();
        stAndrewsDayEvent.setDate(DateUtils.createDate(year, 11, 30));
        stAndrewsDayEvent.setNames(stAndrewsDay);
        // St Andrew's Day is the sixteenth and last event; no observed entry follows it in this
        // set.
        events.add(stAndrewsDayEvent);

        return events;
    }
    
}
