/*
 * Handles the outcome of a user action around interstitial ads, logging an analytics event and
 * keeping the save-action counter in preferences. Both methods cast the Activity to BaseActivity,
 * so they need one. When canShowContent is true, they log a shown ad, refresh the premium state
 * and reset the counter to 0. When it is false and premium is not active, they log a missed ad,
 * add 1 to the counter and check the rating prompt. With premium active, nothing is logged and the
 * counter stays the same. showAdThenRun also runs the listener on every path.
 */
package app.feature;

import android.app.Activity;
import android.os.Bundle;

import com.an.picturecalendar.ui.activities.BaseActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.calendar.settings.PreferenceSettings;
import app.calendar.settings.Settings;
import app.calendar.callback.DismissListener;

public class InterstitialAdHelper {

    private void logAdNotLoaded(Activity context) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle parameters = new Bundle();
        parameters.putString("do_show", "yes");
        analytics.logEvent("interstitial_ad_not_loaded", parameters);
    }

    private void logAdShown(Activity context) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle parameters = new Bundle();
        parameters.putString("do_show", "yes");
        analytics.logEvent("show_interstitial_ad", parameters);
    }

    public void showAdIfEligible(Activity context) {
        Settings settings = new PreferenceSettings(context);
        BaseActivity baseActivity = (BaseActivity) context;

        if (baseActivity.canShowContent()) {
            logAdShown(context);
            baseActivity.refreshPremiumState();
            settings.setSaveEventActionCounter(0);
        } else if (!baseActivity.isPremiumActive()) {
            logAdNotLoaded(context);
            // Example: a stored counter of 2 becomes 3; it returns to 0 only on the shown-ad path.
            settings.setSaveEventActionCounter(settings.getSaveEventActionCounter() + 1);
            baseActivity.checkRatingPrompt();
        }
    }

    public void showAdThenRun(Activity context, DismissListener dismissListener) {
        Settings settings = new PreferenceSettings(context);
        BaseActivity baseActivity = (BaseActivity) context;

        if (baseActivity.canShowContent()) {
            logAdShown(context);

            // On this path, dismissListener runs only when the close listener registered on
            // getFragmentState's object fires, not during this call.
            baseActivity.getFragmentState().setCloseListener(new DismissListener() {
                @Override
                public void onDismiss() {
                    dismissListener.onDismiss();
                }
            });

            baseActivity.refreshPremiumState();
            settings.setSaveEventActionCounter(0);
        } else if (!baseActivity.isPremiumActive()) {
            logAdNotLoaded(context);
            settings.setSaveEventActionCounter(settings.getSaveEventActionCounter() + 1);
            baseActivity.checkRatingPrompt();
            // In the missed-ad and premium branches, the listener runs at once, so the caller
            // always continues.
            dismissListener.onDismiss();
        } else {
            dismissListener.onDismiss();
        }
    }
}
