/*
 * Stand-in for the Play billing client's listener (see BillingClient): hears how a consume ended.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(int responseCode, String purchaseToken);
}
