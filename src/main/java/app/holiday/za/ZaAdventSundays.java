/*
 * Builds the four Advent Sunday observances for the year of a given date and no fixed holidays.
 * getEvents reads one week offset from RegionalHolidays and takes the calendar year of the date.
 * It then asks WeekStartCalculator for four week starts counted back from the same base, from
 * three weeks before down to the base itself. Each observance gets its own one-entry name map
 * under the second-language key.
 */
package app.holiday.za;

import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.holidays.BaseHolidayProvider;
import app.holidays.HolidayQuery;
import app.holidays.LanguageLabels;
import app.holidays.WeekStartCalculator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZaAdventSundays extends BaseHolidayProvider implements HolidayQuery {

  /**
   * Returns a new empty list on every call, whatever the year or flag.
   */
  @Override
  public List<Holiday> getHolidays(int year, boolean new_day_of_year_calculation) {
    return new ArrayList<Holiday>();
  }

  @Override
  public List<Observance> getEvents(Date date) {
    // Read once, so all four calculator calls below use the same offset.
    int weekOffset = RegionalHolidays.getWeekOffset();
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    // Only the year of the date is used. A null date makes Calendar.setTime throw a
    // NullPointerException.
    int year = calendar.get(Calendar.YEAR);
    List<Observance> observances = new ArrayList<>();

    Map<String, String> names = new HashMap<>();
    names.put(LanguageLabels.SECOND_LANGUAGE, "First Sunday Advent");
    Observance christmasObservance = new Observance();
    // The three-weeks-before date is labelled first and the base week start fourth, so the labels
    // run first to fourth as the distance back shrinks from three weeks to none.
    christmasObservance.setDate(WeekStartCalculator.getWeekStartThreeWeeksBefore(weekOffset, year));
    christmasObservance.setNames(names);
    observances.add(christmasObservance);

    Map<String, String> names2 = new HashMap<>();
    names2.put(LanguageLabels.SECOND_LANGUAGE, "Second Sunday Advent");
    Observance christmasObservance2 = new Observance();
    christmasObservance2.setDate(WeekStartCalculator.getWeekStartTwoWeeksBefore(weekOffset, year));
    christmasObservance2.setNames(names2);
    observances.add(christmasObservance2);

    Map<String, String> names3 = new HashMap<>();
    names3.put(LanguageLabels.SECOND_LANGUAGE, "Third Sunday Advent");
    Observance christmasObservance3 = new Observance();
    christmasObservance3.setDate(WeekStartCalculator.getWeekStartOneWeekBefore(weekOffset, year));
    christmasObservance3.setNames(names3);
    observances.add(christmasObservance3);

    Map<String, String> names4 = new HashMap<>();
    names4.put(LanguageLabels.SECOND_LANGUAGE, "Fourth Sunday Advent");
    Observance christmasObservance4 = new Observance();
    christmasObservance4.setDate(WeekStartCalculator.getWeekStart(weekOffset, year));
    christmasObservance4.setNames(names4);
    observances.add(christmasObservance4);

    return observances;
  }

}
