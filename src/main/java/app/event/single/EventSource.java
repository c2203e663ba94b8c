/*
 * Feeds SingleEventBuilder, which copies header, location, description and associator into the
 * saved event and uses getBaseEvent to choose between creating and updating.
 */
package app.event.single;

import com.an.picturecalendar.common.enums.EventType;
import com.an.picturecalendar.sl.dto.VBaseEvent;

/**
 * The values of the editor of events with no date that SingleEventBuilder saves.
 */
public interface EventSource {
	String getHeader();

	String getLocation();

	String getDescription();

	String getAssociator();

	EventType getEventType();

	/**
	 * Null means a new event is being created; otherwise that event is updated.
	 */
	VBaseEvent getBaseEvent();
}
