// Stands in for AdMob's MobileAds (play-services-ads 19, not on Maven Central), minified name.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.s.c_2;

public class j {
    /** getRewardedVideoAdInstance */
    public static c_2 a(Context context) {
        return new c_2();
    }
}
