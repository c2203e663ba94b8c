/*
 * Keeps one VRecurrentDateEvent reference, set in the constructor and returned by getEvent as
 * stored.
 */
package app.calendar.holder;

import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;

public class RecurrentDateEventRef {

	private final VRecurrentDateEvent event;

	public RecurrentDateEventRef(VRecurrentDateEvent event) {
		this.event = event;
	}

	public VRecurrentDateEvent getEvent() {
		return event;
	}
}
