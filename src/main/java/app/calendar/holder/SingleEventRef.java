/*
 * Keeps one VSingleEvent reference set at construction; getEvent returns it as stored.
 */
package app.calendar.holder;

import com.an.picturecalendar.sl.dto.VSingleEvent;

public class SingleEventRef {

	private final VSingleEvent event;

	public SingleEventRef(VSingleEvent event) {
		this.event = event;
	}

	public VSingleEvent getEvent() {
		return event;
	}
}
