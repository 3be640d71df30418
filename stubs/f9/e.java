package f9;

import android.util.Log;

/** Stand-in for Remote Config's value lookup (see e9.d_2): the activated values and the defaults. */
public class e {
    public final d_2 c = new d_2();
    public final d_2 d = new d_2();

    /** Tells the listeners a value was read; the stand-in has none. */
    public void a(String key, c_2 values) {
    }

    /** The text of a value in a cache, or null. */
    public static String c(d_2 cache, String key) {
        c_2 values = cache.c();
        return values == null ? null : values.b.optString(key, null);
    }

    /** Notes a key that has no value of the type asked. */
    public static void d(String key, String type) {
        Log.w(e9.d_2.TAG, "no " + type + " value for " + key);
    }
}
