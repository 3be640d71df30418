/*
 * Handles the result of the fetch-and-activate started by
 * FirebaseRemoteConfigManager.fetchRemoteConfig. A success notifies the manager once with isUpdate
 * false. A failure refetches until the manager's retry counter passes three, then notifies anyway,
 * so modules still get the activated or default values.
 */
package app.remoteconfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

import app.util.Logger;

public final class RemoteConfigFetchListener implements OnCompleteListener {
    public final FirebaseRemoteConfigManager manager;

    @Override
    public final void onComplete(Task task) {
        Objects.requireNonNull(manager);
        if (task.isSuccessful()) {
            Logger.log(FirebaseRemoteConfigManager.LOG_TAG, "FBRemoteConfig Config params updated: ", Logger.toStatusString((Boolean) task.getResult()));
            manager.notifyConfigUpdated(false);
            return;
        }

        // The counter lives on the manager and this class only increments it: failures one to
        // three refetch, and the fourth gives up.
        int retryCount = ++manager.fetchRetryCount;
        if (retryCount <= 3) {
            manager.fetchRemoteConfig();
            Logger.log(FirebaseRemoteConfigManager.LOG_TAG, "FBRemoteConfig Config params updated: Fetch failed reconnect times ", Logger.intToString(manager.fetchRetryCount));
        } else {
            Logger.logError(FirebaseRemoteConfigManager.LOG_TAG, "FBRemoteConfig Config params updated: Fetch failed");
            manager.notifyConfigUpdated(false);
        }
    }

    public RemoteConfigFetchListener(FirebaseRemoteConfigManager manager) {
        this.manager = manager;
    }
}
