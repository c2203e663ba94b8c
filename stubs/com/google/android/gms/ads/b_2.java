// Stands in for the AdMob AdListener (play-services-ads 19, not on Maven Central), minified name.
package com.google.android.gms.ads;

public abstract class b_2 {
    /** onAdClosed */
    public void f() {
    }

    /** onAdLoaded */
    public void j() {
    }
}
