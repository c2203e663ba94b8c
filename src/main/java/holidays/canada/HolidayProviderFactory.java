/*
 * Picks a holiday provider by calendar year through a switch that maps each supported year to one
 * fixed class, and returns an empty query for every other year.
 */
package holidays.canada;

import app.holidays.EmptyHolidayQuery;
import app.holidays.HolidayQuery;

public class HolidayProviderFactory {

    public static HolidayQuery getProviderForYear(int year) {
        // Each call builds a new provider instance; for example, getProviderForYear(2027) returns
        // a fresh Holidays2027.
        switch (year) {
            case 2021:
                return new CanadaHolidaysVariantB();
            case 2022:
                return new CanadaHolidaysVariantC();
            case 2023:
                return new CanadaHolidaysVariantD();
            case 2024:
                return new CanadaHolidaysVariantE();
            case 2025:
                return new CanadaHolidaysVariantF();
            case 2026:
                return new Holidays2026();
            case 2027:
                return new Holidays2027();
            case 2028:
                return new Holidays2028();
            case 2029:
                return new Holidays2029();
            case 2030:
                return new Holidays2030();
        }

        // Years outside the cases, such as 2020 or 2031, fall through to here and get an
        // EmptyHolidayQuery rather than null.
        return new EmptyHolidayQuery();
    }
}
