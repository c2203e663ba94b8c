/*
 * Display contract that receives a month's calendar days with its year and month.
 */
package app.calendar.month;

import com.an.picturecalendar.sl.dto.VCalendarDay;

import java.util.List;

public interface MonthView {

    void showMonth(List<VCalendarDay> days, int year, int month);
}
