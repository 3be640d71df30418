package com.google.firebase.remoteconfig.internal;

import org.json.JSONObject;

/** Stand-in for a set of Remote Config values (see FirebaseRemoteConfig). */
public class ConfigContainer {
    private final JSONObject configsJson;

    /**
     * Holds only the values, with no fetch time.
     */
    public ConfigContainer(JSONObject values) {
        configsJson = values;
    }

    public JSONObject getConfigs() {
        return configsJson;
    }
}
