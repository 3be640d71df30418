/*
 * Declares only three getters; the SDK's MaxAd declares many more.
 */
package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK's ad (see com.applovin.sdk.AppLovinSdk). */
public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    /** USD. */
    double getRevenue();
}
