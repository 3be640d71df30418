package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Stand-in for Play Core's app-update client (no Play Store here): no update is available unless
 * a test says so ({@link #updateAvailable}). Logged under the tag "PlayCore".
 */
public class AppUpdateClient {
    /** Whether the store has an update; only a test sets it. */
    public static boolean updateAvailable;

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        Log.i("PlayCore", "getAppUpdateInfo");
        return Task.forResult(new AppUpdateInfo(updateAvailable
                ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE));
    }

    /**
     * Shows no update screen, unlike the Play Store; only logs and reports whether the type is
     * allowed.
     */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode) {
        Log.i("PlayCore", "startUpdateFlowForResult type=" + updateType + " requestCode=" + requestCode);
        return info.isUpdateTypeAllowed(updateType);
    }
}
