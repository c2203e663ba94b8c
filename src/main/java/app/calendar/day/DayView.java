/*
 * Display contract that receives a loaded calendar day and its date.
 */
package app.calendar.day;

import com.an.picturecalendar.sl.dto.VCalendarDay;

import java.util.Date;

public interface DayView {

	void showDay(VCalendarDay day, Date date);

}
