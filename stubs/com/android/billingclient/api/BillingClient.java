/*
 * A plain class with a public constructor, whereas the library's client is abstract and built with
 * newBuilder; launchBillingFlow here always answers BILLING_UNAVAILABLE.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;

import app.billing.BillingFlowParams;

/**
 * Stand-in for Play Billing's client (no store here): it is never ready, so every purchase ends
 * unpaid; only a test's own call to {@link #setReady} changes that, and even then no purchase
 * flow completes and nothing is owned. Logged under the tag "PlayBilling".
 */
public class BillingClient {
    public static final String TAG = "PlayBilling";
    private boolean ready;

    /** The product types a purchase query takes. */
    public @interface SkuType {
        String SUBS = "subs";
    }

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

    /** The owned purchases of a type: none, since nothing is ever bought here. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        Log.i(TAG, "queryPurchases " + skuType);
        return new Purchase.PurchasesResult(new ArrayList<>());
    }
}
