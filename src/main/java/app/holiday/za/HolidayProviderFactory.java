/*
 * Picks the holiday source for a single year: each year from 2021 through 2030 maps to its own
 * provider class, and any other year falls back to EmptyHolidayQuery.
 */
package app.holiday.za;

import app.holidays.EmptyHolidayQuery;
import app.holidays.HolidayQuery;

public class HolidayProviderFactory {

    /**
     * A new provider object is built on every call, so callers hold no shared instance; for
     * example, 2024 yields a fresh Holidays2024.
     */
    public static HolidayQuery getProviderForYear(int year) {
        HolidayQuery provider;
        switch(year) {
            case 2021:
                provider = new Holidays2021();
                break;
            case 2022:
                provider = new Holidays2022();
                break;
            case 2023:
                provider = new Holidays2023();
                break;
            case 2024:
                provider = new Holidays2024();
                break;
            case 2025:
                provider = new ZaHolidaysGoodFriday418();
                break;
            case 2026:
                provider = new ZaHolidaysGoodFriday43();
                break;
            case 2027:
                provider = new ZaHolidaysGoodFriday426();
                break;
            case 2028:
                provider = new ZaHolidaysGoodFriday414();
                break;
            case 2029:
                provider = new ZaHolidaysGoodFriday330();
                break;
            case 2030:
                provider = new ZaHolidaysGoodFriday419();
                break;
            // Reached for any year before 2021 or after 2030, including zero and negative years.
            default:
                provider = new EmptyHolidayQuery();
                break;
        }
        return provider;
    }

}
