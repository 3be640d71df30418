package com.google.android.play.core.appupdate;

/** Stand-in for Play Core's app-update component holder. */
public final class AppUpdateComponentHolder {
    public static UpdateManagerWrapper component;

    private AppUpdateComponentHolder() {
    }
}
