package com.google.android.play.core.appupdate;

/** Stand-in for Play Core's update info (see AppUpdateClient). */
public final class AppUpdateInfo {
    private final int availability;

    public AppUpdateInfo(int availability) {
        this.availability = availability;
    }

    public int updateAvailability() {
        return availability;
    }

    /** Both update types are allowed whenever an update is available. */
    public boolean isUpdateTypeAllowed(int type) {
        // The type is ignored; the Play Store allows each type separately.
        return availability == com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE;
    }
}
