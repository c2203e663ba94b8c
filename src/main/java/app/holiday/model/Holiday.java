/*
 * Plain holiday record holding a date, a map of names by language key and an observed flag, filled
 * either by the five-argument constructor or by a subclass calling init after the no-argument one.
 */
package app.holiday.model;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class Holiday
{
	private Date date;
	private Map<String, String> names;
	protected boolean observed = false;

	public Holiday()
	{
		super();
	}

	public Date getDate()
	{
		return date;
	}

	public Map<String, String> getNames()
	{
		return names;
	}

	public boolean isObserved()
	{
		return observed;
	}

	public void setDate(Date date)
	{
		this.date = date;
	}

	public void init(int month, int day, int year, Map<String, String> names, boolean observed)
	{
		this.names = names;
		this.observed = observed;
		Calendar cal = Calendar.getInstance();
		// Converts the 1-based month to Calendar's 0-based one and fixes noon; the default lenient
		// Calendar rolls overflow forward, so month 1 day 32 gives February 1.
		cal.set(year, month - 1, day, 12, 0, 0);
		this.date = cal.getTime();
	}

	public void setNames(Map<String, String> names)
	{
		this.names = names;
	}

	public Holiday(int month, int day, int year, Map<String, String> names, boolean observed)
	{
		super();

		init(month, day, year, names, observed);
	}
}
