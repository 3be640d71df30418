package com.android.billingclient.api;

import android.app.Activity;
import android.util.Log;

import app.billing.BillingFlowParams;

/**
 * Stand-in for Play Billing's client (no store here): it is never ready, so every purchase ends
 * unpaid; only a test's own call to {@link #setReady} changes that, and even then no purchase
 * flow completes. Logged under the tag "PlayBilling".
 */
public class BillingClient {
    public static final String TAG = "PlayBilling";
    private boolean ready;

    public boolean isReady() {
        return ready;
    }

    /** For tests only. */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /** Whether product details are supported: they are. */
    public BillingResult U() {
        return new BillingResult(BillingResult.OK);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.i(TAG, "launchBillingFlow");
        return new BillingResult(BillingResult.BILLING_UNAVAILABLE);
    }
}
