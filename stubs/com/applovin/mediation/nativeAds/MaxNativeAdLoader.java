package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for the AppLovin MAX SDK's native-ad loader (see com.applovin.sdk.AppLovinSdk): a load
 * fills the given view, or a new one, on the main looper; the ad pays its revenue when that view
 * is displayed.
 */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd() {
        loadAd(null);
    }

    /**
     * Always fills and never calls onNativeAdLoadFailed, unlike the real SDK, whose loads can
     * fail.
     */
    public void loadAd(MaxNativeAdView view) {
        AppLovinSdk.log("MaxNativeAdLoader(" + adUnitId + ").loadAd");
        AppLovinSdk.post(() -> {
            MaxAd ad = AppLovinSdk.ad(adUnitId);
            MaxNativeAdView filled = view != null ? view : new MaxNativeAdView(context);
            filled.onDisplay = () -> {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
            };
            if (listener != null) {
                listener.onNativeAdLoaded(filled, ad);
            }
        });
    }

    /**
     * Only logs; the real SDK releases the ad's resources here.
     */
    public void destroy(MaxAd ad) {
        AppLovinSdk.log("MaxNativeAdLoader(" + adUnitId + ").destroy");
    }
}
