/*
 * Pairs a VBaseEvent reference with a boolean; both are fixed at construction and the getters
 * return them as stored.
 */
package app.calendar.holder;

import com.an.picturecalendar.sl.dto.VBaseEvent;

public class EventFlagHolder {

	private final VBaseEvent event;
	private final boolean flag;

	public EventFlagHolder(VBaseEvent event, boolean flag) {
		this.event = event;
		this.flag = flag;
	}

	public VBaseEvent getEvent() {
		return event;
	}

	public boolean getFlag() {
		return flag;
	}
}
