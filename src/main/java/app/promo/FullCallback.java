/*
 * Ad callback that ignores the shown event and, on close, clears the controller's adObject so the
 * closed ad is no longer referenced.
 */
package app.promo;

import app.callback.AdCallback2;

public final class FullCallback implements AdCallback2 {
    public final SplashAdController controller;

    public FullCallback(SplashAdController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAdShown() {
    }

    @Override
    public final void onAdClosed() {
        this.controller.adObject = null;
    }
}
