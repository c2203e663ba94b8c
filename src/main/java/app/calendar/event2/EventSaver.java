/*
 * Builds an event from the values of an EventForm and saves it through an EventService, wrapping
 * the saved event in an EventEntry. The event is a single event, a recurrent date event or a
 * recurrent week event. saveEvent picks the builder from the form's EventType: SingleEvent takes
 * the single path, RecurrentWeeklyEvent the week path, and the daily, monthly and yearly types
 * share the date path. Each path creates when getExistingEvent is null and otherwise updates,
 * passing the existing event as the old value. saveException stores a stripped copy of an existing
 * single event. Both public methods turn thrown exceptions into an error EventEntry instead of
 * propagating them.
 */
package app.calendar.event2;

import android.util.Log;

import app.calendar.event.EventService;
import app.calendar.holder.DateEventPair;
import app.calendar.holder.SingleEventDuo;
import app.calendar.holder.SingleEventPair;
import app.calendar.holder.WeekEventTriple;
import app.error.ErrorCodeException;
import app.event.model.EventEntry;
import app.util.EventUtils;

import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;
import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;
import com.an.picturecalendar.sl.dto.VSingleEvent;

public class EventSaver {
	/**
	 * Getters are called each time a builder runs, so the values saved are the form's values at
	 * save time.
	 */
	private final EventForm form;
	private final EventService repository;

	public EventSaver(EventForm form, EventService repository) {
		this.form = form;
		this.repository = repository;
	}

	/**
	 * Builds a new date-recurrent event with a null primary key and saves it through
	 * updateRecurrentDateEvent, with -1 and a null old event in the DateEventPair.
	 */
	private EventEntry createDateEvent() throws Exception {
		VRecurrentDateEvent event = new VRecurrentDateEvent();
		event.setPk_key(null);
		event.setHeader(form.getHeader());
		event.setLocation(form.getLocation());
		event.setDescription(form.getDescription());
		// The daily, monthly and yearly types all reach this builder, and this line records which
		// one was chosen as the type's string form.
		event.setIteration(form.getEventType().toString());
		event.setStartDate(form.getStartDate());
		event.setToDate(form.getToDate());
		event.setMonth(form.getMonth());
		event.setDay(form.getDay());
		event.setStartTime(form.getStartTime());
		event.setToTime(form.getToTime());
		event.setAssociator(form.getAssociator());
		event.setTemplate(form.isTemplate());
		event.setIsForever(form.isForever());
		event.setReminderInMinutes(form.getReminderInMinutes());
		VRecurrentDateEvent calendarEvent = repository.updateRecurrentDateEvent(new DateEventPair(event, -1, null));
		// Success entries are built with 0 and the saved event, while the catch blocks build
		// entries with a code or message and 2.
		return new EventEntry(0, calendarEvent);
	}

	/**
	 * Like createDateEvent but for weekly recurrence: the seven weekday flags are packed into one
	 * string in Monday-to-Sunday order and the frequency is copied, while iteration, month and day
	 * are not set.
	 */
	private EventEntry createWeekEvent() throws Exception {
		VRecurrentWeekEvent event = new VRecurrentWeekEvent();
		event.setPk_key(null);
		event.setHeader(form.getHeader());
		event.setLocation(form.getLocation());
		event.setDescription(form.getDescription());
		event.setStartDate(form.getStartDate());
		event.setStartTime(form.getStartTime());
		event.setToDate(form.getToDate());
		event.setToTime(form.getToTime());
		event.setWeekdays(EventUtils.toWeekdayFlagsString(
				form.isMonday(), form.isTuesday(), form.isWednesday(), form.isThursday(),
				form.isFriday(), form.isSaturday(), form.isSunday()));
		event.setFrequency(form.getFrequency());
		event.setAssociator(form.getAssociator());
		event.setReminderInMinutes(form.getReminderInMinutes());
		event.setTemplate(form.isTemplate());
		event.setIsForever(form.isForever());
		// The WeekEventTriple gets null and -1 in its second and third slots, and its last slot
		// holds the old event, which is null on create.
		VRecurrentWeekEvent calendarEvent = repository.updateRecurrentWeekEvent(new WeekEventTriple(event, null, -1, null));
		return new EventEntry(0, calendarEvent);
	}

