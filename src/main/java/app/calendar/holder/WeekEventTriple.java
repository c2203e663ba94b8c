/*
 * Bundles two VRecurrentWeekEvent references, a String label and an int index, all set once by a
 * constructor that takes them in the order first, label, index, second, and each read back through
 * its own getter.
 */
package app.calendar.holder;

import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;

public class WeekEventTriple {

	private final VRecurrentWeekEvent first;
	private final String label;
	private final int index;
	private final VRecurrentWeekEvent second;

	public WeekEventTriple(VRecurrentWeekEvent first, String label, int index, VRecurrentWeekEvent second) {
		this.first = first;
		this.label = label;
		this.index = index;
		this.second = second;
	}

	public VRecurrentWeekEvent getFirst() {
		return first;
	}

	public String getLabel() {
		return label;
	}

	public VRecurrentWeekEvent getSecond() {
		return second;
	}

	public int getIndex() { return index; }
}
