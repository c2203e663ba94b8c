/*
 * Defines how a current date is held, moved by whole days, and loaded as a calendar day.
 */
package app.calendar.day;

import com.an.picturecalendar.sl.dto.VCalendarDay;

import java.util.Date;

public interface DayPresenter {

	void loadDay();

	void nextDay();

	VCalendarDay getDay();

	Date getDate();

	void setDate(Date date);

	void previousDay();

}
