/*
 * Keeps a mutable Calendar as the current date and, on loadDay, fetches that one date's
 * VCalendarDay from an EventService. The fetch also passes along the hide-old-events preference.
 * nextDay, previousDay and setDate only move the Calendar. getDay returns whatever the last
 * loadDay stored, so callers must call loadDay after each move for it to match getDate.
 */
package app.calendar.day;

import android.content.Context;

import app.calendar.event.EventService;
import app.calendar.holder.StartEndDateFlag;
import app.calendar.settings.PreferenceSettings;
import app.error.ExceptionLogger;
import app.util.CalendarUtils;

import com.an.picturecalendar.sl.dto.VCalendarDay;

import java.util.Calendar;
import java.util.Date;

public class DayPresenterImpl implements DayPresenter {
	/**
	 * Starts at the current instant, so until setDate is called getDate includes the present time
	 * of day.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Null until the first loadDay completes.
	 */
	private VCalendarDay day;
	private final Context context;
	private final EventService repository;

	public DayPresenterImpl(Context context, EventService repository) {
		this.context = context;
		this.repository = repository;
	}

	private void shiftDays(Calendar calendar, int diff) {
		calendar.add(Calendar.DATE, diff);
	}

	@Override
	public void loadDay() {
		try {
			final int year = calendar.get(Calendar.YEAR);
			// Calendar months are zero-based, and the +1 converts to the 1-based month that
			// CalendarUtils.createDate takes, e.g. MONTH 0 becomes 1.
			final int month = calendar.get(Calendar.MONTH) + 1;
			final int dayOfMonth = calendar.get(Calendar.DATE);
			// Start and end are built from the same values, so the requested range covers exactly
			// one day.
			final Date startDate = CalendarUtils.createDate(year, month, dayOfMonth);
			final Date endDate = CalendarUtils.createDate(year, month, dayOfMonth);
			day = repository.getCalendarDay(
					new StartEndDateFlag(startDate, endDate, new PreferenceSettings(context).shouldHideOldEvents()));
		} catch (Exception exception) {
			// If the fetch throws, the assignment never happens and day keeps its previous value.
			ExceptionLogger.logAndRethrow(exception);
		}
	}

	@Override
	public void nextDay() {
		shiftDays(calendar, 1);
	}

	@Override
	public VCalendarDay getDay() {
		return day;
	}

	@Override
	public Date getDate() {
		return calendar.getTime();
	}

	@Override
	public void setDate(Date date) {
		// Resets the time of day through withTimeOfDay(date, 0, 0), so later day shifts start from
		// that normalized time.
		calendar.setTime(CalendarUtils.withTimeOfDay(date, 0, 0));
	}

	@Override
	public void previousDay() {
		shiftDays(calendar, -1);
	}
}
