/*
 * Joins two dates, each formatted by DateUtils, with a colon between them.
 */
package app.util;

import app.error.DateUtils;

import java.util.Date;

public class DateRangeFormatter {
	public static String formatRange(Date firstDate, Date secondDate) {
		return DateUtils.formatDate(firstDate) + ":"
				+ DateUtils.formatDate(secondDate);
	}
}
