/*
 * Date helpers built on the default-zone Calendar; months are 1-based in this API and converted to
 * Calendar's 0-based months.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarUtils {

	public static Date addDays(Date date, int daysCount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, daysCount);
		return cal.getTime();
	}

	public static int daysInMonth(int year, int month) {
		GregorianCalendar gregorianCalendar = new GregorianCalendar(year,
				month - 1, 1);
		// A leap-year February (month 2) gives 29.
		return gregorianCalendar.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
	}

	public static Date createDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		// The time is set to local midnight; out-of-range days roll over, since Calendar is
		// lenient by default.
		cal.set(year, month - 1, day, 0, 0, 0);
		cal.set(Calendar.MILLISECOND, 0);
		SimpleDateFormat sdfr = new SimpleDateFormat("yyyy-MM-dd");
		return cal.getTime();
	}

	public static Date withTimeOfDay(Date dt, int hours, int minutes) {
		Calendar c = Calendar.getInstance();
		c.setTime(dt);
		// Hours use the 24-hour field, and seconds and milliseconds are cleared.
		c.set(Calendar.HOUR_OF_DAY, hours);
		c.set(Calendar.MINUTE, minutes);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}
}
