/*
 * Provider that answers every query with nothing: both methods ignore their arguments and return a
 * new ArrayList on each call, so callers may add to it.
 */
package app.holiday.uk;

import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.holidays.BaseHolidayProvider;
import app.holidays.HolidayQuery;
import java.util.ArrayList;
import java.util.List;

public class NoHolidays extends BaseHolidayProvider implements HolidayQuery
{
	@Override
    public List<Holiday> getHolidays(int year, boolean observedTodayOnly)
	{
		return new ArrayList<>();
	}

    @Override
    public List<Observance> getEvents(java.util.Date date)
    {
		return new ArrayList<>();
	}
}
