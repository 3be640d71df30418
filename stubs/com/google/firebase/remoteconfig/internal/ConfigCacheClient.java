package com.google.firebase.remoteconfig.internal;

/**
 * Stand-in for a Remote Config value cache (see FirebaseRemoteConfig): empty until values are
 * set.
 */
public class ConfigCacheClient {
    public ConfigContainer container;

    public ConfigContainer getBlocking() {
        // Returns the field; the real cache reads a stored file.
        return container;
    }
}
