/*
 * Maps each day key from 1 to 7 whose flag parses as true to a newly generated notification id;
 * missing or false flags get no entry.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

import com.an.picturecalendar.ui.notification.NotificationScheduler;

public class NotificationDayMapper {

	public static Map<Integer, Integer> buildDayNotificationMap(
			NotificationScheduler notificationScheduler,
			String exportDaysAhead) throws Exception {

		Map<Integer, Boolean> exportInterval = EventUtils
				.parseWeekdayFlags(exportDaysAhead);
		Map<Integer, Integer> daysMap = new HashMap<Integer, Integer>();
		// Keys are visited in ascending order, so ids are requested in day order.
		for (int i = 1; i <= 7; i++) {
			if (!exportInterval.containsKey(i) || !exportInterval.get(i)) {
				continue;
			}
			int alarmId = notificationScheduler.generateNotificationId();
			daysMap.put(i, alarmId);
		}
		return daysMap;
	}
}
