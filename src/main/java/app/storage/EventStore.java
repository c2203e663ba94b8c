package app.storage;

import app.scheduler.model.CalendarItem;
import app.scheduler.model.RecurrentDateEvent;
import app.scheduler.model.RecurrentWeekEvent;
import app.scheduler.model.SingleEvent;

import java.util.Date;
import java.util.List;

/**
 * Storage contract for calendar items, events and notification sounds. Every call may throw, so
 * callers handle failure for each operation. Many names do not tell the table their SQL uses
 * (SqliteEventRepository): getSingleEvent, saveSingleEvent and deleteSingleEvent (an UPDATE) work
 * on date events, getRecurrentDateEvent, saveRecurrentDateEvent and updateRecurrentDateEvent on
 * single events; getAllSingleEvents, getSingleEventsToday and getCalendarSingleEvents give the
 * daily, monthly and yearly events; saveCalendarItem updates the parameters row and
 * updateCalendarItem inserts it.
 */
public interface EventStore {

    /**
     * Takes and returns a SingleEvent even though the name says recurrent date event; the returned
     * instance is what callers should keep.
     */
    SingleEvent updateRecurrentDateEvent(SingleEvent recurrentDateEvent) throws Exception;
    
    void deleteCalendarItem(String calendarItemId) throws Exception;

    List<SingleEvent> getRecurrentDateEvents() throws Exception;

    List<RecurrentWeekEvent> getRecurrentWeekEvents() throws Exception;

    List<SingleEvent> getNotificationSounds() throws Exception;

    List<SingleEvent> getRecurrentDateEventsByCalendar(String calendarPkey) throws Exception;

    List<SingleEvent> getAllRecurrentDateEvents() throws Exception;

    void deleteRecurrentDateEvent(String pkey) throws Exception;

    List<SingleEvent> getRecurrentDateEventsOf(String fkRecurrentEvent) throws Exception;

    /**
     * Returns RecurrentDateEvent values although the name says single events, and takes no
     * calendar argument.
     */
    List<RecurrentDateEvent> getSingleEventsByCalendar() throws Exception;

    /**
     * Both bounds are plain Dates, so callers choose the time of day that marks each end of the
     * range.
     */
    List<SingleEvent> getEventsBetween(Date beginDate, Date toDate) throws Exception;

    SingleEvent saveRecurrentDateEvent(SingleEvent newRecurrentDateEvent) throws Exception;

    RecurrentDateEvent getSingleEvent(String id) throws Exception;

    void deleteNotificationSound(String id) throws Exception;

    List<RecurrentDateEvent> getAllSingleEvents() throws Exception;

    RecurrentWeekEvent updateRecurrentWeekEvent(RecurrentWeekEvent recurrentWeekEvent) throws Exception;

    SingleEvent getRecurrentDateEvent(String id) throws Exception;

    List<RecurrentWeekEvent> getRecurrentWeekEventsBetween(Date from, Date to) throws Exception;

    CalendarItem saveCalendarItem(CalendarItem calendarItem) throws Exception;

    CalendarItem getCalendarItem(String id) throws Exception;

    List<RecurrentDateEvent> getCalendarSingleEvents() throws Exception;

    RecurrentWeekEvent getRecurrentWeekEvent(String id) throws Exception;

    /**
     * Lets callers check that an id exists before they fetch or update it.
     */
    boolean isEventPresent(String eventId) throws Exception;

    boolean isSoundPresent(String soundId) throws Exception;

    /**
     * Takes the whole event rather than an id and returns it.
     */
    RecurrentDateEvent deleteSingleEvent(RecurrentDateEvent singleEvent) throws Exception;

    RecurrentWeekEvent saveRecurrentWeekEvent(RecurrentWeekEvent newWeekEvent) throws Exception;

    CalendarItem updateCalendarItem(CalendarItem calendarItem) throws Exception;

    List<RecurrentDateEvent> getSingleEventsToday() throws Exception;

    RecurrentDateEvent saveSingleEvent(RecurrentDateEvent recurrentDateEvent) throws Exception;
}
