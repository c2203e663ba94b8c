/*
 * Creates banner views for screens that show ads, wiring each to the shared banner unit id and the
 * request from AdRequests.
 */
package app.feature;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

public class BannerAds {

    /**
     * Puts a newly loading banner in place of the container's content; premium users get none
     * (null).
     */
    public static AdView createBanner(Activity activity, String countryIso, boolean isPremium, LinearLayout container) {
        if (isPremium) {
            return null;
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(AdUnitIds.BANNER);
        // Removing the old views first leaves exactly one banner in the container when a screen
        // calls this again.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(AdRequests.createAdRequest());
        return adView;
    }
}
