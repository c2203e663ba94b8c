/*
 * Feeds EventTemplateBuilder, which copies header, location, description and associator into the
 * saved template and takes its key from getTemplate.
 */
package app.event.template;

import com.an.picturecalendar.common.enums.EventType;
import com.an.picturecalendar.sl.dto.VEventTemplate;

/**
 * The values of the template editor that EventTemplateBuilder saves.
 */
public interface EventTemplateSource {
	/**
	 * Null means a new template is being created; otherwise that template is updated.
	 */
	VEventTemplate getTemplate();

	String getHeader();

	String getLocation();

	String getDescription();

	String getAssociator();

	EventType getEventType();
}
