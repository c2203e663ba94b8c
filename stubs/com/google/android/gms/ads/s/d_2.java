// Stands in for AdMob's reward.RewardedVideoAdListener (play-services-ads 19, not on Maven
// Central), minified names.
package com.google.android.gms.ads.s;

public interface d_2 {
    void B0();

    void C0();

    void H();

    void J();

    void J0();

    /** onRewarded */
    void K0(b_2 rewardItem);

    /** onRewardedVideoAdFailedToLoad */
    void s0(int errorCode);

    void v0();
}
