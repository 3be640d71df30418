/*
 * A LazyValue that keeps a string and, when get is called, turns it into a value with one of four
 * routines chosen by kind.
 */
package io.bidmachine;

import io.bidmachine.core.VisibilityTracker;
import io.bidmachine.utils.lazy.LazyValue;

public final class StringLazyValue implements LazyValue {
    public final String source;
    public final int kind;
    public StringLazyValue(String source, int kind) {
        this.kind = kind;
        this.source = source;
    }
    /**
     * Nothing caches the result, so each get call runs the chosen routine again.
     */
    @Override public final Object get() {
        switch(kind) {
            case(0): return StringLookup0.fromString(source);
            case(1): return StringLookup1.parse(source);
            case(2): return VisibilityTracker.VisibilityHelper.createForKey(source);
            // Any kind outside 0 to 2 goes to createForTag, so kind 3 and an out-of-range kind
            // behave the same.
            default: return VisibilityTracker.VisibilityHelper.createForTag(source);
        }
    }
}
