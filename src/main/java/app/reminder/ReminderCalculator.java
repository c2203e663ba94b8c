/*
 * Computes when an event's reminder should fire: the occurrence time minus the event's remind
 * minutes, moved forward to the first such time not before a given today. The helpers nextMonthly,
 * nextWeekly and nextYearly place a date on a day of the month, a weekday or a month and day, then
 * apply an hour and minute taken from a millisecond time of day. nextDaily and the *Recurrence
 * methods throw when the event has no reminder, step the reminder by the event's period, then pass
 * it to checkNextDate, which gives null once it is past the end date. getNextReminder picks a
 * date-based method by repeat pattern.
 */
package app.reminder;

import app.calendar.settings.Helpers;
import app.error.DateUtils;
import app.scheduler.model.RecurrentDateEvent;
import app.scheduler.model.RecurrentWeekEvent;
import app.scheduler.model.SingleEvent;
import app.util.EventUtils;

import com.an.picturecalendar.common.enums.EventType;

import java.util.Calendar;
import java.util.Date;

/**
 * This class calculates only reminder date of the given event.
 */
public class ReminderCalculator {

    /**
     * Only the hour and minute of timeOfDayMillis, read in the default time zone, are used; its
     * day part is ignored.
     */
    public static Date withTimeOfDay(Date date, long timeOfDayMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeOfDayMillis);

        return DateUtils.withTime(date, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * Example: nextOccurrence 20 March 09:00, dayOfMonth 5 and time 08:00 give 5 March 08:00,
     * which is earlier, so the result is 5 April 08:00.
     */
    public static Date nextMonthly(Date nextOccurrence, long timeOfDayMillis, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(nextOccurrence);

        // Calendar.MONTH counts from zero; the value passed on is that month plus one.
        Date date = DateUtils.createDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, dayOfMonth);
        date = applyTime(date, timeOfDayMillis);

        Calendar hourMinuteCalendar = Calendar.getInstance();
        hourMinuteCalendar.setTime(date);

        // The candidate shares nextOccurrence's month, so one added month always reaches past it;
        // add clamps a day such as 31 to a shorter month's last day.
        if (hourMinuteCalendar.getTime().before(nextOccurrence)) {
            hourMinuteCalendar.add(Calendar.MONTH, 1);
        }

        return hourMinuteCalendar.getTime();
    }

    public static Date nextWeekly(Date nextOccurrence, int dayOfWeek, long timeOfDayMillis) {
        Calendar nextWeekDay = Calendar.getInstance();
        nextWeekDay.setTime(nextOccurrence);
        // Setting DAY_OF_WEEK stays inside the current calendar week, whose first day depends on
        // the default locale, so the result may lie before nextOccurrence. Example: a Wednesday
        // 10:00 with dayOfWeek Monday gives the Monday two days earlier, which the loop moves to
        // the following Monday.
        nextWeekDay.set(Calendar.DAY_OF_WEEK, dayOfWeek);

        // The comparison uses nextOccurrence's own time of day; the event's hour and minute are
        // applied only after the loop.
        while (nextWeekDay.getTime().before(nextOccurrence)) {
            nextWeekDay.add(Calendar.DAY_OF_MONTH, 7);
        }

        Calendar hoursCalendar = Calendar.getInstance();
        hoursCalendar.setTimeInMillis(timeOfDayMillis);
        int hour = hoursCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = hoursCalendar.get(Calendar.MINUTE);

        Date nextDateWithHours = DateUtils.withTime(nextWeekDay.getTime(), hour, minute);
        return nextDateWithHours;
    }

    /**
     * Like nextMonthly but for a fixed month and day, moved one year on if it lands before
     * nextOccurrence; month goes to createDate unchanged.
     */
    public static Date nextYearly(Date nextOccurrence, long timeOfDay, int month, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(nextOccurrence);

        Date date = DateUtils.createDate(cal.get(Calendar.YEAR), month, dayOfMonth);
        date = applyTime(date, timeOfDay);

        Calendar hourMinuteCalendar = Calendar.getInstance();
        hourMinuteCalendar.setTime(date);

        if (hourMinuteCalendar.getTime().before(nextOccurrence)) {
            hourMinuteCalendar.add(Calendar.YEAR, 1);
        }

        return hourMinuteCalendar.getTime();
    }

