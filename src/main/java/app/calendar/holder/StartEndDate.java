package app.calendar.holder;

import java.util.Date;

/**
 * Immutable date range with an all-day flag; the Date references are shared, not copied.
 */
public class StartEndDate {

    private final Date startDate;
    private final Date endDate;
    private final boolean allDay;

    public StartEndDate(Date startDate, Date endDate, boolean allDay) {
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
