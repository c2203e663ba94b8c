/*
 * Works out the display language from Settings. getLanguageName returns the stored language once
 * the app is initialized. Before that, it picks the current country provider's language that
 * matches the device locale, falls back to English, and writes the choice back into Settings. The
 * three constants are the language codes used as keys in holiday name maps, and
 * getLanguageNameResId turns a code into a string resource id.
 */
package app.holidays;

import app.calendar.settings.Locales;
import app.calendar.settings.Settings;
import com.nerenaapps.za.calendar.R;

import java.util.List;
import java.util.Locale;

public class LanguageLabels {

    public static final String FIRST_LANGUAGE = Locales.SWEDISH.getLanguage();
    public static final String SECOND_LANGUAGE = Locales.ENGLISH.getLanguage();
    public static final String THIRD_LANGUAGE = Locales.NORWEGIAN.getLanguage();

    private final Settings settings;

    public LanguageLabels(Settings settings) {
        this.settings = settings;
    }

    private String resolveLanguage() {
        // A null country ISO gives the empty provider, whose only language is English, while an
        // unsupported code makes the factory throw.
        List<String> languages = CountryHolidayRulesFactory.forCountryCode(settings.getDefaultCountryIso()).getLanguages();

        String androidLanguage = Locale.getDefault().getLanguage();

        String resolvedLanguage = null;
        for (String language : languages) {
            // The comparison ignores case, and if several languages match, the loop keeps the last
            // one.
            if (language.toLowerCase().equals(androidLanguage.toLowerCase())) {
                resolvedLanguage = language;
            }
        }

        if (resolvedLanguage == null) {
            resolvedLanguage = Locales.ENGLISH.getLanguage();
        }

        // This call has a side effect: the chosen language is stored in Settings each time it is
        // resolved.
        settings.setLanguageIso(resolvedLanguage);

        return resolvedLanguage;
    }

    public static int getLanguageNameResId(String language) {
        // Accepts sv, no and en in any letter case; any other code throws.
        switch (language.toLowerCase()) {
            case "sv" :
                return R.string.swedish;

            case "no" :
                return R.string.norwegian;

            case "en":
                return R.string.english;

            default:
                throw new RuntimeException("Language test is not set for: " + language);
        }
    }

    public String getLanguageName() {
        String currentLanguage;
        if (settings.isAppInitialized()) {
            currentLanguage = settings.getLanguageIso();
        } else {
            currentLanguage = resolveLanguage();
        }

        return currentLanguage;
    }
}
