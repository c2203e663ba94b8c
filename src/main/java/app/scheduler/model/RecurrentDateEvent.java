/*
 * Extends the shared event record with the day, month and end rule of a daily, monthly or yearly
 * series; as in Event, several accessor names reach one field.
 */
package app.scheduler.model;

/**
 * Record of the recurrent_date_events table: a daily, monthly or yearly series, told apart by
 * iteration (an EventType name).
 */
public class RecurrentDateEvent extends Event {
    protected String iteration;
    /** 1-based. */
    protected int month;
    protected int day;
    protected boolean forever;

    public String getIteration() { return iteration; }
    public void setIteration(String iteration) { this.iteration = iteration; }
    public String getRepeatPattern() { return iteration; }
    public void setRepeatPattern(String iteration) { this.iteration = iteration; }

    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }

    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    /**
     * getDay and getDayOfMonth read the same field.
     */
    public int getDayOfMonth() { return day; }
    public void setDayOfMonth(int day) { this.day = day; }

    public boolean getIsForever() { return forever; }
    public void setIsForever(boolean forever) { this.forever = forever; }
    /**
     * All three getter names and all three setter names touch this one flag, so they always agree.
     */
    public boolean hasNoEndDate() { return forever; }
    public void setNoEndDate(boolean forever) { this.forever = forever; }
    public boolean isEndless() { return forever; }
    public void setEndless(boolean forever) { this.forever = forever; }
}
