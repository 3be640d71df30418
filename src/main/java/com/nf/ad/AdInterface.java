/*
 * Base of each ad format: a subclass builds its SDK object in initAd, loads in loadAd, and
 * forwards each SDK callback to the matching hook here. The hooks keep mIsLoaded, mIsLoading and
 * the failure count, log under "nf_max_lib", and for full-screen types record when the ad
 * appeared. Reloads go through TryLoadAd, which posts a delayed "Load" message keyed by mMapKey to
 * the MAX manager instead of loading directly. In this class the shared showing flags are changed
 * only through setShowing.
 */
package com.nf.ad;

import android.app.Activity;
import android.os.SystemClock;

import com.nf.model.NFParamAd;

import app.core.AdManager;
import app.promo.SplashAdController;
import app.util.AnalyticsHelper;
import app.util.Logger;
import report.AdEventReporter;

/**
 * One ad placement of the ad library: its state and the hooks the format classes call as the SDK
 * reports. A show moves mAdStatus to 1 (requested), 2 (showing) and 3 (closed). While an
 * interstitial, rewarded or app-open ad is on screen the library's isShowIntOrRv (interstitial and
 * rewarded only) and the activity service's adShowing are set, and its time on screen goes to the
 * "AdsTime" BI rule when it closes. A closed native ad is destroyed, so the next one is loaded.
 */
public abstract class AdInterface {
    public Activity mActivity;
    public NFParamAd mParam;
    public int mType;
    public String mPlaceId = "";
    public int mAdStatus;
    public boolean mIsInit;
    public boolean mIsLoaded;
    public boolean mIsLoading;
    public long mShowTime;
    /** 2: initialised on the first show instead of at the library's start. */
    public int AutoInit;
    /** This ad's key in the library's map. */
    public String mMapKey;
    /** Loads that failed in a row; the next retry waits 2^n seconds, at most 64. */
    private int failedLoads;
    /** When the full-screen ad on screen was shown, in elapsed realtime. */
    private long shownAt;

    public AdInterface(Activity activity, NFParamAd param, int type) {
        mActivity = activity;
        mParam = param;
        mType = type;
        // Copied once here, so a later change to mParam.AutoInit does not reach this ad, while
        // CoolDown and NewUserTime are read from mParam on every check.
        AutoInit = param.AutoInit;
        // The type as text, e.g. type 4 gives "4"; the delayed "Load" message carries it so the
        // manager can find this ad.
        mMapKey = String.valueOf(type);
    }

    public abstract void initAd();

    public abstract void loadAd();

    public abstract boolean isReady(int type, String placeId);

    public abstract void showAd(String placeId);

    public void showAd() {
    }

    /** A positioned request; formats that have no position show at the request's placement. */
    public void showAd(AdParam param) {
        showAd(param.mCpPlaceId);
    }

    public void closeAd() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    /** Forgets the loaded ad; the SDK object is the format's to destroy. */
    public void onDestroy() {
        // failedLoads and mIsInit are kept, so the retry wait and the init guard of TryLoadAd
        // survive a destroy.
        mIsLoaded = false;
        mIsLoading = false;
    }

    public boolean isReady() {
        return isReady(mType, mPlaceId);
    }

    protected String GetAdUnitId() {
        return mParam.UnitId;
    }

    private boolean isFullScreen() {
        // By the type numbers of NFParamAd: interstitial, rewarded, app-open and interstitial on
        // return.
        return mType == 3 || mType == 4 || mType == 7 || mType == 14;
    }

    private boolean isIntOrRv() {
        return mType == 3 || mType == 4 || mType == 14;
    }

    private boolean isNative() {
        // Native and the two native banners.
        return mType == 5 || mType == 8 || mType == 9;
    }

    private void setShowing(boolean showing) {
        // The splash controller may be absent, so only a present one is updated.
        SplashAdController controller = AdManager.getSplashController();
        if (controller != null) {
            controller.adShowing = showing;
        }
        AdBase base = AdManager.getInstance().getAdBase();
        if (base != null && isIntOrRv()) {
            base.isShowIntOrRv = showing;
        }
    }

    /**
     * Loads again: after delayMs when it is positive; when it is 0, at once or, after failed
     * loads, after the retry wait; when it is negative, at once. An ad not yet initialised, or
     * already loading, is left alone.
     */
    public void TryLoadAd(long delayMs) {
        // mIsLoading stays true from onLoad until a success or failure hook clears it, so calls
        // during a load post nothing.
        if (!mIsInit || mIsLoading) {
            return;
        }
        // A negative delay becomes 0, which sends the message at once.
        long delay = delayMs > 0 ? delayMs : 0;
        if (delayMs == 0 && failedLoads > 0) {
            // The wait doubles per failure and stops growing at six: 1 failure gives 2000 ms, 3
            // give 8000 ms, 6 or more give 64000 ms.
            delay = 1000L << Math.min(failedLoads, 6);
        }
        // The load itself runs later, when the manager handles the message.
        AdEventReporter.getInstance().SendMessageDelayed(mMapKey, "Load", mType, delay);
    }

