/*
 * Checks the store's answer before starting an update; when either test fails nothing happens and
 * no result reaches the activity.
 */
package com.nf.google;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateClient;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.nf.permission.PermissionType;

/**
 * The store's update info arrived (kind 7): when an update of the chosen type is available, its
 * flow starts; the result comes back to the activity under request code 99007.
 */
public final class UpdateInfoListener implements OnSuccessListener<AppUpdateInfo> {
    private final AppUpdateManager update;
    private final AppUpdateClient client;
    private final Context context;
    private final int kind;

    public UpdateInfoListener(AppUpdateManager update, AppUpdateClient client, Context context, int kind) {
        this.update = update;
        this.client = client;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        // Both tests must pass: an immediate request (1) when only flexible updates are allowed
        // starts nothing.
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(update.updateType)) {
            // updateType is read now, not when the listener was built; the context must be an
            // Activity or this cast throws.
            client.startUpdateFlowForResult(info, update.updateType, (Activity) context, PermissionType.UPDATE_REQUEST_CODE);
        }
    }
}
