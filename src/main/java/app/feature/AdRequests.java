/*
 * Builds the ad request used by every banner and rewarded-video load, passing
 * AdManager.createAdRequestBundle as extras for AdMobAdapter, and starts a rewarded video loading
 * into the given ad object with that request.
 */
package app.feature;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.s.c_2;

public class AdRequests {

    /**
     * Built fresh for every load, so the current consent setting decides on non-personalized ads.
     */
    static d_2 createAdRequest() {
        return new d_2.a_2()
                .b(AdMobAdapter.class, AdManager.createAdRequestBundle())
                .d();
    }

    /**
     * Loads the rewarded video that unlocks a view or the one-day trial.
     */
    public static void loadInterstitial(String countryIso, c_2 rewardedVideoAd) {
        rewardedVideoAd.loadAd(AdUnitIds.REWARDED, createAdRequest());
    }
}
