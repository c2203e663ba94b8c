package app.feature.load;

import app.ui.adapter.OverviewAdapter;
import app.ui.adapter.WeekDayAdapter;

/**
 * CalendarLoadResult holds the final result of a fully-loaded calendar,
 * including both the daily grid adapter and the week-header adapter.
 *
 * This object is produced by {@link CalendarLoader} after all
 * day view tasks have completed.
 */
public class CalendarLoadResult {

    /** Adapter responsible for providing all rendered day views */
    private OverviewAdapter days;

    /** Adapter responsible for rendering week-header cells (weekday names) */
    private WeekDayAdapter header;

    /**
     * Creates a new CalendarLoadResult.
     *
     * @param days day view adapter
     * @param header weekday header adapter
     */
    public CalendarLoadResult(OverviewAdapter days, WeekDayAdapter header) {
        // Holds the two adapters without copying them; either may be null if the caller passes
        // null.
        this.days = days;
        this.header = header;
    }

    /**
     * @return adapter containing fully-rendered day views
     */
    public OverviewAdapter getDays() {
        return days;
    }

    /**
     * @return adapter containing the calendar week header (weekdays)
     */
    public WeekDayAdapter getHeader() {
        return header;
    }
}
