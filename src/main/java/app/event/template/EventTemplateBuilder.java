/*
 * Copies an EventTemplateSource's fields into a new VSingleEvent flagged as a template. It passes
 * that event, with the template it replaces, to EventService.updateSingleEvent, and the outcome
 * comes back as an EventEntry.
 */
package app.event.template;

import app.calendar.event.EventService;
import app.calendar.holder.SingleEventPair;
import app.error.ErrorCodeException;
import app.event.model.EventEntry;

import com.an.picturecalendar.sl.dto.VEventTemplate;
import com.an.picturecalendar.sl.dto.VSingleEvent;

/**
 * Saves the source as a template: a single event marked as template, with no dates, times or
 * reminder.
 */
public class EventTemplateBuilder {
	private final EventTemplateSource view;
	private final EventService service;

	public EventTemplateBuilder(EventTemplateSource view, EventService service) {
		this.view = view;
		this.service = service;
	}

	public EventEntry build() {
		try {
			VEventTemplate template = view.getTemplate();
			VSingleEvent event = new VSingleEvent();
			// Reusing the template's key makes the save an update; a null template leaves the key
			// null.
			event.setPk_key(template == null ? null : template.getPk_key());
			event.setHeader(view.getHeader());
			event.setLocation(view.getLocation());
			event.setDescription(view.getDescription());
			event.setAssociator(view.getAssociator());
			event.setReminderInMinutes(-1);
			// Templates skip the date checks and get no reminder.
			event.setTemplate(true);
			return new EventEntry(0, service.updateSingleEvent(new SingleEventPair(event, template)));
		} catch (ErrorCodeException codeException) {
			// Exceptions never escape build: an ErrorCodeException gives an entry with its code,
			// and anything else gives one with its message.
			return new EventEntry(codeException.getCode(), 2);
		} catch (Exception exception) {
			return new EventEntry(exception.getMessage(), 2);
		}
	}
}
