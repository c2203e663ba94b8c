/*
 * Contract for one country's holidays, returned by CountryHolidayRulesFactory; besides the same
 * lookups as HolidayQuery it takes Settings, lists the language codes LanguageLabels chooses from,
 * and gives a week label.
 */
package app.holidays;

import app.calendar.settings.Settings;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;

import java.util.Date;
import java.util.List;

public interface HolidayProvider {

    List<Holiday> getHolidays(int year, boolean includeSpecialDays);


    boolean isHoliday(Date date);
    boolean isSpecialDay(Date date, boolean includeRemembranceDay);
    boolean isPublicHoliday(Date date);

    List<Observance> getEvents(Date date);

    void applySettings(Settings settings);

    List<String> getLanguages();

    String getWeekLabel(int weekOfYear, int year);
}
