package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHandler;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the Firebase Remote Config client (no Firebase project here). It holds the defaults
 * from an XML resource; a fetch succeeds and brings no remote values, so every value is a default.
 * A test may make the next fetches fail ({@link #failingFetches}). Requests are logged under the
 * tag "FirebaseRemoteConfig".
 */
public class FirebaseRemoteConfig {
    public static final String TAG = "FirebaseRemoteConfig";
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    /** How many of the next fetches fail; only a test sets it. */
    public static int failingFetches = 0;

    /** The values: activated ones and defaults. */
    public final ConfigGetParameterHandler getHandler = new ConfigGetParameterHandler();
    /** The realtime-update listeners. */
    public final ConfigRealtimeHandler configRealtimeHandler = new ConfigRealtimeHandler();

    /**
     * Defaults come from the XML as each key tag and then a value tag, all kept as text; the real
     * client loads them through setDefaultsAsync.
     */
    public FirebaseRemoteConfig(Context context, int defaultsXml) {
        JSONObject defaults = new JSONObject();
        try (XmlResourceParser parser = context.getResources().getXml(defaultsXml)) {
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    defaults.put(key, parser.nextText());
                }
            }
        } catch (Exception ex) {
            // Keys read before a failure stay as defaults.
            Log.e(TAG, "defaults unreadable", ex);
        }
        getHandler.defaultConfigsCache.container = new ConfigContainer(defaults);
        Log.i(TAG, "setDefaults " + defaults.length() + " keys");
    }

    public Task<Boolean> fetchAndActivate() {
        if (failingFetches > 0) {
            failingFetches--;
            Log.i(TAG, "fetchAndActivate failed");
            return Task.forException(new FirebaseRemoteConfigException("fetch failed"));
        }
        Log.i(TAG, "fetchAndActivate: no remote values");
        // A successful fetch replaces the activated values with none and returns false, unlike the
        // real call, which returns true when new values activate.
        getHandler.activatedConfigsCache.container = new ConfigContainer(new JSONObject());
        return Task.forResult(false);
    }

    /** Activates the last fetch. */
    public Task<Boolean> activate() {
        Log.i(TAG, "activate");
        return Task.forResult(false);
    }

    /** Every value by key: the defaults, overridden by activated values. */
    public Map<String, FirebaseRemoteConfigValue> getAll() {
        HashMap<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        put(all, getHandler.defaultConfigsCache.getBlocking(), VALUE_SOURCE_DEFAULT);
        put(all, getHandler.activatedConfigsCache.getBlocking(), VALUE_SOURCE_REMOTE);
        return all;
    }

    private static void put(Map<String, FirebaseRemoteConfigValue> all, ConfigContainer values, int source) {
        if (values == null) {
            return;
        }
        for (Iterator<String> keys = values.getConfigs().keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                all.put(key, new FirebaseRemoteConfigValue(values.getConfigs().getString(key), source));
            } catch (JSONException ignored) {
                // keys() only lists present keys
            }
        }
    }
}
