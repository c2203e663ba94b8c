// Stands in for AdMob's reward.RewardedVideoAd (play-services-ads 19, not on Maven Central),
// minified name. No video ever loads, so none plays and none rewards.
package com.google.android.gms.ads.s;

import android.content.Context;

public class c_2 {
    /** isLoaded */
    public boolean z() {
        return false;
    }

    /** loadAd (minified name unknown) */
    public void loadAd(String adUnitId, com.google.android.gms.ads.d_2 request) {
    }

    /** setRewardedVideoAdListener */
    public void E(d_2 listener) {
    }

    /** show */
    public void C() {
    }

    /** destroy */
    public void D(Context context) {
    }

    /** pause */
    public void F(Context context) {
    }

    /** resume */
    public void B(Context context) {
    }
}
