package app.calendar.holder;

import java.util.Date;

/**
 * Immutable date range with the flag that hides events before today. The Date objects are stored
 * as given, so changes made through them later show through.
 */
public class StartEndDateFlag {

    private final Date startDate;
    private final Date endDate;
    private final boolean hideOldEvents;

    public StartEndDateFlag(Date startDate, Date endDate, boolean hideOldEvents) {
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
