/*
 * Maps event records from app.scheduler.model to the V-prefixed DTOs and back by calling one
 * setter per field, with separate branches for single, weekly-recurring and date-recurring events.
 * The two copy methods pick a branch from the runtime type of their first argument and cast the
 * second to the partner type, so callers must pass matching pairs. fillDay hands a day's event
 * list to buildDayEvents, which creates one fresh DTO per record and fills it through
 * copyRecordToEvent. A record whose class is none of the three subtypes goes through toJson and
 * then one of the parse methods, chosen by its key prefix, before the same copy step. No state is
 * kept between calls, and each Gson instance is local to its method.
 */
package app.calendar.convert;

import app.scheduler.model.CalendarDay;
import app.scheduler.model.Event;
import app.scheduler.model.RecurrentDateEvent;
import app.scheduler.model.RecurrentWeekEvent;
import app.scheduler.model.SingleEvent;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VCalendarDay;
import com.an.picturecalendar.sl.dto.VEventTemplate;
import com.an.picturecalendar.sl.dto.VEventWithNoDate;
import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;
import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;
import com.an.picturecalendar.sl.dto.VSingleEvent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Converts between the stored event records and the V* DTOs,
 * using JSON to re-parse records of an unknown subtype.
 */
public class EventConverter {
	
	/**
	 * Builds a new Gson on every call; buildDayEvents passes it the toJson output of records whose
	 * key starts with "RDE". Malformed JSON makes Gson throw JsonSyntaxException.
	 */
	public static RecurrentDateEvent parseRecurrentDateRecord(String json_case) {
		Gson gson = new Gson();
		
		// The anonymous TypeToken only supplies the target Type; for this non-generic class it has
		// the same effect as passing RecurrentDateEvent.class.
		RecurrentDateEvent rde = gson.fromJson(json_case, new TypeToken<RecurrentDateEvent>() {}.getType());
		
		return rde;
	}
	
	/**
	 * Same steps as parseRecurrentDateRecord, for keys starting with "RWE".
	 */
	public static RecurrentWeekEvent parseRecurrentWeekRecord(String json_case) {
		Gson gson = new Gson();
		
		RecurrentWeekEvent rword = gson.fromJson(json_case, new TypeToken<RecurrentWeekEvent>() {}.getType());
		
		return rword;
	}
	
	/**
	 * Same steps as parseRecurrentDateRecord, for keys starting with "SE".
	 */
	public static SingleEvent parseSingleEventRecord(String json_case) {
		Gson gson = new Gson();
		
		SingleEvent se = gson.fromJson(json_case, new TypeToken<SingleEvent>() {}.getType());
		
		return se;
	}
	
	public static String toJson(Event event_case) {
		Gson gson = new Gson();
		// Because the declared type given is Event, Gson writes only the fields that Event and its
		// superclasses declare, not fields that a subclass adds.
		return gson.toJson(event_case, new TypeToken<Event>() {}.getType());
	}
	
