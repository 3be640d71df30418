/*
 * Queues Runnables on the main looper through one MainHandler. post and postSafely behave
 * identically, and both drop the Runnable silently once handler is set to null.
 */
package app.promo;

import android.os.Looper;

public final class MainThreadPoster {
    public MainHandler handler = new MainHandler(Looper.getMainLooper());

    public final void post(Runnable r) {
        MainHandler mainHandler = this.handler;
        if (mainHandler != null) {
            mainHandler.post(r);
        }
    }

    public final void postSafely(Runnable r) {
        MainHandler mainHandler = this.handler;
        if (mainHandler != null) {
            mainHandler.post(r);
        }
    }
}
