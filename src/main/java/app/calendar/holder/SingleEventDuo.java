/*
 * Holds two VSingleEvent references fixed at construction; getFirst and getSecond return them in
 * the constructor's argument order.
 */
package app.calendar.holder;

import com.an.picturecalendar.sl.dto.VSingleEvent;

public class SingleEventDuo {

	private final VSingleEvent first;
	private final VSingleEvent second;

	public SingleEventDuo(VSingleEvent first, VSingleEvent second) {
		this.first = first;
		this.second = second;
	}

	public VSingleEvent getFirst() {
		return first;
	}

	public VSingleEvent getSecond() {
		return second;
	}
}
