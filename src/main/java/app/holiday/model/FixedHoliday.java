/*
 * Holiday variant that keeps its date and names in its own fields and overrides the date and name
 * getters and setters to use them, so the inherited copies stay unset; construction always sets
 * observed to true.
 */
package app.holiday.model;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class FixedHoliday extends Holiday
{
	private Date date2;
	private Map<String, String> names2;

	public FixedHoliday(int month, int day, int year, Map<String, String> names)
	{
		super();
		setFixedDate(month, day, year, names);
	}

	public Date getDate()
	{
		return date2;
	}

	public Map<String, String> getNames()
	{
		return names2;
	}

	public boolean isObserved()
	{
		return observed;
	}

	public void setDate(Date date)
	{
		this.date2 = date;
	}

	public void setNames(Map<String, String> names)
	{
		this.names2 = names;
	}

	public void setFixedDate(int month, int day, int year, Map<String, String> names)
	{
		this.names2 = names;
		this.observed = true;
		Calendar cal = Calendar.getInstance();
		// Month arrives 1-based, so 12 becomes Calendar month 11, and the time is pinned at noon.
		cal.set(year, month - 1, day, 12, 0, 0);
		this.date2 = cal.getTime();
	}
}
