/*
 * Maps a year to the HolidayQuery that supplies its year-specific observances. Years 2025 to 2030
 * get the Holidays20xx classes in this package, 2022 to 2024 get the imported MothersDay
 * calendars, and any other year gets an EmptyHolidayQuery.
 */
package app.holiday.sweden;

import app.calendar.holiday.sweden.MothersDay26AltCalendar;
import app.calendar.holiday.sweden.MothersDay28Calendar;
import app.calendar.holiday.sweden.MothersDay29Calendar;
import app.holidays.EmptyHolidayQuery;
import app.holidays.HolidayQuery;

public class HolidayCalendars {
    /**
     * Builds a new instance on every call, so nothing is shared between callers. The year only
     * picks the class; the returned object still takes its working year from whatever date or year
     * is later passed to it.
     */
    public static HolidayQuery forYear(int year) {
        switch (year) {
            case 2030:
                return new Holidays2030();
            case 2029:
                return new Holidays2029();
            case 2028:
                return new Holidays2028();
            case 2027:
                return new Holidays2027();
            case 2026:
                return new Holidays2026();
            case 2025:
                return new Holidays2025();
            case 2024:
                return new MothersDay26AltCalendar();
            case 2023:
                return new MothersDay28Calendar();
            case 2022:
                return new MothersDay29Calendar();
            default:
                return new EmptyHolidayQuery();
        }
    }
}
