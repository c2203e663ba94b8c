// Stands in for Play Billing 3.x's SkuDetailsResponseListener (not on Maven Central).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
