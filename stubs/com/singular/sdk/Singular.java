package com.singular.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Singular attribution SDK (no Singular account here): records each call in the
 * log under the tag "Singular", and keeps whether tracking is stopped.
 */
public final class Singular {
    public static final String TAG = "Singular";
    private static boolean trackingStopped;

    private Singular() {
    }

    /**
     * Needs no config, unlike the real init, which takes a SingularConfig.
     */
    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void adRevenue(SingularAdData data) {
        Log.i(TAG, "adRevenue " + data);
    }

    public static void event(String name) {
        Log.i(TAG, "event " + name);
    }

    public static void revenue(String currency, double amount, Object purchase) {
        Log.i(TAG, "revenue " + amount + " " + currency);
    }

    public static boolean isAllTrackingStopped() {
        return trackingStopped;
    }

    public static void resumeAllTracking() {
        trackingStopped = false;
        Log.i(TAG, "resumeAllTracking");
    }

    public static void stopAllTracking() {
        // No other call here reads this flag.
        trackingStopped = true;
        Log.i(TAG, "stopAllTracking");
    }

    public static void trackingOptIn() {
        Log.i(TAG, "trackingOptIn");
    }
}
