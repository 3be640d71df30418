package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK's revenue listener (see com.applovin.sdk.AppLovinSdk). */
public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
