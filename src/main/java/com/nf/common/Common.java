/*
 * Process-wide helpers for the host activity. A lazily created singleton caches the activity and
 * an Android ID string. Static methods check network availability and whether the app is in the
 * foreground, and post toasts to the UI thread. The ID is read during init when asked for;
 * otherwise getAndroidId reads it the first time it is needed.
 */
package com.nf.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import app.util.AppContextHolder;
import app.util.DeviceUtil;

import java.util.List;

public class Common {
    private static Activity m_activity = null;
    /**
     * Cached device ID; the empty string means "not resolved yet", which is the signal
     * getAndroidId tests.
     */
    public static String m_androidId = "";
    private static Common instance = null;

    public static Common getInstance() {
        if (instance == null) {
            instance = new Common();
        }
        return instance;
    }

    public void init(Activity pActivity, boolean pNeedId) {
        m_activity = pActivity;
        AppContextHolder.setVersionCode();
        // The ID is read only when pNeedId is true; otherwise the cache stays empty until
        // getAndroidId runs.
        if (pNeedId) m_androidId = DeviceUtil.getAndroidId(m_activity);
    }

    public String getAndroidId(Activity pActivity) {
        // Resolves in two steps: first the Android ID when an activity is given, then a UUID from
        // DeviceUtil if the value is still empty; the first non-empty result is kept for later
        // calls.
        if (m_androidId.isEmpty() && pActivity != null) m_androidId = DeviceUtil.getAndroidId(pActivity);
        if (m_androidId.isEmpty()) m_androidId = DeviceUtil.getUUID(pActivity);
        return m_androidId;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                // Returns false when context is null or there is no active network; otherwise the
                // active network's availability flag.
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    // check App是否在前台
    @SuppressWarnings("deprecation")
    public static boolean isAppOnForeground(final Context mContext) {
        ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(
            Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list counts as background.
        if (appProcesses == null) return false;
        String packageName = mContext.getApplicationContext().getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the process whose name equals the package name is checked; it must report
            // IMPORTANCE_FOREGROUND.
            if (appProcess.processName.equals(packageName) &&
                appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static void showToast(Activity mContext, String msg) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, because the activity may have finished or been
                // destroyed after the post; in that case no toast is shown.
                boolean isDestroy = mContext.isDestroyed();

                if (!mContext.isFinishing() && !isDestroy) Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
