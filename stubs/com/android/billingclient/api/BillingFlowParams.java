/*
 * Stand-in for the Play billing client's purchase request (see BillingClient): what to buy.
 */
package com.android.billingclient.api;

/**
 * Stores sku and type without getters, unlike the billing library's class.
 */
public class BillingFlowParams {

    private String skuType;
    private String sku;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setType(String skuType) {
            params.skuType = skuType;
            return this;
        }

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
