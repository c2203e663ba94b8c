/*
 * Mutable bean holding the fields shared by every event DTO; subclasses add recurrence or
 * visibility data, and sorting uses the case-insensitive header order from compareTo. Start and
 * end are kept both as Date and as long fields, and no code here keeps the two forms in step.
 */
package com.an.picturecalendar.sl.dto;

import com.an.picturecalendar.common.enums.EventType;

import java.io.Serializable;
import java.util.Date;

/**
 * Base DTO of an event.
 * <p/>
 * Events are compared by their header, ignoring case.
 */
public class VBaseEvent implements Serializable, Cloneable, Comparable<VBaseEvent> {

    protected boolean isTemplate;
    protected String location;
    protected String associator;
    protected String description;
    protected String header;
    protected long startTime;
    protected long toTime;
    protected Date startDate;
    protected Date toDate;
    /**
     * Stored as given with no range check, so zero or negative values pass through unchanged.
     */
    protected int reminderInMinutes;
    /**
     * Private, unlike most other data fields, so subclasses must go through getEventType and
     * setEventType.
     */
    private EventType eventType;

    protected Date calendarDate;

    /**
     * The key and the foreign key are plain strings set from outside, and nothing here generates
     * or checks them.
     */
    protected String pk_key;

    protected String fk_recurrentEvent;

    private String notificationIds;


    /**
     * Made public so callers can copy events; Object.clone copies fields one by one, so the clone
     * shares the same Date objects, and changing a date through one copy shows in the other.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getAssociator() {
        return associator;
    }

    public Date getCalendarDate() {
        return calendarDate;
    }

    public String getDescription() {
        return description;
    }

    public EventType getEventType() {
        return eventType;
    }

    public String getFk_recurrentEvent() {
        return fk_recurrentEvent;
    }

    public String getHeader() {
        return header;
    }

    public String getLocation() {
        return location;
    }

    public String getNotificationIds() {
        return notificationIds;
    }

    public String getPk_key() {
        return pk_key;
    }

    public int getReminderInMinutes() {
        return reminderInMinutes;
    }

    public Date getStartDate() {
        return startDate;
    }

    public long getStartTime() {
        return startTime;
    }

    public Date getToDate() {
        return toDate;
    }

    public long getToTime() {
        return toTime;
    }

    public boolean isTemplate() {
        return isTemplate;
    }

    public void setAssociator(String associator) {
        this.associator = associator;
    }

    public void setCalendarDate(Date calendarDate) {
        this.calendarDate = calendarDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public void setFk_recurrentEvent(String fk_recurrentEvent) {
        this.fk_recurrentEvent = fk_recurrentEvent;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNotificationIds(String notificationIds) {
        this.notificationIds = notificationIds;
    }

    public void setPk_key(String pk_key) {
        this.pk_key = pk_key;
    }

    public void setReminderInMinutes(int reminderInMinutes) {
        this.reminderInMinutes = reminderInMinutes;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTemplate(boolean template) {
        isTemplate = template;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    public void setToTime(long toTime) {
        this.toTime = toTime;
    }

    @Override
    public int compareTo(VBaseEvent baseEvent) {
        // Throws NullPointerException when either header is null; for example, the headers
        // "meeting" and "Meeting" compare as 0, while the inherited equals still treats the two
        // events as different objects.
        return this.getHeader().compareToIgnoreCase(baseEvent.getHeader());
    }
}
