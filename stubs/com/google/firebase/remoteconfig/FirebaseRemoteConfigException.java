package com.google.firebase.remoteconfig;

/** Stand-in for Firebase Remote Config's exception (see FirebaseRemoteConfig). */
public class FirebaseRemoteConfigException extends Exception {
    /**
     * Only a message; the real exception also carries a code.
     */
    public FirebaseRemoteConfigException(String message) {
        super(message);
    }
}