	/**
	 * Builds a new single event that copies the form's recurrent-event key into fk_recurrentEvent;
	 * unlike the recurrent builders it sets no isForever flag.
	 */
	private EventEntry createSingleEvent() throws Exception {
		VSingleEvent event = new VSingleEvent();
		event.setPk_key(null);
		event.setFk_recurrentEvent(form.getRecurrentEventKey());
		event.setHeader(form.getHeader());
		event.setLocation(form.getLocation());
		event.setDescription(form.getDescription());
		event.setStartDate(form.getStartDate());
		event.setToDate(form.getToDate());
		event.setStartTime(form.getStartTime());
		event.setToTime(form.getToTime());
		event.setAssociator(form.getAssociator());
		event.setReminderInMinutes(form.getReminderInMinutes());
		event.setTemplate(form.isTemplate());
		VSingleEvent calendarEvent = repository.updateSingleEvent(new SingleEventPair(event, null));
		return new EventEntry(0, calendarEvent);
	}

	/**
	 * Builds a single event that keeps the existing event's primary key and only its header,
	 * location, description and associator from the form. It clears the recurrent link, both dates
	 * and both times, and sets the reminder to -1 and template to false. It is saved through
	 * addSingleEvent together with the existing event. getExistingEvent must be non-null and a
	 * VSingleEvent, or the key lookup or cast throws, which saveException turns into an error
	 * entry.
	 */
	private EventEntry createSingleException() throws Exception {
		VSingleEvent event = new VSingleEvent();
		event.setPk_key(form.getExistingEvent().getPk_key());
		event.setFk_recurrentEvent(null);
		event.setHeader(form.getHeader());
		event.setLocation(form.getLocation());
		event.setDescription(form.getDescription());
		event.setStartDate(null);
		event.setToDate(null);
		event.setStartTime(0L);
		event.setToTime(0L);
		event.setAssociator(form.getAssociator());
		event.setReminderInMinutes(-1);
		event.setTemplate(false);
		VSingleEvent calendarEvent = repository.addSingleEvent(new SingleEventDuo(event, (VSingleEvent) form.getExistingEvent()));
		return new EventEntry(0, calendarEvent);
	}

	private EventEntry saveDateEvent() throws Exception {
		// Creates when the form has no existing event and updates otherwise; saveWeekEvent and
		// saveSingleEvent apply the same test.
		return (form.getExistingEvent() == null) ? createDateEvent() : updateDateEvent();
	}

	private EventEntry saveWeekEvent() throws Exception {
		return (form.getExistingEvent() == null) ? createWeekEvent() : updateWeekEvent();
	}

	private EventEntry saveSingleEvent() throws Exception {
		return (form.getExistingEvent() == null) ? createSingleEvent() : updateSingleEvent();
	}

	/**
	 * Copies the same fields as createDateEvent but keeps the existing primary key and passes the
	 * existing event, cast to VRecurrentDateEvent, as the old value. If the event is of another
	 * type the cast throws ClassCastException, and saveEvent reports it as an error entry.
	 */
	private EventEntry updateDateEvent() throws Exception {
		VRecurrentDateEvent event = new VRecurrentDateEvent();
		event.setPk_key(form.getExistingEvent().getPk_key());
		event.setHeader(form.getHeader());
		event.setLocation(form.getLocation());
		event.setDescription(form.getDescription());
		event.setIteration(form.getEventType().toString());
		event.setStartDate(form.getStartDate());
		event.setToDate(form.getToDate());
		event.setMonth(form.getMonth());
		event.setDay(form.getDay());
		event.setStartTime(form.getStartTime());
		event.setToTime(form.getToTime());
		event.setAssociator(form.getAssociator());
		event.setTemplate(form.isTemplate());
		event.setIsForever(form.isForever());
		event.setReminderInMinutes(form.getReminderInMinutes());
		VRecurrentDateEvent calendarEvent = repository.updateRecurrentDateEvent(new DateEventPair(event, -1, (VRecurrentDateEvent) form.getExistingEvent()));
		return new EventEntry(0, calendarEvent);
	}

