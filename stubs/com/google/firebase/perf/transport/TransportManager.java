/*
 * Uploads nothing, unlike Firebase's transport.
 */
package com.google.firebase.perf.transport;

/** Stand-in for Firebase Performance's transport (see Trace): a placeholder. */
public final class TransportManager {
    private static final TransportManager instance = new TransportManager();

    public static TransportManager getInstance() {
        return instance;
    }
}
