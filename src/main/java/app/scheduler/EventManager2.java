/*
 * Declares the calendar operations: reading, saving, updating and removing single, weekly and
 * date-based recurring events and templates, building day views for a date range, scheduling
 * reminders, and reading or writing the single parameters row. Every method declares Exception, so
 * each caller must handle a storage failure. Updates take the changed event and, where given, the
 * stored one before the change.
 */
package app.scheduler;

import app.scheduler.model.CalendarDay;
import app.scheduler.model.Event;
import app.scheduler.model.RecurrentDateEvent;
import app.scheduler.model.RecurrentWeekEvent;
import app.scheduler.model.SingleEvent;

import java.util.Date;
import java.util.List;

/**
 * The calendar core that EventServiceImpl works through. As in EventService, some names tell
 * little of what the method does: the reminder flag and time are the parameters row's premium flag
 * and purchase date.
 */
public interface EventManager2 {
    void updateEvent(Event after) throws Exception;

    RecurrentWeekEvent insertWeeklyEvent(RecurrentWeekEvent event) throws Exception;

    boolean removeEvent(Event event, boolean sendBack) throws Exception;

    /**
     * Pairs with saveLastNotificationId; both work on the same counter in the parameters row.
     */
    int getLastNotificationId() throws Exception;

    boolean isReminderEnabled() throws Exception;

    Date getReminderTime() throws Exception;

    RecurrentDateEvent getRecurrentEvent(String id) throws Exception;

    List<Event> getAllEvents() throws Exception;

    /** The single events that have no date. */
    List<Event> getUnfinishedEvents() throws Exception;

    RecurrentWeekEvent getWeeklyEvent(String id) throws Exception;

    /** All templates. */
    List<Event> getPendingEvents() throws Exception;

    boolean deleteTemplate(String id) throws Exception;

    boolean isImageUsed(String id) throws Exception;

    SingleEvent getSingleEvent(String id) throws Exception;

    boolean isEventInProgress(Event event) throws Exception;

    /**
     * isImport is passed to both the save and the update of single events.
     */
    SingleEvent updateSingleEvent(SingleEvent after, SingleEvent before, boolean isImport) throws Exception;

    List<CalendarDay> getDayEvents(Date rangeStart, Date rangeEnd, boolean hideOldEvents) throws Exception;

    /** Ends the event or series as of today. */
    boolean updateActualEvent(Event event) throws Exception;

    void setReminderEnabled(boolean enabled) throws Exception;

    boolean hasChangedEvents(String eventId) throws Exception;

    void scheduleReminder(Event event) throws Exception;

    CalendarDay getDayEvent(Date rangeStart, Date rangeEnd, boolean hideOldEvents) throws Exception;

    RecurrentWeekEvent updateWeeklyEvent(RecurrentWeekEvent after, String notificationIds, int currentNotificationId, RecurrentWeekEvent before) throws Exception;

    SingleEvent saveSingleEvent(SingleEvent event, boolean isImport) throws Exception;

    void setReminderTime(Date date) throws Exception;

    Event getOriginalEvent(Event event) throws Exception;

    void saveLastNotificationId(int offset) throws Exception;

    /**
     * Unlike updateWeeklyEvent, no notification id string is passed here, only the current id.
     */
    RecurrentDateEvent updateRecurrentEvent(RecurrentDateEvent after, int currentNotificationId, RecurrentDateEvent before) throws Exception;

    RecurrentDateEvent saveRecurrentEvent(RecurrentDateEvent recurrentDateEvent) throws Exception;
}
