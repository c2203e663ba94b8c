/*
 * Holds one calendar day: its date, a special-day map that stays null until set, its event list, a
 * not-used flag and a key.
 */
package com.an.picturecalendar.sl.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * VObject of one calendar day.
 */
public class VCalendarDay implements Serializable {

    private Date date;
    private Map<String, String> specialCalendarDay;

    /**
     * Starts empty rather than null; getEvents hands out this live list and setEvents stores the
     * caller's own list, so edits through either reference change the day.
     */
    private List<VBaseEvent> events = new ArrayList<VBaseEvent>();

    private boolean isNotUsed;
    private String pk_key;

    public Date getDate() {
        return date;
    }

    public List<VBaseEvent> getEvents() {
        return events;
    }

    public String getPkKey() { return pk_key; }

    public Map<String, String> getSpecialCalendarDay() {
        return specialCalendarDay;
    }

    public boolean isNotUsed() {
        return isNotUsed;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setEvents(List<VBaseEvent> events) {
        this.events = events;
    }

    public void setNotUsed(boolean notUsed) {
        isNotUsed = notUsed;
    }

    public void setPk_key(String pk_key) { this.pk_key = pk_key; }

    public void setSpecialCalendarDay(Map<String, String> days) {
        this.specialCalendarDay = days;
    }
}
