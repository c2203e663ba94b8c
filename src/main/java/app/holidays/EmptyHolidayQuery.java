/*
 * Null-object HolidayQuery: the three date checks return false and both list methods return a new,
 * empty, mutable ArrayList on each call, so one caller adding to a result does not affect later
 * calls.
 */
package app.holidays;

import app.holiday.model.Holiday;
import app.holiday.model.Observance;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EmptyHolidayQuery implements HolidayQuery {
    @Override
    public boolean isHoliday(Date date) {
        return false;
    }

    @Override
    public boolean isSpecialDay(Date date, boolean includeRemembranceDay) {
        return false;
    }

    @Override
    public boolean isPublicHoliday(Date date) {
        return false;
    }

    @Override
    public List<Holiday> getHolidays(int year, boolean includeSpecialDays) {
        return new ArrayList<>();
    }

    @Override
    public List<Observance> getEvents(Date date) {
        return new ArrayList<>();
    }
}
