/*
 * Static helpers for date arithmetic, comparison, parsing and formatting on java.util.Date. Day
 * construction and day steps go through CalendarUtils. Field reads and minute, hour and month
 * steps use a Calendar in the default time zone, built per call. Same-day tests compare yyyy-MM-dd
 * texts rather than millisecond values, and parse failures surface as IllegalArgumentException.
 * Nothing is cached: every method builds its own Calendar or formatter.
 */
package app.error;

import android.app.Activity;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util.CalendarUtils;

/**
 * Date helpers. Months are one-based everywhere; all dates are in the local time zone.
 */
public final class DateUtils {
    /**
     * Both patterns are formatted with Locale.US, so the text keeps ASCII digits and can be
     * compared or parsed back whatever the device language.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    private DateUtils() {
    }

    public static Date createDate(int year, int month, int day) {
        return CalendarUtils.createDate(year, month, day);
    }

    public static Date createDateTime(int year, int month, int day, int hour, int minute) {
        return withTime(createDate(year, month, day), hour, minute);
    }

    public static Date withTime(Date date, int hour, int minute) {
        return CalendarUtils.withTimeOfDay(date, hour, minute);
    }

    public static Date addDays(Date date, int days) {
        return CalendarUtils.addDays(date, days);
    }

    public static Date addMinutes(Date date, int minutes) {
        return add(date, Calendar.MINUTE, minutes);
    }

    public static Date addHour(Date date) {
        return add(date, Calendar.HOUR_OF_DAY, 1);
    }

    public static Date previousDay(Date date) {
        return addDays(date, -1);
    }

    public static Date truncateToDay(Date date) {
        return withTime(date, 0, 0);
    }

    public static Date dateFromMillis(long millis) {
        return new Date(millis);
    }

    /** The end date of events that go on for ever. */
    public static Date getMaxDate() {
        // Each call builds a new Date, so comparing by reference fails. isMaxDate compares
        // millisecond values instead, and gives false for null.
        return createDate(2099, 12, 31);
    }

    public static boolean isMaxDate(Date date) {
        return date != null && date.getTime() == getMaxDate().getTime();
    }

    /** The suggested start of a new event on the given day: the next full hour of the clock. */
    public static Date getStartTimeFor(Date day) {
        // At 14:37 this gives 15:00 on the given day. From 23:00 on, the hour is capped at 23, so
        // the result is 23:00 rather than a time on the next day.
        int hour = Math.min(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1, 23);
        return withTime(day, hour, 0);
    }

    /** The date moved into the current month: before it gives its first day, after it its last. */
    public static Date clampToCurrentMonth(Date date) {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        Date first = createDate(year, month, 1);
        Date last = createDate(year, month, getDaysInMonth(year, month));
        if (date.before(first)) {
            return first;
        }
        // Only the day is compared with the last day: 30 June 18:00 comes back unchanged, while 1
        // July becomes the last day. Dates inside the month keep their time.
        return truncateToDay(date).after(last) ? last : date;
    }

    /** Parses the "yyyyMMdd" start of a text such as an RRULE UNTIL value. */
    public static Date parseDate(String text) {
        // Only the first eight characters are parsed, so "20240131T120000Z" gives 31 January 2024
        // in the local zone. Null text throws NullPointerException; unparsable text throws
        // IllegalArgumentException.
        return parse("yyyyMMdd", text.length() > 8 ? text.substring(0, 8) : text);
    }

    public static Date parseDateTime(String text) {
        return parse(DATE_TIME_PATTERN, text);
    }

    public static String formatDate(Date date) {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(date);
    }

