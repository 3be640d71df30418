package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;

/**
 * Stand-in for the AppLovin MAX SDK (ad services are not rebuilt here): no network, every load is
 * filled on the main looper, a shown full-screen ad is displayed and then hidden after
 * {@link #displayMillis} (at once unless a test sets it). Each ad's revenue per display is
 * {@link #revenuePerDisplay}, 0 unless a test sets it. Every request is logged under the tag
 * "AppLovinSdk".
 */
public final class AppLovinSdk {
    public static final String TAG = "AppLovinSdk";

    /** USD paid per display; only a test sets it. */
    public static double revenuePerDisplay = 0;

    /** How long a shown full-screen ad stays on screen, in ms; only a test sets it. */
    public static long displayMillis = 0;

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final AppLovinSdk instance = new AppLovinSdk();

    private AppLovinSdk() {
    }

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    /**
     * Only logs, unlike the real SDK, which opens the mediation debugger screen.
     */
    public void showMediationDebugger() {
        log("showMediationDebugger");
    }

    public static void log(String request) {
        Log.i(TAG, request);
    }

    public static void post(Runnable runnable) {
        main.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        main.postDelayed(runnable, delayMs);
    }

    /** A filled ad of the given unit. */
    public static MaxAd ad(final String adUnitId) {
        final double revenue = revenuePerDisplay;
        return new MaxAd() {
            @Override
            public String getAdUnitId() {
                return adUnitId;
            }

            @Override
            public String getNetworkName() {
                return "AppLovin";
            }

            @Override
            public double getRevenue() {
                return revenue;
            }
        };
    }
}