    public static Date fromMillis(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return cal.getTime();
    }

    private static Date applyTime(Date date, long timeOfDayMillis) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(timeOfDayMillis);

        return DateUtils.withTime(date, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * Takes the event's start date at its start time, shifts it back by the remind minutes and
     * advances it day by day until it is not before today. Returns null if that lies after the end date.
     */
    public static Date nextDaily(RecurrentDateEvent recurrentDateEvent, Date today) throws Exception {
        // throws if user does not want a notification
        if (!EventUtils.hasReminder(recurrentDateEvent.getReminderType(), recurrentDateEvent.getRemindMinutes())) {
            // Each reminder method in this class starts with this check, so callers get an
            // exception, not null, for events without a reminder.
            throw new Exception("User does not want a reminder for this event");
        }

        Date nextDate = ReminderCalculator.withTimeOfDay(recurrentDateEvent.getStartDate(), recurrentDateEvent.getStartTime());

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nextDate);
        // The reminder is remindMinutes before the occurrence: 30 minutes before a 09:00 start
        // gives 08:30.
        calendar.add(Calendar.MINUTE, recurrentDateEvent.getRemindMinutes() * -1);

        // Steps one day per pass, so a start date far in the past costs one iteration per day.
        while (calendar.getTime().before(today)) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // The end bound is the end date, or DateUtils.getMaxDate for endless events.
        Date lastOccurrenceDateTime = reminderTimeOf(recurrentDateEvent);

        Date checkedDate = checkNextDate(calendar.getTime(), lastOccurrenceDateTime);
        return checkedDate;
    }

    /**
     * Returns nextDate when it is on or before the bound and null after it; a null argument throws
     * instead.
     */
    private static Date checkNextDate(Date nextDate, Date lastOccurrenceDateTime) throws Exception {
        if (nextDate == null) {
            throw new Exception("NextDate not set");
        }

        if (lastOccurrenceDateTime == null) {
            throw new Exception("NextDate not set");
        }

        if (nextDate.equals(lastOccurrenceDateTime) || nextDate.before(lastOccurrenceDateTime)) {
            return nextDate;
        } else {
            return null;
        }
    }

    public static Date nextMonthlyRecurrence(RecurrentDateEvent recurrentDateEvent, Date today) throws Exception {
        if (!EventUtils.hasReminder(recurrentDateEvent.getReminderType(), recurrentDateEvent.getRemindMinutes())) {
            throw new Exception("User does not want a reminder for this event");
        }

        Date nextDate = ReminderCalculator.nextMonthly(
                recurrentDateEvent.getStartDate(),
                recurrentDateEvent.getStartTime(),
                recurrentDateEvent.getDayOfMonth());

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nextDate);
        calendar.add(Calendar.MINUTE, recurrentDateEvent.getRemindMinutes() * -1);

        // Whole months are added to the occurrence before the minutes are subtracted, so the
        // reminder keeps its offset from the occurrence.
        int months = 0;
        while (calendar.getTime().before(today)) {
            months++;
            calendar.setTime(nextDate);
            calendar.add(Calendar.MONTH, months);
            // Each pass rebuilds from nextDate instead of adding to the last result, so a day
            // clamped in a short month does not carry on. Example: dayOfMonth 31, nextDate 31 Jan
            // 10:00, 15 minutes: months 1 gives 28 Feb (29 in a leap year) 09:45, months 2 gives
            // 31 Mar 09:45.
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(recurrentDateEvent.getDayOfMonth(),
                    calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            calendar.add(Calendar.MINUTE, recurrentDateEvent.getRemindMinutes() * -1);
        }

        Date lastOccurrenceDateTime = reminderTimeOf(recurrentDateEvent);

        Date checkedDate = checkNextDate(calendar.getTime(), lastOccurrenceDateTime);
        return checkedDate;
    }

