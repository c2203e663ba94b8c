/*
 * Supplies the fixed dates for one year: getHolidays returns six Holiday entries and getEvents
 * returns sixteen Observance entries, each with one name stored under
 * LanguageLabels.SECOND_LANGUAGE. Month and day are literals and only the year comes from the
 * caller, so the dates hold only for the year YearHolidayFactory routes here. The boolean checks
 * that UkHolidayProvider calls are inherited through BaseHolidayProvider or HolidayQuery rather
 * than declared here.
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

/**
 * UK holiday queries
 */
public class UkHolidays2018 extends BaseHolidayProvider implements HolidayQuery {

    /**
     * A new list is built on every call and isNationwide is never read. Each of the six dates
     * appears once, so a search by date finds at most one Holiday.
     */
    @Override
    public List<Holiday> getHolidays(int year, boolean isNationwide) {
        List<Holiday> list = new ArrayList<>();

        Map<String, String> nameBank = new HashMap<>();
        nameBank.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
        list.add(new Holiday(1, 1, year, nameBank, false));

        Map<String, String> nameGood = new HashMap<>();
        nameGood.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");
        // Good Friday is 30 March, two days before the 1 April Easter Sunday in getEvents, so
        // moving one date means moving the other and the Easter Monday entries on 2 April.
        list.add(new Holiday(3, 30, year, nameGood, false));

        Map<String, String> nameEarly = new HashMap<>();
        nameEarly.put(LanguageLabels.SECOND_LANGUAGE, "Early May Bank Holiday");
        list.add(new Holiday(5, 7, year, nameEarly, false));

        Map<String, String> nameSpring = new HashMap<>();
        nameSpring.put(LanguageLabels.SECOND_LANGUAGE, "Spring Bank Holiday");
        list.add(new Holiday(5, 28, year, nameSpring, false));

        Map<String, String> nameChristmas = new HashMap<>();
        nameChristmas.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
        list.add(new Holiday(12, 25, year, nameChristmas, false));

        Map<String, String> nameBoxing = new HashMap<>();
        nameBoxing.put(LanguageLabels.SECOND_LANGUAGE, "Boxing Day");
        list.add(new Holiday(12, 26, year, nameBoxing, false));
        return list;
    }

