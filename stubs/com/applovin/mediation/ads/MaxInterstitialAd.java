package com.applovin.mediation.ads;

import android.app.Activity;

/** Stand-in for the AppLovin MAX SDK's interstitial (see com.applovin.sdk.AppLovinSdk). */
public class MaxInterstitialAd extends FullscreenAd {
    /**
     * The activity goes unused here.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }

    public void showAd() {
        show(null);
    }
}
