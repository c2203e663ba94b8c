/*
 * Chooses a holiday source by calendar year: each year from 2017 through 2025 maps to its own
 * provider class, and a fresh instance is built on every call.
 */
package app.holiday.provider;

import app.holidays.EmptyHolidayQuery;
import app.holidays.HolidayQuery;
import app.holidays.provider.IndianHolidayProvider2019;
import app.holidays.provider.IndianHolidayProvider2020;

public class HolidayProviderFactory
{
	public static HolidayQuery forYear(int year)
	{
		HolidayQuery provider;

		switch (year)
		{
			case 2017:
			{
				provider = new IndiaHolidays();
				break;
			}

			case 2018:
			{
				provider = new IndiaHolidaysAlt();
				break;
			}

			case 2019:
			{
				provider = new IndianHolidayProvider2019();
				break;
			}

			case 2020:
			{
				provider = new IndianHolidayProvider2020();
				break;
			}

			case 2021:
			{
				provider = new IndiaHolidayProvider();
				break;
			}

			case 2022:
			{
				provider = new IndiaAltHolidayProvider();
				break;
			}

			case 2023:
			{
				provider = new IndiaHolidays2();
				break;
			}

			case 2024:
			{
				provider = new IndiaHolidaysAlternate();
				break;
			}

			case 2025:
			{
				provider = new IndiaHolidayProvider2();
				break;
			}

			// Any other year, including negative or far-future values, gets an EmptyHolidayQuery
			// rather than null, so the returned provider is never null.
			default:
			{
				provider = new EmptyHolidayQuery();
			}
		}

		return provider;
	}
}
