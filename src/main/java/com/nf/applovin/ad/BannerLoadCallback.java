package com.nf.applovin.ad;

import app.callback.InterstitialCallback;

// Callback for the Amazon banner request; its events are not handled here
public final class BannerLoadCallback implements InterstitialCallback {

    /**
     * All methods are empty, so a failed Amazon banner load here does not fall back to
     * adView.loadAd.
     */
    @Override
    public void OnLoadAdFailed(String err) {

    }

    @Override
    public void OnLoadAdSuccess(String err) {
    }

    @Override
    public void OnShowAdFailed(String err) {
    }

    @Override
    public void OnShowAdSuccess(String err) {

    }

    @Override
    public void OnAdClose() {

    }

    @Override
    public void Click() {
    }

}
