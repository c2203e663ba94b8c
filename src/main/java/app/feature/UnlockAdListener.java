package app.feature;

import android.widget.Toast;

import com.an.picturecalendar.ui.activities.BaseActivity;
import com.nerenaapps.za.calendar.R;

import app.calendar.settings.Helpers;
import app.calendar.settings.Settings;
import app.util.CalendarUtils;

import java.util.Date;

/**
 * Rewarded video ad listener that handles unlocking
 * premium features after a user completes a rewarded video.
 *
 * Depending on the requested reward type, this listener:
 * <ul>
 *     <li>Unlocks specific views (Detailed, Month, Try-Icon-Day, Tomorrow)</li>
 *     <li>Grants a 1-day trial</li>
 *     <li>Updates app preferences</li>
 *     <li>Navigates to the unlocked view via FragmentNavigator</li>
 * </ul>
 */
public class UnlockAdListener implements com.google.android.gms.ads.s.d_2 {

    /** Reward type describing which feature should be unlocked */
    private int rewardType = 0;

    /** Activity used for UI updates, toasts, navigation and callback triggers */
    private final BaseActivity activity;

    /** Settings for storing unlock states and preferences */
    private final Settings prefs;

    /**
     * Creates a new UnlockAdListener instance.
     *
     * @param context     activity context controlling UI callbacks
     * @param rewardType  the desired reward type
     * @param prefs       shared settings storage
     */
    public UnlockAdListener(BaseActivity context, int rewardType, Settings prefs) {
        this.activity = context;
        this.rewardType = rewardType;
        this.prefs = prefs;
    }

    /**
     * Applies the unlock action based on the reward type received.
     * <p>
     * Called when the user has successfully completed the rewarded video.
     */
    private void applyUnlock() {

        // Codes 200, 300, 800 and 900 unlock a view, open it, and store the same code as the
        // preferred view. 2000 only starts a trial, and any other value unlocks nothing.
        switch (rewardType) {

            // Detailed Calendar Month View
            case 200: {
                prefs.setDetailedCalendarMonthViewUnlocked(true);
                activity.switchFragment(FragmentNavigator.createDetailedViewFragment());
                showUnlockedToast();
                // The reward code is also stored as the preferred view id, so these two sets of
                // numbers must stay in step.
                prefs.setPreferredView(rewardType);
                break;
            }

            // Month View (icon month)
            case 300: {
                prefs.setIconMonthViewUnlocked(true);
                activity.switchFragment(FragmentNavigator.createIconMonthFragment());
                showUnlockedToast();
                prefs.setPreferredView(rewardType);
                break;
            }

            // Try Premium Icon Day View
            case 800: {
                prefs.setIconDayViewUnlocked(true);
                activity.switchFragment(FragmentNavigator.createIconDayFragment());
                showUnlockedToast();
                prefs.setPreferredView(rewardType);
                break;
            }

            // Try Tomorrow Icon View
            case 900: {
                prefs.setIconTodayAndTomorrowViewUnlocked(true);
                activity.switchFragment(FragmentNavigator.createIconTodayAndTomorrowFragment());
                showUnlockedToast();
                prefs.setPreferredView(rewardType);
                break;
            }

            // One-day trial
            case 2000: {
                grantTrial();
                break;
            }

        }
        // Update view after unlocking changes
        activity.refreshDrawerList();
    }

    private void showUnlockedToast() {
        Toast.makeText(activity, Helpers.getStringResource(R.string.the_feature_has_been_unlocked),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Grants a 1-day trial:
     * <ul>
     *     <li>Stores trial end date</li>
     *     <li>Disables auto trial</li>
     *     <li>Shows toast</li>
     *     <li>Notifies callers via {@link BaseActivity#onTrialStarted()}</li>
     * </ul>
     */
    private void grantTrial() {
        Date today = new java.util.Date();
        // The trial ends one day from the current moment, not at midnight; for example, 15:00
        // today ends at 15:00 tomorrow.
        Date trialEnd = CalendarUtils.addDays(today, 1);
        prefs.setTrialPeriodEndDate(trialEnd);
        // The one-day offer is used up: the drawer no longer lists it (item 2000).
        prefs.setCanUnlockPremiumFeatures(false);

        Toast.makeText(activity,
                Helpers.getStringResource(R.string.you_can_now_try_many_of_the_premium_features_for_a_day),
                Toast.LENGTH_LONG).show();

        activity.onTrialStarted();
    }

    // ----------------------------------
    // Rewarded video ad callbacks
    // ----------------------------------

    @Override
    public void B0() {
        // Nothing to do
    }

    /**
     * The unlock happens only here, once the reward is earned; closing the ad early or a load
     * error changes nothing.
     */
    @Override
    public void K0(com.google.android.gms.ads.s.b_2 rewardItem) {
        // Triggered when the user receives the reward
        applyUnlock();
    }

    @Override
    public void H() {
        // Nothing to do
    }

    @Override
    public void J() {
        // Nothing to do
    }

    @Override
    public void J0() {
        // Nothing to do
    }

    @Override
    public void C0() {
        // Nothing to do
    }

    @Override
    public void s0(int errorCode) {
        // Nothing to do
    }

    @Override
    public void v0() {
        // Nothing to do
    }
}
