/*
 * Holds one entry with a numeric kind plus either text, a list position or an event. Each
 * constructor fills only its own fields and leaves the rest null or zero.
 */
package app.event.model;

import com.an.picturecalendar.sl.dto.VBaseEvent;

public class EventEntry {
	private String text;
	private int kind;
	private VBaseEvent event;
	private int position;

	public EventEntry(String text, int kind) {
		super();
		this.text = text;
		this.kind = kind;
	}

	public VBaseEvent getEvent() {
		return event;
	}

	public int getPosition() {
		return position;
	}

	public boolean isDefaultKind() {
		return kind == 0;
	}

	public EventEntry(int position, int kind) {
		super();
		this.position = position;
		this.kind = kind;
	}

	/**
	 * Text is set to an empty string here rather than left null.
	 */
	public EventEntry(int kind, VBaseEvent event) {
		super();
		this.text = "";
		this.kind = kind;
		this.event = event;
	}
}
