// Stands in for Play Billing 3.x's AcknowledgePurchaseResponseListener (not on Maven Central).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
