/*
 * Empty InterstitialCallback that AdReward hands to the interstitial loader.
 */
package com.nf.applovin.ad;

import app.callback.InterstitialCallback;

public final class RewardInterstitialListener implements InterstitialCallback {
}
