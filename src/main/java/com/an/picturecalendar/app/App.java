/*
 * Localises the whole application before any component starts: the base context is wrapped with
 * the language stored in preferences, crash reporting is set up, and onCreate publishes the
 * instance so that getContext can hand out the wrapped context statically.
 */
package com.an.picturecalendar.app;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import app.holidays.LanguageLabels;
import app.calendar.core.data.holidays.LocaleWrapper;
import app.calendar.settings.PreferenceSettings;

import com.nerenaapps.za.calendar.R;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(mode = ReportingInteractionMode.TOAST, resToastText = R.string.crash_toast_text)
public class App extends MultiDexApplication {
    private Context appContext;
    private static App instance;

    private static App getInstance() {
        return instance;
    }

    /**
     * Throws NullPointerException if called before onCreate has set instance.
     */
    public static Context getContext(){
        return getInstance().getAppContext();
    }

    /**
     * Preferences are read through the raw base context because the wrapped one does not exist
     * yet, and ACRA.init runs only after super has attached the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context base) {
        PreferenceSettings settings = new PreferenceSettings(base);
        LanguageLabels labels = new LanguageLabels(settings);
        this.appContext = LocaleWrapper.wrap(base, labels.getLanguageName());

        super.attachBaseContext(this.appContext);
        ACRA.init(this);
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        setAppContext(appContext);

    }
}
