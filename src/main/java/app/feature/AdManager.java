/*
 * Loads one interstitial ad through the Google Mobile Ads SDK and shows it on request, attaching a
 * consent-dependent extras bundle to every request. loadAd creates the ad object lazily, then uses
 * one of two request builders chosen by a preference. Both builders install a listener that clears
 * adRequested when the ad closes or fails to load, and the close path also notifies the
 * DismissListener. showAd and a useful isLoaded need loadAd to have run first, because the ad
 * object is created there.
 */
package app.feature;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.an.picturecalendar.app.App;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import app.calendar.settings.PreferenceSettings;
import app.calendar.callback.DismissListener;

public class AdManager {
    private static final String TAG = "AdManager";

    /**
     * Created on the first loadAd call and reused afterwards, so its ad unit id never changes
     * after that call.
     */
    private InterstitialAd interstitialAd;
    /**
     * Guards loadAd against overlapping requests; it is set after each load starts and cleared
     * only by the listener callbacks.
     */
    private boolean adRequested;
    private DismissListener closeListener;

    /**
     * Reads the preference on every call, so a consent change applies to the next request without
     * restarting. When personalized ads are allowed, the returned bundle is empty.
     */
    public static Bundle createAdRequestBundle() {
        Bundle extras = new Bundle();
        PreferenceSettings settings = new PreferenceSettings(App.getContext());

        if (!settings.shouldShowPersonalizedAds()) {
            // "npa" requests non-personalized ads
            extras.putString("npa", "1");
            Log.v(TAG, "Ads: Personalized Ads: false");
        } else {
            Log.v(TAG, "Ads: Personalized Ads: true");
        }

        return extras;
    }

    private void requestAd(InterstitialAd mInterstitialAd) {
        // The request is built through the builder chain, with the consent extras registered for
        // the AdMobAdapter class.
        com.google.android.gms.ads.d_2 adRequest = new com.google.android.gms.ads.d_2.a_2()
                .b(AdMobAdapter.class, createAdRequestBundle())
                .d();

        // The listener is replaced on every request and set before loadAd, so the callbacks of
        // this load reach it.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                adRequested = false;
                // Closing is the only path that calls the dismiss listener; a failed load clears
                // the flag but sends no dismissal.
                closeListener.onDismiss();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adRequested = false;
            }

            @Override
            public void onAdLoaded() {
            }
        });

        mInterstitialAd.loadAd(adRequest);
        adRequested = true;
    }

    /**
     * Works the same way as requestAd, except that two extra string values go into the builder
     * before the extras, and the start and end of loading are logged.
     */
    private void requestAdWithKeywords(InterstitialAd mInterstitialAd) {
        com.google.android.gms.ads.d_2 adRequest = new com.google.android.gms.ads.d_2.a_2()
                .c("6360076A17546D52308446E1A3368864")
                .c("0E1B8391C48DC8C788D85C6EB11745F2")
                .b(AdMobAdapter.class, createAdRequestBundle())
                .d();

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                adRequested = false;
                closeListener.onDismiss();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adRequested = false;
            }

            @Override
            public void onAdLoaded() {
                Log.v("TAG", "Addd is loaded");
            }
        });

        mInterstitialAd.loadAd(adRequest);
        Log.v("TAG", "Addd is: begin to load add");
        adRequested = true;
    }

    /**
     * Example: with adRequested false and no ad object, a call with screen tag "x" creates the ad
     * for x's unit id; a later call with "y" reuses that unit.
     */
    public void loadAd(Context context, String screenTag) {
        // Only one request at a time; the flag stays set until an ad is closed or fails to load.
        if (adRequested) return;

        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(AdUnitIds.getInterstitialAdUnitId(screenTag));
        }

        PreferenceSettings settings = new PreferenceSettings(context);
        // When the feature is disabled, the keyword builder is used; otherwise the plain one.
        if (settings.isFeatureDisabled()) {
            requestAdWithKeywords(interstitialAd);
        } else {
            requestAd(interstitialAd);
        }
    }

    public boolean isLoaded() {
        // Returns false until loadAd has created the ad object.
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public void setCloseListener(DismissListener listener) {
        this.closeListener = listener;
    }

    public void showAd() {
        interstitialAd.show();
    }
}
