/*
 * Defers a call on an n6_2 receiver with two strings in the order they were stored: type 0 calls
 * n6_2.b, and every other type calls n6_2.a. It passes the string pair, not the boolean-and-string
 * arguments that BooleanStringTask passes.
 */
package app.dispatch;

import com.inmobi.media.n6_2;

public final class StringPairTask implements Runnable {
    public final int type;
    public final n6_2 target;
    public final String first;
    public final String second;

    public StringPairTask(n6_2 target, String str, String str2, int i) {
        this.type = i;
        this.target = target;
        this.first = str;
        this.second = str2;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                n6_2.b(this.target, this.first, this.second);
                break;
            default:
                n6_2.a(this.target, this.first, this.second);
                break;
        }
    }
}
