/*
 * Base record for single, weekly and date-based recurring events, holding the shared columns plus
 * two fields filled only at run time. Many accessors are aliases that read or write the same
 * field, so a setter under one name changes what every other alias returns. Subclasses add their
 * repeat fields on top of these.
 */
package app.scheduler.model;

import com.an.picturecalendar.common.enums.EventType;

import java.io.Serializable;
import java.util.Date;

/**
 * Stored event record; the fields are the columns shared by the three event tables. The callers
 * name several fields in more than one way, so each field has every accessor name they use:
 * EventManager's and the reminder classes' names.
 */
public class Event implements Serializable, Cloneable {
    /**
     * Read and written through getPkKey/setPkKey and getId/setId alike.
     */
    protected String pkKey;
    /** Key of the series a changed occurrence belongs to (single events only). */
    protected String fkRecurrentEvent;
    protected String header;
    protected String location;
    protected String description;
    protected Date startDate;
    protected Date toDate;
    protected long startTime;
    protected long toTime;
    /** Image path or colour of the event. */
    protected String associator;
    /** -1 means no reminder. */
    protected int reminderInMinutes;
    protected String notificationIds;
    protected boolean template;
    /** The day of the occurrence; not stored. */
    protected Date calendarDate;
    /** Not stored. */
    protected EventType eventType;

    /**
     * Widened to public so callers can copy an event; Object.clone is shallow, so the copy shares
     * its Date objects with the original, and a Date must be replaced, not mutated, to leave the
     * other copy unchanged.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getPkKey() { return pkKey; }
    public void setPkKey(String pkKey) { this.pkKey = pkKey; }
    public String getId() { return pkKey; }
    public void setId(String id) { pkKey = id; }

    public String getFkRecurrentEvent() { return fkRecurrentEvent; }
    public void setFkRecurrentEvent(String fk) { fkRecurrentEvent = fk; }
    /**
     * getOverriddenId and getParentId are aliases of the series key, so any of the three setters
     * relinks the occurrence.
     */
    public String getOverriddenId() { return fkRecurrentEvent; }
    public void setOverriddenId(String fk) { fkRecurrentEvent = fk; }
    public String getParentId() { return fkRecurrentEvent; }
    public void setParentId(String fk) { fkRecurrentEvent = fk; }

    public String getHeader() { return header; }
    public void setHeader(String header) { this.header = header; }
    public String getTitle() { return header; }
    public void setTitle(String title) { header = title; }

    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public Date getStartDate() { return startDate; }
    public void setStartDate(Date startDate) { this.startDate = startDate; }

    public Date getToDate() { return toDate; }
    public void setToDate(Date toDate) { this.toDate = toDate; }
    /**
     * getEndDate, setEndDate and getRepeatEndDate all use toDate, so an event's end date and a
     * series' repeat end are the same field.
     */
    public Date getEndDate() { return toDate; }
    public void setEndDate(Date endDate) { toDate = endDate; }
    public Date getRepeatEndDate() { return toDate; }

    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }

    public long getToTime() { return toTime; }
    public void setToTime(long toTime) { this.toTime = toTime; }
    /**
     * As with the dates, getEndTime and getRepeatEndTime both read toTime.
     */
    public long getEndTime() { return toTime; }
    public void setEndTime(long endTime) { toTime = endTime; }
    public long getRepeatEndTime() { return toTime; }

    public String getAssociator() { return associator; }
    public void setAssociator(String associator) { this.associator = associator; }
    /**
     * Image and colour share associator, so setting one replaces the other.
     */
    public String getImage() { return associator; }
    public void setImage(String image) { associator = image; }
    public String getColor() { return associator; }
    public void setColor(String color) { associator = color; }

    public int getReminderInMinutes() { return reminderInMinutes; }
    public void setReminderInMinutes(int minutes) { reminderInMinutes = minutes; }
    /**
     * Three names for the same reminderInMinutes field.
     */
    public int getReminderOffset() { return reminderInMinutes; }
    public void setReminderOffset(int minutes) { reminderInMinutes = minutes; }
    public int getRemindMinutes() { return reminderInMinutes; }
    public void setRemindMinutes(int minutes) { reminderInMinutes = minutes; }

    public String getNotificationIds() { return notificationIds; }
    public void setNotificationIds(String ids) { notificationIds = ids; }

    /** isReminderEnabled and getReminderType read the template flag too. */
    public boolean getTemplate() { return template; }
    public void setTemplate(boolean template) { this.template = template; }
    public boolean isReminderEnabled() { return template; }
    public void setReminderEnabled(boolean template) { this.template = template; }
    public boolean getReminderType() { return template; }

    public Date getCalendarDate() { return calendarDate; }
    public void setCalendarDate(Date date) { calendarDate = date; }
    /**
     * setReference writes the same occurrence day, so a date set by any of the three setters is
     * read by both getters.
     */
    public Date getOccurrenceDate() { return calendarDate; }
    public void setOccurrenceDate(Date date) { calendarDate = date; }
    public void setReference(Date date) { calendarDate = date; }

    public EventType getEventType() { return eventType; }
    public void setEventType(EventType eventType) { this.eventType = eventType; }
}
