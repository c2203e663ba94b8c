package app.feature.load;

import app.calendar.settings.Helpers;
import app.calendar.settings.Settings;
import app.error.DateUtils;
import app.util.EventUtils;

import java.util.Date;

/**
 * RangeBuilder builds a CalendarRange for a specific date.
 * <p>
 * Depending on the trial flag and the user's preferences, the builder determines:
 * <ul>
 *     <li>Start/end timestamps</li>
 *     <li>Day-mode value (`mode`)</li>
 *     <li>Whether the event is "premium" (full-day event)</li>
 * </ul>
 */
public class RangeBuilder {

    /** Settings instance used to read user preferences */
    private final Settings prefs;

    /** Start date object of the selected calendar day */
    private Date startDate;

    /** End date object of the selected calendar day (23:59) */
    private Date endDate;

    /** Start time in millis for the block (0 if reset) */
    private long startMillis;

    /** End time in millis for the block (0 if reset) */
    private long endMillis;

    /**
     * Mode flag:
     *  - -1 → start lies in the past or the range was reset
     *  other → value passed to build
     */
    private int mode;

    /**
     * Whether the range spans a whole day (full-day premium event).
     */
    private boolean premium;

    /**
     * Indicates if the trial period is currently active.
     */
    private final boolean trialEnabled;

    /**
     * Constructor of RangeBuilder.
     *
     * @param prefs settings instance
     * @param trialEnabled whether trial mode is active
     */
    public RangeBuilder(Settings prefs, boolean trialEnabled) {
        this.prefs = prefs;
        this.trialEnabled = trialEnabled;
    }

    /**
     * Computes the start date by applying the default hour + minutes
     * to the selected day.
     *
     * @return the computed start date
     */
    private Date computeStartDate() {
        return DateUtils.withTime(
                startDate,
                prefs.getDefaultStartTimeHourOfDay(),
                prefs.getDefaultStartTimeMinutes());
    }

    /**
     * Computes the end date by adding a fixed duration to the start date.
     * <p>
     * Default duration = 1 hour (60 minutes).
     *
     * @return the computed end date
     */
    private Date computeEndDate() {
        return DateUtils.addMinutes(computeStartDate(), 60);
    }

    /**
     * Fills startMillis/endMillis based on the selected start date.
     */
    private void fillFromStartDate() {

        startMillis = DateUtils.getStartTimeFor(startDate).getTime();

        // Always 60 minutes after the start; for example, a 09:00 start gives a 10:00 end.
        Date endDate = DateUtils.addMinutes(new Date(startMillis), 60);
        endMillis = endDate.getTime();
    }

    /**
     * Fills both :
     * <ul>
     *     <li>startMillis / endMillis</li>
     *     <li>mode (locked if the start is in the past)</li>
     *     <li>premium flag (true if event is full-day)</li>
     * </ul>
     */
    private void fillFromDates() {

        Date sDate = computeStartDate();
        Date eDate = computeEndDate();

        startMillis = sDate.getTime();
        endMillis = eDate.getTime();

        // Lock times before now
        Date currentDate = Helpers.currentDate();
        // A start earlier than now locks the range with mode -1, but the times are still kept.
        if (new Date(startMillis).before(currentDate)) {
            mode = -1;
        }

        // Determine if event spans full day
        premium = EventUtils.isWholeDay(startMillis, endMillis);
    }

    /**
     * Resets all UI relevant values to "locked/empty":
     *  - longs → 0
     *  - mode  → -1
     */
    private void resetRange() {
        startMillis = 0;
        endMillis = 0;
        mode = -1;
    }

    /**
     * Checks whether to fill the times from the selected start date.
     *
     * @return true if trial mode is active and auto-suggest is enabled
     */
    private boolean shouldUseTrial() {
        return trialEnabled &&
                prefs.shouldAutoSuggestStartTimeAndEndTime();
    }

    /**
     * Determines whether the default start/end times apply to this date:
     * only in trial mode, for days other than today or when today's
     * default start time has not passed yet.
     *
     * @param date selected day
     * @return true if the default times should be used
     */
    private boolean isLockedFor(Date date) {

        if (trialEnabled) {
            Date currentDate = Helpers.currentDate();

            // True for any day other than today, and for today only while the default start time
            // is still ahead.
            return !DateUtils.isToday(date) ||
                    (DateUtils.isToday(date) && currentDate.before(computeStartDate()));

        }

        return false;
    }

    /**
     * Builds the range for the selected date.
     *
     * Steps:
     * <ol>
     *     <li>Store mode</li>
     *     <li>Set start/end = 00:00 / 23:59</li>
     *     <li>If the default times apply → fill default time range</li>
     *     <li>Else if trial mode and auto-suggestion enabled → fill from the start date</li>
     *     <li>Otherwise → reset</li>
     * </ol>
     *
     * @param day selected calendar day
     * @param mode integer mode indicator from dayView
     * @return a fully constructed CalendarRange object
     */
    public CalendarRange build(Date day, int mode) {

        this.mode = mode;

        // The stored start is midnight, so computeStartDate adds the default hour and minute to
        // that day.
        Date startDate = DateUtils.withTime(day, 0, 0);
        Date endDate = DateUtils.withTime(day, 23, 59);

        this.startDate = startDate;
        this.endDate = endDate;

        // When trialEnabled is false, isLockedFor always returns false, and shouldUseTrial cannot
        // be true either, so the range is reset. The middle branch is reached only for today after
        // its default start time has passed, with auto-suggest turned on.
        if (isLockedFor(day)) {
            fillFromDates();
        } else if (shouldUseTrial()) {
            fillFromStartDate();
        } else {
            resetRange();
        }

        return new CalendarRange(this.startDate,
                this.endDate,
                this.startMillis,
                this.endMillis,
                this.mode,
                this.premium);
    }
}
