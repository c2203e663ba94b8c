/*
 * Locale constants for Swedish, Norwegian and English that PreferenceSettings.getLocale returns by
 * language code.
 */
package app.calendar.settings;

import java.util.Locale;

public class Locales {
    public static final Locale SWEDISH = new Locale("sv");
    public static final Locale NORWEGIAN = new Locale("no");
    public static final Locale ENGLISH = Locale.ENGLISH;
}
