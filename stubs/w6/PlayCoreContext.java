package w6;

import android.content.Context;

/** Stand-in for Play Core's service connection, as this build names it (see the review stand-in). */
public class PlayCoreContext {
    /** Whether the Play service refuses requests; only a test sets it. */
    public static boolean serviceUnavailable;

    public PlayCoreContext(Context context) {
    }
}
