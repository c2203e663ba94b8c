// Stands in for Play Billing 3.x's BillingFlowParams (not on Maven Central): what a purchase flow would sell.
package com.android.billingclient.api;

public class BillingFlowParams {
    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            // The product is dropped here, whereas Play Billing keeps it and needs it to build.
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
