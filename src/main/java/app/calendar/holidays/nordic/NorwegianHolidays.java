/*
 * Builds the Norwegian public holiday list for a year and a list of other observances for the year
 * of a given date. getHolidays adds fixed-date national days as Holiday objects and
 * Easter-dependent days as EasterHoliday objects offset from one EasterHoliday.easterDay value.
 * When includeRegional is true, it appends a block of FixedHoliday flag days after them. getEvents
 * adds Easter Eve, Christmas Eve and New Year's Eve, then four Advent Sundays taken from
 * WeekStartCalculator for a calendar variant read from NorwayHolidays. Every call builds its own
 * maps and lists, so nothing is shared across calls.
 */
package app.calendar.holidays.nordic;

import static app.holidays.LanguageLabels.SECOND_LANGUAGE;
import static app.holidays.LanguageLabels.THIRD_LANGUAGE;

import app.holidays.BaseHolidayProvider;
import app.holidays.HolidayQuery;
import app.holidays.WeekStartCalculator;
import app.holiday.model.EasterHoliday;
import app.holiday.model.FixedHoliday;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.error.DateUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NorwegianHolidays extends BaseHolidayProvider implements HolidayQuery {

    /**
     * The result is in insertion order, not date order. National days come first in the order
     * added below, followed by the regional block when requested.
     */
    @Override
    public List<Holiday> getHolidays(final int year, final boolean includeRegional) {

        // Declared without a type argument, so entries of the different holiday classes below can
        // go into one list returned as List<Holiday>.
        List result = new ArrayList();

        /* Add traditional national holidays */

        /* New Years Day */
        Map<String, String> namesNewYear = new HashMap<String, String>();
        namesNewYear.put(THIRD_LANGUAGE, "Nyttårsdag");
        namesNewYear.put(SECOND_LANGUAGE, "New Year's Day");
        Holiday newYear = new Holiday(1, 1, year, namesNewYear, true);
        result.add(newYear);

        /* Easter Related */

        /* Easter Day */
        int easterDay = (int) EasterHoliday.easterDay(year);

        /* Bruker siste torsdag i fastetiden, den tradisjonelle Skjærtorsdag
         * "maundy Thursday"
         */
        int maunThursday = easterDay - 2;
        // This EasterHoliday serves only as a source for a date at offset easterDay - 2 and is
        // never added to the result.
        EasterHoliday maundyThursdayCalculate = new EasterHoliday(3, maunThursday, year, namesNewYear, false);
        Date maundyThursdayDate = maundyThursdayCalculate.getDate();
        /* One day before Good Friday */
        maundyThursdayDate = DateUtils.previousDay(maundyThursdayDate);
        // The entry is filled through setters on an empty Holiday rather than through a
        // constructor. Its date is one day before the easterDay - 2 date, so if that date is 29
        // March, this entry holds 28 March.
        Map<String, String> namesMaundyThursdayDay = new HashMap<String, String>();
        namesMaundyThursdayDay.put(THIRD_LANGUAGE, "Skjærtorsdag");
        namesMaundyThursdayDay.put(SECOND_LANGUAGE, "Maundy Thursday");
        Holiday maundyThursday = new Holiday();
        maundyThursday.setDate(maundyThursdayDate);
        maundyThursday.setNames(namesMaundyThursdayDay);
        result.add(maundyThursday);

        /* Easter
         * Good Friday */
        int goodFriday = maunThursday;
        Map<String, String> namesGoodFriday = new HashMap<String, String>();
        namesGoodFriday.put(THIRD_LANGUAGE, "Langfredag");
        namesGoodFriday.put(SECOND_LANGUAGE, "Good Friday");
        // Good Friday reuses the easterDay - 2 offset directly, so it lands one day after the
        // Maundy Thursday entry.
        EasterHoliday langfredag = new EasterHoliday(3, goodFriday, year, namesGoodFriday, false);
        result.add(langfredag);

        /* Easter Day */
        Map<String, String> namesEaster = new HashMap<String, String>();
        namesEaster.put(THIRD_LANGUAGE, "1. påskedag");
        namesEaster.put(SECOND_LANGUAGE, "Easter Day");
        // Easter Day passes easterDay with no offset. The offsets used in this method are -2, 0,
        // +1 and +39, all relative to this one value computed once per call.
        EasterHoliday paska = new EasterHoliday(3, easterDay, year, namesEaster, true);
        result.add(paska);

        /* Easter Day2 */
        Map<String, String> namesEasterMonday = new HashMap<String, String>();
        namesEasterMonday.put(THIRD_LANGUAGE, "2. påskedag");
        namesEasterMonday.put(SECOND_LANGUAGE, "Easter Monday");
        // Easter Monday adds one day to easterDay.
        EasterHoliday pasmandag = new EasterHoliday(3, easterDay + 1, year, namesEasterMonday, false);
        result.add(pasmandag);

        /* Kristi Himmelfartdag */
        Map<String, String> namesAscensionDay = new HashMap<String, String>();
        namesAscensionDay.put(THIRD_LANGUAGE, "Kristi Himmelfartsdag");
        namesAscensionDay.put(SECOND_LANGUAGE, "Ascension Day");
        // 35 + 4 = 39 days after Easter Day is five weeks and four days, so Ascension falls on a
        // Thursday when Easter falls on a Sunday.
        EasterHoliday kristiHimmelfart = new EasterHoliday(3, easterDay + 35 + 4, year, namesAscensionDay, false);
        result.add(kristiHimmelfart);

        /* Norwegian Holidays */
        Map<String, String> namesMay = new HashMap<String, String>();
        namesMay.put(THIRD_LANGUAGE, "1. mai");
        namesMay.put(SECOND_LANGUAGE, "May Day");
        Holiday maidagen = new Holiday(5, 1, year, namesMay, true);
        result.add(maidagen);

        Map<String, String> namesInternationalSolidarityDay = new HashMap<String, String>();
        namesInternationalSolidarityDay.put(THIRD_LANGUAGE, "Grunnlovsdagen");
        namesInternationalSolidarityDay.put(SECOND_LANGUAGE, "17 May Constitution Day");
        // Grunnlovsdagen is fixed at day 17 of month 5 whatever weekday it falls on.
        Holiday grunnlovsdagen = new Holiday(5, 17, year, namesInternationalSolidarityDay, true);
        result.add(grunnlovsdagen);

        /* Christmas related */

        /* Christmas Day */
        Map<String, String> namesChristmasDay = new HashMap<String, String>();
        namesChristmasDay.put(THIRD_LANGUAGE, "1. juledag");
        namesChristmasDay.put(SECOND_LANGUAGE, "Christmas Day");
        Holiday firstChristmasDay = new Holiday(12, 25, year, namesChristmasDay, true);
        result.add(firstChristmasDay);

        /* Second Christmas Day */
        Map<String, String> namesSecondChristmasDay = new HashMap<String, String>();
        namesSecondChristmasDay.put(THIRD_LANGUAGE, "2. juledag");
        namesSecondChristmasDay.put(SECOND_LANGUAGE, "Boxing Day");
        // Christmas Day and Boxing Day use day numbers 25 and 26, so they are always adjacent.
        Holiday secondChristmasDay = new Holiday(12, 26, year, namesSecondChristmasDay, false);
        result.add(secondChristmasDay);

        /* Get Regional Holidays */
        List regional = new ArrayList();
        // Regional days are first gathered in a separate list and merged with addAll only inside
        // this branch. With includeRegional false, none of them appear.
        if (includeRegional) {


            /* Ingrid Alexandras dag (21.01) */
            Map<String, String> namesIngridAlexandraDay = new HashMap<String, String>();
            namesIngridAlexandraDay.put(THIRD_LANGUAGE, "H.K.H. Prinsesse Ingrid Alexandras fødselsdag");
            namesIngridAlexandraDay.put(SECOND_LANGUAGE, "Princess Ingrid Alexandra's day");
            // FixedHoliday takes month, day, year and names but no flag. The comment above each
            // entry gives the day in dd.mm form, as 21.01 here for the arguments 1, 21.
            FixedHoliday ingridAlexandraDay = new FixedHoliday(1, 21, year, namesIngridAlexandraDay);
            regional.add(ingridAlexandraDay);

            /* Samefolkets Dag (06.02) */
            Map<String, String> namesSamiDay = new HashMap<String, String>();
            namesSamiDay.put(THIRD_LANGUAGE, "Samefolkets dag");
            namesSamiDay.put(SECOND_LANGUAGE, "The Saami people's day");
            // Each regional entry is independent of Easter, so its position depends only on the
            // constants passed in.
            FixedHoliday samiDay = new FixedHoliday(2, 6, year, namesSamiDay);
            regional.add(samiDay);

            /* H. M. Kong Harald Vs fødselsdag (21.02) */
            Map<String, String> namesHaraldsDay = new HashMap<String, String>();
            namesHaraldsDay.put(THIRD_LANGUAGE, "H.M. Kong Harald Vs fødselsdag");
            namesHaraldsDay.put(SECOND_LANGUAGE, "King Harald V's day");
            FixedHoliday haraldsDay = new FixedHoliday(2, 21, year, namesHaraldsDay);
            regional.add(haraldsDay);

            /* Frigjøringsdagen 1945 (08.05) */
            Map<String, String> namesDayOfLiberation = new HashMap<String, String>();
            namesDayOfLiberation.put(THIRD_LANGUAGE, "Frigjøringsdagen 1945");
            namesDayOfLiberation.put(SECOND_LANGUAGE, "Day of liberation");
            FixedHoliday dayOfLiberation = new FixedHoliday(5, 8, year, namesDayOfLiberation);
            regional.add(dayOfLiberation);

            /* Unionsoppløsningen 1905 (07.06) */
            Map<String, String> namesDayOfDissolution = new HashMap<String, String>();
            namesDayOfDissolution.put(THIRD_LANGUAGE, "Unionsoppløsningen 1905");
            namesDayOfDissolution.put(SECOND_LANGUAGE, "Dissolution of union with Sweden (1905)");
            FixedHoliday dayOfDissolution = new FixedHoliday(6, 7, year, namesDayOfDissolution);
            regional.add(dayOfDissolution);

            /* H. M. Dronning Sonjas fødselsdag (04.07) */
            Map<String, String> namesQueenSonjaBirthday = new HashMap<String, String>();
            namesQueenSonjaBirthday.put(THIRD_LANGUAGE, "H.M. Dronning Sonjas fødselsdag");
            namesQueenSonjaBirthday.put(SECOND_LANGUAGE, "Queen Sonja's day");
            FixedHoliday queenSonjaBirthday = new FixedHoliday(7, 4, year, namesQueenSonjaBirthday);
            regional.add(queenSonjaBirthday);

            /* H.K.H. Kronprins Haakons fødselsdag (20.07) */
            Map<String, String> namesCrownPrinceHaakonBirthday = new HashMap<String, String>();
            namesCrownPrinceHaakonBirthday.put(THIRD_LANGUAGE, "H.K.H. Kronprins Haakons fødselsdag");
            namesCrownPrinceHaakonBirthday.put(SECOND_LANGUAGE, "Crown Prince Haakon's day");
            FixedHoliday crownPrinceHaakonBirthday = new FixedHoliday(7, 20, year, namesCrownPrinceHaakonBirthday);
            regional.add(crownPrinceHaakonBirthday);

            /* Olsokdagen (29.07) */
            Map<String, String> namesOlaf = new HashMap<String, String>();
            namesOlaf.put(THIRD_LANGUAGE, "Olsokdagen");
            namesOlaf.put(SECOND_LANGUAGE, "St. Olaf's day");
            FixedHoliday olafDay = new FixedHoliday(7, 29, year, namesOlaf);
            regional.add(olafDay);

            /* H.K.H. Kronprinsesse Mette-Marits fødselsdag (19.08) */
            Map<String, String> namesCrowPrincessMetteMaritBirthday = new HashMap<String, String>();
            namesCrowPrincessMetteMaritBirthday.put(THIRD_LANGUAGE, "H.K.H. Kronprinsesse Mette-Marits fødselsdag");
            namesCrowPrincessMetteMaritBirthday.put(SECOND_LANGUAGE, "Crown Princess Mette Marit's day");
            FixedHoliday crownPrinceMetteMaritDay = new FixedHoliday(8, 19,
                    year, namesCrowPrincessMetteMaritBirthday);
            // This is the last of nine regional entries, added in date order from 21.01 to 19.08.
            regional.add(crownPrinceMetteMaritDay);

            /* Add regional holidays */
            result.addAll(regional);
        }


        return result;
    }

    /**
     * Only the year of the date is used, read by Calendar.getInstance in the default time zone.
     * The calendar variant is fetched first and is used only by the four Advent lookups at the
     * end.
     */
    @Override
    public List<Observance> getEvents(final Date date) {
        int calVar = NorwayHolidays.getCalendarVariant();
        /* Year of the given date */
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        // Entries are appended in this order: Easter Eve, Christmas Eve, New Year's Eve, then the
        // Advent Sundays from first to fourth.
        List<Observance> result = new ArrayList<Observance>();

        /* Easter Day */
        int easterDayElements = (int) EasterHoliday.easterDay(year);

        /* Eve of Easter */
        Map<String, String> namesEasterEve = new HashMap<String, String>();
        namesEasterEve.put(THIRD_LANGUAGE, "Påskeaften");
        namesEasterEve.put(SECOND_LANGUAGE, "Easter Eve");
        // Built at easterDay itself, then stepped back one day, so Easter Eve is the day before
        // Easter Day. The EasterHoliday is only a date source and is not added.
        EasterHoliday easterEveMonday = new EasterHoliday(3, easterDayElements, year, namesEasterEve, true);
        Date easterEveDate = easterEveMonday.getDate();
        /* One day before Easter Day */
        easterEveDate = DateUtils.previousDay(easterEveDate);
        Observance easterEve = new Observance();
        easterEve.setDate(easterEveDate);
        easterEve.setNames(namesEasterEve);
        result.add(easterEve);

        /* Eve of Christmas */
        Map<String, String> namesChristmasEve = new HashMap<String, String>();
        namesChristmasEve.put(THIRD_LANGUAGE, "Julaften");
        namesChristmasEve.put(SECOND_LANGUAGE, "Christmas Eve");
        // Christmas Eve is the constant day 24 of month 12 in the date's year.
        Date christmasEveDate = DateUtils.createDate(year, 12, 24);
        Observance christmasEve = new Observance();
        christmasEve.setDate(christmasEveDate);
        christmasEve.setNames(namesChristmasEve);
        result.add(christmasEve);

        /* Eve of New Year's Day  */
        Map<String, String> namesNewYearsEve = new HashMap<String, String>();
        namesNewYearsEve.put(THIRD_LANGUAGE, "Nyttårsaften");
        namesNewYearsEve.put(SECOND_LANGUAGE, "New Year's Eve");
        // Taking the first day of year + 1 and stepping back one day gives the last day of the
        // requested year without a hard-coded day count. For 2024, this builds 1 January 2025 and
        // yields 31 December 2024.
        Date newYearsEveDate = DateUtils.createDate(year + 1, 1, 1);
        /* One day before the next New Year's Day */
        newYearsEveDate = DateUtils.previousDay(newYearsEveDate);
        Observance newYearsEve = new Observance();
        newYearsEve.setDate(newYearsEveDate);
        newYearsEve.setNames(namesNewYearsEve);
        result.add(newYearsEve);

        /* First Sunday Advent */
        Map<String, String> namesFirstSundayAdvent = new HashMap<String, String>();
        namesFirstSundayAdvent.put(THIRD_LANGUAGE, "Første søndag i advent");
        namesFirstSundayAdvent.put(SECOND_LANGUAGE, "First Sunday Advent");
        Observance firstSundayAdvent = new Observance();
        // All four Advent lookups pass the same variant and year. The methods are named for three,
        // two and one weeks before, and for the plain week start used for the fourth Sunday, so
        // the earlier Sundays are placed relative to that one.
        firstSundayAdvent.setDate(WeekStartCalculator.getWeekStartThreeWeeksBefore(calVar, year));
        firstSundayAdvent.setNames(namesFirstSundayAdvent);
        result.add(firstSundayAdvent);

        /* Second Sunday Advent */
        Map<String, String> namesSecondSundayAdvent = new HashMap<String, String>();
        namesSecondSundayAdvent.put(THIRD_LANGUAGE, "Andre søndag i advent");
        namesSecondSundayAdvent.put(SECOND_LANGUAGE, "Second Sunday Advent");
        Observance secondSundayAdvent = new Observance();
        secondSundayAdvent.setDate(WeekStartCalculator.getWeekStartTwoWeeksBefore(calVar, year));
        secondSundayAdvent.setNames(namesSecondSundayAdvent);
        result.add(secondSundayAdvent);

        /* Third Sunday Advent */
        Map<String, String> namesThirdSundayAdvent = new HashMap<String, String>();
        namesThirdSundayAdvent.put(THIRD_LANGUAGE, "Tredje søndag i advent");
        namesThirdSundayAdvent.put(SECOND_LANGUAGE, "Third Sunday Advent");
        Observance thirdSundayAdvent = new Observance();
        thirdSundayAdvent.setDate(WeekStartCalculator.getWeekStartOneWeekBefore(calVar, year));
        thirdSundayAdvent.setNames(namesThirdSundayAdvent);
        result.add(thirdSundayAdvent);

        /* Fourth Sunday Advent */
        Map<String, String> namesFourthSundayAdvent = new HashMap<String, String>();
        namesFourthSundayAdvent.put(THIRD_LANGUAGE, "Fjerde søndag i advent");
        namesFourthSundayAdvent.put(SECOND_LANGUAGE, "Fourth Sunday Advent");
        Observance fourthSundayAdvent = new Observance();
        // The fourth Sunday is added last, so the list ends with the Advent Sundays in their
        // numbered order.
        fourthSundayAdvent.setDate(WeekStartCalculator.getWeekStart(calVar, year));
        fourthSundayAdvent.setNames(namesFourthSundayAdvent);
        result.add(fourthSundayAdvent);
        return result;
    }
}
