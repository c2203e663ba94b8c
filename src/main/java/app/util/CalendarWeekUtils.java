/*
 * Applies a week start to a Calendar; only Sunday, Monday and Saturday are handled, and any other
 * value leaves it unchanged.
 */
package app.util;

import java.util.Calendar;

public class CalendarWeekUtils {

	public static void setFirstDayOfWeek(Calendar c, int firstDayOfWeek) {
		switch (firstDayOfWeek) {
		case Calendar.SUNDAY:
			c.setFirstDayOfWeek(Calendar.SUNDAY);
			break;
		case Calendar.MONDAY:
			c.setFirstDayOfWeek(Calendar.MONDAY);
			break;
		case Calendar.SATURDAY:
			c.setFirstDayOfWeek(Calendar.SATURDAY);
			break;
		}
	}
}
