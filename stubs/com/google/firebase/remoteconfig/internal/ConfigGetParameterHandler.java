package com.google.firebase.remoteconfig.internal;

import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Stand-in for Remote Config's value lookup (see FirebaseRemoteConfig): the activated values and
 * the defaults.
 */
public class ConfigGetParameterHandler {
    /**
     * Public, and FirebaseRemoteConfig assigns their containers directly, unlike the real
     * handler's private caches.
     */
    public final ConfigCacheClient activatedConfigsCache = new ConfigCacheClient();
    public final ConfigCacheClient defaultConfigsCache = new ConfigCacheClient();

    /** Tells the listeners a value was read; the stand-in has none. */
    public void callListeners(String key, ConfigContainer values) {
    }

    /** The text of a value in a cache, or null. */
    public static String getStringFromCache(ConfigCacheClient cache, String key) {
        ConfigContainer values = cache.getBlocking();
        return values == null ? null : values.getConfigs().optString(key, null);
    }

    /** Notes a key that has no value of the type asked. */
    public static void logParameterValueDoesNotExist(String key, String type) {
        Log.w(FirebaseRemoteConfig.TAG, "no " + type + " value for " + key);
    }
}
