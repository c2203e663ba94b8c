// Stands in for Play Billing 3.x's SkuDetails (not on Maven Central): one product offered; the app reads none of it.
package com.android.billingclient.api;

public class SkuDetails {
    SkuDetails() {
    }
}
