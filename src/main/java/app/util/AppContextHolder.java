/*
 * Static holder filled by SetContext, where the first context wins. Package info is loaded on
 * demand by getVersionName, or explicitly, and the resource getters read through the saved
 * application, so SetContext must be called first.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The application, its resources and its package info, for code that has no context at hand.
 */
public final class AppContextHolder {
    public static Application application;
    public static PackageInfo packageInfo;
    public static String packageName;

    private AppContextHolder() {
    }

    /**
     * Keeps only the first application; later calls are ignored.
     */
    public static void SetContext(Context context) {
        if (application == null) {
            application = (Application) context.getApplicationContext();
        }
    }

    /**
     * Needs application to be set; before SetContext this throws NullPointerException.
     */
    public static void initPackageInfo() {
        packageName = application.getPackageName();
        try {
            // Flags 0 asks for no extra sections. If the lookup fails, packageInfo keeps its
            // earlier value and the error is only logged.
            packageInfo = application.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException("nf_common_lib", e);
        }
    }

    /**
     * Only refreshes packageName and packageInfo; it stores no version code of its own.
     */
    public static void setVersionCode() {
        initPackageInfo();
    }

    /**
     * Throws Resources.NotFoundException for an unknown id.
     */
    public static String getString(int resId) {
        return application.getString(resId);
    }

    public static String GetResStr(int resId) {
        return getString(resId);
    }

    public static boolean getBoolean(int resId) {
        return application.getResources().getBoolean(resId);
    }

    public static boolean getBool(int resId) {
        return getBoolean(resId);
    }

    public static boolean GetResBool(int resId) {
        return getBoolean(resId);
    }

    public static String getVersionName() {
        if (packageInfo == null) {
            // Loads lazily; if loading failed, the lookup is tried again on the next call.
            initPackageInfo();
        }
        // The empty string is returned when the package info could not be read.
        return packageInfo == null ? "" : packageInfo.versionName;
    }

    /** The distribution channel: the manifest's "channel" meta-data, null when there is none. */
    public static String getChannel() {
        try {
            // Without GET_META_DATA the returned metaData is null, so the flag is needed to see
            // the channel entry.
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getChannelId() {
        return getChannel();
    }

    /** The banner container always takes the adaptive banner's height. */
    public static boolean needsBannerResize(Activity activity) {
        // The activity is ignored and the answer is fixed.
        return true;
    }

    /** A large or extra-large screen counts as a pad. */
    public static boolean isPad(Activity activity) {
        // The mask leaves the size class: small 1, normal 2, large 3, xlarge 4. A typical phone
        // reports 2 and gets false; a screen reporting 3 or 4 gets true.
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
