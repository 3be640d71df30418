/*
 * Every getter and setter first resolves the SharedPreferences file from the saved Application, so
 * SetContext must run before any value persists. Writes go through a fresh editor and apply, and
 * each alias forwards to one typed method.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The layer's key/value store: typed values in the app's private SharedPreferences. Until the
 * application is known, reads give the defaults (0, false, "") and writes are dropped.
 */
public final class AnalyticsHelper {
    /** Set first by the Application; the store lives in its context. */
    public static Application application;

    /**
     * All keys share this one file; renaming it would leave earlier stored values behind in the
     * old file.
     */
    private static final String PREFS_NAME = "nf_setting";

    private AnalyticsHelper() {
    }

    /**
     * Only the first context is kept and later calls do nothing. The application context is cast
     * to Application.
     */
    public static void SetContext(Context context) {
        if (application == null) {
            application = (Application) context.getApplicationContext();
        }
    }

    /**
     * Null before SetContext; every typed method checks for this and falls back to its default.
     */
    public static SharedPreferences preferences() {
        return application == null ? null : application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences() {
        return preferences();
    }

    public static SharedPreferences getPrefs() {
        return preferences();
    }

    private static SharedPreferences.Editor editor() {
        SharedPreferences prefs = preferences();
        return prefs == null ? null : prefs.edit();
    }

    public static Long getLong(String key) {
        SharedPreferences prefs = preferences();
        // The result is boxed. A missing key gives 0, the same as a store that is not ready, so 0
        // can't tell an absent key from a stored zero.
        return prefs == null ? 0L : prefs.getLong(key, 0L);
    }

    public static Long loadLong(String key) {
        return getLong(key);
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = editor();
        if (editor != null) {
            // apply updates the in-memory copy at once and writes the file in the background, so a
            // following read sees the new value.
            editor.putLong(key, value).apply();
        }
    }

    public static void saveLong(String key, long value) {
        putLong(key, value);
    }

    public static boolean getBoolean(String key) {
        SharedPreferences prefs = preferences();
        // false both when the key is missing and when the store is not ready.
        return prefs != null && prefs.getBoolean(key, false);
    }

    public static boolean isFlagSet(String key) {
        return getBoolean(key);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = editor();
        if (editor != null) {
            editor.putBoolean(key, value).apply();
        }
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        SharedPreferences.Editor editor = editor();
        if (editor != null) {
            editor.putFloat(key, value).apply();
        }
    }

    public static void saveFloat(String key, float value) {
        putFloat(key, value);
    }

    public static String getString(String key) {
        SharedPreferences prefs = preferences();
        // The empty string is returned for a missing key and for a store that is not ready.
        return prefs == null ? "" : prefs.getString(key, "");
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = editor();
        if (editor != null) {
            editor.putString(key, value).apply();
        }
    }

    public static void setString(String key, String value) {
        putString(key, value);
    }

    /** The consent flow's record of a CMP value: stored here, logged later by Firebase. */
    public static void logEvent(String key, String value) {
        // Only stores the value under the key; nothing is sent from here.
        putString(key, value);
    }
}
