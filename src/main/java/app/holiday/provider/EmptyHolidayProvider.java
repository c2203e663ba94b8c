/*
 * Supplies a holiday source with no data: each query ignores its arguments and returns a new empty
 * mutable list, so no year or date yields any holidays or observances.
 */
package app.holiday.provider;

import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.holidays.BaseHolidayProvider;
import app.holidays.HolidayQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EmptyHolidayProvider extends BaseHolidayProvider implements HolidayQuery {

    @Override
    public List<Holiday> getHolidays(int year, boolean includeHolidaysWorthy) {
        return new ArrayList<>();
    }

    @Override
    public List<Observance> getEvents(Date date) {
        return new ArrayList<>();
    }
}
