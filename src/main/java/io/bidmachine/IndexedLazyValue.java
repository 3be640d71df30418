/*
 * A LazyValue that holds a LazySource and does no work on it until get is called; kind picks which
 * of four routines produces the value.
 */
package io.bidmachine;

import io.bidmachine.utils.lazy.LazyValue;

public final class IndexedLazyValue implements LazyValue {
    public final LazySource source;
    public final int kind;
    public IndexedLazyValue(LazySource source, int kind) {
        this.kind = kind;
        this.source = source;
    }
    @Override public final Object get() {
        switch(kind) {
            case(0): return AdRequest.resolveLazySource(source);
            case(1): return LazySource.loadValue(source);
            case(2): return LazySource.buildValue(source);
            // Any kind other than 0, 1 or 2, negatives included, falls through to
            // LazyFactory.createFromSource.
            default: return LazyFactory.createFromSource(source);
        }
    }
}