    public static Date nextWeeklyRecurrence(RecurrentWeekEvent recurrentWeekEvent, int dayOfWeek, Date today) throws Exception {
        if (!EventUtils.hasReminder(recurrentWeekEvent.getReminderType(), recurrentWeekEvent.getRemindMinutes())) {
            throw new Exception("User does not want a reminder for this event");
        }

        Date nextDate = ReminderCalculator.nextWeekly(
                recurrentWeekEvent.getStartDate(),
                dayOfWeek,
                recurrentWeekEvent.getStartTime());

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nextDate);
        calendar.add(Calendar.MINUTE, recurrentWeekEvent.getRemindMinutes() * -1);

        while (calendar.getTime().before(today)) {
            // weekInterval must be positive for this loop to reach today.
            calendar.add(Calendar.WEEK_OF_YEAR, recurrentWeekEvent.getWeekInterval());
        }

        Date lastOccurrenceDateTime = reminderTimeOfChanged(recurrentWeekEvent);

        Date checkedDate = checkNextDate(calendar.getTime(), lastOccurrenceDateTime);
        return checkedDate;
    }

    public static Date nextYearlyRecurrence(RecurrentDateEvent recurrentDateEvent, Date today) throws Exception {
        if (!EventUtils.hasReminder(recurrentDateEvent.getReminderType(), recurrentDateEvent.getRemindMinutes())) {
            throw new Exception("User does not want a reminder for this event");
        }

        Date nextDate = ReminderCalculator.nextYearly(
                recurrentDateEvent.getStartDate(),
                recurrentDateEvent.getStartTime(),
                recurrentDateEvent.getMonth(),
                recurrentDateEvent.getDayOfMonth());

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nextDate);
        calendar.add(Calendar.MINUTE, recurrentDateEvent.getRemindMinutes() * -1);

        while (calendar.getTime().before(today)) {
            // add(YEAR) turns 29 February into 28 February in a non-leap year, and later passes
            // keep the 28th.
            calendar.add(Calendar.YEAR, 1);
        }

        Date lastOccurrenceDateTime = reminderTimeOf(recurrentDateEvent);

        Date checkedDate = checkNextDate(calendar.getTime(), lastOccurrenceDateTime);
        return checkedDate;
    }

    /**
     * Single events have no end bound: the reminder is startTime minus remind minutes, or null
     * when that is already before today.
     */
    public static Date nextSingle(SingleEvent singleEvent, Date today) throws Exception {
        if (!EventUtils.hasReminder(singleEvent.getReminderType(), singleEvent.getRemindMinutes())) {
            throw new Exception("User does not want a reminder for this event");
        }

        // The start time holds the full date and time in epoch milliseconds.
        Date nextDate = ReminderCalculator.fromMillis(singleEvent.getStartTime());

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nextDate);
        calendar.add(Calendar.MINUTE, singleEvent.getRemindMinutes() * -1);

        if (calendar.getTime().before(today)) {
            return null;
        }

        return calendar.getTime();
    }

    private static Date reminderTimeOf(RecurrentDateEvent recurrentDateEvent) {
        if (recurrentDateEvent.isEndless()) {
            return DateUtils.getMaxDate();
        } else {
            return recurrentDateEvent.getEndDate();
        }
    }

    private static Date reminderTimeOfChanged(RecurrentWeekEvent recurrentWeekEvent) {
        if (recurrentWeekEvent.isEndless()) {
            return DateUtils.getMaxDate();
        } else {
            return recurrentWeekEvent.getEndDate();
        }
    }

    /**
     * Uses Helpers.currentDate as today and matches the repeat pattern against the EventType
     * names; any other pattern throws.
     */
    public Date getNextReminder(RecurrentDateEvent recurringEvent) throws Exception {
        Date dateNow = Helpers.currentDate();
        if (recurringEvent.getRepeatPattern().equals(EventType.RecurrentDailyEvent.toString())) {
            return nextDaily(recurringEvent, dateNow);
        } else {
            if (recurringEvent.getRepeatPattern().equals(EventType.RecurrentMonthlyEvent.toString())) {
                return nextMonthlyRecurrence(recurringEvent, dateNow);
            } else {
                if (recurringEvent.getRepeatPattern().equals(EventType.RecurrentYearlyEvent.toString())) {
                    return nextYearlyRecurrence(recurringEvent, dateNow);
                } else {
                    throw new Exception("Is not supported");
                }
            }
        }
    }

}
