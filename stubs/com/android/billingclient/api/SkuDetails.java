package com.android.billingclient.api;

/** Stand-in for Play Billing's SKU details (see BillingClient). */
public class SkuDetails {
}
