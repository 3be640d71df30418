package b2;

import android.content.Context;

/** Stand-in for Play Core's app-update context module, as this build names it. */
public class ObjectPool {
    public ObjectPool(Context context, int kind) {
    }
}