	/**
	 * Writes DTO fields onto an existing record in place. A record of the wrong subtype for the
	 * DTO throws ClassCastException, and a DTO of any other VBaseEvent class leaves the record
	 * unchanged. The single branch also carries fkRecurrentEvent and isHidden, the week branch
	 * weekdays, frequency and isForever, and the date branch month, day, iteration and isForever.
	 * eventType is not written in this direction.
	 */
	public static void copyEventToRecord(VBaseEvent event, Event record) {
		if (event instanceof VSingleEvent) {
			VSingleEvent e = (VSingleEvent) event;
			SingleEvent se = (SingleEvent) record;
			
			se.setPkKey(e.getPk_key());
			se.setFkRecurrentEvent(e.getFk_recurrentEvent());
			se.setHeader(e.getHeader());
			se.setLocation(e.getLocation());
			se.setDescription(e.getDescription());
			se.setStartDate(e.getStartDate());
			se.setToDate(e.getToDate());
			se.setStartTime(e.getStartTime());
			se.setToTime(e.getToTime());
			se.setAssociator(e.getAssociator());
			se.setReminderInMinutes(e.getReminderInMinutes());
			se.setNotificationIds(e.getNotificationIds());
			se.setTemplate(e.isTemplate());
			se.setIsHidden(e.isHidden());
			se.setCalendarDate(e.getCalendarDate());
		} else if (event instanceof VRecurrentWeekEvent) {
			VRecurrentWeekEvent rwe = (VRecurrentWeekEvent) event;
			RecurrentWeekEvent rnew = (RecurrentWeekEvent) record;
			
			rnew.setPkKey(rwe.getPk_key());
			rnew.setHeader(rwe.getHeader());
			rnew.setLocation(rwe.getLocation());
			rnew.setDescription(rwe.getDescription());
			rnew.setStartDate(rwe.getStartDate());
			rnew.setStartTime(rwe.getStartTime());
			rnew.setToDate(rwe.getToDate());
			rnew.setToTime(rwe.getToTime());
			rnew.setWeekdays(rwe.getWeekdays());
			rnew.setFrequency(rwe.getFrequency());
			rnew.setAssociator(rwe.getAssociator());
			rnew.setReminderInMinutes(rwe.getReminderInMinutes());
			rnew.setNotificationIds(rwe.getNotificationIds());
			rnew.setTemplate(rwe.isTemplate());
			rnew.setCalendarDate(rwe.getCalendarDate());
			rnew.setIsForever(rwe.isForever());
		} else if (event instanceof VRecurrentDateEvent) {
			VRecurrentDateEvent rwe = (VRecurrentDateEvent) event;
			RecurrentDateEvent rnew = (RecurrentDateEvent) record;

			rnew.setPkKey(rwe.getPk_key());
			rnew.setHeader(rwe.getHeader());
			rnew.setLocation(rwe.getLocation());
			rnew.setDescription(rwe.getDescription());
			rnew.setStartDate(rwe.getStartDate());
			rnew.setToDate(rwe.getToDate());
			rnew.setMonth(rwe.getMonth());
			rnew.setDay(rwe.getDay());
			rnew.setStartTime(rwe.getStartTime());
			rnew.setToTime(rwe.getToTime());
			rnew.setAssociator(rwe.getAssociator());
			rnew.setReminderInMinutes(rwe.getReminderInMinutes());
			rnew.setNotificationIds(rwe.getNotificationIds());
			rnew.setTemplate(rwe.isTemplate());
			rnew.setIteration(rwe.getIteration());;
			rnew.setCalendarDate(rwe.getCalendarDate());
			rnew.setIsForever(rwe.isForever());
		}
	}
	
	public static void fillDay(CalendarDay original, VCalendarDay dest) {
		dest.setDate(original.getDate());
		dest.setPk_key(original.getPkKey());
		dest.setSpecialCalendarDay(original.getSpecialCalendarDay());
		// With no events, dest keeps whatever event list it already had instead of getting an
		// empty one; a null list would throw NullPointerException here.
		if (original.getEvents().size() > 0) {
			buildDayEvents(original.getEvents(), dest);
		}
	}
	
