/*
 * Keeps one VBaseEvent reference set at construction; getEvent returns it as stored.
 */
package app.calendar.holder;

import com.an.picturecalendar.sl.dto.VBaseEvent;

public class BaseEventRef {

	private final VBaseEvent event;

	public BaseEventRef(VBaseEvent event) {
		this.event = event;
	}

	public VBaseEvent getEvent() {
		return event;
	}
}
