package app.calendar.core.data.holidays;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a context whose resources are in the chosen language.
 */
public class LocaleWrapper {

    public static Context wrap(Context base, String languageCode) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(new Locale(languageCode));
        return base.createConfigurationContext(configuration);
    }
}