    /** An interstitial or rewarded ad is on screen, or this one is. */
    protected boolean CheckShowEdStatus() {
        AdBase base = AdManager.getInstance().getAdBase();
        // mAdStatus stays 2 until a close or display failure sets it to 3, so this ad counts as on
        // screen until then.
        return mAdStatus == 2 || (base != null && base.isShowIntOrRv);
    }

    /** Within NewUserTime seconds of the first open. */
    protected boolean checkNewUser() {
        long sinceFirstOpen = System.currentTimeMillis() - AnalyticsHelper.getLong("first_open_time");
        // Seconds become milliseconds: NewUserTime 600 means the first 600000 ms after first open
        // count as new.
        return sinceFirstOpen < mParam.NewUserTime * 1000L;
    }

    /** CoolDown seconds have passed since the last show. */
    protected boolean checkCd() {
        // While mShowTime is 0 this holds as soon as the clock passes CoolDown seconds.
        return System.currentTimeMillis() - mShowTime >= mParam.CoolDown * 1000L;
    }

    protected void onLoad() {
        // Set before the SDK load starts, so TryLoadAd ignores further calls until a result hook
        // clears it.
        mIsLoading = true;
        Logger.debug("nf_max_lib", Logger.typeName(mType), " ad_load");
    }

    protected void onLoadBefore() {
        Logger.debug("nf_max_lib", Logger.typeName(mType), " ad_load_start ", GetAdUnitId());
    }

    protected void onAdShow() {
        Logger.debug("nf_max_lib", Logger.typeName(mType), " ad_request ", mPlaceId);
    }

    protected void onAdShowReady() {
        Logger.debug("nf_max_lib", Logger.typeName(mType), " ad_show ", mPlaceId);
        if (isFullScreen()) {
            // Elapsed realtime does not move when the wall clock is changed, so the time on screen
            // stays right.
            shownAt = SystemClock.elapsedRealtime();
            setShowing(true);
        }
    }

    protected void onAdClose() {
        Logger.debug("nf_max_lib", Logger.typeName(mType), " ad_close ", mPlaceId);
        if (isNative()) {
            // A native ad is used once: clearing mIsLoaded makes it not ready, and the reload
            // follows the usual retry wait.
            mIsLoaded = false;
            TryLoadAd(0);
        }
    }

    protected void onAdSdkLoaded(String network) {
        mIsLoaded = true;
        mIsLoading = false;
        // A success ends the backoff, so the next retry after a later failure starts again at 2 s.
        failedLoads = 0;
        Logger.debug("nf_max_lib", Logger.typeName(mType), " ad_sdk_load_success ", network);
    }

    protected void onAdSdkLoadFailed(String code, String msg) {
        mIsLoaded = false;
        mIsLoading = false;
        // Counted before the format calls TryLoadAd(0), so that call already waits: the first
        // failure gives 2 s.
        failedLoads++;
        Logger.warn("nf_max_lib", Logger.typeName(mType), " ad_sdk_load_fail ", code, " ", msg);
    }

    protected void onSdkImpressionFailed(String network, String code, String msg) {
        Logger.warn("nf_max_lib", Logger.typeName(mType), " ad_sdk_show_fail ", network, " ", code, " ", msg);
        if (isFullScreen()) {
            // Ends the show like a close, clearing the flags so later shows are not blocked, but
            // reports no AdsTime.
            mAdStatus = 3;
            mIsLoaded = false;
            setShowing(false);
        }
    }

    protected void onAdSdkClick(String network) {
        Logger.debug("nf_max_lib", Logger.typeName(mType), " ad_sdk_clicked ", network);
    }

    protected void onAdSdkImpression(String network, double value) {
        Logger.debug("nf_max_lib", Logger.typeName(mType), " ad_sdk_impression ", network, " ", Logger.formatDouble(value));
    }

    protected void onAdSdkClose(String network) {
        Logger.debug("nf_max_lib", Logger.typeName(mType), " ad_sdk_close ", network);
        if (isFullScreen()) {
            mAdStatus = 3;
            mIsLoaded = false;
            setShowing(false);
            // The value is milliseconds on screen: shown at elapsed 120000 and closed at 135000
            // gives 15000.
            AdManager.getEventManager().trackEvent("AdsTime", SystemClock.elapsedRealtime() - shownAt, System.currentTimeMillis(), 0.0);
        }
    }

    protected void onAdSdkRevenue(String network, double revenue) {
        Logger.debug("nf_max_lib", Logger.typeName(mType), " ad_sdk_revenue ", network, " ", Logger.formatDouble(revenue));
    }

    protected void onAdSdkRewarded(String network) {
        Logger.debug("nf_max_lib", Logger.typeName(mType), " ad_sdk_reward ", network);
    }
}
