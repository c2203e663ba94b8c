/*
 * Picks the holiday query class for a calendar year and creates a new instance on each call, so no
 * query object is shared between callers. Years 2017 to 2030 each have their own case. The classes
 * for 2023 to 2028 are imported from the app.holidays.uk package, while the others are in this
 * package.
 */
package app.holiday.uk;

import app.holidays.EmptyHolidayQuery;
import app.holidays.HolidayQuery;
import app.holidays.uk.UkHolidays2023;
import app.holidays.uk.UkHolidays2024;
import app.holidays.uk.UkHolidays2025;
import app.holidays.uk.UkHolidays2026;
import app.holidays.uk.UkHolidays2027;
import app.holidays.uk.UkHolidays2028;

/**
 * Holiday query factory
 */
public class YearHolidayFactory {

    public static HolidayQuery forYear(int year) {

        switch (year) {
            case 2017:
                return new UkHolidays2017();
            case 2018:
                return new UkHolidays2018();
            case 2019:
                return new UkHolidaysVariantA();
            case 2020:
                return new UkHolidaysVariantB();
            case 2021:
                return new UkHolidaysVariantC();
            case 2022:
                return new UkHolidaysJubilee();
            case 2023:
                return new UkHolidays2023();
            case 2024:
                return new UkHolidays2024();
            case 2025:
                return new UkHolidays2025();
            case 2026:
                return new UkHolidays2026();
            case 2027:
                return new UkHolidays2027();
            case 2028:
                return new UkHolidays2028();
            case 2029:
                return new UkHolidaysAlt1();
            case 2030:
                return new UkHolidaysAlt2();

            // Any year outside 2017 to 2030, such as 2016 or 2031, gets an EmptyHolidayQuery, and
            // UkHolidayProvider then takes its year results from that query.
            default:
                return new EmptyHolidayQuery();
        }

    }

}
