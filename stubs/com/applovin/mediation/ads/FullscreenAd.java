/*
 * Every load fills and calls onAdLoaded on the main looper, never onAdLoadFailed, unlike the real
 * SDK, which fetches over the network and can fail; onAdHidden comes after displayMillis rather
 * than when the user closes the ad.
 */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in part (see com.applovin.sdk.AppLovinSdk): what the full-screen formats share. A load
 * fills on the main looper; a show of a ready ad displays it, pays its revenue and hides it (after
 * AppLovinSdk.displayMillis); a show of an ad that is not ready fails to display.
 */
abstract class FullscreenAd {
    final String adUnitId;
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    private boolean ready;
    private boolean destroyed;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        AppLovinSdk.log(getClass().getSimpleName() + "(" + adUnitId + ").loadAd");
        AppLovinSdk.post(() -> {
            if (!destroyed) {
                ready = true;
                if (listener != null) {
                    listener.onAdLoaded(AppLovinSdk.ad(adUnitId));
                }
            }
        });
    }

    void show(String placement) {
        AppLovinSdk.log(getClass().getSimpleName() + "(" + adUnitId + ").showAd(" + placement + ")");
        final boolean wasReady = ready;
        ready = false;
        AppLovinSdk.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            MaxAd ad = AppLovinSdk.ad(adUnitId);
            if (!wasReady) {
                listener.onAdDisplayFailed(ad, new MaxError() {
                    @Override
                    public int getCode() {
                        return -24;
                    }

                    @Override
                    public String getMessage() {
                        return "ad not ready";
                    }
                });
                return;
            }
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            whileShown(ad);
            if (AppLovinSdk.displayMillis > 0) {
                AppLovinSdk.postDelayed(() -> listener.onAdHidden(ad), AppLovinSdk.displayMillis);
            } else {
                listener.onAdHidden(ad);
            }
        });
    }

    /** What a format adds between display and hide. */
    void whileShown(MaxAd ad) {
    }

    public void destroy() {
        AppLovinSdk.log(getClass().getSimpleName() + "(" + adUnitId + ").destroy");
        destroyed = true;
    }
}
