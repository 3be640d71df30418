package androidx.activity;

import android.os.SystemProperties;

/**
 * System properties.
 */
public final class p_2 {
    private p_2() {
    }

    /** The property's value, "" when it is not set. */
    public static String E(String key) {
        String value = SystemProperties.get(key);
        return value == null ? "" : value;
    }
}
