/*
 * Turns each service call into at most one EventManager2 call: the holder's DTO is copied into a
 * fresh core record, the core's result is copied into a fresh DTO, and lookups pass a null result
 * back as null. The instance keeps no state but the core it was given, so any storage or
 * scheduling effect comes from the core. Methods that accept any event type choose the record or
 * DTO class by instanceof on single, weekly and date events; the list methods drop items of other
 * types, while updateEvent and scheduleReminder throw for them.
 */
package app.calendar.event;

import app.calendar.convert.EventConverter;
import app.calendar.holder.BaseEventRef;
import app.calendar.holder.BaseEventWrapper;
import app.calendar.holder.DateEventPair;
import app.calendar.holder.DateHolder;
import app.calendar.holder.EventBox;
import app.calendar.holder.EventFlagHolder;
import app.calendar.holder.EventHolder;
import app.calendar.holder.EventRef;
import app.calendar.holder.FlagHolder;
import app.calendar.holder.CodeHolder;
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
import app.calendar.settings.Helpers;
import app.reminder.ReminderCalculator;
import app.scheduler.EventManager2;
import app.scheduler.model.CalendarDay;
import app.scheduler.model.Event;
import app.scheduler.model.RecurrentDateEvent;
import app.scheduler.model.RecurrentWeekEvent;
import app.scheduler.model.SingleEvent;
import app.util.EventUtils;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.an.picturecalendar.sl.dto.VEventTemplate;
import com.an.picturecalendar.sl.dto.VEventWithNoDate;
import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;
import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;
import com.an.picturecalendar.sl.dto.VSingleEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Adapter between the holder/V-DTO layer and EventManager2: each method unpacks its holder,
 * converts DTOs to core records with EventConverter, calls one core method and converts the result
 * back. A few names differ from the core call they make (deleteEvent, deleteEventById, isReady,
 * getLastUpdated), so read their bodies, not their names.
 */
public class EventServiceImpl implements EventService {
    /**
     * Set once in the constructor and never replaced; every core interaction goes through it.
     */
    private final EventManager2 core;

    public EventServiceImpl(EventManager2 core) {
        this.core = core;
    }

    @Override
    public boolean hasChangedEvents(LabelHolder holder) throws Exception {
        return core.hasChangedEvents(holder.getLabel());
    }

    @Override
    public VRecurrentWeekEvent createRecurrentWeekEvent(RecurrentWeekEventRef holder) throws Exception {
        RecurrentWeekEvent src = new RecurrentWeekEvent();
        // A fresh record is filled from the DTO, so the DTO itself is never handed to the core;
        // the record returned by insertWeeklyEvent, not src, is what gets copied back to the
        // caller.
        EventConverter.copyEventToRecord(holder.getEvent(), src);
        RecurrentWeekEvent event = core.insertWeeklyEvent(src);
        VRecurrentWeekEvent dst = new VRecurrentWeekEvent();
        EventConverter.copyRecordToEvent(event, dst);
        return dst;
    }

    @Override
    public void deleteEvent(FlagHolder holder) throws Exception {
        core.setReminderEnabled(holder.getFlag());
    }

    @Override
    public VCalendarDay getCalendarDay(StartEndDateFlag holder) throws Exception {
        CalendarDay event = core.getDayEvent(holder.getStartDate(), holder.getEndDate(), holder.shouldHideOldEvents());
        // Returning here keeps fillDay from ever being called with a null day.
        if (event == null) {
            return null;
        }
        VCalendarDay dst = new VCalendarDay();
        EventConverter.fillDay(event, dst);
        return dst;
    }

    @Override
    public int getLastNotificationId() throws Exception {
        return core.getLastNotificationId();
    }

    @Override
    public boolean isReady() throws Exception {
        return core.isReminderEnabled();
    }

    @Override
    public Date getLastUpdated() throws Exception {
        return core.getReminderTime();
    }

    @Override
    public boolean removeEvent(EventFlagHolder holder) throws Exception {
        // The record comes from EventUtils.toEventData on the DTO and is then filled by
        // copyEventToRecord; endEventToday, getOriginalEvent and isEventInProgress build their
        // records the same way. The holder's flag goes to the core beside the record, and the
        // core's boolean is returned as is.
        Event src = EventUtils.toEventData(holder.getEvent());
        EventConverter.copyEventToRecord(holder.getEvent(), src);
        return core.removeEvent(src, holder.getFlag());
    }

