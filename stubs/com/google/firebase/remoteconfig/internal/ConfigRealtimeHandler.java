package com.google.firebase.remoteconfig.internal;

import android.util.Log;

import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for Remote Config's realtime updates (see FirebaseRemoteConfig): the listeners; nothing
 * is pushed.
 */
public class ConfigRealtimeHandler {
    public final Set<ConfigUpdateListener> listeners = new LinkedHashSet<>();

    /** Starts listening for updates. */
    public void beginRealtime() {
        // Only logs; it opens no stream, so listeners never get updates.
        Log.i(FirebaseRemoteConfig.TAG, "realtime listeners: " + listeners.size());
    }
}
