/*
 * Holds only the response code, with no debug message, unlike the library's result.
 */
package com.android.billingclient.api;

/** Stand-in for Play Billing's result (see BillingClient): the response code in a. */
public class BillingResult {
    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;

    public final int a;

    public BillingResult(int responseCode) {
        a = responseCode;
    }
}
