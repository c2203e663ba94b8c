// Stands in for Play Billing 3.x's Purchase (not on Maven Central). Only BillingClient.setTestPurchase
// makes one: purchased, its sku as the token, unacknowledged until acknowledgePurchase.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String originalJson;
    private final String signature;
    private final String sku;
    boolean acknowledged;

    /**
     * The json is kept only as text, whereas Play Billing's Purchase reads sku, token and state
     * from it.
     */
    Purchase(String originalJson, String signature, String sku) {
        this.originalJson = originalJson;
        this.signature = signature;
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return sku;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
