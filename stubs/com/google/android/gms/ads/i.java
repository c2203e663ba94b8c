// Stands in for the AdMob InterstitialAd (play-services-ads 19, not on Maven Central), under its
// minified name. No ad ever loads, so none is ever shown or closed.
package com.google.android.gms.ads;

import android.content.Context;

public class i {
    public i(Context context) {
    }

    /** setAdUnitId */
    public void f(String adUnitId) {
    }

    /** setAdListener */
    public void d(b_2 listener) {
    }

    /** loadAd */
    public void c(d_2 request) {
    }

    /** isLoaded */
    public boolean b() {
        return false;
    }

    /** show */
    public void i() {
    }
}
