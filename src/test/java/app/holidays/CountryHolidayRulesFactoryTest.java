/*
 * Robolectric tests check the holiday provider that CountryHolidayRulesFactory returns for each
 * country code, using three helpers. One lists the English names of the holidays and observances
 * on a date, one asks whether a date is a public holiday, and one applies the country's settings
 * and reads back the ISO code, clock flag and first weekday. Each test pins dates that follow from
 * a rule, such as an offset from Easter or a weekday within a month, so a wrong rule shows up as a
 * missing, extra or misnamed entry.
 */
package app.holidays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import app.calendar.settings.PreferenceSettings;
import app.error.DateUtils;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)

public class CountryHolidayRulesFactoryTest {

    /** English names of the holidays (with special days) and observances the country gives that day. */
    private static List<String> names(String code, int year, int month, int day) {
        HolidayProvider provider = CountryHolidayRulesFactory.forCountryCode(code);
        Date date = DateUtils.createDate(year, month, day);
        List<String> names = new ArrayList<>();
        // Dates are matched on their formatted text rather than on Date equality, and holidays are
        // listed before observances.
        for (Holiday holiday : provider.getHolidays(year, true)) {
            if (DateUtils.formatDate(holiday.getDate()).equals(DateUtils.formatDate(date))) {
                names.add(holiday.getNames().get("en"));
            }
        }
        for (Observance observance : provider.getEvents(date)) {
            if (DateUtils.formatDate(observance.getDate()).equals(DateUtils.formatDate(date))) {
                names.add(observance.getNames().get("en"));
            }
        }
        return names;
    }

    private static boolean isPublicHoliday(String code, int year, int month, int day) {
        return CountryHolidayRulesFactory.forCountryCode(code).isPublicHoliday(DateUtils.createDate(year, month, day));
    }

    /** applySettings stores the country's settings; they read back as this code. */
    private static void applySettings(String code, boolean hourClock, int firstDay) {
        // Each call overwrites the stored country, so in australiaAndNewZealand the values read
        // back after the second call must match nz.
        PreferenceSettings settings = new PreferenceSettings(RuntimeEnvironment.getApplication());
        CountryHolidayRulesFactory.forCountryCode(code).applySettings(settings);
        assertEquals(code, settings.getCalendarCountryIso());
        assertEquals(hourClock, settings.isHourClock());
        assertEquals(firstDay, settings.getFirstDayInWeek());
    }

    @Test
    public void southAfricaOfTheDefaultCountry() {
        // South Africa is the country PreferenceSettings reports before any settings are applied.
        assertEquals("za", new PreferenceSettings(RuntimeEnvironment.getApplication()).getDefaultCountryIso());
        applySettings("za", false, Calendar.MONDAY);
        assertEquals(Arrays.asList("Freedom Day"), names("za", 2021, 4, 27));
        // Good Friday is two days before Easter Sunday, so 4 April 2021 gives 2 April, and 28
        // March 2027 gives 26 March.
        assertEquals(Arrays.asList("Good Friday"), names("za", 2021, 4, 2));
        assertEquals(Arrays.asList("Good Friday"), names("za", 2027, 3, 26));
        assertTrue(isPublicHoliday("za", 2021, 4, 27));
        // Christmas 2021 is a Saturday, so the fourth Sunday before it, the first of Advent, is 28
        // November.
        assertEquals(Arrays.asList("First Sunday Advent"), names("za", 2021, 11, 28));
    }

    @Test
    public void norway() {
        applySettings("no", true, Calendar.MONDAY);
        assertEquals(Arrays.asList("no", "en"), CountryHolidayRulesFactory.forCountryCode("no").getLanguages());
        // Easter 2019 is 21 April, which gives Maundy Thursday on the 18th, Easter Eve on the 20th
        // and Whit Monday, 50 days after Easter, on 10 June.
        assertEquals(Arrays.asList("17 May Constitution Day"), names("no", 2019, 5, 17));
        assertTrue(isPublicHoliday("no", 2019, 5, 17));
        assertEquals(Arrays.asList("Maundy Thursday"), names("no", 2019, 4, 18));
        assertEquals(Arrays.asList("Easter Eve"), names("no", 2019, 4, 20));
        assertEquals(Arrays.asList("New Year's Eve"), names("no", 2019, 12, 31));
        assertEquals(Arrays.asList("Whit Monday"), names("no", 2019, 6, 10));
        assertEquals(Arrays.asList("Whit Sunday"), names("no", 2018, 5, 20));
        // 1 February 2028 is a Tuesday, so the second Sunday of February is the 13th.
        assertEquals(Arrays.asList("Mother's Day"), names("no", 2028, 2, 13));
    }

    @Test
    public void norwayWithoutYearTable() {
        // In 2026, 1 February and 1 November are both Sundays, so their second Sundays are the
        // 8th, and Easter on 5 April puts Whit Sunday 49 days later on 24 May.
        assertEquals(Arrays.asList("Mother's Day"), names("no", 2026, 2, 8));
        assertEquals(Arrays.asList("Whit Sunday"), names("no", 2026, 5, 24));
        assertTrue(isPublicHoliday("no", 2026, 5, 24));
        assertEquals(Arrays.asList("Whit Monday"), names("no", 2026, 5, 25));
        assertEquals(Arrays.asList("Father's Day"), names("no", 2026, 11, 8));
    }

