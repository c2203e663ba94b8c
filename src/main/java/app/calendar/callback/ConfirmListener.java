/*
 * Declares a no-argument callback, onConfirm, that returns nothing.
 */
package app.calendar.callback;

public interface ConfirmListener {
	void onConfirm();
}
