package app.holiday.model;

import java.util.Map;

public class EasterHoliday extends Holiday
{
	/**
	 * The month argument is ignored. The month is derived from day, a count starting at 1 March.
	 */
	public EasterHoliday(int ignoreMonth, int day, int year, Map<String, String> names, boolean observed)
	{
		super();
		int easterDay;
		int easterMonth;

		// day is counted from March 1st; values past the end of June stay in March
		if (day > 122)
		{
			easterDay = day;
			easterMonth = 3;
		} else if (day > 92)
		{
			easterDay = day - 92;
			easterMonth = 6;
		} else if (day > 61)
		{
			easterDay = day - 61;
			easterMonth = 5;
		} else if (day > 31)
		{
			// For example, day 35 becomes April 4 (35 - 31).
			easterDay = day - 31;
			easterMonth = 4;
		} else
		{
			easterDay = day;
			easterMonth = 3;
		}

		// init treats easterMonth as 1-based, so 3 means March.
		init(easterMonth, easterDay, year, names, observed);
	}

	// Easter Sunday as a day number counted from March 1st
	public static double easterDay(int year)
	{
		// year / 100 and year / 19 are int divisions done before the conversion to double, so
		// Math.floor does not change their results.
		double floor1 = Math.floor(year / 100);
		double floor19 = Math.floor(year / 19) * 19;
		double floor4 = floor1 / 4;

		// For example, year 2000 gives floor19 = 1995 and a = 5.
		double a = year - floor19; // year modulo 19

		double b = Math.floor((floor1 - 17) / 25);

		double c = floor1 - Math.floor(floor4) - Math.floor((floor1 - b) / 3) + (19 * a) + 15;

		double d = c - (Math.floor(c / 30) * 30);

		double e = d / 28;

		double f = d - Math.floor(e) * (1 - Math.floor(e) * Math.floor(29 / (d + 1)) * Math.floor((21 - a) / 11));

		double g = year + Math.floor(year / 4) + f + 2 - floor1 + Math.floor(floor4);
		double h = g - (Math.floor(g / 7) * 7);

		double i = f - h;

		// j is 3 when the computed day falls in March and 4 when it falls in April.
		double j = Math.floor((i + 40) / 44) + 3;

		double k = i + 28 - Math.floor(j / 4) * 31;

		if (j == 3)
		{
			return k;
		} else
		{
			// April: add the 31 days of March
			return k + 31;
		}
	}
}
