/*
 * Runnable that carries a FullScreenAd and a kind and, when run, passes the ad to one static
 * FullScreenAd method: j for kind 0, g for any other kind.
 */
package ads.fullscreen;

import io.bidmachine.rendering.ad.fullscreen.FullScreenAd;

public final class FullScreenCloseTask implements Runnable {
    public final int kind;
    public final FullScreenAd ad;

    public FullScreenCloseTask(FullScreenAd ad, int kind) {
        this.kind = kind;
        this.ad = ad;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                FullScreenAd.j(ad);
                return;
            default:
                FullScreenAd.g(ad);
                return;
        }
    }
}
