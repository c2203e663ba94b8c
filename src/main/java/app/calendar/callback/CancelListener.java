/*
 * Declares a no-argument callback, onCancel, that returns nothing.
 */
package app.calendar.callback;

public interface CancelListener {
	void onCancel();
}
