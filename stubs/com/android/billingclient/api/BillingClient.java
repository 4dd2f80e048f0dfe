/*
 * Stand-in for the Play billing client, which is not served here. It answers unpaid: nothing is
 * owned unless a test's own call to ownForTest makes it so, and launchBillingFlow never buys.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public @interface BillingResponse {
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    /** Owned purchases, sku to purchase token, in the app's data. */
    private final SharedPreferences owned;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.owned = owned(context);
        this.listener = listener;
    }

    private static SharedPreferences owned(Context context) {
        return context.getSharedPreferences("billing-stand-in", Context.MODE_PRIVATE);
    }

    /** For tests only: makes the sku owned, as a finished purchase would. */
    public static void ownForTest(Context context, String sku) {
        owned(context).edit().putString(sku, "token-" + sku).commit();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // The Play billing library connects to the Play Store service and reports setup later,
        // possibly with an error; this stub answers OK at once on the calling thread.
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void endConnection() {
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (Map.Entry<String, ?> entry : owned.getAll().entrySet()) {
            purchases.add(new Purchase(entry.getKey()));
        }
        return new Purchase.PurchasesResult(purchases);
    }

    /** No store is reached, so nothing is bought: the listener hears BILLING_UNAVAILABLE. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        listener.onPurchasesUpdated(BillingResponse.BILLING_UNAVAILABLE, null);
        return BillingResponse.BILLING_UNAVAILABLE;
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
        for (Map.Entry<String, ?> entry : owned.getAll().entrySet()) {
            if (purchaseToken.equals(entry.getValue())) {
                owned.edit().remove(entry.getKey()).commit();
                // The stub calls the listener before consumeAsync returns, while the library
                // reports the consume later.
                consumeListener.onConsumeResponse(BillingResponse.OK, purchaseToken);
                return;
            }
        }
        consumeListener.onConsumeResponse(BillingResponse.ITEM_NOT_OWNED, purchaseToken);
    }

    public static class Builder {

        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
