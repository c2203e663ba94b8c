/*
 * Supplies the 2030 observances as fixed month/day pairs: Mors dag 5/26, Fars dag 11/10, Klämdag
 * 5/31 and Mellandag 12/27 to 12/30. Each is wrapped by the inherited createRangedHoliday, and
 * HolidayCalendars returns this class for 2030.
 */
package app.holiday.sweden;

import app.error.DateUtils;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.holidays.BaseHolidayProvider;
import app.holidays.HolidayQuery;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Holidays2030  extends BaseHolidayProvider implements HolidayQuery {
	public Holidays2030() {
	}

	/**
	 * Always a new empty list, whatever the year or includeNameDays.
	 */
	@Override
	public List<Holiday> getHolidays(int year, boolean includeNameDays) {
		List<Holiday> holidays = new ArrayList<>();
		return holidays;
	}

    @Override
    public List<Observance> getEvents(Date day) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(day);
		// Calendar field 1 is YEAR, so the pairs are built in the year of the supplied date, read
		// in the default time zone.
		int year = calendar.get(1);

		// The seven entries stay in add order; here Klämdag on 5/31 does follow Mors dag on 5/26.
		List<Observance> events = new ArrayList<>();
		events.add(createRangedHoliday("Mors dag", "Mother's Day", DateUtils.createDate(year, 5, 26)));
		events.add(createRangedHoliday("Fars dag", "Father's Day", DateUtils.createDate(year, 11, 10)));
		events.add(createRangedHoliday("Klämdag", "Between day", DateUtils.createDate(year, 5, 31)));
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(year, 12, 27)));
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(year, 12, 28)));
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(year, 12, 29)));
		events.add(createRangedHoliday("Mellandag", "Twixmas", DateUtils.createDate(year, 12, 30)));
		return events;
	}
}
