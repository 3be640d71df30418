package com.google.firebase.remoteconfig;

import java.util.Set;

/** Stand-in for a Remote Config realtime update (see FirebaseRemoteConfig): the updated keys. */
public final class ConfigUpdate {
    private final Set<String> updatedKeys;

    private ConfigUpdate(Set<String> updatedKeys) {
        this.updatedKeys = updatedKeys;
    }

    public static ConfigUpdate create(Set<String> updatedKeys) {
        return new ConfigUpdate(updatedKeys);
    }

    public Set<String> getUpdatedKeys() {
        return updatedKeys;
    }
}
