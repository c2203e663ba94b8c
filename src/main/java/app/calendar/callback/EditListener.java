/*
 * Declares a no-argument callback, onEdit, that returns nothing.
 */
package app.calendar.callback;

public interface EditListener {
	void onEdit();
}
