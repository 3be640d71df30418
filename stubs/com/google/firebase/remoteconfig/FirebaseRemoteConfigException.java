package com.google.firebase.remoteconfig;

/** Stand-in for Firebase Remote Config's exception (see e9.d_2). */
public class FirebaseRemoteConfigException extends Exception {
    public FirebaseRemoteConfigException(String message) {
        super(message);
    }
}