    @Override
    public List<VBaseEvent> getAllEvents() throws Exception {
        List<Event> events = core.getAllEvents();
        List<VBaseEvent> copyEvents = new ArrayList<>();
        // Order follows the core list; an element that is none of the three record types adds
        // nothing, so the result can be shorter than the core list, and an empty core list gives
        // an empty result.
        for (Event event : events) {
            if (event instanceof SingleEvent) {
                VSingleEvent dst = new VSingleEvent();
                EventConverter.copyRecordToEvent(event, dst);
                copyEvents.add(dst);
            } else if (event instanceof RecurrentWeekEvent) {
                VRecurrentWeekEvent dst = new VRecurrentWeekEvent();
                EventConverter.copyRecordToEvent(event, dst);
                copyEvents.add(dst);
            } else if (event instanceof RecurrentDateEvent) {
                VRecurrentDateEvent dst = new VRecurrentDateEvent();
                EventConverter.copyRecordToEvent(event, dst);
                copyEvents.add(dst);
            }
        }
        return copyEvents;
    }

    @Override
    public List<VEventWithNoDate> getEventsWithoutDate() throws Exception {
        List<Event> events = core.getUnfinishedEvents();
        List<VEventWithNoDate> eventWithNoDates = new ArrayList<>();
        // Recurrent records are skipped; fillEventWithNoDate is applied only to SingleEvent
        // instances.
        for (Event event : events) {
            if (event instanceof SingleEvent) {
                VEventWithNoDate dst = new VEventWithNoDate();
                EventConverter.fillEventWithNoDate(event, dst);
                eventWithNoDates.add(dst);
            }
        }
        return eventWithNoDates;
    }

    @Override
    public VRecurrentWeekEvent getRecurrentWeekEvent(NameHolder holder) throws Exception {
        RecurrentWeekEvent event = core.getWeeklyEvent(holder.getName());
        if (event == null) {
            return null;
        }
        VRecurrentWeekEvent dst = new VRecurrentWeekEvent();
        EventConverter.copyRecordToEvent(event, dst);
        return dst;
    }

    @Override
    public List<VEventTemplate> getEventTemplates() throws Exception {
        List<Event> events = core.getPendingEvents();
        List<VEventTemplate> templates = new ArrayList<>();
        for (Event event : events) {
            if (event instanceof SingleEvent) {
                VEventTemplate dst = new VEventTemplate();
                EventConverter.fillTemplate(event, dst);
                templates.add(dst);
            }
        }
        // Sorting runs after filtering and uses VEventTemplate's own compareTo, so the order is
        // whatever that comparison defines; a list of zero or one templates is left as it is.
        Collections.sort(templates);
        return templates;
    }

    @Override
    public VSingleEvent getSingleEvent(CodeHolder holder) throws Exception {
        SingleEvent event = core.getSingleEvent(holder.getCode());
        if (event == null) {
            return null;
        }
        VSingleEvent dst = new VSingleEvent();
        EventConverter.copyRecordToEvent(event, dst);
        return dst;
    }

    @Override
    public VSingleEvent addSingleEvent(SingleEventDuo holder) throws Exception {
        // Each of the holder's two DTOs is copied into its own new record, first then second, and
        // the core receives them in that order.
        SingleEvent src = new SingleEvent();
        EventConverter.copyEventToRecord(holder.getFirst(), src);
        SingleEvent src2 = new SingleEvent();
        EventConverter.copyEventToRecord(holder.getSecond(), src2);
        SingleEvent event = core.updateSingleEvent(src, src2, true);
        VSingleEvent dst = new VSingleEvent();
        EventConverter.copyRecordToEvent(event, dst);
        return dst;
    }

    @Override
    public void saveLastNotificationId(NumberHolder holder) throws Exception {
        core.saveLastNotificationId(holder.getNumber());
    }