    @Test
    public void sweden() {
        applySettings("se", true, Calendar.MONDAY);
        assertEquals(Arrays.asList("sv", "en"), CountryHolidayRulesFactory.forCountryCode("se").getLanguages());
        // 19 June 2020 is the Friday that falls between the 19th and the 25th, and the public
        // holiday is checked on the Saturday after it.
        assertEquals(Arrays.asList("Midsummer Eve"), names("se", 2020, 6, 19));
        assertTrue(isPublicHoliday("se", 2020, 6, 20));
        assertEquals(Arrays.asList("Summertime"), names("se", 2020, 3, 29));
        // Ascension Day 2018 is 10 May, 39 days after Easter on 1 April, so the Friday after it is
        // the 11th.
        assertEquals(Arrays.asList("Between day"), names("se", 2018, 5, 11));
        assertEquals(Arrays.asList("First Sunday Advent"), names("se", 2026, 11, 29));
        assertEquals(Arrays.asList("Mother's Day"), names("se", 2030, 5, 26));
    }

    @Test
    public void denmark() {
        applySettings("dk", true, Calendar.MONDAY);
        // With Easter on 5 April 2026, Maundy Thursday is 2 April and Ascension Day, 39 days
        // later, is 14 May.
        assertEquals(Arrays.asList("Maundy Thursday"), names("dk", 2026, 4, 2));
        assertTrue(isPublicHoliday("dk", 2026, 4, 2));
        assertEquals(Arrays.asList("Ascension Day"), names("dk", 2026, 5, 14));
        assertEquals(Arrays.asList("Whit Monday"), names("dk", 2026, 5, 25));
        assertEquals(Arrays.asList("Constitution Day"), names("dk", 2026, 6, 5));
        // Constitution Day has a name but is not a public holiday, while 6 June and 1 May must
        // produce no entry at all.
        assertFalse(isPublicHoliday("dk", 2026, 6, 5));
        assertEquals(Arrays.asList(), names("dk", 2026, 6, 6));
        assertEquals(Arrays.asList(), names("dk", 2026, 5, 1));
        // Great Prayer Day is the fourth Friday after Easter: 9 April 2023 plus 26 days gives 5
        // May.
        assertEquals(Arrays.asList("Great Prayer Day"), names("dk", 2023, 5, 5));
        assertEquals(Arrays.asList("Christmas Eve"), names("dk", 2026, 12, 24));
        assertEquals(Arrays.asList("Christmas Day"), names("dk", 2025, 12, 25));
    }

    @Test
    public void india() {
        applySettings("in", true, Calendar.SUNDAY);
        assertEquals(Arrays.asList("Republic Day"), names("in", 2021, 1, 26));
        assertTrue(isPublicHoliday("in", 2021, 8, 15));
        // Diwali's date changes from year to year, so each year is checked on its own, and
        // contains leaves room for other entries on the same day.
        assertTrue(names("in", 2019, 10, 27).contains("Diwali - Deepavali"));
        assertTrue(names("in", 2020, 11, 14).contains("Diwali - Deepavali"));
        assertEquals(Arrays.asList("Karaka Chaturthi"), names("in", 2025, 10, 10));
    }

    @Test
    public void indiaDiwali2023And2024() {
        assertTrue(names("in", 2023, 11, 12).contains("Diwali - Deepavali"));
        assertFalse(names("in", 2023, 10, 12).contains("Diwali - Deepavali"));
        assertTrue(names("in", 2024, 10, 31).contains("Diwali - Deepavali"));
        assertFalse(names("in", 2024, 10, 21).contains("Diwali - Deepavali"));
    }

    @Test
    public void unitedKingdom() {
        applySettings("gb", false, Calendar.MONDAY);
        // Easter on 21 April 2019, 12 April 2020, 20 April 2025, 1 April 2029 and 21 April 2030
        // gives these Good Fridays, and in 2029 the date falls back into March.
        assertEquals(Arrays.asList("Good Friday"), names("gb", 2019, 4, 19));
        assertEquals(Arrays.asList("Good Friday"), names("gb", 2020, 4, 10));
        assertEquals(Arrays.asList("Good Friday"), names("gb", 2021, 4, 2));
        assertEquals(Arrays.asList("Good Friday"), names("gb", 2025, 4, 18));
        assertEquals(Arrays.asList("Good Friday"), names("gb", 2029, 3, 30));
        assertEquals(Arrays.asList("Good Friday"), names("gb", 2030, 4, 19));
    }

    @Test
    public void unitedStates() {
        applySettings("us", false, Calendar.SUNDAY);
        assertTrue(names("us", 2026, 7, 4).contains("Independence Day"));
        assertTrue(isPublicHoliday("us", 2026, 7, 4));
        // 4 July fell on a Monday in 2022 and on a Tuesday in 2023, and the day after must have no
        // entry.
        assertEquals(Arrays.asList(), names("us", 2022, 7, 5));
        assertEquals(Arrays.asList(), names("us", 2023, 7, 5));
    }

    @Test
    public void canada() {
        applySettings("ca", false, Calendar.SUNDAY);
        assertEquals(Arrays.asList("Good Friday"), names("ca", 2023, 4, 7));
        assertTrue(isPublicHoliday("ca", 2023, 7, 1));
        assertEquals(Arrays.asList("Valentine's Day"), names("ca", 2026, 2, 14));
    }

    @Test
    public void australiaAndNewZealand() {
        applySettings("au", false, Calendar.SUNDAY);
        // Easter 2023 is 9 April, so Good Friday is 7 April, while New Zealand is checked on its
        // fixed 6 February holiday.
        assertEquals(Arrays.asList("Good Friday"), names("au", 2023, 4, 7));
        applySettings("nz", false, Calendar.MONDAY);
        assertEquals(Arrays.asList("Waitangi Day"), names("nz", 2021, 2, 6));
    }
}
