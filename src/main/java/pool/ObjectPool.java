/*
 * Keeps one LIFO stack per exact runtime class: recycle pushes and obtain pops the most recently
 * recycled object. Both methods are synchronized on the class, so they never run at the same time.
 */
package pool;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Recycled objects by class. obtain never returns null: with none recycled it makes a new one
 * through the public no-argument constructor. A recycled object comes back as it was left, so
 * callers clear what they reuse.
 */
public final class ObjectPool {
    private static final Map<Class<?>, ArrayDeque<Poolable>> pools = new HashMap<>();

    private ObjectPool() {
    }

    public static synchronized <T extends Poolable> T obtain(Class<T> cls) {
        ArrayDeque<Poolable> pool = pools.get(cls);
        Poolable recycled = pool == null ? null : pool.poll();
        if (recycled != null) {
            return cls.cast(recycled);
        }
        try {
            // A class without a usable no-argument constructor fails here, and the reflection
            // error is rethrown wrapped in IllegalStateException.
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + cls.getName(), e);
        }
    }

    public static synchronized void recycle(Poolable object) {
        // Keyed by getClass, so a subclass instance goes to its own stack and obtain of its base
        // class never hands it out. recycle does not call Clear.
        ArrayDeque<Poolable> pool = pools.computeIfAbsent(object.getClass(), c -> new ArrayDeque<>());
        // This check keeps an object from being pushed twice, which would let two callers obtain
        // the same instance; it scans the stack linearly.
        if (!pool.contains(object)) {
            pool.push(object);
        }
    }
}
