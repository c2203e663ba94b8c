package holidays.australia;

import app.error.DateUtils;
import app.holidays.HolidayProvider;
import app.holiday.model.Holiday;
import app.holiday.model.Observance;
import app.calendar.settings.Locales;
import app.calendar.settings.Settings;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * A {@link HolidayProvider} implementation for Australia.
 *
 */
public class AustraliaHolidayProvider implements HolidayProvider {
    /**
     * This method takes a year and returns a list of holidays for that year.
     *
     * @param year     The year.
     * @param compress Passed on to the providers that are combined here.
     * @return A list of Holiday objects.
     */
    @Override
    public List<Holiday> getHolidays(int year, boolean compress) {
        // Advent Sundays come first, then the year's own holidays. Nothing removes a date that
        // both sources list, so callers may see it twice.
        List<Holiday> holidays = new ArrayList<>();

        // A new AdventSundays is built on every call, so no state is kept between calls.
        List<Holiday> adventSundays = new AdventSundays().getHolidays(year, compress);

        holidays.addAll(adventSundays);

        // The provider class is chosen from the year alone. Each year class hard-codes its own
        // Easter dates.
        holidays.addAll(YearProviderFactory.forYear(year).getHolidays(year, compress));

        return holidays;
    }


    /**
     * @param date the date.
     * @return true if it is a holiday, false otherwise.
     */
    @Override
    public boolean isHoliday(Date date) {
        // Advent Sundays are checked first and short-circuit, so the year provider is consulted
        // only when the date is not one of them.
        if (new AdventSundays().isHoliday(date)) {
            return true;
        }

        // The year comes from DateUtils. It must match the year the year provider uses, or a date
        // near New Year could be checked against the wrong year's table.
        int year = DateUtils.getYear(date);

        return YearProviderFactory.forYear(year).isHoliday(date);
    }


    /**
     * @param date          the date to check.
     * @param reducedMasses passed on to the providers that are combined here.
     * @return true if given Date is a special day, false otherwise.
     */
    @Override
    public boolean isSpecialDay(Date date, boolean reducedMasses) {
        // Same order as isHoliday: an Advent Sunday answers true before the year provider is
        // asked.
        if (new AdventSundays().isSpecialDay(date, reducedMasses)) {
            return true;
        }

        int year = DateUtils.getYear(date);

        return YearProviderFactory.forYear(year).isSpecialDay(date, reducedMasses);
    }

    @Override
    public boolean isPublicHoliday(Date date) {
        // An Advent Sunday hit ends the check without asking the year provider.
        if (new AdventSundays().isPublicHoliday(date)) {
            return true;
        }

        int year = DateUtils.getYear(date);

        return YearProviderFactory.forYear(year).isPublicHoliday(date);
    }

    @Override
    public List<Observance> getEvents(Date date) {
        int year = DateUtils.getYear(date);

        // Events keep source order, Advent Sundays before the year's events, and duplicates are
        // not merged.
        List<Observance> events = new ArrayList<>();

        List<Observance> adventSundays = new AdventSundays().getEvents(date);

        events.addAll(adventSundays);

        events.addAll(YearProviderFactory.forYear(year).getEvents(date));

        return events;
    }

    public static int getVersion() {
        return 1;
    }

    /**
     * Applies this country's defaults to the given settings.
     *
     * @param settings The settings object.
     */
    @Override
    public void applySettings(Settings settings) {
        // Country code passed through as given. The hour-clock flag is set to false alongside it.
        settings.setCalendarCountry(103);
        settings.setHourClock(false);

        // The first day of the week is taken from getVersion, so changing the version number also
        // changes this setting.
        settings.setFirstDayInWeek(getVersion());
    }


    /**
     * A new, empty map is returned on every call.
     */
    public HashMap<String, String> createHolidayMap() {
        return new HashMap<>();
    }


    /**
     * Looks up the label stored under the given month and day.
     */
    @Override
    public String getWeekLabel(int month, int day) {
        // The key is the zero-padded month followed by the zero-padded day, e.g. month 3, day 7
        // gives "0307". Single-digit values need the padding to match four-character keys.
        String key = String.format("%02d", month) + String.format("%02d", day);

        HashMap<String, String> weekLabels = createHolidayMap();

        // HashMap.get returns null when the key is absent.
        String weekLabel = weekLabels.get(key);

        return weekLabel;
    }


    @Override
    public ArrayList<String> getLanguages() {
        // English is the only language listed.
        ArrayList<String> languages = new ArrayList<>(Arrays.asList(
                Locales.ENGLISH.getLanguage()
        ));

        return languages;
    }
}
