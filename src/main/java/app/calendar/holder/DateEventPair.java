/*
 * Holds two VRecurrentDateEvent references and an int index, all set once by the constructor,
 * which takes them in the order first, index, second.
 */
package app.calendar.holder;

import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;

public class DateEventPair {

	private final VRecurrentDateEvent first;
	private final int index;
	private final VRecurrentDateEvent second;

	public DateEventPair(VRecurrentDateEvent first, int index, VRecurrentDateEvent second) {
		this.first = first;
		this.index = index;
		this.second = second;
	}

	public VRecurrentDateEvent getFirst() {
		return first;
	}

	public VRecurrentDateEvent getSecond() {
		return second;
	}

	public int getIndex() { return index; }
}
