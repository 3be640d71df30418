package com.nf.applovin.ad;

import app.callback.InterstitialCallback;

// Callback for the Amazon interstitial request; its events are not handled here
public final class InterstitialLoadCallback implements InterstitialCallback {

    /**
     * All methods are empty, so a failed Amazon interstitial load here does not trigger
     * interstitialAd.loadAd or a retry.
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
