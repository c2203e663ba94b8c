/*
 * Converts a map from weekday to notification id into a "day:id," string and back, e.g. {2=15,
 * 5=40} encodes as "2:15,5:40," and decodes to the same map.
 */
package com.an.picturecalendar.ui.notification;

import java.util.HashMap;
import java.util.Map;

public class NotificationIdCodec {

    public static String encodeNotificationIds(Map<Integer, Integer> notificationIdsMap) {
        StringBuilder builder = new StringBuilder();
        // Only keys 1 to 7 are written, in that order; any other key is dropped.
        for (int weekDay = 1; weekDay <= 7; weekDay++) {
            if (notificationIdsMap.containsKey(weekDay)) {
                builder.append(weekDay)
                        .append(":")
                        .append(notificationIdsMap.get(weekDay))
                        .append(",");
            }
        }
        return builder.toString();
    }

    public static Map<Integer, Integer> decodeNotificationIds(String encodedWeekDaysMap) {
        // split drops the empty piece after the final comma, but an empty input gives one empty
        // element that makes parseInt throw, so callers check for "" first.
        String[] elements = encodedWeekDaysMap.split(",");
        Map<Integer, Integer> notificationIdsMap = new HashMap<>();
        for (String element : elements) {
            String[] entry = element.split(":");
            int dayOfWeek = Integer.parseInt(entry[0]);
            int notificationId = Integer.parseInt(entry[1]);
            notificationIdsMap.put(dayOfWeek, notificationId);
        }
        return notificationIdsMap;
    }
}
