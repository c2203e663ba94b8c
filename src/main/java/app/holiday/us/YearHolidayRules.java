package app.holiday.us;

import app.holidays.EmptyHolidayQuery;
import app.holidays.HolidayQuery;

/**
 * Utility class for retrieving the appropriate holiday query implementation
 * based on the provided year.
 */
public class YearHolidayRules {

    /**
     * Returns a {@link HolidayQuery} implementation corresponding to the provided year.
     * If an unknown year is provided, an {@link EmptyHolidayQuery} is returned.
     *
     * @param year The year for which the holiday query implementation is required.
     * @return A {@link HolidayQuery} implementation corresponding to the year.
     */
    public static HolidayQuery forYear(final int year) {
        // Only 2017 through 2030 have a table. Any other year, including negative or zero values,
        // gets an EmptyHolidayQuery instead of null, so callers never need a null check.
        switch (year) {
            case 2017:
                return new Holidays2017();
            case 2018:
                return new Holidays2018();
            case 2019:
                return new Holidays2019();
            // From 2020 onward the class names do not follow the HolidaysYYYY pattern, so a new
            // year needs its own case here.
            case 2020:
                return new UsCivicHolidays();
            case 2021:
                return new UsRetailHolidays();
            case 2022:
                return new UsLegacyHolidays();
            case 2023:
                return new UsObservedHolidays();
            case 2024:
                return new UsStandardHolidays();
            case 2025:
                return new UsHolidays2025();
            case 2026:
                return new UsHolidays2026();
            case 2027:
                return new UsHolidays2027();
            case 2028:
                return new UsHolidays2028();
            case 2029:
                return new UsHolidays2029();
            case 2030:
                return new USHolidays();
            default:
                return new EmptyHolidayQuery();
        }
    }
}
