/*
 * Runnable that carries a FullScreenAd and a kind and, when run, passes the ad to one static
 * FullScreenAd method: m for kind 0, k for any other kind.
 */
package ads.fullscreen;

import io.bidmachine.rendering.ad.fullscreen.FullScreenAd;

public final class FullScreenPauseTask implements Runnable {
    public final int kind;
    public final FullScreenAd ad;

    public FullScreenPauseTask(FullScreenAd ad, int kind) {
        this.kind = kind;
        this.ad = ad;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                FullScreenAd.m(ad);
                return;
            default:
                FullScreenAd.k(ad);
                return;
        }
    }
}
