/*
 * Runnable that delivers one activity result: the request code is mapped to a key through the
 * registry's b map, then the value c.a either goes to the callback registered for that key or is
 * stored in g.
 */
package androidx.activity;

import androidx.activity.result.ActivityResultRegistry;

public final class g_2 implements Runnable {
    public final ComponentActivity$b d;
    public final int b;
    public final d.a_2.a_3 c;

    public g_2(ComponentActivity$b owner, int requestCode, d.a_2.a_3 result) {
        d = owner;
        b = requestCode;
        c = result;
    }

    @Override
    public final void run() {
        ActivityResultRegistry registry = d;
        int code = b;
        Object resultValue = c.a;

        // Hands the result to a registered callback, otherwise keeps it as a pending result.
        String key = (String) registry.b.get(code);
        if (key != null) {
            ActivityResultRegistry.c_2 info = (ActivityResultRegistry.c_2) registry.f.get(key);
            if (info != null) {
                androidx.activity.result.a_2 callback = info.a;
                if (callback != null) {
                    // The callback fires only if the key is still in e, and removing it keeps the
                    // same key from firing twice; when the key is absent from e the result is
                    // dropped.
                    if (registry.e.remove(key)) {
                        callback.a(resultValue);
                    }
                    return;
                }
            }

            registry.h.remove(key);
            registry.g.put(key, resultValue);
        }
    }
}
