package com.applovin.mediation.nativeAds;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * Stand-in for the AppLovin MAX SDK's native ad view (see com.applovin.sdk.AppLovinSdk): the
 * binder's template, or a plain panel for a loader without one. The ad it holds is displayed, and
 * pays, when the view first appears on screen.
 */
public class MaxNativeAdView extends FrameLayout {
    Runnable onDisplay;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(binder.layoutId, this, true);
    }

    MaxNativeAdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(240, 240, 240));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Runnable display = onDisplay;
        onDisplay = null;
        if (display != null) {
            display.run();
        }
    }
}
