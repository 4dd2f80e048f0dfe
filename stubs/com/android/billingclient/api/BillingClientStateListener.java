/*
 * Stand-in for the Play billing client's listener (see BillingClient): hears that the connection is
 * set up.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
