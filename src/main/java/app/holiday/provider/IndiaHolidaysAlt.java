/*
 * Builds the same holiday names as IndiaHolidays as a fixed list for a requested year, but with a
 * different set of month and day constants. It also returns four observances for the year of a
 * given date. Each entry gets a fresh name map holding one string under
 * LanguageLabels.SECOND_LANGUAGE and is appended to a list that the method creates and returns.
 * Only the year argument changes between calls. No field or cache is shared, and the two methods
 * do not depend on each other.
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
 * The class declares no fields, so two instances build their entries from the same constants for
 * the same arguments.
 */
public class IndiaHolidaysAlt extends BaseHolidayProvider implements HolidayQuery {
  /**
   * Appends 45 entries for the given year in exactly the order written below. Nothing sorts them,
   * so a caller that needs strict date order must sort the result itself. For year 2024 the first
   * entry is Holiday(1, 1, 2024, ...).
   */
  @Override
  public List<Holiday> getHolidays(int year, boolean extended) {
    List<Holiday> result = new ArrayList<>();

    // This first map is declared here. Every later entry reassigns name to a new HashMap before
    // its put, so each Holiday holds its own map instance.
    Map<String, String> name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "New Year's Day");
    Holiday v = new Holiday(1, 1, year, name, false);
    result.add(v);

    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Makar Sankranti");
    v = new Holiday(1, 14, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Pongal");
    v = new Holiday(1, 14, year, name, false);
    result.add(v);
    name = new HashMap<>();
    // Several pairs of entries share a date in this method: January 14, January 22, March 20,
    // March 30 and April 13. Each pair stays as two separate Holiday objects, because nothing
    // merges entries by date.
    name.put(LanguageLabels.SECOND_LANGUAGE, "Guru Ravidas Jayanti");
    v = new Holiday(1, 22, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Vasant Panchami");
    v = new Holiday(1, 22, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Republic Day");
    v = new Holiday(1, 26, year, name, false);
    result.add(v);

    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Maharishi Dayanand Saraswati Jayanti");
    v = new Holiday(2, 10, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Maha Shivaratri - Shivaratri");
    v = new Holiday(2, 13, year, name, false);
    result.add(v);

    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Holika Dahana");
    v = new Holiday(3, 1, year, name, false);
    result.add(v);
    
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Dolyatra");
    v = new Holiday(3, 2, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Shivaji Jayanti");
    v = new Holiday(3, 4, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Parsi New Year");
    v = new Holiday(3, 20, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Chaitra Sukhladi");
    v = new Holiday(3, 20, year, name, false);
    result.add(v);

    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Mahavir Jayanti");
    v = new Holiday(3, 29, year, name, false);
    result.add(v);

    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Hazarat Ali's Birthday");
    v = new Holiday(3, 30, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Good Friday");
    v = new Holiday(3, 30, year, name, false);
    result.add(v);

    
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Easter Day");
    v = new Holiday(4, 1, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Vaisakhi");
    v = new Holiday(4, 13, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Mesadi - Vaisakhadi");
    v = new Holiday(4, 13, year, name, false);
    result.add(v);
    
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Buddha Purnima - Vesak");
    v = new Holiday(4, 30, year, name, false);
    result.add(v);

    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Birthday of Rabindranath");
    v = new Holiday(5, 7, year, name, false);
    result.add(v);
    
    
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Jamat Ul-Vida");
    v = new Holiday(6, 15, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Rath Yatra");
    v = new Holiday(6, 14, year, name, false);
    result.add(v);
    
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Independence Day");
    // Independence Day passes true as its last constructor argument; each other entry in this
    // method passes false.
    v = new Holiday(8, 15, year, name, true);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Onam");
    v = new Holiday(8, 24, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Raksha Bandhan");
    v = new Holiday(8, 26, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Janmashtami");
    v = new Holiday(9, 2, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Ganesh Chaturthi - Vinayaka Chaturthi");
    v = new Holiday(9, 13, year, name, false);
    result.add(v);
    
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Muharram - Ashura");
    v = new Holiday(9, 21, year, name, false);
    result.add(v);
    
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Mahatma Gandhi Jayanti");
    v = new Holiday(10, 2, year, name, false);
    result.add(v);

    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Maha Saptami");
    v = new Holiday(10, 16, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Maha Ashtami");
    v = new Holiday(10, 17, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Dussehra");
    v = new Holiday(10, 19, year, name, false);
    result.add(v);
    
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Maharishi Valmiki Jayanti");
    v = new Holiday(10, 24, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Karaka Chaturthi");
    v = new Holiday(10, 27, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Naraka Chaturdasi");
    v = new Holiday(11, 6, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Diwali - Deepavali");
    v = new Holiday(11, 7, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Govardhan Puja");
    v = new Holiday(11, 8, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Bhai Duj");
    v = new Holiday(11, 9, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Chhat Puja");
    v = new Holiday(11, 13, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Milad un-Nabi - Id-e-Milad");
    v = new Holiday(11, 21, year, name, false);
    result.add(v);
    
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Guru Nanak Jayanti");
    v = new Holiday(11, 23, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Guru Tegh Bahadur's Martyrdom Day");
    v = new Holiday(11, 24, year, name, false);
    result.add(v);
    
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Christmas Eve");
    v = new Holiday(12, 24, year, name, false);
    result.add(v);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Christmas");
    v = new Holiday(12, 25, year, name, false);
    result.add(v);


    // Returns the list just built. A new ArrayList is created on each call, so changes a caller
    // makes to it never reach later results.
    return result;
  }

  /**
   * Uses only the year of date and returns the same four observance names and month and day
   * numbers as IndiaHolidays.getEvents. For a date in 2023, the Rama Navami entry is dated by
   * DateUtils.createDate(2023, 4, 4).
   */
  @Override
  public List<Observance> getEvents(Date date) {
    // The Calendar reads the year in the default time zone and locale, so a Date near the turn of
    // the year may fall into either year depending on that zone. A null date throws a
    // NullPointerException from setTime before the list exists.
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    int year = calendar.get(Calendar.YEAR);
    List<Observance> result = new ArrayList<>();
    Map<String, String> name;
    // Both locals are reassigned for every observance, so each one ends up with its own Observance
    // object and its own name map.
    Observance e;
    
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Guru Govind Singh Jayanti");
    // Each Observance is created empty and then given only its date and names through setters; no
    // other property is set.
    e = new Observance();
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
    e.setDate(DateUtils.createDate(year, 4, 14));
    e.setNames(name);
    result.add(e);
    name = new HashMap<>();
    name.put(LanguageLabels.SECOND_LANGUAGE, "Ramzan Id/Eid-ul-Fitar");
    e = new Observance();
    // The last observance is built the same way as the others; with year 2023 the call is
    // DateUtils.createDate(2023, 6, 26).
    e.setDate(DateUtils.createDate(year, 6, 26));
    e.setNames(name);
    result.add(e);
    
    // The result always has four entries, kept in insertion order.
    return result;
  }
}
