/*
 * Declares a single callback, perform, that takes no arguments and returns nothing.
 */
package app.calendar.callback;

public interface Action {
    void perform();
}