    public static String formatDateTime(Date date) {
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).format(date);
    }

    public static String formatTime(boolean use24h, long millis) {
        // Unlike formatDate, this uses the device locale, so the text is for display and not for
        // comparison.
        return new SimpleDateFormat(use24h ? "HH:mm" : "h:mm a", Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTimeOf(boolean use24h, Date date) {
        return formatTime(use24h, date.getTime());
    }

    /** The end time, with the end date when the end falls on another day than the start. */
    public static String formatTimeRange(Activity activity, boolean use24h, long start, long end) {
        // With a 24-hour clock, a start on 1 March 2024 and an end at 01:30 on 2 March give "01:30
        // (2024-03-02)"; an end on the same day gives just "01:30". The start time is not part of
        // the text.
        String text = formatTime(use24h, end);
        if (!formatDate(new Date(start)).equals(formatDate(new Date(end)))) {
            text += " (" + formatDate(new Date(end)) + ")";
        }
        return text;
    }

    public static String formatDayNumber(int day) {
        return Integer.toString(day);
    }

    /** The month picker's item ids are the month numbers. */
    public static int toMonthNumber(int menuItemId) {
        return menuItemId;
    }

    public static int getYear(Date date) {
        // Read with a Calendar in the default time zone.
        return field(date, Calendar.YEAR);
    }

    public static int getDayOfMonth(Date date) {
        return field(date, Calendar.DAY_OF_MONTH);
    }

    public static int getDaysInMonth(int year, int month) {
        return CalendarUtils.daysInMonth(year, month);
    }

    /** The first day of the week (Calendar.SUNDAY ... Calendar.SATURDAY) of the device's locale. */
    public static int getVersion() {
        return Calendar.getInstance().getFirstDayOfWeek();
    }

    /** Every day from a to b, both included. */
    public static List<Date> getDaysBetween(Date a, Date b) {
        List<Date> days = new ArrayList<>();
        // Both ends are cut to 00:00, so 1 March 18:00 to 3 March 09:00 gives three days. An end
        // before the start gives an empty list.
        Date end = truncateToDay(b);
        for (Date day = truncateToDay(a); !day.after(end); day = addDays(day, 1)) {
            days.add(day);
        }
        return days;
    }

    /** The first day of each month from a's month to b's month. */
    public static List<Date> getMonthsBetween(Date a, Date b) {
        List<Date> months = new ArrayList<>();
        // Calendar months are zero-based, hence the + 1. Month starts are compared with b itself,
        // so a on 15 January and b on 10 March give 1 January, 1 February and 1 March.
        for (Date month = createDate(getYear(a), field(a, Calendar.MONTH) + 1, 1); !month.after(b);
             month = add(month, Calendar.MONTH, 1)) {
            months.add(month);
        }
        return months;
    }

    public static List<Integer> getYearsBetween(Date a, Date b) {
        List<Integer> years = new ArrayList<>();
        // Both years are included; if a's year is after b's, the list is empty.
        for (int year = getYear(a); year <= getYear(b); year++) {
            years.add(year);
        }
        return years;
    }

    public static boolean isToday(Date date) {
        // Compares the yyyy-MM-dd texts, so the time of day is ignored.
        return formatDate(date).equals(formatDate(new Date()));
    }

    public static boolean isCurrentDay(Date date) {
        return isToday(date);
    }

    public static boolean isTomorrow(Date date) {
        return formatDate(date).equals(formatDate(addDays(new Date(), 1)));
    }

    /** Whether "to" is the calendar day after "start". */
    public static boolean isNextDay(Date start, Date to) {
        return start != null && to != null && formatDate(addDays(start, 1)).equals(formatDate(to));
    }

    public static boolean isSunday(Date date) {
        return isDayOfWeek(Calendar.SUNDAY, date);
    }

    public static boolean isMidnight(Date date) {
        // Seconds and milliseconds are not checked, so 00:00:45 also counts.
        return field(date, Calendar.HOUR_OF_DAY) == 0 && field(date, Calendar.MINUTE) == 0;
    }

    public static boolean isDayOfWeek(int dayOfWeek, Date date) {
        return field(date, Calendar.DAY_OF_WEEK) == dayOfWeek;
    }

    public static boolean isBeforeCurrentMonth(Date date) {
        Calendar now = Calendar.getInstance();
        return date.before(createDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 1));
    }

    public static boolean isBeforeCurrentHour(Date date) {
        Calendar now = Calendar.getInstance();
        // The bound is the current hour with its minutes set to 0. At 14:37, 14:10 is not before
        // it, but 13:59 is.
        return date.before(withTime(now.getTime(), now.get(Calendar.HOUR_OF_DAY), 0));
    }

    public static String getWeekdayNameOf(Date date) {
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
    }

    /** Seven short weekday names, starting at the given first day of the week. */
    public static ArrayList<String> getShortWeekdayNames(int firstDayOfWeek) {
        ArrayList<String> names = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("EEE", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            // Maps i onto Calendar's 1 to 7 with wrap-around. For Monday (2) the list runs Monday
            // to Saturday, and i = 6 gives (2 - 1 + 6) % 7 + 1 = 1, Sunday. Only the weekday of
            // cal is formatted, so moving within its week does not matter.
            cal.set(Calendar.DAY_OF_WEEK, (firstDayOfWeek - 1 + i) % 7 + 1);
            names.add(format.format(cal.getTime()));
        }
        return names;
    }

    /** The short "week" label put before a week number. */
    public static String getShortWeekLabel(Context context) {
        return getShortWeekLabelNoDot(context) + ".";
    }

    public static String getShortWeekLabelNoDot(Context context) {
        return "wk";
    }

    private static Date add(Date date, int field, int amount) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The input Date is not changed; the result is a new Date.
        cal.add(field, amount);
        return cal.getTime();
    }

    private static int field(Date date, int field) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(field);
    }

    private static Date parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            // The checked ParseException is wrapped in an unchecked IllegalArgumentException, with
            // the original kept as its cause.
            throw new IllegalArgumentException(e);
        }
    }
}
