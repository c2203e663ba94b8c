/*
 * The package-private fields are written by classes in this package and read elsewhere through the
 * getters; a getter returns null while its field is unset.
 */
package app.calendar.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * The views of one day cell of the detailed month, built by CalendarDayView.bindHolder and
 * attached by CalendarDayAdapter.
 */
public class DayCellViews {
    View flagView;
    ViewGroup cellGroup;
    View eventsView;
    View dayNumberView;

    public View getFlagView() {
        return flagView;
    }

    public ViewGroup getCellGroup() {
        return cellGroup;
    }

    public View getEventsView() {
        return eventsView;
    }

    public View getDayNumberView() {
        return dayNumberView;
    }
}
