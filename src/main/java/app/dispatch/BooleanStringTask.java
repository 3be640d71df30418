/*
 * Defers a call on an n6_2 receiver with a boolean and a string: type 0 calls n6_2.b, and every
 * other type calls n6_2.a, both with the same three arguments.
 */
package app.dispatch;

import com.inmobi.media.n6_2;

public final class BooleanStringTask implements Runnable {
    public final int type;
    public final n6_2 target;
    public final boolean flag;
    public final String text;

    public BooleanStringTask(n6_2 target, boolean z, String str, int i) {
        this.type = i;
        this.target = target;
        this.flag = z;
        this.text = str;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                n6_2.b(this.target, this.flag, this.text);
                break;
            default:
                n6_2.a(this.target, this.flag, this.text);
                break;
        }
    }
}
