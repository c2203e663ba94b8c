// Stands in for the AdMob banner AdView (play-services-ads 19, not on Maven Central), minified
// name: an empty view in which no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class f_2 extends FrameLayout {
    public f_2(Context context) {
        super(context);
    }

    /** setAdUnitId (minified name unknown) */
    public void setAdUnitId(String adUnitId) {
    }

    /** loadAd (minified name unknown) */
    public void loadAd(d_2 request) {
    }

    /** destroy */
    public void a() {
    }

    /** pause */
    public void c() {
    }

    /** resume */
    public void d() {
    }
}
