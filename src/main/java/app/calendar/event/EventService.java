/*
 * Declares the calendar operations callers use, each taking one holder that bundles its arguments
 * and returning V-prefixed DTOs rather than core records. EventServiceImpl implements it by
 * unpacking each holder, converting through EventConverter and forwarding to one EventManager2
 * call. Every method is declared to throw Exception, so callers must handle failures at each call.
 */
package app.calendar.event;

import app.calendar.holder.BaseEventRef;
import app.calendar.holder.BaseEventWrapper;
import app.calendar.holder.CodeHolder;
import app.calendar.holder.DateEventPair;
import app.calendar.holder.DateHolder;
import app.calendar.holder.EventBox;
import app.calendar.holder.EventFlagHolder;
import app.calendar.holder.EventHolder;
import app.calendar.holder.EventRef;
import app.calendar.holder.FlagHolder;
import app.calendar.holder.LabelHolder;
import app.calendar.holder.NameHolder;
import app.calendar.holder.NumberHolder;
import app.calendar.holder.RecurrentDateEventRef;
import app.calendar.holder.RecurrentWeekEventRef;
import app.calendar.holder.SingleEventDuo;
import app.calendar.holder.SingleEventPair;
import app.calendar.holder.SingleEventRef;
import app.calendar.holder.StartEndDate;
import app.calendar.holder.StartEndDateFlag;
import app.calendar.holder.StringWrapper;
import app.calendar.holder.TemplateHolder;
import app.calendar.holder.TextHolder;
import app.calendar.holder.WeekEventTriple;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.an.picturecalendar.sl.dto.VEventTemplate;
import com.an.picturecalendar.sl.dto.VEventWithNoDate;
import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;
import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;
import com.an.picturecalendar.sl.dto.VSingleEvent;

import java.util.Date;
import java.util.List;

/**
 * Calendar operations taking one holder each. Some names do not match the behaviour in
 * EventServiceImpl: isReady returns the reminder-enabled flag, getLastUpdated the reminder time,
 * deleteEvent sets that flag and deleteEventById that time.
 */
public interface EventService {
    boolean hasChangedEvents(LabelHolder holder) throws Exception;

    VRecurrentWeekEvent createRecurrentWeekEvent(RecurrentWeekEventRef holder) throws Exception;

    void deleteEvent(FlagHolder holder) throws Exception;

    /**
     * EventServiceImpl returns null when the core finds no day for the range and flag, so callers
     * must check for null; getCalendarDays instead skips such days.
     */
    VCalendarDay getCalendarDay(StartEndDateFlag holder) throws Exception;

    int getLastNotificationId() throws Exception;

    boolean isReady() throws Exception;

    Date getLastUpdated() throws Exception;

    boolean removeEvent(EventFlagHolder holder) throws Exception;

    List<VBaseEvent> getAllEvents() throws Exception;

    /**
     * Holds only the single events among the core's unfinished events; recurrent ones are dropped.
     */
    List<VEventWithNoDate> getEventsWithoutDate() throws Exception;

    VRecurrentWeekEvent getRecurrentWeekEvent(NameHolder holder) throws Exception;

    /**
     * The templates come from the core's pending single events and are returned sorted by the
     * natural order of VEventTemplate.
     */
    List<VEventTemplate> getEventTemplates() throws Exception;

    VSingleEvent getSingleEvent(CodeHolder holder) throws Exception;

    /**
     * Makes the same core call as updateSingleEvent, with the holder's first and second event;
     * only the boolean passed to the core differs, true here and false there.
     */
    VSingleEvent addSingleEvent(SingleEventDuo holder) throws Exception;

    void saveLastNotificationId(NumberHolder holder) throws Exception;

    VRecurrentDateEvent getRecurrentDateEvent(StringWrapper holder) throws Exception;

    boolean endEventToday(BaseEventWrapper holder) throws Exception;

    VRecurrentWeekEvent updateRecurrentWeekEvent(WeekEventTriple holder) throws Exception;

    /**
     * A DTO that is not a single, weekly or date event, or a null one, makes the implementation
     * throw Exception.
     */
    void updateEvent(EventHolder holder) throws Exception;

    boolean deleteTemplate(TemplateHolder holder) throws Exception;

    VRecurrentDateEvent createRecurrentDateEvent(RecurrentDateEventRef holder) throws Exception;

    VRecurrentDateEvent updateRecurrentDateEvent(DateEventPair holder) throws Exception;

    void deleteEventById(DateHolder holder) throws Exception;

    VSingleEvent updateSingleEvent(SingleEventPair holder) throws Exception;

    boolean isImageUsed(TextHolder holder) throws Exception;

    /**
     * Single events are scheduled only when they have a future occurrence.
     */
    void scheduleReminder(EventBox holder) throws Exception;

    VSingleEvent createSingleEvent(SingleEventRef holder) throws Exception;

    VBaseEvent getOriginalEvent(BaseEventRef holder) throws Exception;

    boolean isEventInProgress(EventRef holder) throws Exception;

    List<VCalendarDay> getCalendarDays(StartEndDate holder) throws Exception;
}