	/**
	 * Mirror of copyEventToRecord, except that it also copies eventType into the DTO. A DTO of the
	 * wrong class throws ClassCastException, and an unrecognised record class leaves the DTO as it
	 * was.
	 */
	public static void copyRecordToEvent(Event record, VBaseEvent event) {
		if (record instanceof SingleEvent) {
			SingleEvent se = (SingleEvent) record;
			VSingleEvent vse = (VSingleEvent) event;

			vse.setPk_key(se.getPkKey());
			vse.setFk_recurrentEvent(se.getFkRecurrentEvent());
			vse.setHeader(se.getHeader());
			vse.setLocation(se.getLocation());
			vse.setDescription(se.getDescription());
			vse.setStartDate(se.getStartDate());
			vse.setToDate(se.getToDate());
			vse.setStartTime(se.getStartTime());
			vse.setToTime(se.getToTime());
			vse.setAssociator(se.getAssociator());
			vse.setReminderInMinutes(se.getReminderInMinutes());
			vse.setNotificationIds(se.getNotificationIds());
			vse.setTemplate(se.getTemplate());
			vse.setCalendarDate(se.getCalendarDate());
			vse.setEventType(se.getEventType());
			vse.setIsHidden(se.getIsHidden());
		} else if (record instanceof RecurrentWeekEvent) {
			RecurrentWeekEvent rwe = (RecurrentWeekEvent) record;
			VRecurrentWeekEvent vrwe = (VRecurrentWeekEvent) event;
			vrwe.setPk_key(rwe.getPkKey());
			vrwe.setHeader(rwe.getHeader());
			vrwe.setLocation(rwe.getLocation());
			vrwe.setDescription(rwe.getDescription());
			vrwe.setStartDate(rwe.getStartDate());
			vrwe.setStartTime(rwe.getStartTime());
			vrwe.setToDate(rwe.getToDate());
			vrwe.setToTime(rwe.getToTime());
			vrwe.setWeekdays(rwe.getWeekdays());
			vrwe.setFrequency(rwe.getFrequency());
			vrwe.setAssociator(rwe.getAssociator());
			vrwe.setReminderInMinutes(rwe.getReminderInMinutes());
			vrwe.setNotificationIds(rwe.getNotificationIds());
			vrwe.setTemplate(rwe.getTemplate());
			vrwe.setCalendarDate(rwe.getCalendarDate());
			vrwe.setEventType(rwe.getEventType());
			vrwe.setIsForever(rwe.getIsForever());
		} else if (record instanceof RecurrentDateEvent) {
			RecurrentDateEvent rwe = (RecurrentDateEvent) record;
			VRecurrentDateEvent vrwe = (VRecurrentDateEvent) event;
			vrwe.setPk_key(rwe.getPkKey());
			vrwe.setHeader(rwe.getHeader());
			vrwe.setLocation(rwe.getLocation());
			vrwe.setDescription(rwe.getDescription());
			vrwe.setStartDate(rwe.getStartDate());
			vrwe.setToDate(rwe.getToDate());
			vrwe.setMonth(rwe.getMonth());
			vrwe.setDay(rwe.getDay());
			vrwe.setStartTime(rwe.getStartTime());
			vrwe.setToTime(rwe.getToTime());
			vrwe.setAssociator(rwe.getAssociator());
			vrwe.setReminderInMinutes(rwe.getReminderInMinutes());
			vrwe.setNotificationIds(rwe.getNotificationIds());
			vrwe.setTemplate(rwe.getTemplate());
			vrwe.setIteration(rwe.getIteration());
			vrwe.setCalendarDate(rwe.getCalendarDate());
			vrwe.setEventType(rwe.getEventType());
			vrwe.setIsForever(rwe.getIsForever());
		}
	}

	public static void fillTemplate(Event event, VEventTemplate template) {
		// Any record that is not a SingleEvent throws here, before the template is touched.
		if (!(event instanceof SingleEvent)) {
			throw new RuntimeException("Only single event can currently be event templates");
		} else {
			// Held as Event, so every getter below has to exist on Event; isHidden is not copied
			// into templates.
			Event se = (SingleEvent) event;
			
			template.setPk_key(se.getPkKey());
			template.setFk_recurrentEvent(se.getFkRecurrentEvent());
			template.setHeader(se.getHeader());
			template.setLocation(se.getLocation());
			template.setDescription(se.getDescription());
			template.setStartDate(se.getStartDate());
			template.setToDate(se.getToDate());
			template.setStartTime(se.getStartTime());
			template.setToTime(se.getToTime());
			template.setAssociator(se.getAssociator());
			template.setReminderInMinutes(se.getReminderInMinutes());
			template.setNotificationIds(se.getNotificationIds());
			template.setTemplate(se.getTemplate());
			template.setCalendarDate(se.getCalendarDate());
			template.setEventType(se.getEventType());
		}
	}
	
