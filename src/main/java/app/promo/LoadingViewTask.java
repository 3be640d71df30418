/*
 * Deferred toggle of the activity service's loading view that acts only for kind 3.
 */
package app.promo;

import android.view.View;

/**
 * Posted work on the activity service: kind 3 shows or hides its loading view as flag says (after
 * the ad inspector opens, it hides it). Other kinds do nothing.
 */
public final class LoadingViewTask implements Runnable {
    private final Object target;
    private final boolean flag;
    private final int kind;

    public LoadingViewTask(Object target, boolean flag, int kind) {
        this.target = target;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            View loadingView = ((SplashAdController) target).loadingView;
            if (loadingView != null) {
                // A missing loading view is skipped. false gives GONE, so the hidden view takes no
                // layout space.
                loadingView.setVisibility(flag ? View.VISIBLE : View.GONE);
            }
        }
    }
}
