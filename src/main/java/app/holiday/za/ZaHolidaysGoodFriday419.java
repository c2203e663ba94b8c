/*
 * Gives a fixed list of public holidays and a fixed list of other observances, each a month and
 * day set into the requested year. getHolidays appends thirteen Holiday entries in calendar order,
 * each with its own name map under the second-language key. getEvents uses only the year of the
 * date and builds four observances through the inherited createHoliday. With no weekday logic,
 * Good Friday, Family Day and Youth Day observed keep one month and day in every year.
 */
package app.holiday.za;

import app.error.DateUtils;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.holidays.BaseHolidayProvider;
import app.holidays.HolidayQuery;
import app.holidays.LanguageLabels;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZaHolidaysGoodFriday419 extends BaseHolidayProvider implements HolidayQuery {

  /**
   * The flag is not consulted. The year is forwarded unchecked to each Holiday, taking month then
   * day, as (6, 16) for Youth Day shows.
   */
  @Override
  public List<Holiday> getHolidays(int year, boolean new_day_of_year_calculation) {
    List<Holiday> holidays = new ArrayList<>();

    Map<String, String> names = new HashMap<>();
    names.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
    // Each holiday owns its own name map, so a change to one stays with that holiday.
    Holiday holiday = new Holiday(1, 1, year, names, false);
    holidays.add(holiday);

    Map<String, String> names2 = new HashMap<>();
    names2.put(LanguageLabels.SECOND_LANGUAGE, "Human Rights Day");
    Holiday holiday2 = new Holiday(3, 21, year, names2, false);
    holidays.add(holiday2);

    Map<String, String> names3 = new HashMap<>();
    names3.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");
    Holiday holiday3 = new Holiday(4, 19, year, names3, false);
    holidays.add(holiday3);

    Map<String, String> names4 = new HashMap<>();
    names4.put(LanguageLabels.SECOND_LANGUAGE, "Family Day");
    // Three days after Good Friday: 19 April plus three gives 22 April.
    Holiday holiday4 = new Holiday(4, 22, year, names4, false);
    holidays.add(holiday4);

    Map<String, String> names6 = new HashMap<>();
    names6.put(LanguageLabels.SECOND_LANGUAGE, "Freedom Day");
    // Only Freedom Day is passed true as the last constructor argument.
    Holiday holiday5 = new Holiday(4, 27, year, names6, true);
    holidays.add(holiday5);

    Map<String, String> names7 = new HashMap<>();
    names7.put(LanguageLabels.SECOND_LANGUAGE, "Workers' Day");
    Holiday holiday7 = new Holiday(5, 1, year, names7, false);
    holidays.add(holiday7);

    Map<String, String> names8 = new HashMap<>();
    names8.put(LanguageLabels.SECOND_LANGUAGE, "Youth Day");
    Holiday holiday8 = new Holiday(6, 16, year, names8, false);
    holidays.add(holiday8);

    Map<String, String> names88 = new HashMap<>();
    names88.put(LanguageLabels.SECOND_LANGUAGE, "Youth Day observed");
    // Set to the day after Youth Day, 16 to 17 June. It is returned for any year, since no weekday
    // is examined.
    Holiday holiday88 = new Holiday(6, 17, year, names88, false);
    holidays.add(holiday88);

    Map<String, String> names9 = new HashMap<>();
    names9.put(LanguageLabels.SECOND_LANGUAGE, "National Women's Day");
    Holiday holiday9 = new Holiday(8, 9, year, names9, false);
    holidays.add(holiday9);

    Map<String, String> names10 = new HashMap<>();
    names10.put(LanguageLabels.SECOND_LANGUAGE, "Heritage Day");
    Holiday holiday10 = new Holiday(9, 24, year, names10, false);
    holidays.add(holiday10);

    Map<String, String> names11 = new HashMap<>();
    names11.put(LanguageLabels.SECOND_LANGUAGE, "Day of Reconciliation");
    Holiday holiday11 = new Holiday(12, 16, year, names11, false);
    holidays.add(holiday11);

    Map<String, String> names12 = new HashMap<>();
    names12.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Day");
    Holiday holiday12 = new Holiday(12, 25, year, names12, false);
    holidays.add(holiday12);

    Map<String, String> names13 = new HashMap<>();
    names13.put(LanguageLabels.SECOND_LANGUAGE, "Day of Goodwill");
    Holiday holiday13 = new Holiday(12, 26, year, names13, false);
    holidays.add(holiday13);

    return holidays;
  }

  @Override
  public List<Observance> getEvents(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    int year = calendar.get(Calendar.YEAR);
    List<Observance> holidays = new ArrayList<>();

    // 12 May to 16 June is 19 days left in May plus 16, so 35 days, five weeks, placing both on
    // the same weekday.
    Date dateFirst = DateUtils.createDate(year, 5, 12);
    Observance nationalDay = createHoliday("Mother's Day", dateFirst);
    holidays.add(nationalDay);

    Date dateSecond = DateUtils.createDate(year, 6, 16);
    Observance saintAnthonyDay = createHoliday("Father's Day", dateSecond);
    holidays.add(saintAnthonyDay);

    Date christmasEve = DateUtils.createDate(year, 12, 24);
    Observance christmasEDay = createHoliday("Christmas Eve", christmasEve);
    holidays.add(christmasEDay);

    Date newYearsEve = DateUtils.createDate(year, 12, 31);
    Observance newYearsEDay = createHoliday("New Year's Eve", newYearsEve);
    holidays.add(newYearsEDay);

    return holidays;
  }

}
