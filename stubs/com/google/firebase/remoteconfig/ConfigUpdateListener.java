package com.google.firebase.remoteconfig;

/** Stand-in for Remote Config's realtime-update listener (see FirebaseRemoteConfig). */
public interface ConfigUpdateListener {
    /** Keys were updated. */
    void onUpdate(ConfigUpdate update);

    /** The realtime connection failed. */
    void onError(FirebaseRemoteConfigException error);
}
