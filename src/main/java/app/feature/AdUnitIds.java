/*
 * Holds the ad unit id strings that AdRequests and BannerAds pass to each load; every getter
 * returns a constant, whatever its argument.
 */
package app.feature;

/**
 * The AdMob ad unit ids. The app's own ids are not in its sources, so these are AdMob's public
 * test units, the same for every screen and country.
 */
public class AdUnitIds {
    static final String REWARDED = "ca-app-pub-3940256099942544/5224354917";
    static final String BANNER = "ca-app-pub-3940256099942544/6300978111";

    public static String getInterstitialAdUnitId(String screenTag) {
        return "ca-app-pub-3940256099942544/1033173712";
    }
}
