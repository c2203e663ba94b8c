/*
 * Builds Swedish calendar content for a year as two separate lists. getHolidays returns the public
 * holidays: fixed dates, dates offset from EasterHoliday.easterDay, a switch from Whit Monday to
 * National Day at 2005, and Midsummer and All Saints' Day found as the Saturday in a seven-day
 * window by reading DAY_OF_WEEK. It can also append flag days. getEvents derives eves and other
 * observances for the year of a given date, reusing the same Saturday formulas and Easter offsets,
 * and takes four Advent entries from WeekStartCalculator using the first weekday read from
 * DenmarkHolidays. Every label map carries a FIRST_LANGUAGE and a SECOND_LANGUAGE entry.
 */
package app.holiday.sweden;

import app.error.DateUtils;
import app.holiday.model.EasterHoliday;
import app.holiday.model.FixedHoliday;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.holidays.BaseHolidayProvider;
import app.holidays.HolidayQuery;
import app.holidays.LanguageLabels;
import app.holidays.WeekStartCalculator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields of its own; each call builds new lists and maps, so one instance can answer
 * for any year.
 */
public class SwedishHolidays extends BaseHolidayProvider implements HolidayQuery {
    public SwedishHolidays() {
    }

    /**
     * Returns a fresh list in a fixed order: the public holidays in the order built below, then
     * the flag days, but only when includeNameDays is true. The year is passed straight into every
     * constructor and its range is not checked here.
     */
    @Override
    public List<Holiday> getHolidays(int year, boolean includeNameDays) {
        // One Calendar is reused for the Midsummer and All Saints lookups. Each setTime replaces
        // the earlier date, so the two lookups do not affect each other.
        Calendar calendar = Calendar.getInstance();
        List<Holiday> holidays = new ArrayList<>();

        // A new HashMap is made before each entry, so no map is written to after it has been
        // handed to a constructor.
        Map<String,String> names;

        names = new HashMap<>();
        names.put(LanguageLabels.FIRST_LANGUAGE, "Nyårsdagen");
        names.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        holidays.add(new Holiday(1, 1, year, names, true));

        names = new HashMap<>();
        names.put(LanguageLabels.FIRST_LANGUAGE, "Trettondagen");
        names.put(LanguageLabels.SECOND_LANGUAGE, "Epiphany");
        holidays.add(new Holiday(1, 6, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.FIRST_LANGUAGE, "Första maj");
        names.put(LanguageLabels.SECOND_LANGUAGE, "May Day");
        holidays.add(new Holiday(5, 1, year, names, true));

        // The cast truncates the value from EasterHoliday.easterDay. Every Easter-based holiday is
        // built with 3 and this value plus an offset: -2 Good Friday, 0 Easter Day, +1 Easter
        // Monday, +39 Ascension, +49 Pentecost, and +50 Whit Monday before 2005.
        int easterDay = (int)EasterHoliday.easterDay(year);

        names = new HashMap<>();
        names.put(LanguageLabels.FIRST_LANGUAGE, "Långfredagen");
        names.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");
        holidays.add(new EasterHoliday(3, easterDay - 2, year, names, false)); // Good Friday

        names = new HashMap<>();
        names.put(LanguageLabels.FIRST_LANGUAGE, "Påskdagen");
        names.put(LanguageLabels.SECOND_LANGUAGE, "Easter Day");
        holidays.add(new EasterHoliday(3, easterDay, year, names, true));

        names = new HashMap<>();
        names.put(LanguageLabels.FIRST_LANGUAGE, "Annandag påsk");
        names.put(LanguageLabels.SECOND_LANGUAGE, "Easter Monday");
        holidays.add(new EasterHoliday(3, easterDay + 1, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.FIRST_LANGUAGE, "Kristi himmelsfärdsdag");
        names.put(LanguageLabels.SECOND_LANGUAGE, "Ascension Day");
        holidays.add(new EasterHoliday(3, easterDay + 39, year, names, false));

        names = new HashMap<>();
        names.put(LanguageLabels.FIRST_LANGUAGE, "Pingstdagen");
        names.put(LanguageLabels.SECOND_LANGUAGE, "Pentecost Day");
        Holiday pentecost = new EasterHoliday(3, easterDay + 49, year, names, true);
        holidays.add(pentecost);

        // A year gets either Whit Monday (before 2005) or National Day on 6/6 (from 2005), never
        // both in this list. Before 2005, National Day can still appear among the flag days
        // further down.
        if(year < 2005) {
            names = new HashMap<>();
            names.put(LanguageLabels.FIRST_LANGUAGE, "Annandag pingst");
            names.put(LanguageLabels.SECOND_LANGUAGE, "Whitmonday");
            holidays.add(new EasterHoliday(3, easterDay + 50, year, names, false));
        } else {
            names = new HashMap<>();
            names.put(LanguageLabels.FIRST_LANGUAGE, "Sveriges nationaldag");
            names.put(LanguageLabels.SECOND_LANGUAGE, "Swedish National Day");
            holidays.add(new Holiday(6, 6, year, names, true));
        }

        // Midsummer Day is the Saturday between June 20 and June 26
        calendar.setTime(DateUtils.createDateTime(year, 6, 20, 0, 0));
        // calendar.get(7) is DAY_OF_WEEK, Sunday 1 to Saturday 7, so day is 27 minus the weekday
        // of the 20th. A Saturday 20th gives 20, a Sunday gives 26, and a Wednesday (4) gives 23,
        // so the result always lies in 20 to 26.
        int day = 6 - calendar.get(7) + 1 + 20;

        names = new HashMap<>();
        names.put(LanguageLabels.FIRST_LANGUAGE, "Midsommardagen");
        names.put(LanguageLabels.SECOND_LANGUAGE, "Midsummer Day");
        holidays.add(new Holiday(6, day, year, names, true));


        // All Saints' Day is the Saturday between October 31 and November 6
        calendar.setTime(DateUtils.createDateTime(year, 10, 31, 0, 0));
        // saturday is 7 minus the weekday of October 31. When the 31st is a Saturday this is 0 and
        // the holiday stays on 10/31; otherwise it is 1 to 6 and names a November day. For
        // example, a Sunday 31st gives November 6 and a Friday gives November 1.
        int saturday = 6 - calendar.get(7) + 1;

        // The two branches share the same labels and flag; only the month and day differ.
        if(saturday == 0) {
            names = new HashMap<>();
            names.put(LanguageLabels.FIRST_LANGUAGE, "Alla helgons dag");
            names.put(LanguageLabels.SECOND_LANGUAGE, "All Saints' Day");
            holidays.add(new Holiday(10, 31, year, names, true));
        } else {
            names = new HashMap<>();
            names.put(LanguageLabels.FIRST_LANGUAGE, "Alla helgons dag");
            names.put(LanguageLabels.SECOND_LANGUAGE, "All Saints' Day");
            holidays.add(new Holiday(11, saturday, year, names, true));
        }

        names = new HashMap<>();
        names.put(LanguageLabels.FIRST_LANGUAGE, "Juldagen");
        names.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
        // The last argument is true for New Year, May Day, Easter Day, Pentecost, National Day,
        // Midsummer, All Saints and Christmas Day. It is false for Epiphany, Good Friday, Easter
        // Monday, Ascension, Whit Monday and Boxing Day.
        holidays.add(new Holiday(12, 25, year, names, true));

        names = new HashMap<>();
        names.put(LanguageLabels.FIRST_LANGUAGE, "Annandag jul");
        names.put(LanguageLabels.SECOND_LANGUAGE, "Boxing Day");
        holidays.add(new Holiday(12, 26, year, names, false));

        // Flag days go into their own list and are appended only after every public holiday, so
        // they always come last. When includeNameDays is false, this list stays empty and is never
        // added.
        List<Holiday> nameDays = new ArrayList<>();
        if(includeNameDays) {
            names = new HashMap<>();
            names.put(LanguageLabels.FIRST_LANGUAGE, "Konungens namnsdag");
            names.put(LanguageLabels.SECOND_LANGUAGE, "The King's Name Day");
            nameDays.add(new FixedHoliday(1, 28, year, names));

            names = new HashMap<>();
            names.put(LanguageLabels.FIRST_LANGUAGE, "Kronprinsessans namnsdag");
            names.put(LanguageLabels.SECOND_LANGUAGE, "The Crown Princess' Name Day");
            nameDays.add(new FixedHoliday(3, 12, year, names));

            names = new HashMap<>();
            names.put(LanguageLabels.FIRST_LANGUAGE, "Konungens födelsedag");
            names.put(LanguageLabels.SECOND_LANGUAGE, "The King's Birthday");
            nameDays.add(new FixedHoliday(4, 30, year, names));

            names = new HashMap<>();
            names.put(LanguageLabels.FIRST_LANGUAGE, "Kronprinsessans födelsedag");
            names.put(LanguageLabels.SECOND_LANGUAGE, "The Crown Princess' Birthday");
            nameDays.add(new FixedHoliday(7, 14, year, names));

            names = new HashMap<>();
            names.put(LanguageLabels.FIRST_LANGUAGE, "Drottningens namnsdag");
            names.put(LanguageLabels.SECOND_LANGUAGE, "The Queen's Name Day");
            nameDays.add(new FixedHoliday(8, 8, year, names));

            names = new HashMap<>();
            names.put(LanguageLabels.FIRST_LANGUAGE, "FN-dagen");
            names.put(LanguageLabels.SECOND_LANGUAGE, "UN Day");
            nameDays.add(new FixedHoliday(10, 24, year, names));

            names = new HashMap<>();
            names.put(LanguageLabels.FIRST_LANGUAGE, "Gustav Adolfsdagen");
            names.put(LanguageLabels.SECOND_LANGUAGE, "The Gustaf Adolf Day");
            nameDays.add(new FixedHoliday(11, 6, year, names));

            names = new HashMap<>();
            names.put(LanguageLabels.FIRST_LANGUAGE, "Nobeldagen");
            names.put(LanguageLabels.SECOND_LANGUAGE, "Nobel Day");
            nameDays.add(new FixedHoliday(12, 10, year, names));

            names = new HashMap<>();
            names.put(LanguageLabels.FIRST_LANGUAGE, "Drottningens födelsedag");
            names.put(LanguageLabels.SECOND_LANGUAGE, "The Queen's Birthday");
            nameDays.add(new FixedHoliday(12, 23, year, names));

            // Before 2005, National Day is missing from the public holidays above, so it is listed
            // here instead. From 2005 on it appears once, as a public holiday.
            if(year < 2005) {
                names = new HashMap<>();
                names.put(LanguageLabels.FIRST_LANGUAGE, "Sveriges nationaldag");
                names.put(LanguageLabels.SECOND_LANGUAGE, "Swedish National Day");
                nameDays.add(new FixedHoliday(6, 6, year, names));
            }

            holidays.addAll(nameDays);
        }

        return holidays;
    }

    /**
     * Returns a fresh list for the year of day in a fixed order: Twelfth Night, Valentine's Day,
     * All Saints' Eve, the Maundy Thursday entry, Easter Eve, Midsummer Eve, Christmas Eve, New
     * Year's Eve, then four Advent entries. Only the year of day is used; its month and day change
     * nothing.
     */
    @Override
    public List<Observance> getEvents(Date day) {
        // The first day of the week comes from DenmarkHolidays and is passed to the Advent
        // calculations together with the requested year.
        int firstDayOfWeek = DenmarkHolidays.getFirstDayOfWeek();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        // Calendar field 1 is YEAR, read in the default time zone of Calendar.getInstance.
        int year = calendar.get(1);

        List<Observance> events = new ArrayList<>();

        Map<String,String> names;
        names = new HashMap<>();
        names.put(LanguageLabels.FIRST_LANGUAGE, "Trettondedagsafton");
        names.put(LanguageLabels.SECOND_LANGUAGE, "Twelfth Night");
        // Twelfth Night is derived as DateUtils.previousDay of the date built for 1/6 of the year.
        Date date = DateUtils.previousDay(DateUtils.createDate(year, 1, 6));
        Observance twelfthDay = new Observance();
        twelfthDay.setDate(date);
        twelfthDay.setNames(names);
        events.add(twelfthDay);

        names = new HashMap<>();
        names.put(LanguageLabels.FIRST_LANGUAGE, "Alla hjärtans dag");
        names.put(LanguageLabels.SECOND_LANGUAGE, "Valentine's Day");
        Observance valentinesDay = new Observance();
        valentinesDay.setDate(DateUtils.createDate(year, 2, 14));
        valentinesDay.setNames(names);
        events.add(valentinesDay);

        // Same All Saints rule as getHolidays: 7 minus the weekday of October 31, with 0 meaning
        // the 31st itself. The Holiday built here is never added to events. It only supplies the
        // date whose previousDay becomes All Saints' Eve; a Sunday 31st, for example, gives
        // November 6 as that date.
        calendar.setTime(DateUtils.createDateTime(year, 10, 31, 0, 0));
        int saturday = 6 - calendar.get(7) + 1;
        Holiday allSaints;
        // Both branches build the Eve the same way; only the month and day given to allSaints
        // differ.
        if(saturday == 0) {
            names = new HashMap<>();
            names.put(LanguageLabels.FIRST_LANGUAGE, "Alla helgons dag");
            names.put(LanguageLabels.SECOND_LANGUAGE, "All Saints' Day");
            allSaints = new Holiday(10, 31, year, names, true);

            names = new HashMap<>();
            names.put(LanguageLabels.FIRST_LANGUAGE, "Alla helgons afton");
            names.put(LanguageLabels.SECOND_LANGUAGE, "All Saints' Eve");
            Observance allSaintsEve = new Observance();
            allSaintsEve.setDate(DateUtils.previousDay(allSaints.getDate()));
            allSaintsEve.setNames(names);
            events.add(allSaintsEve);
        } else {
            names = new HashMap<>();
            names.put(LanguageLabels.FIRST_LANGUAGE, "Alla helgons dag");
            names.put(LanguageLabels.SECOND_LANGUAGE, "All Saints' Day");
            allSaints = new Holiday(11, saturday, year, names, true);

            names = new HashMap<>();
            names.put(LanguageLabels.FIRST_LANGUAGE, "Alla helgons afton");
            names.put(LanguageLabels.SECOND_LANGUAGE, "All Saints' Eve");
            Observance allSaintsEve = new Observance();
            allSaintsEve.setDate(DateUtils.previousDay(allSaints.getDate()));
            allSaintsEve.setNames(names);
            events.add(allSaintsEve);
        }

        names = new HashMap<>();
        names.put(LanguageLabels.FIRST_LANGUAGE, "Skärtorsdagen");
        names.put(LanguageLabels.SECOND_LANGUAGE, "Maundy Thursday");
        // The entry labelled Skärtorsdagen takes previousDay of an EasterHoliday built at
        // easterDay - 2, the offset getHolidays uses for Good Friday. The same names map goes to
        // both objects, and only the Observance is added.
        int easterDay = (int)EasterHoliday.easterDay(year);
        Holiday maundyThursday = new EasterHoliday(3, easterDay - 2, year,  names, false);
        Observance maundyThursdayEve = new Observance();
        maundyThursdayEve.setDate(DateUtils.previousDay(maundyThursday.getDate()));
        maundyThursdayEve.setNames(names);
        events.add(maundyThursdayEve);

        names = new HashMap<>();
        names.put(LanguageLabels.FIRST_LANGUAGE, "Påskafton");
        names.put(LanguageLabels.SECOND_LANGUAGE, "Easter Eve");
        // Easter Eve is previousDay of the date of the offset-0 EasterHoliday; that holiday itself
        // is not added.
        Holiday easterDayHoliday = new EasterHoliday(3, easterDay, year, names, true);
        Observance easterEve = new Observance();
        easterEve.setDate(DateUtils.previousDay(easterDayHoliday.getDate()));
        easterEve.setNames(names);
        events.add(easterEve);

        names = new HashMap<>();
        names.put(LanguageLabels.FIRST_LANGUAGE, "Midsommarafton");
        names.put(LanguageLabels.SECOND_LANGUAGE, "Midsummer Eve");
        calendar.setTime(DateUtils.createDateTime(year, 6, 20, 0, 0));
        // Same Midsummer formula as getHolidays, 27 minus the weekday of 6/20, so midsummerDay is
        // the Saturday in 20 to 26. A Wednesday 20th gives 23, and the Eve is previousDay of 6/23.
        int midsummerDay = 6 - calendar.get(7) + 1 + 20;
        Observance midsummerEve = new Observance();
        midsummerEve.setDate(DateUtils.previousDay(DateUtils.createDate(year, 6, midsummerDay)));
        midsummerEve.setNames(names);
        events.add(midsummerEve);

        names = new HashMap<>();
        names.put(LanguageLabels.FIRST_LANGUAGE, "Julafton");
        names.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Eve");
        date = DateUtils.createDate(year, 12, 24);
        Observance christmasEve = new Observance();
        christmasEve.setDate(date);
        christmasEve.setNames(names);
        events.add(christmasEve);

        names = new HashMap<>();
        names.put(LanguageLabels.FIRST_LANGUAGE, "Nyårsafton");
        names.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Eve");
        Observance newYearsEve = new Observance();
        // Built from January 1 of year + 1 via previousDay, so the result falls at the end of the
        // requested year.
        date = DateUtils.previousDay(DateUtils.createDate(year + 1, 1, 1));
        newYearsEve.setDate(date);
        newYearsEve.setNames(names);
        events.add(newYearsEve);

        names = new HashMap<>();
        names.put(LanguageLabels.FIRST_LANGUAGE, "Första advent");
        names.put(LanguageLabels.SECOND_LANGUAGE, "First Sunday Advent");
        Observance firstSundayAdvent = new Observance();
        // The four Advent entries pass the same firstDayOfWeek and year to WeekStartCalculator:
        // the ThreeWeeksBefore, TwoWeeksBefore and OneWeekBefore variants for the first three, and
        // plain getWeekStart for the fourth. Their dates depend entirely on those methods.
        date = WeekStartCalculator.getWeekStartThreeWeeksBefore(firstDayOfWeek, year);
        firstSundayAdvent.setDate(date);
        firstSundayAdvent.setNames(names);
        events.add(firstSundayAdvent);

        names = new HashMap<>();
        names.put(LanguageLabels.FIRST_LANGUAGE, "Andra advent");
        names.put(LanguageLabels.SECOND_LANGUAGE, "Second Sunday Advent");
        Observance secondSunday = new Observance();

        date = WeekStartCalculator.getWeekStartTwoWeeksBefore(firstDayOfWeek, year);
        secondSunday.setDate(date);
        secondSunday.setNames(names);
        events.add(secondSunday);

        names = new HashMap<>();
        names.put(LanguageLabels.FIRST_LANGUAGE, "Tredje advent");
        names.put(LanguageLabels.SECOND_LANGUAGE, "Third Sunday Advent");
        Observance thirdSunday = new Observance();

        date = WeekStartCalculator.getWeekStartOneWeekBefore(firstDayOfWeek, year);
        thirdSunday.setDate(date);
        thirdSunday.setNames(names);
        events.add(thirdSunday);

        names = new HashMap<>();
        names.put(LanguageLabels.FIRST_LANGUAGE, "Fjärde advent");
        names.put(LanguageLabels.SECOND_LANGUAGE, "Fourth Sunday Advent");
        Observance fourthSunday = new Observance();

        date = WeekStartCalculator.getWeekStart(firstDayOfWeek, year);
        fourthSunday.setDate(date);
        fourthSunday.setNames(names);
        events.add(fourthSunday);

        return events;
    }
}
