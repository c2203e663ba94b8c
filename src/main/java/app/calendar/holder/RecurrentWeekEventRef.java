/*
 * Keeps one VRecurrentWeekEvent reference, set in the constructor and returned by getEvent as
 * stored.
 */
package app.calendar.holder;

import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;

public class RecurrentWeekEventRef {

	private final VRecurrentWeekEvent event;

	public RecurrentWeekEventRef(VRecurrentWeekEvent event) {
		this.event = event;
	}

	public VRecurrentWeekEvent getEvent() {
		return event;
	}
}
