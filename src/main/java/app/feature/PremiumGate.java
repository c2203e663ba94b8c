package app.feature;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.calendar.callback.EditListener;
import app.calendar.settings.PreferenceSettings;
import app.calendar.settings.Settings;
import app.ui.dialog2.TrialEndedDialog;
import subscription.SubscriptionKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * PremiumGate is responsible for managing premium-feature access
 * and showing the premium paywall dialog when the user is not unlocked.
 *
 * It provides:
 * <ul>
 *     <li>Unlock state checks</li>
 *     <li>Automatic display of TrialEndedDialog</li>
 *     <li>Fallback to default preferred view</li>
 * </ul>
 */
public class PremiumGate {

    /** Application context used for access checks and dialogs */
    private Context context;

    /** Persistent settings storage (trial state, view unlock flags, preferences) */
    private final Settings prefs;

    /** Listener handed to the TrialEndedDialog */
    private EditListener listener;

    /**
     * Creates a new PremiumGate instance.
     *
     * @param context the context used for UI and access checks
     * @param prefs   shared preference manager for unlock state
     */
    public PremiumGate(Context context, Settings prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    /**
     * Determines whether the current user should be considered "unlocked".
     *
     * @param context       context used for the preference check
     * @param forcePremium  forces the method to treat the user as premium
     * @return true if the user "is allowed", false otherwise
     */
    public static boolean isUnlockedOrForced(Context context, boolean forcePremium) {
        try {

            // Access is granted when isTrialPeriodEnded returns true or when forcePremium is set;
            // any exception is rethrown unchecked with its stack trace as the message.
            return new PreferenceSettings(context).isTrialPeriodEnded() || forcePremium;

        } catch (Exception e) {
            throw new RuntimeException(Log.getStackTraceString(e));
        }
    }

    /**
     * Builds a map containing the user's unlock status.
     * <p>
     * This is used to determine whether a premium-only view must be blocked.
     *
     * @return a map keyed by subscription access flags
     */
    private Map buildUnlockMap(boolean forcePremium) {
        Map<String, Boolean> map = new HashMap<>();
        map.put(SubscriptionKeys.accessKey, isUnlockedOrForced(context, forcePremium));
        return map;
    }

    /**
     * Determines whether the premium unlock dialog should be displayed.
     * <p>
     * An unlock dialog appears only when:
     * <ul>
     *     <li>The currently selected view is premium-protected</li>
     *     <li>The user has not unlocked any feature</li>
     * </ul>
     *
     * @param checkMap              map of unlocked/locked feature flags
     * @param currentPreferredView  the currently selected view
     * @return true if the premium dialog should appear
     */
    private boolean shouldShowUnlockDialog(
            Map<String, Boolean> checkMap,
            int currentPreferredView) {

        // Views that never need unlocking
        boolean isFreeView =
                currentPreferredView == 100 ||
                        currentPreferredView == 200;

        // Views 100 and 200 are never gated. Any other view is gated when the access flag is
        // false.
        return !isFreeView && !checkMap.get(SubscriptionKeys.accessKey);
    }

    /**
     * Displays the premium unlock dialog when appropriate.
     * <p>
     * This method:
     * <ol>
     *     <li>Checks if the user is allowed to use the currently selected premium view</li>
     *     <li>If not, resets preferredView to a free view</li>
     *     <li>Shows TrialEndedDialog</li>
     *     <li>Forwards results to the external listener</li>
     * </ol>
     *
     * @param forcePremium whether the user should be treated as premium
     * @return the fragment for the preferred view
     */
    public Fragment showUnlockDialog(boolean forcePremium) {

        if (shouldShowUnlockDialog(
                buildUnlockMap(forcePremium),
                prefs.getPreferredView())) {

            // Revert to a free view
            prefs.setPreferredView(100);

            // Show premium paywall dialog
            TrialEndedDialog dialog = new TrialEndedDialog(context);
            // listener may still be null if setListener was not called first.
            dialog.setCallback(listener);
            dialog.show();
        }

        // Return a fresh fragment regardless of dialog result
        return FragmentNavigator.createPreferredViewFragment();
    }

    /**
     * Sets the callback listener for premium unlock results.
     *
     * @param listener the EditListener receiving unlock callbacks
     */
    public void setListener(EditListener listener) {
        this.listener = listener;
    }
}
