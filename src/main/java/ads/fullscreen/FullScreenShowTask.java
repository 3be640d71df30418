/*
 * Runnable that carries a FullScreenAd and a kind and, when run, passes the ad to one static
 * FullScreenAd method: h for kind 0, n for any other kind.
 */
package ads.fullscreen;

import io.bidmachine.rendering.ad.fullscreen.FullScreenAd;

public final class FullScreenShowTask implements Runnable {
    public final int kind;
    public final FullScreenAd ad;

    public FullScreenShowTask(FullScreenAd ad, int kind) {
        this.kind = kind;
        this.ad = ad;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                FullScreenAd.h(ad);
                return;
            default:
                FullScreenAd.n(ad);
                return;
        }
    }
}
