package com.google.firebase.perf.application;

/** Stand-in for Firebase Performance's app-state monitor (see Trace): a placeholder. */
public final class AppStateMonitor {
    private static final AppStateMonitor instance = new AppStateMonitor();

    public static AppStateMonitor getInstance() {
        return instance;
    }
}
