/*
 * Declares the two load calls a pre-bid loader takes, each given an ad unit id and a callback.
 */
package com.nf.ad;

import app.callback.InterstitialCallback;

/**
 * A pre-bid loader the MAX library can route loads through (the Amazon one in other builds of
 * this layer). This build has none, so the library's loader fields stay null.
 */
public interface AdAdapter {
    void LoadBanner(String unitId, InterstitialCallback callback);

    void LoadInterstitial(String unitId, InterstitialCallback callback);
}
