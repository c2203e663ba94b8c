/*
 * Adds to the event record the weekday set, the interval in weeks and the no-end flag of a weekly
 * series.
 */
package app.scheduler.model;

/**
 * Record of the recurrent_week_events table. weekdays holds "d:flag," per Calendar.DAY_OF_WEEK d,
 * flag "1" = on; frequency is in weeks.
 */
public class RecurrentWeekEvent extends Event {
    /**
     * Under the format above, a Monday entry reads "2:1," since Calendar.MONDAY is 2.
     */
    protected String weekdays;
    /**
     * getWeekInterval reads the same value; DialogLauncher's frequency picker offers 1 to 4.
     */
    protected int frequency;
    protected boolean forever;

    public String getWeekdays() { return weekdays; }
    public void setWeekdays(String weekdays) { this.weekdays = weekdays; }
    public String getRepeatPattern() { return weekdays; }
    public void setRepeatPattern(String weekdays) { this.weekdays = weekdays; }

    public int getFrequency() { return frequency; }
    public void setFrequency(int frequency) { this.frequency = frequency; }
    public int getWeekInterval() { return frequency; }

    public boolean getIsForever() { return forever; }
    public void setIsForever(boolean forever) { this.forever = forever; }
    public boolean hasNoEndDate() { return forever; }
    public void setNoEndDate(boolean forever) { this.forever = forever; }
    public boolean isEndless() { return forever; }
    public void setEndless(boolean forever) { this.forever = forever; }
}
