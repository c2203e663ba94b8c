/*
 * Copies an EventSource's fields into a new VSingleEvent and hands it, with the event it replaces,
 * to EventService.addSingleEvent. The outcome comes back as an EventEntry on success and on
 * failure.
 */
package app.event.single;

import app.calendar.event.EventService;
import app.calendar.holder.SingleEventDuo;
import app.error.ErrorCodeException;
import app.event.model.EventEntry;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VSingleEvent;

/**
 * Saves the source as a single event with no dates, times or reminder, the way
 * EventSaver.saveException moves an event to the list of events with no date.
 */
public class SingleEventBuilder {
	private final EventSource view;
	private final EventService service;

	public SingleEventBuilder(EventSource view, EventService service) {
		this.view = view;
		this.service = service;
	}

	public EventEntry build() {
		try {
			VBaseEvent base = view.getBaseEvent();
			VSingleEvent event = new VSingleEvent();
			// Reusing the stored event's key makes the save replace that event; with no base
			// event, the key stays null.
			event.setPk_key(base == null ? null : base.getPk_key());
			event.setHeader(view.getHeader());
			event.setLocation(view.getLocation());
			event.setDescription(view.getDescription());
			event.setAssociator(view.getAssociator());
			event.setReminderInMinutes(-1);
			// addSingleEvent skips the date checks, which an event with no date cannot pass.
			return new EventEntry(0, service.addSingleEvent(new SingleEventDuo(event, (VSingleEvent) base)));
		} catch (ErrorCodeException codeException) {
			// Exceptions never escape build. An ErrorCodeException yields an entry with its code.
			// Any other exception, including a base event that is not a VSingleEvent, yields one
			// with its message.
			return new EventEntry(codeException.getCode(), 2);
		} catch (Exception exception) {
			return new EventEntry(exception.getMessage(), 2);
		}
	}
}