    @Override
    public VRecurrentDateEvent getRecurrentDateEvent(StringWrapper holder) throws Exception {
        RecurrentDateEvent event = core.getRecurrentEvent(holder.getValue());
        if (event == null) {
            return null;
        }
        VRecurrentDateEvent dst = new VRecurrentDateEvent();
        EventConverter.copyRecordToEvent(event, dst);
        return dst;
    }

    private boolean isRecorded(SingleEvent event) throws Exception {
        // Asks ReminderCalculator for the next single occurrence relative to Helpers.currentDate()
        // and treats any non-null result as true, so the answer depends on when it is called and
        // not only on the event.
        return ReminderCalculator.nextSingle(event, Helpers.currentDate()) != null;
    }

    @Override
    public boolean endEventToday(BaseEventWrapper holder) throws Exception {
        Event src = EventUtils.toEventData(holder.getEvent());
        EventConverter.copyEventToRecord(holder.getEvent(), src);
        // Only the boolean from updateActualEvent reaches the caller; no DTO is built from the
        // record afterwards.
        return core.updateActualEvent(src);
    }

    @Override
    public VRecurrentWeekEvent updateRecurrentWeekEvent(WeekEventTriple holder) throws Exception {
        RecurrentWeekEvent src = new RecurrentWeekEvent();
        EventConverter.copyEventToRecord(holder.getFirst(), src);
        RecurrentWeekEvent src2 = new RecurrentWeekEvent();
        EventConverter.copyEventToRecord(holder.getSecond(), src2);
        // The holder's label and index travel between the two records in this order; the weekly
        // update passes both, while updateRecurrentDateEvent passes only an index.
        RecurrentWeekEvent event = core.updateWeeklyEvent(src, holder.getLabel(), holder.getIndex(), src2);
        VRecurrentWeekEvent dst = new VRecurrentWeekEvent();
        EventConverter.copyRecordToEvent(event, dst);
        return dst;
    }

    @Override
    public void updateEvent(EventHolder holder) throws Exception {
        // Checked in the order single, weekly, date; a null event fails every instanceof test and
        // reaches the throw, as does any other DTO class. Each branch builds the matching record
        // class, so the core gets the concrete subtype.
        if (holder.getEvent() instanceof VSingleEvent) {
            SingleEvent event = new SingleEvent();
            EventConverter.copyEventToRecord(holder.getEvent(), event);
            core.updateEvent(event);
        } else if (holder.getEvent() instanceof VRecurrentWeekEvent) {
            RecurrentWeekEvent event = new RecurrentWeekEvent();
            EventConverter.copyEventToRecord(holder.getEvent(), event);
            core.updateEvent(event);
        } else if (holder.getEvent() instanceof VRecurrentDateEvent) {
            RecurrentDateEvent event = new RecurrentDateEvent();
            EventConverter.copyEventToRecord(holder.getEvent(), event);
            core.updateEvent(event);
        } else {
            throw new Exception("Is not supported");
        }
    }

    @Override
    public boolean deleteTemplate(TemplateHolder holder) throws Exception {
        // Only the template's primary key is passed on.
        return core.deleteTemplate(holder.getTemplate().getPk_key());
    }

    @Override
    public VRecurrentDateEvent createRecurrentDateEvent(RecurrentDateEventRef holder) throws Exception {
        RecurrentDateEvent event = new RecurrentDateEvent();
        EventConverter.copyEventToRecord(holder.getEvent(), event);
        // As in the other create methods, the record the core returns is converted back, not the
        // local one that was passed in.
        RecurrentDateEvent m_event = core.saveRecurrentEvent(event);
        VRecurrentDateEvent dst = new VRecurrentDateEvent();
        EventConverter.copyRecordToEvent(m_event, dst);
        return dst;
    }

    @Override
    public VRecurrentDateEvent updateRecurrentDateEvent(DateEventPair holder) throws Exception {
        RecurrentDateEvent src = new RecurrentDateEvent();
        EventConverter.copyEventToRecord(holder.getFirst(), src);
        RecurrentDateEvent src2 = new RecurrentDateEvent();
        EventConverter.copyEventToRecord(holder.getSecond(), src2);
        // Unlike the weekly update, no label is sent here: only the index sits between the two
        // records.
        RecurrentDateEvent event = core.updateRecurrentEvent(src, holder.getIndex(), src2);
        VRecurrentDateEvent dst = new VRecurrentDateEvent();
        EventConverter.copyRecordToEvent(event, dst);
        return dst;
    }

