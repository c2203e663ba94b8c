/*
 * Declares a no-argument callback, onSelect, that returns nothing.
 */
package app.calendar.callback;

public interface SelectListener {
	void onSelect();
}
