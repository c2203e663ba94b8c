package app.feature.load;

import java.util.Date;

/**
 * CalendarRange represents the start/end dates and times
 * for a calendar selection.
 * <p>
 * The RangeBuilder returns a CalendarRange for a selected day.
 */
public class CalendarRange {

    /** Start Date object */
    private final Date startDate;

    /** End Date object */
    private final Date endDate;

    /** Start time in milliseconds (0 if not set) */
    private final long startMillis;

    /** End time in milliseconds (0 if not set) */
    private final long endMillis;

    /** Mode flag (-1 if the range is locked). */
    private final int mode;

    /** Determines if the range represents a full-day event. */
    private final boolean premium;

    /**
     * Constructor of this class.
     * @param s Start Date object
     * @param e End Date object
     * @param sm Start time in milliseconds
     * @param em End time in milliseconds
     * @param am mode flag
     * @param premium whether the range spans a whole day
     */
    public CalendarRange(Date s, Date e, long sm, long em, int am, boolean premium) {
        // The Date references are stored as given; later changes to those objects show through the
        // getters.
        startDate = s;
        endDate = e;
        startMillis = sm;
        endMillis = em;
        // mode is -1 when the range is locked or reset, otherwise the caller's value.
        mode = am;
        this.premium = premium;
    }


    public int getMode() {
        return mode;
    }

    /**
     * Get the Start Date
     * @return Start Date value
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * Get the Start time
     * @return Start time
     */
    public long getStartMillis() {
        return startMillis;
    }

    /**
     * Get the End Date
     * @return End Date
     */
    public Date getEndDate() {
        return endDate;
    }

    /**
     * Get the End time
     * @return End time
     */
    public long getEndMillis() {
        return endMillis;
    }

    public boolean isPremium() {
        return premium;
    }
}