	/**
	 * Copies the single-event fields, including isHidden. Any record that is not a SingleEvent
	 * returns silently and leaves the DTO unchanged.
	 */
	public static void fillEventWithNoDate(Event event, VEventWithNoDate singleEventWithNoDate) {
		if (event instanceof SingleEvent) {
			SingleEvent se = (SingleEvent) event;

			singleEventWithNoDate.setPk_key(se.getPkKey());
			singleEventWithNoDate.setFk_recurrentEvent(se.getFkRecurrentEvent());
			singleEventWithNoDate.setHeader(se.getHeader());
			singleEventWithNoDate.setLocation(se.getLocation());
			singleEventWithNoDate.setDescription(se.getDescription());
			singleEventWithNoDate.setStartDate(se.getStartDate());
			singleEventWithNoDate.setToDate(se.getToDate());
			singleEventWithNoDate.setStartTime(se.getStartTime());
			singleEventWithNoDate.setToTime(se.getToTime());
			singleEventWithNoDate.setAssociator(se.getAssociator());
			singleEventWithNoDate.setReminderInMinutes(se.getReminderInMinutes());
			singleEventWithNoDate.setNotificationIds(se.getNotificationIds());
			singleEventWithNoDate.setTemplate(se.getTemplate());
			singleEventWithNoDate.setCalendarDate(se.getCalendarDate());
			singleEventWithNoDate.setEventType(se.getEventType());
			singleEventWithNoDate.setIsHidden(se.getIsHidden());
		}
	}
	
	/**
	 * Walks events in order and appends one new DTO per recognised record, so the output keeps the
	 * input order. Records that match no class or key prefix are dropped.
	 */
	public static void buildDayEvents(List<Event> events, VCalendarDay calendarDay) {
		
		Iterator<Event> eventIterator = events.iterator();
		List<VBaseEvent> vevents = new ArrayList<>();
		
		while (eventIterator.hasNext()) {
			Event event = eventIterator.next();
			
			// Known subtypes skip the JSON round trip and are copied directly into a fresh DTO of
			// the partner type.
			if (event instanceof SingleEvent) {
				SingleEvent e = (SingleEvent) event;
				VSingleEvent evt = new VSingleEvent();
				copyRecordToEvent(e, evt);
				vevents.add(evt);
			} else if (event instanceof RecurrentWeekEvent) {
				
				RecurrentWeekEvent re = (RecurrentWeekEvent) event;
				VRecurrentWeekEvent revt = new VRecurrentWeekEvent();
				copyRecordToEvent(re, revt);
				vevents.add(revt);
				
			} else if (event instanceof RecurrentDateEvent) {
				
				RecurrentDateEvent re = (RecurrentDateEvent) event;
				VRecurrentDateEvent revt = new VRecurrentDateEvent();
				copyRecordToEvent(re, revt);
				vevents.add(revt);
				
			} else {
				// Plain records are re-parsed as their concrete type, chosen by key prefix
				if (event.getPkKey().startsWith("SE")) {
					// Only records of some other class reach this point, and getPkKey must be
					// non-null or startsWith throws NullPointerException. The three prefixes "SE",
					// "RWE" and "RDE" cannot all match one key, so the order of the tests does not
					// change the result.
					SingleEvent e = parseSingleEventRecord(toJson(event));
					VSingleEvent evt = new VSingleEvent();
					copyRecordToEvent(e, evt);
					vevents.add(evt);
				} else if (event.getPkKey().startsWith("RWE")) {
					// Example: key "RWE7" fails "SE", matches "RWE", and is serialized and re-read
					// as a RecurrentWeekEvent. Its weekly fields are absent from the JSON, so they
					// keep whatever the new instance starts with.
					RecurrentWeekEvent re = parseRecurrentWeekRecord(toJson(event));
					VRecurrentWeekEvent revt = new VRecurrentWeekEvent();
					copyRecordToEvent(re, revt);
					vevents.add(revt);
				} else if (event.getPkKey().startsWith("RDE")) {
					RecurrentDateEvent re = parseRecurrentDateRecord(toJson(event));
					VRecurrentDateEvent revt = new VRecurrentDateEvent();
					copyRecordToEvent(re, revt);
					vevents.add(revt);
				}
			}

		}
		
		// Set once after the loop, and always set here, even when the list is empty.
		calendarDay.setEvents(vevents);
		
	};
	
}
