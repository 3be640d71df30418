/*
 * Sets the full command surface of the ad library with empty bodies, so a subclass overrides only
 * what it supports and callers always get a harmless answer: false for every check and show, and
 * no action for the rest.
 */
package com.nf.ad;

import com.nf.adapter.BaseAdapter;

/**
 * The ad library's adapter, registered under "AdLib": the commands the bridges and the activity
 * service send to the ads, by ad type or by the game's placement. This base answers "not ready"
 * and does nothing; the MAX manager (report.AdEventReporter) implements it.
 */
public class AdBase extends BaseAdapter {
    /** An interstitial or rewarded ad is on screen. */
    public boolean isShowIntOrRv;

    public void showAd(int type, String placeId) {
    }

    public void showAd(int type, String placeId, int x, int y) {
    }

    public boolean checkAD(int type, String placeId) {
        return false;
    }

    public boolean checkAd(int type, String placeId) {
        // The lower-case spelling forwards to checkAD, so a subclass that overrides checkAD alone
        // answers both spellings.
        return checkAD(type, placeId);
    }

    public void closeAd(int type) {
    }

    public void onLoadAD(int type, String placeId) {
    }

    public void onLoadAd(int type, String placeId) {
        // Forwards like checkAd, so overriding onLoadAD covers both spellings.
        onLoadAD(type, placeId);
    }

    /** Shows the request's type if it is ready; false when nothing could show. */
    public boolean ShowConfigAd(AdParam param) {
        return false;
    }

    public void ShowConfigAd(String placeId) {
    }

    public void CloseConfigAd(String placeId) {
    }

    public boolean CheckConfigAd(String placeId) {
        return false;
    }

    public void ShowAdInspector() {
    }

    /** Applies a new consent answer to the SDK. */
    public void refresh() {
    }

    /** Loads again what is not loaded. */
    public void reload() {
    }
}
