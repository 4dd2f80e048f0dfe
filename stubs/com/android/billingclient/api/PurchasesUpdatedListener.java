/*
 * Stand-in for the Play billing client's listener (see BillingClient): hears how a purchase flow
 * ended.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
