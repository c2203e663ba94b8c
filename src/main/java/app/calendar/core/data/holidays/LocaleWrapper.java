/*
 * Builds a context whose resources resolve in another language by copying the base context's
 * configuration, replacing its locale, and creating a new context from the copy.
 */
package app.calendar.core.data.holidays;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a context whose resources use the given language.
 */
public final class LocaleWrapper {

    private LocaleWrapper() {
    }

    public static Context wrap(Context base, String languageCode) {
        Locale locale = new Locale(languageCode);
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }
}
