// Stands in for the AdMob mediation adapter (play-services-ads 19, not on Maven Central): only its class is named.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
