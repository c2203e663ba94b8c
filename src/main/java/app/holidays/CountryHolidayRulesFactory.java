/*
 * Maps a two-letter country code to a new HolidayProvider for that country, creating a fresh
 * object on every call. A null code yields an EmptyHolidayProvider, so callers without a country
 * still get a working provider, while any unlisted code throws.
 */
package app.holidays;

import holidays.australia.AustraliaHolidayProvider;
import holidays.canada.CanadaHolidays;
import app.holiday.sweden.DenmarkHolidays;
import app.holidays.india.IndiaHolidays;
import holidays.newzealand.NewZealandHolidays;
import app.calendar.holidays.nordic.NorwayHolidays;
import app.holiday.za.RegionalHolidays;
import app.calendar.holiday.sweden.SwedenHolidays;
import app.holiday.uk.UkHolidayProvider;
import app.holiday.us.CombinedHolidays;

public class CountryHolidayRulesFactory {
    public static HolidayProvider forCountryCode(String countryCode) {
        if (countryCode == null) {
            return new EmptyHolidayProvider();
        }
        
        // Matching is case-sensitive, so "NO" or "Gb" fall through to the exception; "za" and "us"
        // map to RegionalHolidays and CombinedHolidays.
        switch (countryCode) {
            case "no":
                return new NorwayHolidays();
            case "se":
                return new SwedenHolidays();
            case "in":
                return new IndiaHolidays();
            case "za":
                return new RegionalHolidays();
            case "nz":
                return new NewZealandHolidays();
            case "ca":
                return new CanadaHolidays();
            case "dk":
                return new DenmarkHolidays();
            case "au":
                return new AustraliaHolidayProvider();
            case "gb":
                return new UkHolidayProvider();
            case "us":
                return new CombinedHolidays();
        }

        // Every code not listed above, including the listed codes in other letter cases, ends here
        // with an unchecked RuntimeException.
        throw new RuntimeException("CountryISO is not supported: " + countryCode);
    }
}
