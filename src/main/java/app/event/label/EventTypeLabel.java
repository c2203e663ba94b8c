/*
 * Pairs an event type with its display text; toString returns that text, so any list that renders
 * objects through toString shows the label.
 */
package app.event.label;

import com.an.picturecalendar.common.enums.ActualVEventType;

public class EventTypeLabel {
	private final ActualVEventType type;
	private String label;

	public EventTypeLabel(ActualVEventType et, String label) {
		type = et;
		this.label = label;
	}

	public ActualVEventType getType() {
		return type;
	}

	@Override
	public String toString() {
		return label;
	}
}
