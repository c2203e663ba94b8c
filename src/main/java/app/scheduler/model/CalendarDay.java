/*
 * Mutable holder for one calendar day, filled by the scheduler after construction.
 */
package app.scheduler.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * One day of the calendar: its events and its holiday and observance names by language.
 */
public class CalendarDay {
    private final Date date;
    private String pkKey;
    private Map<String, String> specialCalendarDay;
    /**
     * Starts as an empty list, so getEvents is non-null unless setEvents is given null; pkKey and
     * the names map stay null until set, and pkKey has no setter here.
     */
    private List<Event> events = new ArrayList<>();

    public CalendarDay(Date date) {
        this.date = date;
    }

    public Date getDate() { return date; }
    public String getPkKey() { return pkKey; }
    public Map<String, String> getSpecialCalendarDay() { return specialCalendarDay; }
    public void setNames(Map<String, String> names) { specialCalendarDay = names; }
    public List<Event> getEvents() { return events; }
    public void setEvents(List<Event> events) { this.events = events; }
}
