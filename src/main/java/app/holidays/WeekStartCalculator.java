/*
 * Finds a Sunday on or before Christmas Eve of a given year, plus the dates one, two and three
 * weeks earlier, using java.util.Calendar. getWeekStart is the base, and each of the other three
 * methods subtracts whole weeks from its result.
 */
package app.holidays;

import app.error.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class WeekStartCalculator {

    public static Date getWeekStart(int firstDayOfWeek, int currentYear) {
        Date christmasEve = DateUtils.createDate(currentYear, 12, 24);
        // When Christmas Eve is itself a Sunday, it is returned unchanged and firstDayOfWeek plays
        // no part.
        if (DateUtils.isSunday(christmasEve)) {
            return christmasEve;
        }

        Calendar cal = Calendar.getInstance();
        // With Monday-first weeks Sunday ends the week, so setting it directly would land after
        // Christmas Eve; stepping back a week first avoids that. For a Wednesday 24 December: back
        // to Wednesday the 17th, whose Monday-to-Sunday week ends Sunday the 21st.
        if (firstDayOfWeek == Calendar.MONDAY) {
            cal.setTime(christmasEve);
            cal.setFirstDayOfWeek(firstDayOfWeek);
            cal.add(Calendar.WEEK_OF_YEAR, -1);
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        } else {
            cal.setTime(christmasEve);
            cal.setFirstDayOfWeek(firstDayOfWeek);
            // With Sunday-first weeks, the week holding the 24th already starts on the Sunday
            // before it, for example Sunday the 21st when the 24th is a Wednesday.
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        }

        return cal.getTime();
    }

    public static Date getWeekStartThreeWeeksBefore(int firstDayOfWeek, int currentYear) {
        Date weekStart = getWeekStart(firstDayOfWeek, currentYear);

        Calendar cal = Calendar.getInstance();
        cal.setTime(weekStart);
        cal.add(Calendar.WEEK_OF_YEAR, -3);
        return cal.getTime();
    }

    public static Date getWeekStartTwoWeeksBefore(int firstDayOfWeek, int currentYear) {
        Date weekStart = getWeekStart(firstDayOfWeek, currentYear);

        Calendar cal = Calendar.getInstance();
        cal.setTime(weekStart);
        cal.add(Calendar.WEEK_OF_YEAR, -2);
        return cal.getTime();
    }

    public static Date getWeekStartOneWeekBefore(int firstDayOfWeek, int currentYear) {
        Date weekStart = getWeekStart(firstDayOfWeek, currentYear);

        Calendar cal = Calendar.getInstance();
        cal.setTime(weekStart);
        cal.add(Calendar.WEEK_OF_YEAR, -1);
        return cal.getTime();
    }

}
