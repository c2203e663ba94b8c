/*
 * Mutable bean for a dated event: a date, names keyed by language, and an observed flag that stays
 * false until setObserved is called.
 */
package app.holiday.model;

import java.util.Date;
import java.util.Map;

public class Observance
{
	private Date date;
	private Map<String, String> names;
	private boolean observed = false;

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

	public void setObserved(boolean observed)
	{
		this.observed = observed;
	}

	public void setNames(Map<String, String> names)
	{
		this.names = names;
	}

}
