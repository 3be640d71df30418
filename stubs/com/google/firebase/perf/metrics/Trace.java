package com.google.firebase.perf.metrics;

import android.util.Log;

import com.google.firebase.perf.application.AppStateMonitor;
import com.google.firebase.perf.session.gauges.GaugeManager;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.util.Clock;

/**
 * Stand-in for a Firebase Performance trace (no Firebase project here): records its start and stop
 * in the log under the tag "FirebasePerformance".
 */
public class Trace {
    public static final String TAG = "FirebasePerformance";
    private final String name;

    /**
     * Only the name is kept, and start and stop just log; no timing is recorded or sent, unlike
     * Firebase.
     */
    public Trace(String name, TransportManager transport, Clock clock, AppStateMonitor appStateMonitor, GaugeManager gauges) {
        this.name = name;
    }

    public void start() {
        Log.i(TAG, "start " + name);
    }

    public void stop() {
        Log.i(TAG, "stop " + name);
    }
}
