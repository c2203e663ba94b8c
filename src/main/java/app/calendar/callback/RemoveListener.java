/*
 * Declares a no-argument callback, onRemove, that returns nothing.
 */
package app.calendar.callback;

public interface RemoveListener {
	void onRemove();
}
