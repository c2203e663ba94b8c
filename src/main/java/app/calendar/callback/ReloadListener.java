/*
 * Declares a no-argument callback, onReload, that returns nothing.
 */
package app.calendar.callback;

public interface ReloadListener {
	void onReload();
}
