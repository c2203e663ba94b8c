// Stands in for the AdMob AdRequest and its Builder (play-services-ads 19, not on Maven Central),
// minified names. The request carries nothing, as no ad is ever loaded.
package com.google.android.gms.ads;

import android.os.Bundle;

public class d_2 {
    private d_2() {
    }

    public static class a_2 {
        /** addNetworkExtrasBundle */
        public a_2 b(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        /** addTestDevice */
        public a_2 c(String deviceId) {
            return this;
        }

        /** build */
        public d_2 d() {
            return new d_2();
        }
    }
}
