/*
 * Builds a sentence about today's name days from the namedays text via EventUtils.formatRuleDate,
 * choosing the singular or the plural template and putting the names in place of "*".
 * getNameDayMessageOrDefault turns an empty result into the "nobody has a name day" text.
 */
package app.feature;

import android.content.Context;

import com.nerenaapps.za.calendar.R;

import java.util.Date;

import app.util.EventUtils;

public class NameDayMessages {
    public static String getTodayNameDayMessage(Context context, String namedays) {
        Date today = new Date();
        String nameDayMessage = EventUtils.formatRuleDate(namedays, today);

        // An empty result returns "" so that getNameDayMessageOrDefault can detect it.
        if (nameDayMessage.equals(""))
            return "";

        String message;

        if (nameDayMessage.contains(",")) {
            // Only the last comma becomes " and": "A, B, C" becomes "A, B and C".
            int indexOfComma = nameDayMessage.lastIndexOf(",");
            // Example: "A, B" becomes "A" plus " " plus the "and" string plus " B"; the space
            // after the comma is kept.
            String namesWithAnd = nameDayMessage.substring(0, indexOfComma) + " " + context.getResources().getString(R.string.and) + nameDayMessage.substring(indexOfComma + 1);
            message = context.getResources().getString(R.string.today_these_people_have_name_day).replace("*", namesWithAnd);
        } else {
            message = context.getResources().getString(R.string.today_this_person_has_name_day).replace("*", nameDayMessage);
        }

        return message;
    }

    public static String getNameDayMessageOrDefault(Context context, String namedays) {
        String todayNameDayMessage = getTodayNameDayMessage(context, namedays);
        // Only an exact empty string triggers the fallback text.
        if (todayNameDayMessage.equals(""))
            return context.getResources().getString(R.string.nobody_has_name_day_today);
        else
            return todayNameDayMessage;
    }
}
