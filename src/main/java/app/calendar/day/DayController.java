/*
 * Forwards date changes and loading to a DayPresenter, and on refreshView hands the presenter's
 * day and date to a DayView.
 */
package app.calendar.day;

import java.util.Date;

public class DayController {
    private final DayView view;
    private final DayPresenter presenter;

    public DayController(DayView view, DayPresenter presenter) {
        this.view = view;
        this.presenter = presenter;
    }

    /**
     * Reads the presenter's state as it is, so loadDay must run after a date change or the view
     * gets a stale or null day.
     */
    public void refreshView() {
        view.showDay(presenter.getDay(), presenter.getDate());
    }

    public Date getDate() {
        return presenter.getDate();
    }

    public void loadDay() {
        presenter.loadDay();
    }

    public void setDate(Date date) {
        presenter.setDate(date);
    }

    public void nextDay() {
        presenter.nextDay();
    }

    public void previousDay() {
        presenter.previousDay();
    }

}
