/*
 * Handler bound to the given looper; its handleMessage ignores messages, so only posted Runnables
 * run.
 */
package app.promo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MainHandler extends Handler {
    public MainHandler(Looper mainLooper) {
        super(mainLooper);
    }

    @Override
    public final void handleMessage(Message m) {
    }
}
