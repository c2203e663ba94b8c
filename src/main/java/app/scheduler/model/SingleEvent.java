/*
 * Adds the hidden flag to the event record; getIsHidden and isHidden both read it, and setIsHidden
 * and setDeleted both write it.
 */
package app.scheduler.model;

/**
 * Record of the single_events table. A hidden single event that points at a series hides that
 * series' occurrence on its day.
 */
public class SingleEvent extends Event {
    protected boolean hidden;

    public boolean getIsHidden() { return hidden; }
    public void setIsHidden(boolean hidden) { this.hidden = hidden; }
    public boolean isHidden() { return hidden; }
    public void setDeleted(boolean hidden) { this.hidden = hidden; }
}
