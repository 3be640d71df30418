/*
 * Defers a call that carries one byte. Type 0 casts the receiver to n0_2 and calls n0_2$c.a, and
 * every other type casts it to vd and calls vd.a, so a mismatched receiver fails with
 * ClassCastException only when run executes.
 */
package app.dispatch;

import com.inmobi.media.n0_2;
import com.inmobi.media.n0_2$c;
import com.inmobi.media.vd;

public final class ByteArgTask implements Runnable {
    public final int type;
    public final Object target;
    public final byte value;

    public ByteArgTask(Object target, byte value, int type) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int i = this.type;
        Object obj = this.target;
        byte b = this.value;
        switch (i) {
            case 0:
                n0_2$c.a((n0_2) obj, b);
                break;
            default:
                vd.a((vd) obj, b);
                break;
        }
    }
}
