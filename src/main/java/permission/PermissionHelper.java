/*
 * A thin static wrapper over Activity.requestPermissions, which exists from API level 23; note
 * that the platform call takes the permissions first.
 */
package permission;

import android.app.Activity;

/**
 * Asks the user for permissions; the answer comes back to the activity under requestCode.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        activity.requestPermissions(permissions, requestCode);
    }
}
