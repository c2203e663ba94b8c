/*
 * Keeps each user setting as one key in a private SharedPreferences file, using the Context given
 * to the constructor. Getters read a key and fall back to a fixed default when it is absent, so a
 * fresh install works without any setup step. Each setter opens an editor, puts one key and
 * commits it. A few members derive values instead: getLocale maps the stored language code to a
 * Locales constant, getCalendarCountryIso maps a numeric country code to a two-letter code through
 * getCalendarCountryCode, and isTrialPeriodEnded compares a stored end time with the clock. Some
 * members return constants without touching storage.
 */
package app.calendar.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import app.error.DateUtils;

import java.util.Date;
import java.util.Locale;

public class PreferenceSettings implements Settings {

    private final Context context;
    /**
     * Name of the single file that every getter and setter here uses; renaming it would leave
     * values saved under the old name unread.
     */
    private final String preferencesName = "SettingsData";
    
    public PreferenceSettings(Context context) {
        // The context is held for the object's lifetime and used for every preferences lookup.
        this.context = context;
    }

    /**
     * Looked up through the context on each call rather than held in a field; mode 0 is
     * Context.MODE_PRIVATE.
     */
    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(preferencesName, 0);
    }
        
    /**
     * Each setter follows this shape: a fresh Editor, one put, then commit, which writes
     * synchronously before returning, so a read right after sees the new value, and setting two
     * values means two separate writes. Keys are string literals repeated in the getter and the
     * setter, so both must change together.
     */
    @Override
    public void setHourClock(boolean hourClock) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("HOUR_CLOCK", hourClock);
        editor.commit();
    }
    
    @Override
    public int getDefaultStartTimeMinutes() {
        // Reads 0 until a value is stored; with getDefaultStartTimeHourOfDay defaulting to 8, an
        // unset install yields 8 hours and 0 minutes.
        return getPreferences().getInt("DEFAULT_START_TIME_MINUTES_FOR_SINGLE_EVENT", 0);
    }
    
    @Override
    public boolean isHourClock() {
        // The fallback comes from isDefaultHourClock, which returns false, so an unset install
        // reads false.
        return getPreferences().getBoolean("HOUR_CLOCK", isDefaultHourClock());
    }

    @Override
    public boolean shouldHideOldEvents() {
        // Reads false until setShouldHideOldEvents stores true.
        return getPreferences().getBoolean("SHOULD_HIDE_OLD_EVENTS", false);
    }
    
    @Override
    public void setNameDays(boolean nameDays) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("NAME_DAYS", nameDays);
        editor.commit();
    }
    
    @Override
    public int getPreferredView() {
        // Returns 100 until setPreferredView has stored a value.
        return getPreferences().getInt("PREFERRED_VIEW", 100);
    }
    
    @Override
    public int getCalendarCountry() {
        // The default 69 matches none of the codes getCalendarCountryIso accepts, and that method
        // reads this key with -1 as its default instead, so with nothing stored this returns 69
        // while getCalendarCountryIso returns "za".
        return getPreferences().getInt("CALENDAR_COUNTRY", 69);
    }
    
    @Override
    public void setShouldShowLanguagesDialog(boolean shouldShowLanguagesDialog) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("SHOULD_SHOW_LANGUAGES_DIALOG", shouldShowLanguagesDialog);
        editor.commit();
    }
    
    @Override
    public void setShouldHideOldEvents(boolean shouldHideOldEvents) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("SHOULD_HIDE_OLD_EVENTS", shouldHideOldEvents);
        editor.commit();
    }
    
    @Override
    public void setIconMonthViewUnlocked(boolean isIconMonthViewUnlocked) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("IS_ICON_MONTH_VIEW_UNLOCKED", isIconMonthViewUnlocked);
        editor.commit();
    }
    
    @Override
    public void setCalendarCountry(int calendarCountry) {
        // The value is stored as given, so getCalendarCountryIso throws later if it is not one of
        // the codes listed there.
        Editor editor = getPreferences().edit(); 
        editor.putInt("CALENDAR_COUNTRY", calendarCountry);
        editor.commit();       
    }
    
    @Override
    public void setSaveEventActionCounter(int saveEventActionCounter) {
        Editor editor = getPreferences().edit();
        editor.putInt("SAVE_EVENT_ACTION_COUNTER", saveEventActionCounter);
        editor.commit();
    }
    
    @Override
    public void setShowInfoCreatorNotResponsible(boolean showInfoCreatorNotResponsible) {
        Editor editor = getPreferences().edit();
        // Shares its key with shouldShowInfoCreatorNotResponsible, which reads true while the key
        // is absent.
        editor.putBoolean("SHOW_INFO_THAT_CREATOR_CAN_NOT_BE_HELD_RESPONSIBLE_WHEN_USING_APP", showInfoCreatorNotResponsible);
        editor.commit();
    }
    
    @Override
    public boolean isDetailedCalendarMonthViewUnlocked() {
        // Same key as setDetailedCalendarMonthViewUnlocked; false until that has been called.
        return getPreferences().getBoolean("IS_DETAILED_CALENDAR_MONTH_VIEW_UNLOCKED", false);
    }
    
    @Override
    public void setLanguageIso(String languageIso) {
        Editor editor = getPreferences().edit();
        // getLocale accepts only en, no and sv, so storing any other string here makes the next
        // getLocale call throw.
        editor.putString("LANGUAGE_ISO", languageIso);
        editor.commit();
    }
    
    @Override
    public boolean hasMadeAdConsent() {
        // False until setHasMadeAdConsent stores true.
        return getPreferences().getBoolean("HAS_MADE_AD_CONSENT", false);
    }
    
    @Override
    public void setShouldShowWhyBuyPremiumVersion(boolean shouldShowWhyBuyPremiumVersion) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("SHOULD_SHOW_WHY_BUY_PREMIUM_VERSION", shouldShowWhyBuyPremiumVersion);
        editor.commit();
    }
    
    @Override
    public void setCanUnlockPremiumFeatures(boolean canUnlockPremiumFeatures) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("CAN_UNLOCK_PREMIUM_FEATURES", canUnlockPremiumFeatures);
        editor.commit();
    }
    
    @Override
    public boolean isAppInitialized() {
        // False until markAppInitialized has run, since no other member here writes this key.
        return getPreferences().getBoolean("IS_APP_INITIALIZED", false);
    }
    
    @Override
    public void setPreferredView(int preferredView) {
        Editor editor = getPreferences().edit();
        editor.putInt("PREFERRED_VIEW", preferredView);
        editor.commit();
    }
    
    @Override
    public boolean shouldShowThanksForHavingPatienceDialog() {
        // Dialog flags such as this one read true until their setter stores false.
        return getPreferences().getBoolean("SHOULD_SHOW_THANKS_FOR_HAVING_PATIENCE_DIALOG", true);
    }
    
    @Override
    public String getDefaultCountryIso() {
        // Strips the prefix from a fixed literal, so the result is always "za" whatever the device
        // or stored data; getCalendarCountryCode turns it into 102 when no country is stored.
        return "calendar_za".replace("calendar_", "").toLowerCase();
    }
    
    @Override
    public int getFirstDayInWeek() {
        // With no stored day the default is DateUtils.getVersion(), evaluated on every call
        // because it is passed as the fallback argument.
        return getPreferences().getInt("FIRST_DAY_IN_WEEK", DateUtils.getVersion());
    }
    
    @Override
    public void setOnResumeCalledCounter(int onResumeCalledCounter) {
        Editor editor = getPreferences().edit();
        editor.putInt("ON_RESUME_CALLED_COUNTER", onResumeCalledCounter);
        editor.commit();
    }
    
    @Override
    public Locale getLocale() {
        // getLanguageIso falls back to en, so with nothing stored this returns Locales.ENGLISH.
        String language = getLanguageIso();
        switch(language) {
       
        case "en":
            return Locales.ENGLISH;
            
            case "no":
                return Locales.NORWEGIAN;
                
        case "sv":
            return Locales.SWEDISH;
            
        default:
            // Any other stored code, for example "de", ends in a RuntimeException; there is no
            // fallback locale.
            throw new RuntimeException("Implement locale for" + language);
        }
    }
    
    @Override
    public void setDetailedCalendarMonthViewUnlocked(boolean detailedCalendarMonthViewUnlocked) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("IS_DETAILED_CALENDAR_MONTH_VIEW_UNLOCKED", detailedCalendarMonthViewUnlocked);
        editor.commit();
    }
    
    @Override
    public void setIconDayViewUnlocked(boolean isIconDayViewUnlocked) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("IS_ICON_DAY_VIEW_UNLOCKED", isIconDayViewUnlocked);
        editor.commit();
    }
    
    @Override
    public boolean shouldAutoSetEndTime() {
        // Reads true until setShouldAutoSetEndTime stores false.
        return getPreferences().getBoolean("SHOULD_AUTO_SET_END_TIME", true);
    }
    
    @Override
    public String getLanguageIso() {
        // Locale.ENGLISH.getLanguage() is "en", which matches a case in getLocale.
        return getPreferences().getString("LANGUAGE_ISO", Locales.ENGLISH.getLanguage());
    }
    
    @Override
    public boolean shouldShowThisAppSupportsMoreThanOneLanguageDialog() {
        return getPreferences().getBoolean("SHOULD_SHOW_THIS_APP_SUPPORTS_MORE_THAN_ONE_LANGUAGE_DIALOG", true);
    }
    
    @Override
    public void setShouldAutoSetEndTime(boolean shouldAutoSetEndTime) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("SHOULD_AUTO_SET_END_TIME", shouldAutoSetEndTime);
        editor.commit();
    }
    
    // The trial check runs but its result is not used; the state is always 3.
    @Override
    public int getTrialState(boolean isTrialPeriodEnded) {
        if(!isTrialPeriodEnded) {
            isTrialPeriodEnded();
        }
        return 3;
    }
    
    @Override
    public int getSaveEventActionCounter() {
        // Reads 4, not 0, before any counter has been saved.
        return getPreferences().getInt("SAVE_EVENT_ACTION_COUNTER", 4);
    }
    
    @Override
    public void setShouldShowPersonalizedAds(boolean shouldShowPersonalizedAds) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("SHOULD_SHOW_PERSONALIZED_ADS", shouldShowPersonalizedAds);
        editor.commit();
    }
    
    @Override
    public int getDefaultStartTimeHourOfDay() {
        // Reads 8 until setDefaultStartTimeHourOfDay stores an hour.
        return getPreferences().getInt("DEFAULT_START_TIME_HOUR_OF_DAY_FOR_SINGLE_EVENT", 8);
    }
    
    @Override
    public int getReminderInMinutes() {
        // -1 comes back until a reminder is stored, keeping the unset case apart from a stored 0.
        return getPreferences().getInt("REMINDER_IN_MINUTES", -1);
    }
    
    public int getDetailedCalendarAdapterItemDataWidth() {
        // -1 until setDetailedCalendarAdapterItemDataWidth has stored a width.
        return getPreferences().getInt("DETAILED_CALENDAR_ADAPTER_ITEM_DATA_WIDTH", -1);
    }
    
    @Override
    public void setReminderInMinutes(int reminderInMinutes) {
        Editor editor = getPreferences().edit();
        editor.putInt("REMINDER_IN_MINUTES", reminderInMinutes);
        editor.commit();
    }
    
    public int getOverviewViewItemHeaderHeight() {
        // Uses the key with the trailing 2, the same literal setOverviewViewItemHeaderHeight
        // writes; -1 until a height is saved.
        return getPreferences().getInt("OVERVIEW_VIEW_ITEM_HEADER_HEIGHT2", -1);
    }
    
    @Override
    public void setHasMadeAdConsent(boolean hasMadeAdConsent) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("HAS_MADE_AD_CONSENT", hasMadeAdConsent);
        editor.commit();
    }
    
    @Override
    public boolean isFeatureDisabled() {
        // Constant false; no stored key backs it and no setter changes it.
        return false;
    }
    
    private boolean isDefaultHourClock() {
    	// Fallback for isHourClock when HOUR_CLOCK is absent.
    	return false;
    }
    
    public boolean isSortEventsAlphabeticallyInAscendingOrder() {
        return getPreferences().getBoolean("SORT_EVENTS_ALPHABETICALLY_IN_ASCENDING_ORDER", true);
    }
    
    public Date getTrialPeriodEndDate() {
        // Fallback for an absent end date: the current moment passed through DateUtils.withTime
        // with 0 and 0, recomputed on each call.
        Date startOfDay = DateUtils.withTime(new Date(), 0, 0);
        // A stored value is epoch milliseconds as written by setTrialPeriodEndDate.
        long endDate = getPreferences().getLong("TRIAL_PERIOD_END_DATE", startOfDay.getTime());
        return new Date(endDate);
    }
    
    @Override
    public String getCalendarCountryIso() {
        // Uses getCalendarCountryCode, not getCalendarCountry, so an absent key goes through the
        // default country iso rather than to 69. Example: nothing stored gives 102 and then "za";
        // a stored 70 gives "se".
        int calendarCountry = getCalendarCountryCode();
        
        switch(calendarCountry) {
        case 70:
            return "se";
            
        case 79:
            return "no";
            
        case 77:
            return "us";
            
        case 76:
            return "in";
            
        case 78:
            return "gb";
            
        case 101:
            return "ca";
            
        case 102:
            return "za";
            
        case 103:
            return "au";
            
        case 104:
            return "nz";
            
        case 105:
            return "dk";
            
        // Any code not listed above, such as 69 stored through setCalendarCountry, throws here
        // instead of returning a fallback.
        default:                
            throw new RuntimeException("Calendar country iso not yet implemented");
        }
    }
    
    // Without a stored country, derive it from the default country iso.
    private int getCalendarCountryCode() {
        // -1 marks the key as absent; a country actually stored as -1 is treated the same way and
        // derived from the default iso.
        int calendarCountry = getPreferences().getInt("CALENDAR_COUNTRY", -1);
        
        if(calendarCountry == -1) {
            String defaultCountryIso = getDefaultCountryIso().toLowerCase();
            
            // These numbers mirror the switch in getCalendarCountryIso, so the two lists must be
            // changed together; an iso matching no case falls through to return -1.
            switch(defaultCountryIso) {
            case "se":
                return 70;
                
            case "no":
                return 79;
                
            case "gb":
                return 78;
                
            case "us":
                return 77;
                
            case "in":
                return 76;
                
            case "ca":
                return 101;
                
            case "za":
                return 102;
                
            case "au":
                return 103;
                
            case "nz":
                return 104;
                
            case "dk":
                return 105;
            }
        }
        
        // Returns the stored code unchanged, or -1 when nothing is stored and the default iso
        // matches no case above.
        return calendarCountry;
    }
    
    @Override
    public boolean shouldAutoSuggestStartTimeAndEndTime() {
        return getPreferences().getBoolean("SHOULD_AUTO_SUGGEST_START_TIME_AND_END_TIME", true);
    }
    
    @Override
    public boolean isTrialPeriodEnded() {
        Date currentDate = new Date();
        // True while the stored end time is strictly later than now; Date.after returns false when
        // the two are equal.
        return getTrialPeriodEndDate().after(currentDate);
    }
    
    public void setAskMeAtStartupToLoadExternalEvents(boolean askMeAtStartupToLoadExternalEvents) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("ASK_ME_AT_STARTUP_TO_LOAD_EXTERNAL_EVENTS", askMeAtStartupToLoadExternalEvents);
        editor.commit();
    }
    
    @Override
    public void setIconTodayAndTomorrowViewUnlocked(boolean isIconTodayAndTomorrowViewUnlocked) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("IS_ICON_TODAY_AND_TOMORROW_VIEW_UNLOCKED", isIconTodayAndTomorrowViewUnlocked);
        editor.commit();
    }
    
    public void setDetailedCalendarAdapterItemDataWidth(int detailedCalendarAdapterItemDataWidth) {
        Editor editor = getPreferences().edit();
        editor.putInt("DETAILED_CALENDAR_ADAPTER_ITEM_DATA_WIDTH", detailedCalendarAdapterItemDataWidth);
        editor.commit();
    }
    
    @Override
    public void setDefaultStartTimeMinutes(int defaultStartTimeMinutes) {
        Editor editor = getPreferences().edit();
        editor.putInt("DEFAULT_START_TIME_MINUTES_FOR_SINGLE_EVENT", defaultStartTimeMinutes);
        editor.commit();
    }
    
    public void setOverviewViewItemHeaderHeight(int overviewViewItemHeaderHeight) {
        Editor editor = getPreferences().edit();
        editor.putInt("OVERVIEW_VIEW_ITEM_HEADER_HEIGHT2", overviewViewItemHeaderHeight);
        editor.commit();
    }
    
    @Override
    public void setTrialPeriodEndDate(Date date) {
        Editor editor = getPreferences().edit();
        // Stores epoch milliseconds from getTime; a null date throws NullPointerException before
        // anything is written.
        editor.putLong("TRIAL_PERIOD_END_DATE", date.getTime());
        editor.commit();
    }
    
    public void setCalendarCountryChoice(boolean calendarCountryChoice) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("CALENDAR_COUNTRY_CHOICE", calendarCountryChoice);
        editor.commit();
    }
    
    @Override
    public boolean isCalendarCountryChoice() {
        return getPreferences().getBoolean("CALENDAR_COUNTRY_CHOICE", false);
    }
    
    public void setShouldShowEventsHorizontally(boolean shouldShowEventsHorizontally) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("SHOULD_SHOW_EVENTS_HORIZONTALLY", shouldShowEventsHorizontally);
        editor.commit();
    }
    
    @Override
    public void setFirstDayInWeek(int firstDayInWeek) {
        Editor editor = getPreferences().edit();
        editor.putInt("FIRST_DAY_IN_WEEK", firstDayInWeek);
        editor.commit();
    }
    
    public void setShouldShowTestTrialPeriodHasEndedDialog(boolean shouldShowTestTrialPeriodHasEndedDialog) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("SHOULD_SHOW_TEST_TRIAL_PERIOD_HAS_ENDED_DIALOG", shouldShowTestTrialPeriodHasEndedDialog);
        editor.commit();
    }
    
    @Override
    public boolean shouldShowInfoCreatorNotResponsible() {
        // Reads true until setShowInfoCreatorNotResponsible has stored false.
        return getPreferences().getBoolean("SHOW_INFO_THAT_CREATOR_CAN_NOT_BE_HELD_RESPONSIBLE_WHEN_USING_APP", true);
    }
    
    public void setShouldShowThanksForHavingPatienceDialog(boolean shouldShowThanksForHavingPatienceDialog) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("SHOULD_SHOW_THANKS_FOR_HAVING_PATIENCE_DIALOG", shouldShowThanksForHavingPatienceDialog);
        editor.commit();
    }
    
    @Override
    public void setDefaultStartTimeHourOfDay(int defaultStartTimeHourOfDay) {
        Editor editor = getPreferences().edit();
        editor.putInt("DEFAULT_START_TIME_HOUR_OF_DAY_FOR_SINGLE_EVENT", defaultStartTimeHourOfDay);
        editor.commit();
    }
    
    public void setShouldShowThisAppSupportsMoreThanOneLanguageDialog(boolean shouldShowThisAppSupportsMoreThanOneLanguageDialog) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("SHOULD_SHOW_THIS_APP_SUPPORTS_MORE_THAN_ONE_LANGUAGE_DIALOG", shouldShowThisAppSupportsMoreThanOneLanguageDialog);
        editor.commit();
    }
    
    @Override
    public boolean shouldShowWhyBuyPremiumVersion() {
        return getPreferences().getBoolean("SHOULD_SHOW_WHY_BUY_PREMIUM_VERSION", true);
    }
    
    public void setShouldShowYouHaveThePremiumVersion(boolean shouldShowYouHaveThePremiumVersion) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("SHOULD_SHOW_YOU_HAVE_THE_PREMIUM_VERSION", shouldShowYouHaveThePremiumVersion);
        editor.commit();
    }
    
    @Override
    public int getOnResumeCalledCounter() {
        // Reads 35, not 0, before any count has been saved.
        return getPreferences().getInt("ON_RESUME_CALLED_COUNTER", 35);
    }
    
    public void setSortEventsAlphabeticallyInAscendingOrder(boolean sortEventsAlphabeticallyInAscendingOrder) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("SORT_EVENTS_ALPHABETICALLY_IN_ASCENDING_ORDER", sortEventsAlphabeticallyInAscendingOrder);
        editor.commit();
    }
    
    @Override
    public boolean isAskMeAtStartupToLoadExternalEvents() {
        return getPreferences().getBoolean("ASK_ME_AT_STARTUP_TO_LOAD_EXTERNAL_EVENTS", true);
    }
    
    public boolean shouldShowEventsHorizontally() {
        return getPreferences().getBoolean("SHOULD_SHOW_EVENTS_HORIZONTALLY", false);
    }
    
    @Override
    public boolean canUnlockPremiumFeatures() {
        // Reads true until setCanUnlockPremiumFeatures stores false.
        return getPreferences().getBoolean("CAN_UNLOCK_PREMIUM_FEATURES", true);
    }
    
    public boolean shouldShowPersonalizedAds() {
        // Reads true until setShouldShowPersonalizedAds stores false.
        return getPreferences().getBoolean("SHOULD_SHOW_PERSONALIZED_ADS", true);
    }
    
    @Override
    public void markAppInitialized()
    {
        Editor editor = getPreferences().edit();
        // Writes only true; nothing in this class clears the key, so isAppInitialized stays true
        // once this has run.
        editor.putBoolean("IS_APP_INITIALIZED", true);
        editor.commit();
    }
    
    public boolean shouldShowRemoveAdsDialog() {
        // Constant false, not read from storage.
        return false;
    }
    
    @Override
    public void setShouldAutoSuggestStartTimeAndEndTime(boolean shouldAutoSuggestStartTimeAndEndTime) {
        Editor editor = getPreferences().edit();
        editor.putBoolean("SHOULD_AUTO_SUGGEST_START_TIME_AND_END_TIME", shouldAutoSuggestStartTimeAndEndTime);
        editor.commit();
    }
    
    @Override
    public boolean isNameDays() {
        // Reads true until setNameDays stores false.
        return getPreferences().getBoolean("NAME_DAYS", true);
    }
}
