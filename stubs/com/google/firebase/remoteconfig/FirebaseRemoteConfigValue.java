package com.google.firebase.remoteconfig;

/** Stand-in for a Remote Config value (see FirebaseRemoteConfig): its text and its source. */
public class FirebaseRemoteConfigValue {
    private final String value;
    private final int source;

    /**
     * Only text is kept, without the real value's asLong or asBoolean.
     */
    public FirebaseRemoteConfigValue(String value, int source) {
        this.value = value;
        this.source = source;
    }

    public String asString() {
        return value;
    }

    public int getSource() {
        return source;
    }
}
