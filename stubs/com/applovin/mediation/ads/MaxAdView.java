package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for the AppLovin MAX SDK's banner view (see com.applovin.sdk.AppLovinSdk). A load
 * fills on the main looper; a loaded banner is displayed, and pays its revenue, each time its
 * auto-refresh is started.
 */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean loaded;
    private boolean refreshing = true;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /**
     * Only logs the pair; the real SDK applies extra parameters to the banner.
     */
    public void setExtraParameter(String key, String value) {
        AppLovinSdk.log("MaxAdView(" + adUnitId + ").setExtraParameter(" + key + "=" + value + ")");
    }

    public void loadAd() {
        AppLovinSdk.log("MaxAdView(" + adUnitId + ").loadAd");
        AppLovinSdk.post(() -> {
            if (!destroyed) {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(AppLovinSdk.ad(adUnitId));
                }
            }
        });
    }

    /**
     * No timer reloads the banner, unlike the real SDK, which refreshes it on an interval; display
     * and revenue fire only when this restarts a stopped, loaded banner.
     */
    public void startAutoRefresh() {
        AppLovinSdk.log("MaxAdView(" + adUnitId + ").startAutoRefresh");
        boolean wasRefreshing = refreshing;
        refreshing = true;
        if (loaded && !wasRefreshing && !destroyed) {
            MaxAd ad = AppLovinSdk.ad(adUnitId);
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        }
    }

    public void stopAutoRefresh() {
        AppLovinSdk.log("MaxAdView(" + adUnitId + ").stopAutoRefresh");
        refreshing = false;
    }

    public void destroy() {
        AppLovinSdk.log("MaxAdView(" + adUnitId + ").destroy");
        destroyed = true;
    }
}
