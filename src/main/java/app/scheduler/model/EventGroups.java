/*
 * Carries the result of grouping a date range by day: one map of holidays and five maps of events
 * split by repeat kind. Every map starts null until its setter runs, so a reader sees null for any
 * kind that was never set.
 */
package app.scheduler.model;

import app.holiday.model.Holiday;

import java.util.List;
import java.util.Map;

/**
 * The holidays and events of a range, each map keyed by DateUtils.formatDate of the day.
 */
public class EventGroups {
    /**
     * At most one holiday per day key, while each event map holds a list of events per day.
     */
    private Map<String, Holiday> holidays;
    private Map<String, List<Event>> singleEvents;
    private Map<String, List<Event>> dailyEvents;
    private Map<String, List<Event>> weeklyEvents;
    private Map<String, List<Event>> monthlyEvents;
    private Map<String, List<Event>> yearlyEvents;

    public void setHolidays(Map<String, Holiday> holidays) { this.holidays = holidays; }
    public Map<String, List<Event>> getSingleEvents() { return singleEvents; }
    public void setSingleEvents(Map<String, List<Event>> events) { singleEvents = events; }
    public Map<String, List<Event>> getDailyEvents() { return dailyEvents; }
    public void setDailyEvents(Map<String, List<Event>> events) { dailyEvents = events; }
    public Map<String, List<Event>> getWeeklyEvents() { return weeklyEvents; }
    public void setWeeklyEvents(Map<String, List<Event>> events) { weeklyEvents = events; }
    public Map<String, List<Event>> getMonthlyEvents() { return monthlyEvents; }
    public void setMonthlyEvents(Map<String, List<Event>> events) { monthlyEvents = events; }
    public Map<String, List<Event>> getYearlyEvents() { return yearlyEvents; }
    public void setYearlyEvents(Map<String, List<Event>> events) { yearlyEvents = events; }
}
