/*
 * The base type that ObjectPool stores; subclasses override Clear to reset their own fields.
 */
package pool;

/**
 * An object that ObjectPool hands out again after it is recycled. Clear() empties a reused
 * object; this base holds nothing to empty.
 */
public class Poolable {
    public void Clear() {
    }
}
