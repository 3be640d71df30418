/*
 * Starts an interstitial load, and once the loader reports success, stores that loader in the
 * adapter's loadedAds under the request's key.
 */
package talnenor;

import scarloaders.InterstitialLoader;

import scarrequest.AdLoadListener;
import scarrequest.AdRequestInfo;

public final class InterstitialLoadTask implements Runnable {
    public final ScarAdapter adapter;
    public final InterstitialLoader loader;
    public final AdRequestInfo request;

    public InterstitialLoadTask(ScarAdapter scarAdapter, InterstitialLoader interstitialLoader, AdRequestInfo adRequestInfo) {
        this.adapter = scarAdapter;
        this.loader = interstitialLoader;
        this.request = adRequestInfo;
    }

    @Override
    public final void run() {
        this.loader.load(new AdLoadListener() {
            @Override
            public final void onAdLoaded() {
                // Runs on whatever thread the loader calls back on, and nothing is stored if the
                // load never succeeds.
                InterstitialLoadTask.this.adapter.loadedAds.put(InterstitialLoadTask.this.request.key, InterstitialLoadTask.this.loader);
            }
        });
    }
}