    @Override
    public void deleteEventById(DateHolder holder) throws Exception {
        core.setReminderTime(holder.getDate());
    }

    @Override
    public VSingleEvent updateSingleEvent(SingleEventPair holder) throws Exception {
        SingleEvent src = new SingleEvent();
        EventConverter.copyEventToRecord(holder.getFirst(), src);
        SingleEvent src2 = new SingleEvent();
        EventConverter.copyEventToRecord(holder.getSecond(), src2);
        SingleEvent event = core.updateSingleEvent(src, src2, false);
        VSingleEvent dst = new VSingleEvent();
        EventConverter.copyRecordToEvent(event, dst);
        return dst;
    }

    @Override
    public boolean isImageUsed(TextHolder holder) throws Exception {
        return core.isImageUsed(holder.getText());
    }

    @Override
    public void scheduleReminder(EventBox holder) throws Exception {
        if (holder.getEvent() instanceof VSingleEvent) {
            SingleEvent event = new SingleEvent();
            EventConverter.copyEventToRecord(holder.getEvent(), event);
            // A single event with no next occurrence is skipped without error, so the call returns
            // normally though nothing is scheduled; weekly and date events go to the core with no
            // such check.
            if (isRecorded(event)) {
                core.scheduleReminder(event);
            }
        } else if (holder.getEvent() instanceof VRecurrentWeekEvent) {
            RecurrentWeekEvent event = new RecurrentWeekEvent();
            EventConverter.copyEventToRecord(holder.getEvent(), event);
            core.scheduleReminder(event);
        } else if (holder.getEvent() instanceof VRecurrentDateEvent) {
            RecurrentDateEvent event = new RecurrentDateEvent();
            EventConverter.copyEventToRecord(holder.getEvent(), event);
            core.scheduleReminder(event);
        } else {
            throw new Exception("Is not supported");
        }
    }

    @Override
    public VSingleEvent createSingleEvent(SingleEventRef holder) throws Exception {
        SingleEvent src = new SingleEvent();
        EventConverter.copyEventToRecord(holder.getEvent(), src);
        // Saved as an import: the date checks are skipped, so an event with no date is kept.
        SingleEvent event = core.saveSingleEvent(src, true);
        VSingleEvent dst = new VSingleEvent();
        EventConverter.copyRecordToEvent(event, dst);
        return dst;
    }

    @Override
    public VBaseEvent getOriginalEvent(BaseEventRef holder) throws Exception {
        Event src = EventUtils.toEventData(holder.getEvent());
        EventConverter.copyEventToRecord(holder.getEvent(), src);
        Event event = core.getOriginalEvent(src);
        // The DTO class follows the record the core returns, chosen by EventUtils.toVEvent, not
        // the class of the DTO passed in; its fields are filled only after that choice.
        VBaseEvent dst = EventUtils.toVEvent(event);
        EventConverter.copyRecordToEvent(event, dst);
        return dst;
    }

    @Override
    public boolean isEventInProgress(EventRef holder) throws Exception {
        Event src = EventUtils.toEventData(holder.getEvent());
        EventConverter.copyEventToRecord(holder.getEvent(), src);
        // Returns isEventInProgress for the converted record.
        return core.isEventInProgress(src);
    }

    @Override
    public List<VCalendarDay> getCalendarDays(StartEndDate holder) throws Exception {
        List<CalendarDay> days = core.getDayEvents(holder.getStartDate(), holder.getEndDate(), holder.shouldHideOldEvents());
        List<VCalendarDay> m_days = new ArrayList<>();
        for (CalendarDay day : days) {
            // Null entries are dropped rather than converted, so the returned list never contains
            // null and may hold fewer days than the core's list; an empty core list gives an empty
            // result.
            if (day == null) {
                continue;
            }
            VCalendarDay dst = new VCalendarDay();
            EventConverter.fillDay(day, dst);
            m_days.add(dst);
        }
        return m_days;
    }
}
