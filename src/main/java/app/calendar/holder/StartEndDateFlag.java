package app.calendar.holder;

import java.util.Date;

/**
 * Immutable date range with an all-day flag. The Date objects are stored as given, so changes made
 * through them later show through.
 */
public class StartEndDateFlag {

    private final Date startDate;
    private final Date endDate;
    private final boolean allDay;

    public StartEndDateFlag(Date startDate, Date endDate, boolean allDay) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.allDay = allDay;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
    
    public boolean getAllDay() {
    	return allDay;
    }
}
