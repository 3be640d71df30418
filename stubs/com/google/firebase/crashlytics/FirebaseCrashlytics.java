package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics (no Firebase project here): records each log line and
 * exception in the log under the tag "FirebaseCrashlytics".
 */
public final class FirebaseCrashlytics {
    public static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.i(TAG, "log " + message);
    }

    /**
     * Only logs; nothing is reported, unlike the real SDK.
     */
    public void recordException(Throwable throwable) {
        Log.i(TAG, "recordException " + throwable);
    }
}
