/*
 * Loads rewarded, interstitial and banner ads. Each method builds a loader from the context, the
 * QueryInfo found in queryPool under the request's key, the request, the shared listener and a
 * format-specific handler. It then passes a task wrapping that loader to ThreadRunner.execute. The
 * rewarded and interstitial tasks put their loader into loadedAds once it loads; the banner task
 * does not.
 */
package talnenor;

import android.content.Context;
import android.widget.RelativeLayout;

import store.ObjectPool;

import scarbase.AdapterCallback;
import scarbase.BannerListener;
import scarbase.ScarAdapterBase;
import scarbase.ScarAdListener;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import scarrequest.AdRequestInfo;

import scarloaders.BannerLoader;
import scarloaders.InterstitialLoader;
import scarloaders.RewardedLoader;

import scarquery.QueryInfoHelper;

import threading.ThreadRunner;

public final class ScarAdapter extends ScarAdapterBase {
    public ObjectPool queryPool;

    public ScarAdapter(AdapterCallback<ScarAdListener> adapterCallback) {
        super(adapterCallback);
        // One pool is stored in queryPool and also given to QueryInfoHelper, so the helper and the
        // load methods share the same entries.
        ObjectPool objectPool = new ObjectPool(4);
        this.queryPool = objectPool;
        this.helper = new QueryInfoHelper(objectPool);
    }

    @Override
    public final void loadRewardedAd(Context context, AdRequestInfo adRequestInfo, ScarRewardedAdHandler scarRewardedAdHandler) {
        // The pool's entry is cast to QueryInfo, so an entry of another type throws
        // ClassCastException before any task starts.
        RewardedLoader rewardedLoader = new RewardedLoader(context, (QueryInfo) this.queryPool.get(adRequestInfo.key), adRequestInfo, this.listener, scarRewardedAdHandler);
        ThreadRunner.execute(new RewardedLoadTask(this, rewardedLoader, adRequestInfo));
    }

    @Override
    public final void loadInterstitialAd(Context context, AdRequestInfo adRequestInfo, ScarInterstitialAdHandler scarInterstitialAdHandler) {
        InterstitialLoader interstitialLoader = new InterstitialLoader(context, (QueryInfo) this.queryPool.get(adRequestInfo.key), adRequestInfo, this.listener, scarInterstitialAdHandler);
        ThreadRunner.execute(new InterstitialLoadTask(this, interstitialLoader, adRequestInfo));
    }

    @Override
    public final void loadBannerAd(Context context, RelativeLayout relativeLayout, AdRequestInfo adRequestInfo, int width, int height, BannerListener bannerListener) {
        // Width and height are passed to the banner loader unchanged.
        BannerLoader bannerLoader = new BannerLoader(context, (QueryInfo) this.queryPool.get(adRequestInfo.key), relativeLayout, adRequestInfo, width, height, this.listener, bannerListener);
        ThreadRunner.execute(new BannerLoadTask(bannerLoader));
    }
}