    /**
     * Only the year part of the argument is used, so a date in June 2018 and one in December 2018
     * give the same sixteen entries.
     */
    @Override
    public List<Observance> getEvents(Date date) {
        // Calendar.getInstance() applies the default time zone when splitting the Date into
        // fields, so the year here follows the JVM's zone setting.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        List<Observance> list = new ArrayList<>();

        Map<String, String> nameScotland1 = new HashMap<>();
        nameScotland1.put(LanguageLabels.SECOND_LANGUAGE, "2nd January (Scotland)");
        Observance eventSubst = new Observance();
        // This entry sits on 2 January and is the only entry after New Year's Day in January,
        // because getHolidays has no 2 January Holiday here.
        eventSubst.setDate(DateUtils.createDate(year, 1, 2));
        eventSubst.setNames(nameScotland1);
        list.add(eventSubst);

        Map<String, String> nameDay = new HashMap<>();
        nameDay.put(LanguageLabels.SECOND_LANGUAGE, "St. David's Day (Wales)");
        Observance eventDay = new Observance();
        eventDay.setDate(DateUtils.createDate(year, 3, 1));
        eventDay.setNames(nameDay);
        list.add(eventDay);

        Map<String, String> nameIreland = new HashMap<>();
        nameIreland.put(LanguageLabels.SECOND_LANGUAGE, "St Patrick's Day (Northern Ireland)");
        Observance eventIreland = new Observance();
        eventIreland.setDate(DateUtils.createDate(year, 3, 17));
        eventIreland.setNames(nameIreland);
        list.add(eventIreland);

        // St Patrick's Day keeps its own entry on 17 March, and the observed day is added
        // separately on 19 March, so both dates produce an Observance.
        Map<String, String> nameSubstitute = new HashMap<>();
        nameSubstitute.put(LanguageLabels.SECOND_LANGUAGE, "'St Patrick's Day' observed");
        Observance eventSubstitute = new Observance();
        eventSubstitute.setDate(DateUtils.createDate(year, 3, 19));
        eventSubstitute.setNames(nameSubstitute);
        list.add(eventSubstitute);

        Map<String, String> nameSunday = new HashMap<>();
        nameSunday.put(LanguageLabels.SECOND_LANGUAGE, "Easter Sunday");
        Observance eventSunday = new Observance();
        eventSunday.setDate(DateUtils.createDate(year, 4, 1));
        eventSunday.setNames(nameSunday);
        list.add(eventSunday);

        // Both Easter Monday entries share 2 April, with the Scotland label added first, so code
        // that takes the first match for that date gets the Scotland name.
        Map<String, String> nameMondayScotland = new HashMap<>();
        nameMondayScotland.put(LanguageLabels.SECOND_LANGUAGE, "Easter Monday (Scotland)");
        Observance eventMondayScotland = new Observance();
        eventMondayScotland.setDate(DateUtils.createDate(year, 4, 2));
        eventMondayScotland.setNames(nameMondayScotland);
        list.add(eventMondayScotland);

        Map<String, String> nameMonday = new HashMap<>();
        nameMonday.put(LanguageLabels.SECOND_LANGUAGE, "Easter Monday (ENG, Guernsey, Jersey, NIR, WAL)");
        Observance eventMonday = new Observance();
        eventMonday.setDate(DateUtils.createDate(year, 4, 2));
        eventMonday.setNames(nameMonday);
        list.add(eventMonday);

        Map<String, String> namePopular = new HashMap<>();
        namePopular.put(LanguageLabels.SECOND_LANGUAGE, "St. George's Day");
        Observance eventPopular = new Observance();
        eventPopular.setDate(DateUtils.createDate(year, 4, 23));
        eventPopular.setNames(namePopular);
        list.add(eventPopular);

        Map<String, String> nameQueen = new HashMap<>();
        nameQueen.put(LanguageLabels.SECOND_LANGUAGE, "Queen's Birthday");
        Observance eventQueen = new Observance();
        eventQueen.setDate(DateUtils.createDate(year, 6, 9));
        eventQueen.setNames(nameQueen);
        list.add(eventQueen);

        Map<String, String> nameNorthern = new HashMap<>();
        nameNorthern.put(LanguageLabels.SECOND_LANGUAGE, "Battle of the Boyne (Northern Ireland)");
        Observance eventNorthern = new Observance();
        eventNorthern.setDate(DateUtils.createDate(year, 7, 12));
        eventNorthern.setNames(nameNorthern);
        list.add(eventNorthern);

        // Summer Bank Holiday has two dates: 6 August for the Scotland label and 27 August for the
        // other label.
        Map<String, String> nameSummer1 = new HashMap<>();
        nameSummer1.put(LanguageLabels.SECOND_LANGUAGE, "Summer Bank Holiday (Scotland)");
        Observance eventSummer1 = new Observance();
        eventSummer1.setDate(DateUtils.createDate(year, 8, 6));
        eventSummer1.setNames(nameSummer1);
        list.add(eventSummer1);

        Map<String, String> nameSummer2 = new HashMap<>();
        nameSummer2.put(LanguageLabels.SECOND_LANGUAGE, "Summer Bank Holiday (ENG, Guernsey, Jersey, NIR, WAL)");
        Observance eventSummer2 = new Observance();
        eventSummer2.setDate(DateUtils.createDate(year, 8, 27));
        eventSummer2.setNames(nameSummer2);
        list.add(eventSummer2);

        Map<String, String> nameHalloween = new HashMap<>();
        nameHalloween.put(LanguageLabels.SECOND_LANGUAGE, "Halloween");
        Observance eventHalloween = new Observance();
        eventHalloween.setDate(DateUtils.createDate(year, 10, 31));
        eventHalloween.setNames(nameHalloween);
        list.add(eventHalloween);

        Map<String, String> nameGuy = new HashMap<>();
        nameGuy.put(LanguageLabels.SECOND_LANGUAGE, "Guy Fawkes Day");
        Observance eventGuy = new Observance();
        eventGuy.setDate(DateUtils.createDate(year, 11, 5));
        eventGuy.setNames(nameGuy);
        list.add(eventGuy);

        Map<String, String> nameRemembrance = new HashMap<>();
        nameRemembrance.put(LanguageLabels.SECOND_LANGUAGE, "Remembrance Sunday");
        Observance eventRemembrance = new Observance();
        // Remembrance Sunday is the literal 11 November here rather than a date worked out from a
        // weekday rule.
        eventRemembrance.setDate(DateUtils.createDate(year, 11, 11));
        eventRemembrance.setNames(nameRemembrance);
        list.add(eventRemembrance);

        Map<String, String> nameAndrew = new HashMap<>();
        nameAndrew.put(LanguageLabels.SECOND_LANGUAGE, "St Andrew's Day (Scotland)");
        Observance eventAndrew = new Observance();
        eventAndrew.setDate(DateUtils.createDate(year, 11, 30));
        eventAndrew.setNames(nameAndrew);
        list.add(eventAndrew);
        // The list follows ascending date order only because entries are appended that way, and no
        // sort is applied.
        return list;
    }

}
