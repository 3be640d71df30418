/*
 * Wraps a MaxAppOpenAd: initAd builds it once, wires its load, display, hide, click, failure and
 * revenue callbacks to the AdInterface hooks and to AdEventReporter.report, then starts the first
 * load. Every hide, load failure or display failure ends in TryLoadAd(0), so a new load is queued,
 * with the backoff after failures.
 */
package com.nf.applovin.ad;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;

import app.core.AdManager;
import app.dispatch.ActionTask;
import app.util.Logger;
import app.util.StringUtils;
import report.AdEventReporter;

/**
 * The app-open (splash) ad, type 7: shown when the app comes back from the background, and loaded
 * again after each show.
 */
public class AdSplash extends AdInterface {

    public MaxAppOpenAd splashAd;

    public AdSplash(Activity activity, NFParamAd param, int type) {
        super(activity, param, type);
    }

    @Override
    public final void initAd() {
        if (mIsInit) {
            return;
        }
        // Set before the activity check so a second call returns at once; without an activity it
        // is cleared again and nothing is built.
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        Logger.info("nf_max_lib", Logger.typeName(mType), " initAd");
        splashAd = new MaxAppOpenAd(GetAdUnitId(), mActivity);
        splashAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                onAdSdkLoaded(ad.getNetworkName());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // Logs revenue scaled by 1000, e.g. 0.002 becomes 2.0; only the log sees the
                // scaled value.
                onAdSdkImpression(ad.getNetworkName(), ad.getRevenue() * 1000.0);
                AdEventReporter.report(18, mType, mPlaceId, false, ad);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                AdEventReporter.report(1, mType, mPlaceId, false, ad);
                // Closing before the reload clears mIsLoaded and the showing flags first, and
                // records AdsTime.
                onAdSdkClose(ad.getNetworkName());
                TryLoadAd(0);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                onAdSdkClick(ad.getNetworkName());
                AdEventReporter.report(9, mType, mPlaceId, false, ad);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Counting the failure first makes the TryLoadAd(0) below wait the backoff instead
                // of loading at once.
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                AdEventReporter.getInstance().handleLoadError(error, mType);
                TryLoadAd(0);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
                AdEventReporter.report(21, mType, mPlaceId, false, ad);
                TryLoadAd(0);
            }
        });
        splashAd.setRevenueListener(ad -> {
            onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
            AdEventReporter.report(17, mType, mPlaceId, false, ad);
        });
        // mIsInit is already true here, so the later TryLoadAd calls are not skipped.
        loadAd();
    }

    @Override
    public final void loadAd() {
        if (splashAd != null) {
            onLoad();
            onLoadBefore();
            splashAd.loadAd();
        }
    }

    @Override
    public final boolean isReady(int type, String placeId) {
        // False while an interstitial or rewarded ad is up or while this ad is still in state 2,
        // even when the SDK has one loaded.
        return !CheckShowEdStatus() && splashAd != null && splashAd.isReady();
    }

    /** Shows on the main thread (ActionTask kind 3) when ready; otherwise reports "not ready". */
    @Override
    public final void showAd(String placeId) {
        // An empty or null placement is reported as the text "null".
        mPlaceId = StringUtils.isEmpty(placeId) ? "null" : placeId;
        onAdShow();
        if (isReady()) {
            // Starts the on-screen timing and sets the showing flags before the show is posted, so
            // ready checks made meanwhile already see it as showing.
            onAdShowReady();
            mAdStatus = 2;
            AdManager.getMainThreadPoster().post(new ActionTask(this, mPlaceId, 3));
        } else {
            // No ad object exists on this path, so null is reported.
            AdEventReporter.report(2, mType, mPlaceId, false, null);
        }
    }

    @Override
    public final void onDestroy() {
        if (splashAd != null) {
            // Listeners are detached before destroy so no SDK callback reaches this object
            // afterwards.
            splashAd.setListener(null);
            splashAd.setRevenueListener(null);
            splashAd.destroy();
            splashAd = null;
        }
        super.onDestroy();
    }
}
