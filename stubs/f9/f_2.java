package f9;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for Remote Config's realtime updates (see e9.d_2): the listeners; nothing is pushed. */
public class f_2 {
    public final Set<e9.c_2> a = new LinkedHashSet<>();

    /** Starts listening for updates. */
    public void a() {
        Log.i(e9.d_2.TAG, "realtime listeners: " + a.size());
    }
}
