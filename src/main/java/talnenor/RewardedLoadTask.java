/*
 * Starts a rewarded load, and once the loader reports success, stores that loader in the adapter's
 * loadedAds under the request's key.
 */
package talnenor;

import scarloaders.RewardedLoader;

import scarrequest.AdLoadListener;
import scarrequest.AdRequestInfo;

public final class RewardedLoadTask implements Runnable {
    public final ScarAdapter adapter;
    public final RewardedLoader loader;
    public final AdRequestInfo request;

    public RewardedLoadTask(ScarAdapter scarAdapter, RewardedLoader rewardedLoader, AdRequestInfo adRequestInfo) {
        this.adapter = scarAdapter;
        this.loader = rewardedLoader;
        this.request = adRequestInfo;
    }

    @Override
    public final void run() {
        this.loader.load(new AdLoadListener() {
            @Override
            public final void onAdLoaded() {
                // Nothing is stored unless onAdLoaded fires, and the value stored is the loader
                // itself, not an ad object.
                RewardedLoadTask.this.adapter.loadedAds.put(RewardedLoadTask.this.request.key, RewardedLoadTask.this.loader);
            }
        });
    }
}
