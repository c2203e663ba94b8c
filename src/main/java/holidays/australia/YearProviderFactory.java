/*
 * Maps a calendar year to a HolidayQuery. Each of the ten listed years gets a new instance of its
 * own provider class. Any other year, including negative or far-off values, gets a new
 * EmptyHolidayQuery. A new object is built on every call and nothing is cached.
 */
package holidays.australia;

import app.holidays.EmptyHolidayQuery;
import app.holidays.HolidayQuery;

public class YearProviderFactory {

    public static HolidayQuery forYear(int year) {
        switch (year) {

            case 2021: return new AustraliaEasterApr4();
            case 2022: return new AustraliaEasterApr17();
            case 2023: return new AustraliaEasterApr9();
            case 2024: return new AustraliaEasterMar31();
            case 2025: return new AustraliaEasterApr20();
            case 2026: return new AustraliaEasterApr5();
            case 2027: return new AustraliaEasterMar28();
            case 2028: return new AustraliaEasterApr16();
            case 2029: return new AustraliaEasterApr1();
            case 2030: return new AustraliaHolidays();

            default: return new EmptyHolidayQuery();

        }
    }

}
