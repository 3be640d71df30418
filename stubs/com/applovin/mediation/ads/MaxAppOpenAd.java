package com.applovin.mediation.ads;

import android.content.Context;

/** Stand-in for the AppLovin MAX SDK's app-open ad (see com.applovin.sdk.AppLovinSdk). */
public class MaxAppOpenAd extends FullscreenAd {
    /**
     * The context goes unused here.
     */
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId);
    }

    public void showAd(String placement) {
        show(placement);
    }
}
