/*
 * Declares the contract for reading and writing user settings: display options, event defaults,
 * unlock and premium flags, ad consent, dialog flags, counters, trial end date, language and
 * calendar country. PreferenceSettings implements it over SharedPreferences, so callers go through
 * this type without knowing keys or defaults.
 */
package app.calendar.settings;

import java.util.Date;
import java.util.Locale;

public interface Settings {
    void setHourClock(boolean hourClock);

    int getDefaultStartTimeMinutes();

    boolean isHourClock();

    boolean shouldHideOldEvents();

    void setNameDays(boolean nameDays);

    int getPreferredView();

    int getCalendarCountry();

    void setShouldShowLanguagesDialog(boolean shouldShowLanguagesDialogs);

    void setShouldHideOldEvents(boolean shouldHideOldEvents);

    void setIconMonthViewUnlocked(boolean isIconMonthViewUnlocked);

    void setCalendarCountry(int calendarCountry);

    void setSaveEventActionCounter(int saveEventActionCounter);

    void setShowInfoCreatorNotResponsible(boolean showInfoCreatorNotResponsible);

    boolean isDetailedCalendarMonthViewUnlocked();

    void setLanguageIso(String languageIso);

    boolean hasMadeAdConsent();

    void setShouldShowWhyBuyPremiumVersion(boolean shouldShowWhyBuyPremiumVersion);

    void setCanUnlockPremiumFeatures(boolean canUnlockPremiumFeatures);

    boolean isAppInitialized();

    void setPreferredView(int preferredView);

    boolean shouldShowThanksForHavingPatienceDialog();

    String getDefaultCountryIso();

    int getFirstDayInWeek();

    void setOnResumeCalledCounter(int onResumeCalledCounter);

    /**
     * The implementation throws for any stored language other than en, no and sv.
     */
    Locale getLocale();

    void setDetailedCalendarMonthViewUnlocked(boolean detailedCalendarMonthViewUnlocked);

    void setIconDayViewUnlocked(boolean isIconDayViewUnlocked);

    boolean shouldAutoSetEndTime();

    String getLanguageIso();

    boolean shouldShowThisAppSupportsMoreThanOneLanguageDialog();

    void setShouldAutoSetEndTime(boolean shouldAutoSetEndTime);

    /**
     * The implementation names this parameter isTrialPeriodEnded and returns 3 for any argument.
     */
    int getTrialState(boolean appInitialized);

    int getSaveEventActionCounter();

    void setShouldShowPersonalizedAds(boolean shouldShowPersonalizedAds);

    int getDefaultStartTimeHourOfDay();

    int getReminderInMinutes();

    void setReminderInMinutes(int reminderInMinutes);

    void setHasMadeAdConsent(boolean hasMadeAdConsent);

    /**
     * PreferenceSettings returns constant false here.
     */
    boolean isFeatureDisabled();

    /**
     * The implementation throws for any code it does not map, such as getCalendarCountry's default
     * 69.
     */
    String getCalendarCountryIso();

    boolean shouldAutoSuggestStartTimeAndEndTime();

    /**
     * In PreferenceSettings this is true while the stored end time is later than now.
     */
    boolean isTrialPeriodEnded();

    void setIconTodayAndTomorrowViewUnlocked(boolean isIconTodayAndTomorrowViewUnlocked);

    void setDefaultStartTimeMinutes(int defaultStartTimeMinutes);

    /**
     * The implementation stores the date's epoch milliseconds, so a null date throws.
     */
    void setTrialPeriodEndDate(Date date);

    boolean isCalendarCountryChoice();

    void setFirstDayInWeek(int firstDayInWeek);

    boolean shouldShowInfoCreatorNotResponsible();

    void setDefaultStartTimeHourOfDay(int defaultStartTimeHourOfDay);

    boolean shouldShowWhyBuyPremiumVersion();

    int getOnResumeCalledCounter();

    boolean isAskMeAtStartupToLoadExternalEvents();

    boolean canUnlockPremiumFeatures();

    void markAppInitialized();

    void setShouldAutoSuggestStartTimeAndEndTime(boolean shouldAutoSuggestStartTimeAndEndTime);

    boolean isNameDays();
}
