// Stands in for AdMob's reward.RewardItem (play-services-ads 19, not on Maven Central), minified name.
package com.google.android.gms.ads.s;

public interface b_2 {
}
