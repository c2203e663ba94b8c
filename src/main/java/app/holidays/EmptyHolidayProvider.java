/*
 * Null-object HolidayProvider returned by CountryHolidayRulesFactory when the country code is
 * null. Every check answers false, every list is a new empty ArrayList, settings are ignored and
 * the week label is empty.
 */
package app.holidays;

import app.calendar.settings.Locales;
import app.calendar.settings.Settings;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class EmptyHolidayProvider implements HolidayProvider {
    @Override
    public boolean isHoliday(Date date) {
        return false;
    }

    @Override
    public boolean isSpecialDay(Date date, boolean includeObserved) {
        return false;
    }

    @Override
    public boolean isPublicHoliday(Date date) {
        return false;
    }

    @Override
    public List<Holiday> getHolidays(int year, boolean includeSpecialDays) {
        return new ArrayList<>();
    }

    @Override
    public List<Observance> getEvents(Date date) {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<String> getLanguages() {
        // English is the only language offered, so LanguageLabels always resolves to English while
        // this provider is active.
        return new ArrayList<>(Arrays.asList(Locales.ENGLISH.getLanguage()));
    }

    @Override
    public void applySettings(Settings settings) {
    }

    @Override
    public String getWeekLabel(int weekOfYear, int year) {
        return "";
    }
}
