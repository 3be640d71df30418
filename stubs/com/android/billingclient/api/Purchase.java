/*
 * Holds no purchase data, unlike the library's Purchase with its JSON and signature.
 */
package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's purchase (see BillingClient): no purchase is ever made here. */
public class Purchase {

    /** What a purchase query answers: the owned purchases of the type asked. */
    public static class PurchasesResult {
        private final List<Purchase> purchases;

        public PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
