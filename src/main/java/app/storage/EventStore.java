/*
 * Declares the storage operations for calendar items, single events and week- or date-based
 * recurring events, including their template variants. Save methods take a new object and update
 * methods an existing one, and both return an object of the same type. Queries return lists
 * filtered by date range, calendar, parent recurrent event or recurrence kind.
 */
package app.storage;

import app.scheduler.model.CalendarItem;
import app.scheduler.model.RecurrentDateEvent;
import app.scheduler.model.RecurrentWeekEvent;
import app.scheduler.model.SingleEvent;

import java.util.Date;
import java.util.List;

/**
 * Storage contract for calendar items, events and templates. Every call may throw, so callers
 * handle failure for each operation. saveCalendarItem updates the parameters row and
 * updateCalendarItem inserts it.
 */
public interface EventStore {

    /**
     * The returned instance is what callers should keep.
     */
    SingleEvent updateSingleEvent(SingleEvent singleEvent) throws Exception;
    
    void deleteRecurrentDateEvent(String id) throws Exception;

    List<SingleEvent> getEventsWithoutDate() throws Exception;

    List<RecurrentWeekEvent> getRecurrentWeekTemplates() throws Exception;

    List<SingleEvent> getSingleTemplates() throws Exception;

    /**
     * This method and getRecurrentDateEventsOf return SingleEvent objects, not RecurrentDateEvent.
     */
    List<SingleEvent> getRecurrentDateEventsByCalendar(String calendarPkey) throws Exception;

    List<SingleEvent> getAllSingleEvents() throws Exception;

    void deleteSingleEvent(String pkey) throws Exception;

    List<SingleEvent> getRecurrentDateEventsOf(String fkRecurrentEvent) throws Exception;

    List<RecurrentDateEvent> getRecurrentDateTemplates() throws Exception;

    List<SingleEvent> getEventsBetween(Date beginDate, Date toDate) throws Exception;

    SingleEvent saveSingleEvent(SingleEvent newSingleEvent) throws Exception;

    RecurrentDateEvent getRecurrentDateEvent(String id) throws Exception;

    void deleteRecurrentWeekEvent(String id) throws Exception;

    /**
     * getDailyEvents, getMonthlyEvents and getYearlyEvents take no arguments and each return
     * date-based RecurrentDateEvent objects.
     */
    List<RecurrentDateEvent> getDailyEvents() throws Exception;

    RecurrentWeekEvent updateRecurrentWeekEvent(RecurrentWeekEvent recurrentWeekEvent) throws Exception;

    SingleEvent getSingleEvent(String id) throws Exception;

    /**
     * Among the recurring types, only week-based events have a date-range query; date-based ones
     * are fetched by kind or id.
     */
    List<RecurrentWeekEvent> getRecurrentWeekEventsBetween(Date from, Date to) throws Exception;

    CalendarItem saveCalendarItem(CalendarItem calendarItem) throws Exception;

    CalendarItem getCalendarItem(String id) throws Exception;

    List<RecurrentDateEvent> getYearlyEvents() throws Exception;

    RecurrentWeekEvent getRecurrentWeekEvent(String id) throws Exception;

    /**
     * Deletes the single event (a template) with this id.
     */
    boolean deleteTemplate(String eventId) throws Exception;

    boolean isImageUsed(String associator) throws Exception;

    RecurrentDateEvent updateRecurrentDateEvent(RecurrentDateEvent recurrentDateEvent) throws Exception;

    RecurrentWeekEvent saveRecurrentWeekEvent(RecurrentWeekEvent newWeekEvent) throws Exception;

    CalendarItem updateCalendarItem(CalendarItem calendarItem) throws Exception;

    List<RecurrentDateEvent> getMonthlyEvents() throws Exception;

    RecurrentDateEvent saveRecurrentDateEvent(RecurrentDateEvent recurrentDateEvent) throws Exception;
}
