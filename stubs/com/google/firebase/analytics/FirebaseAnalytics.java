package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics (no Firebase project here): records each event, user property
 * and consent setting in the log under the tag "FirebaseAnalytics". The app reaches the consent
 * call through the field {@link #a}, as the build of this code does.
 */
public final class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public final Recorder a = new Recorder();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Only logs; the real SDK queues the event for upload.
     */
    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "logEvent " + name + " " + params);
    }

    /**
     * Only logs; nothing is stored or uploaded.
     */
    public void setUserProperty(String name, String value) {
        Log.i(TAG, "setUserProperty " + name + "=" + value);
    }

    public static final class Recorder {
        /** Sets the consent types. */
        public void zzc(Bundle consent) {
            Log.i(TAG, "setConsent " + consent);
        }
    }

    public static final class Param {
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
    }

    public static final class Event {
        public static final String AD_IMPRESSION = "ad_impression";
    }

    public enum ConsentStatus { GRANTED, DENIED }

    public enum ConsentType { ANALYTICS_STORAGE, AD_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }
}
