/*
 * Stateless helpers that ask the Android system for screen, memory, identity and vibration facts.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;

import java.util.UUID;

/**
 * Device facts and services: screen density, notch, performance level, ids, vibration.
 */
public final class DeviceUtil {
    /** The display metrics, filled by the first caller that needs them. */
    public static DisplayMetrics metrics;

    private DeviceUtil() {
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void vibrate(Activity activity, int milliseconds) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // VibrationEffect needs API 26 or later; a missing vibrator service is skipped.
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    /** The screen has a cutout (a notch). */
    public static boolean hasNotch(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Null until the decor view is attached to a window, so an early call reports no notch.
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    public static boolean isNotchScreen(Activity activity) {
        return hasNotch(activity);
    }

    /**
     * 0 low (under 3 GB of memory, or 4 cores or fewer), 2 high (6 GB or more and 8 cores or
     * more), 1 otherwise.
     */
    public static int getDeviceLevel(Context context) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        // Integer division truncates: 5.8 GB of total memory counts as 5, which falls short of the
        // 6 GB needed for level 2.
        long gigabytes = memory.totalMem / (1024L * 1024L * 1024L);
        int cores = Runtime.getRuntime().availableProcessors();
        // This test comes first, so a device with few cores is 0 whatever its memory. 8 GB with 4
        // cores gives 0, 6 GB with 8 cores gives 2, and 4 GB with 8 cores gives 1.
        if (gigabytes < 3 || cores <= 4) {
            return 0;
        }
        return gigabytes >= 6 && cores >= 8 ? 2 : 1;
    }

    public static String getAndroidId(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing id becomes an empty string, never null.
        return id == null ? "" : id;
    }

    /** A new random id, for a device whose id can't be read. */
    public static String getUUID(Activity activity) {
        // Each call returns a different value; the activity is not used.
        return UUID.randomUUID().toString();
    }
}
