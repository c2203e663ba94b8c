// Stands in for the AdMob banner AdView (play-services-ads 19, not on Maven Central): an empty view
// in which no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(d_2 request) {
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
