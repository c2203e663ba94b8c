// Stands in for Play Billing 3.x's PurchasesUpdatedListener (not on Maven Central).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
