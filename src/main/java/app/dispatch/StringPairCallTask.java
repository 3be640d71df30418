/*
 * Defers a call on an n6_2 receiver with two strings in the order they were stored: type 0 calls
 * n6_2.d, and every other type calls n6_2.e.
 */
package app.dispatch;

import com.inmobi.media.n6_2;

public final class StringPairCallTask implements Runnable {
    public final int type;
    public final n6_2 target;
    public final String first;
    public final String second;

    public StringPairCallTask(n6_2 target, String str, String str2, int i) {
        this.type = i;
        this.target = target;
        this.first = str;
        this.second = str2;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                n6_2.d(this.target, this.first, this.second);
                break;
            default:
                n6_2.e(this.target, this.first, this.second);
                break;
        }
    }
}
