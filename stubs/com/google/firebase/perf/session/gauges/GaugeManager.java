/*
 * Collects no gauges, unlike Firebase's gauge manager.
 */
package com.google.firebase.perf.session.gauges;

/** Stand-in for Firebase Performance's gauge collector (see Trace): a placeholder. */
public final class GaugeManager {
    private static final GaugeManager instance = new GaugeManager();

    public static GaugeManager getInstance() {
        return instance;
    }
}
