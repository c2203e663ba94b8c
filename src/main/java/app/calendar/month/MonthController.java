/*
 * Forwards month changes and loading to a MonthModel, and on refreshView hands the model's days,
 * year and month to a MonthView. Moving between months does not reload the days until loadMonth
 * runs.
 */
package app.calendar.month;

public class MonthController {

	private final MonthView view;
	private final MonthModel model;

	public MonthController(MonthView view, MonthModel model) {
		this.view = view;
		this.model = model;
	}

	public void refreshView() {
		view.showMonth(model.getDays(), model.getYear(), model.getMonth());
	}

	public int getMonth() {
		return model.getMonth();
	}

	public int getYear() {
		return model.getYear();
	}

	public void loadMonth() {
		model.loadMonth();
	}

	public void setMonth(int year, int month) {
		model.setMonth(year, month);
	}

	public void nextMonth() {
		model.nextMonth();
	}

	public void previousMonth() {
		model.previousMonth();
	}

}
