/*
 * Defines how a current month is held, moved, and loaded as calendar days.
 */
package app.calendar.month;

import com.an.picturecalendar.sl.dto.VCalendarDay;

import java.util.List;

public interface MonthModel {

	List<VCalendarDay> getDays();

	void nextMonth();

	void setMonth(int year, int month);

	void loadMonth();

	void previousMonth();

	int getYear();

	int getMonth();

}
