/*
 * Keeps one lazily made instance whose lifecycle calls only write debug log lines.
 */
package com.nf.analytics;

import android.app.Activity;

import app.util.Logger;

/**
 * The older host's analytics module: it follows the host activity's lifecycle.
 */
public final class UniversalRBI {
    private static UniversalRBI instance;

    public static UniversalRBI getInstance() {
        if (instance == null) {
            instance = new UniversalRBI();
        }
        return instance;
    }

    public void init(Activity activity) {
        // The activity must not be null, since its class name is read for the log.
        Logger.debug("nf_common_lib", "UniversalRBI init ", activity.getClass().getSimpleName());
    }

    public void onResume() {
        Logger.debug("nf_common_lib", "UniversalRBI onResume");
    }

    public void onPause() {
        Logger.debug("nf_common_lib", "UniversalRBI onPause");
    }
}
