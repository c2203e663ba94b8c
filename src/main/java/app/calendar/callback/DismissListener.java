/*
 * Declares a no-argument callback, onDismiss, that returns nothing.
 */
package app.calendar.callback;

public interface DismissListener {
	void onDismiss();
}
