package app.calendar.holder;

import java.util.Date;

/**
 * Immutable date range with the flag that hides events before today; the Date references are
 * shared, not copied.
 */
public class StartEndDate {

    private final Date startDate;
    private final Date endDate;
    private final boolean hideOldEvents;

    public StartEndDate(Date startDate, Date endDate, boolean hideOldEvents) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.hideOldEvents = hideOldEvents;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
    
    public boolean shouldHideOldEvents() {
    	return hideOldEvents;
    }
}
