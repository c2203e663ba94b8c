/*
 * Read-only holiday lookups: a year's holiday list, the observances for a date, and three yes/no
 * checks on a given date.
 */
package app.holidays;

import app.holiday.model.Holiday;
import app.holiday.model.Observance;

import java.util.Date;
import java.util.List;

public interface HolidayQuery {

    List<Holiday> getHolidays(int year, boolean includeSpecialDays);

    boolean isHoliday(Date date);
    boolean isSpecialDay(Date date, boolean includeRemembranceDay);
    boolean isPublicHoliday(Date date);

    List<Observance> getEvents(Date date);
}
