package app.feature;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.f_2;

public class BannerAds {

    /**
     * Puts a newly loading banner in place of the container's content; premium users get none
     * (null).
     */
    public static f_2 createBanner(Activity activity, String countryIso, boolean isPremium, LinearLayout container) {
        if (isPremium) {
            return null;
        }
        f_2 adView = new f_2(activity);
        adView.setAdUnitId(AdUnitIds.BANNER);
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(AdRequests.createAdRequest());
        return adView;
    }
}
