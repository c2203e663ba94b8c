// Stands in for the AdMob InterstitialAd (play-services-ads 19, not on Maven Central). No ad ever
// loads, so none is ever shown or closed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(d_2 request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
