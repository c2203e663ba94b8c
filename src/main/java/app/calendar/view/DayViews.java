/*
 * Passes the two views built by DayViewFactory.populate to its caller; both getters return null
 * before populate has run.
 */
package app.calendar.view;

import android.view.ViewGroup;

/**
 * The header and the content of one day of the month overview, filled by DayViewFactory.
 */
public class DayViews {
    ViewGroup cellGroup;
    ViewGroup eventsGroup;

    public ViewGroup getCellGroup() {
        return cellGroup;
    }

    public ViewGroup getEventsGroup() {
        return eventsGroup;
    }
}