	/**
	 * Mirrors createWeekEvent, but keeps the existing primary key and passes the existing event,
	 * cast to VRecurrentWeekEvent, as the triple's old value.
	 */
	private EventEntry updateWeekEvent() throws Exception {
		VRecurrentWeekEvent event = new VRecurrentWeekEvent();
		event.setPk_key(form.getExistingEvent().getPk_key());
		event.setHeader(form.getHeader());
		event.setLocation(form.getLocation());
		event.setDescription(form.getDescription());
		event.setStartDate(form.getStartDate());
		event.setStartTime(form.getStartTime());
		event.setToDate(form.getToDate());
		event.setToTime(form.getToTime());
		event.setWeekdays(EventUtils.toWeekdayFlagsString(
				form.isMonday(), form.isTuesday(), form.isWednesday(), form.isThursday(),
				form.isFriday(), form.isSaturday(), form.isSunday()));
		event.setFrequency(form.getFrequency());
		event.setAssociator(form.getAssociator());
		event.setReminderInMinutes(form.getReminderInMinutes());
		event.setTemplate(form.isTemplate());
		event.setIsForever(form.isForever());
		VRecurrentWeekEvent calendarEvent = repository.updateRecurrentWeekEvent(new WeekEventTriple(event, null, -1, (VRecurrentWeekEvent) form.getExistingEvent()));
		return new EventEntry(0, calendarEvent);
	}

	/**
	 * Mirrors createSingleEvent, but keeps the existing primary key and passes the existing event,
	 * cast to VSingleEvent, to updateSingleEvent as the old value.
	 */
	private EventEntry updateSingleEvent() throws Exception {
		VSingleEvent event = new VSingleEvent();
		event.setPk_key(form.getExistingEvent().getPk_key());
		event.setFk_recurrentEvent(form.getRecurrentEventKey());
		event.setHeader(form.getHeader());
		event.setLocation(form.getLocation());
		event.setDescription(form.getDescription());
		event.setStartDate(form.getStartDate());
		event.setToDate(form.getToDate());
		event.setStartTime(form.getStartTime());
		event.setToTime(form.getToTime());
		event.setAssociator(form.getAssociator());
		event.setReminderInMinutes(form.getReminderInMinutes());
		event.setTemplate(form.isTemplate());
		VSingleEvent calendarEvent = repository.updateSingleEvent(new SingleEventPair(event, (VSingleEvent) form.getExistingEvent()));
		return new EventEntry(0, calendarEvent);
	}

	/**
	 * Dispatches on the EventType. For example, RecurrentMonthlyEvent with no existing event runs
	 * createDateEvent and returns an entry with 0 and the saved event. Any other type throws, and
	 * the generic catch turns that into an entry carrying the message. ErrorCodeException is
	 * caught first so that its code, not its message, goes into the entry.
	 */
	public EventEntry saveEvent() {
		try {
			switch (form.getEventType()) {
				case SingleEvent:
					return saveSingleEvent();
				case RecurrentDailyEvent:
					return saveDateEvent();
				case RecurrentWeeklyEvent:
					return saveWeekEvent();
				case RecurrentMonthlyEvent:
					return saveDateEvent();
				case RecurrentYearlyEvent:
					return saveDateEvent();
				default:
					throw new Exception("Is not supported");
			}
		} catch (ErrorCodeException codeException) {
			Log.getStackTraceString(codeException);
			return new EventEntry(codeException.getCode(), 2);
		} catch (Exception exception) {
			Log.getStackTraceString(exception);
			return new EventEntry(exception.getMessage(), 2);
		}
	}

	/**
	 * Applies the same two-step error conversion as saveEvent to createSingleException.
	 */
	public EventEntry saveException() {
		try {
			return createSingleException();
		} catch (ErrorCodeException codeException) {
			Log.getStackTraceString(codeException);
			return new EventEntry(codeException.getCode(), 2);
		} catch (Exception exception) {
			Log.getStackTraceString(exception);
			return new EventEntry(exception.getMessage(), 2);
		}
	}

}
