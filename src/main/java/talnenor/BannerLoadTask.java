/*
 * Starts a banner loader with a null listener, so unlike the interstitial and rewarded tasks it
 * records nothing in the adapter.
 */
package talnenor;

import scarloaders.BannerLoader;

public final class BannerLoadTask implements Runnable {
    public final BannerLoader loader;

    public BannerLoadTask(BannerLoader bannerLoader) {
        this.loader = bannerLoader;
    }

    @Override
    public final void run() {
        this.loader.load(null);
    }
}
