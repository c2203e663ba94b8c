/*
 * Builds a fixed list of named holidays for a requested year, and a shorter list of observances
 * for the year that contains a given date. Both methods start from an empty list and append
 * entries one at a time. Each entry gets its own name map, which holds a single string under
 * LanguageLabels.SECOND_LANGUAGE. Every month and day is a constant, so only the year changes
 * between calls. Nothing is cached or shared, each call returns a new list, and the two methods
 * are independent, so they may be called in any order.
 */
package app.holiday.provider;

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

/**
 * The class declares no fields of its own, and all holiday data is written as constants inside the
 * two overridden methods.
 */
public class IndiaHolidays extends BaseHolidayProvider implements HolidayQuery {
  /**
   * Appends 45 entries in ascending month and day order for any year; only the year argument
   * varies. For year 2025 the first entry is built as Holiday(1, 1, 2025, ...) and the last as
   * Holiday(12, 25, 2025, ...). The year is passed to each constructor without any range check
   * here.
   */
  @Override
  public List<Holiday> getHolidays(int year, boolean extended) {
    List<Holiday> result = new ArrayList<>();

    // Before each put, name is reassigned to a newly created map. As a result no two holidays hold
    // the same map instance, and a later put cannot touch an earlier entry's names.
    Map<String, String> name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
    Holiday v = new Holiday(1, 1, year, name, false);
    result.add(v);

    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Makar Sankranti");
    // Makar Sankranti and Pongal both use January 14. Nothing merges entries by date, so callers
    // see two separate Holiday objects for that day.
    v = new Holiday(1, 14, year, name, false);
    result.add(v);

    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Pongal");
    v = new Holiday(1, 14, year, name, false);
    result.add(v);

    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Republic Day");
    v = new Holiday(1, 26, year, name, false);
    result.add(v);

    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Vasant Panchami");
    v = new Holiday(2, 1, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Guru Ravidas Jayanti");
    v = new Holiday(2, 10, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Maharishi Dayanand Saraswati Jayanti");
    v = new Holiday(2, 21, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Maha Shivaratri - Shivaratri");
    v = new Holiday(2, 24, year, name, false);
    result.add(v);

    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Holika Dahana");
    v = new Holiday(3, 12, year, name, false);
    result.add(v);
    
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Dolyatra");
    v = new Holiday(3, 13, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Shivaji Jayanti");
    v = new Holiday(3, 15, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Parsi New Year");
    v = new Holiday(3, 20, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Chaitra Sukhladi");
    v = new Holiday(3, 28, year, name, false);
    result.add(v);

    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Mahavir Jayanti");
    v = new Holiday(4, 9, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Hazarat Ali's Birthday");
    v = new Holiday(4, 10, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Vaisakhi");
    v = new Holiday(4, 13, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Mesadi - Vaisakhadi");
    v = new Holiday(4, 14, year, name, false);
    result.add(v);
    name = new HashMap<>();
    // Good Friday uses the same April 14 as the entry just before it, and the list keeps both.
    name.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");
    v = new Holiday(4, 14, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Easter Day");
    v = new Holiday(4, 16, year, name, false);
    result.add(v);

    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Birthday of Rabindranath");
    v = new Holiday(5, 7, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Buddha Purnima - Vesak");
    v = new Holiday(5, 10, year, name, false);
    result.add(v);
    
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Jamat Ul-Vida");
    v = new Holiday(6, 23, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Rath Yatra");
    v = new Holiday(6, 25, year, name, false);
    result.add(v);
    
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Raksha Bandhan");
    v = new Holiday(8, 7, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Janmashtami");
    v = new Holiday(8, 14, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Independence Day");
    // Independence Day is the only entry in this method whose last constructor argument is true;
    // every other holiday here passes false.
    v = new Holiday(8, 15, year, name, true);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Ganesh Chaturthi - Vinayaka Chaturthi");
    v = new Holiday(8, 25, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Onam");
    v = new Holiday(9, 4, year, name, false);
    result.add(v);
    
    
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Maha Saptami");
    v = new Holiday(9, 27, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Maha Ashtami");
    v = new Holiday(9, 28, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Dussehra");
    v = new Holiday(9, 30, year, name, false);
    result.add(v);
    
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Muharram - Ashura");
    v = new Holiday(10, 1, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Mahatma Gandhi Jayanti");
    v = new Holiday(10, 2, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Maharishi Valmiki Jayanti");
    v = new Holiday(10, 5, year, name, false);
    result.add(v);

    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Karaka Chaturthi");
    v = new Holiday(10, 8, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Naraka Chaturdasi");
    v = new Holiday(10, 18, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Diwali - Deepavali");
    v = new Holiday(10, 19, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Govardhan Puja");
    v = new Holiday(10, 20, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Bhai Duj");
    v = new Holiday(10, 21, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Chhat Puja");
    v = new Holiday(10, 26, year, name, false);
    result.add(v);
    
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Guru Nanak Jayanti");
    v = new Holiday(11, 4, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Guru Tegh Bahadur's Martyrdom Day");
    v = new Holiday(11, 24, year, name, false);
    result.add(v);
    
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Milad un-Nabi - Id-e-Milad");
    v = new Holiday(12, 1, year, name, false);
    result.add(v);
    
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Eve");
    v = new Holiday(12, 24, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Christmas");
    v = new Holiday(12, 25, year, name, false);
    result.add(v);


    // The ArrayList is created fresh on every call, so a caller that modifies it does not change
    // what later calls return.
    return result;
  }

  /**
   * Takes only the year from date and returns observances dated in that year; the month, day and
   * time of the input play no part. With a date in March 2024, the year is 2024 and the first
   * entry's date comes from DateUtils.createDate(2024, 1, 5).
   */
  @Override
  public List<Observance> getEvents(Date date) {
    // Calendar.getInstance uses the default time zone and locale, so a Date close to the turn of
    // the year can yield different years on machines with different zone settings. A null date
    // throws a NullPointerException in setTime before any list is built.
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    int year = calendar.get(Calendar.YEAR);
    List<Observance> result = new ArrayList<>();
    // Both locals are declared without values and reassigned for each observance, so every entry
    // gets its own Observance object and its own name map.
    Map<String, String> name;
    Observance e;
    
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Guru Govind Singh Jayanti");
    e = new Observance();
    // Each Observance is created with the no-argument constructor and then filled through setters,
    // date first and names second. No other property is set here.
    e.setDate(DateUtils.createDate(year, 1, 5));
    e.setNames(name);
    result.add(e);

    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Rama Navami");
    e = new Observance();
    e.setDate(DateUtils.createDate(year, 4, 4));
    e.setNames(name);
    result.add(e);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Ambedkar Jayanti");
    e = new Observance();
    // The 4 and 14 pair matches Good Friday and Mesadi in getHolidays, but this entry goes into
    // the separate observance list, not the holiday list.
    e.setDate(DateUtils.createDate(year, 4, 14));
    e.setNames(name);
    result.add(e);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Ramzan Id/Eid-ul-Fitar");
    e = new Observance();
    e.setDate(DateUtils.createDate(year, 6, 26));
    e.setNames(name);
    result.add(e);
    
    // Always holds four entries, in the order they were added.
    return result;
  }
}
