/*
 * Offers only BANNER and a fixed height of 50, whereas the SDK adapts the height.
 */
package com.applovin.mediation;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.applovin.sdk.AppLovinSdkUtils;

/** Stand-in for the AppLovin MAX SDK's ad formats (see com.applovin.sdk.AppLovinSdk). */
public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat();

    private MaxAdFormat() {
    }

    /** The screen's width and the standard banner height of 50, in dp. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new AppLovinSdkUtils.Size(Math.round(metrics.widthPixels / metrics.density), 50);
    }
}
