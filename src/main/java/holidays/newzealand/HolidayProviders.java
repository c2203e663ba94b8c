/*
 * Chooses the holiday source for a year: 2021 gets FixedDateHolidays, and every other year gets an
 * EmptyHolidayQuery.
 */
package holidays.newzealand;

import app.holidays.HolidayQuery;
import app.holidays.EmptyHolidayQuery;

public class HolidayProviders {

    public static HolidayQuery forYear(int year) {
        switch(year) {
            case 2021: return new FixedDateHolidays();
        }
        return new EmptyHolidayQuery();
    }
}
