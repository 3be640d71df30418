/*
 * Drives one AppLovin MAX interstitial: initAd creates the ad, routes its events and revenue to
 * the base-class hooks and AdEventReporter, and starts the first load. showAd gates on isReady and
 * posts the SDK show through AdManager, and every close, load failure or display failure starts
 * another load through TryLoadAd. loadAd can hand one request to the Amazon loader; after that,
 * isAmazonLoadAllowed stays false here and loads go to MAX.
 */
package com.nf.applovin.ad;

import android.app.Activity;

import report.AdEventReporter;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;

import app.core.AdManager;

import app.util.Logger;
import app.util.StringUtils;

public class AdInterstitial extends AdInterface {


    /**
     * Created in initAd and nulled in onDestroy; showAd relies on isReady having confirmed it is
     * non-null and ready.
     */
    public MaxInterstitialAd interstitialAd;

    public AdInterstitial(Activity a, NFParamAd param, int type) {
        super(a, param, type);
    }


    @Override
    public final void initAd() {
        // mIsInit is reset when there is no activity, so a later call can retry.
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        Logger.info("nf_max_lib", Logger.typeName(this.mType), " initAd");
        interstitialAd = new MaxInterstitialAd(GetAdUnitId(), mActivity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                // Interstitial ad is ready to be shown
                Logger.debug("nf_max_lib", Logger.typeName(mType), " onAdLoaded: Loaded successfully ", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                Logger.debug("nf_max_lib", Logger.typeName(mType), " onAdDisplayed: ", ad.getAdUnitId());
                // The impression value is revenue times 1000, e.g. 0.002 becomes 2.0; the exact
                // revenue still comes from the revenue listener.
                onAdSdkImpression(ad.getNetworkName(), ad.getRevenue() * 1000.0);
                AdEventReporter.report(18, mType, mPlaceId, false, ad);
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                Logger.debug("nf_max_lib", Logger.typeName(mType), " onAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());
                AdEventReporter.report(9, mType, mPlaceId, false, ad);
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                // Interstitial Ad is hidden. Pre-load the next ad.
                Logger.debug("nf_max_lib", Logger.typeName(mType), " onAdHidden: Closed  ", ad.getAdUnitId());
                // Reports code 1 and fires the close hook before reloading, so the next ad starts
                // loading as soon as this one closes.
                AdEventReporter.report(1, mType, mPlaceId, true, ad);
                onAdSdkClose(ad.getNetworkName());
                TryLoadAd(0);
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Interstitial ad failed to load

                Logger.error(Logger.typeName(mType), " onAdLoadFailed: code :",Logger.codeString(error.getCode()),error.getMessage(), "adUnitId: ",adUnitId);
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                AdEventReporter.getInstance().handleLoadError(error, mType);
                // A failed load immediately asks for another through TryLoadAd(0).
                TryLoadAd(0);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                // Interstitial ad failed to display; load the next ad.
                Logger.error(Logger.typeName(mType), " onAdDisplayFailed: code :",Logger.codeString(error.getCode()),error.getMessage(), "adUnitId: ",ad.getAdUnitId());
                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());

                // A display failure also reloads before reporting code 21.
                TryLoadAd(0);
                AdEventReporter.report(21, mType, mPlaceId, true, ad);
            }
        });
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());

                AdEventReporter.report(17, mType, mPlaceId, false, ad);
            }
        });

        this.loadAd();

    }

    @Override
    public final boolean isReady(int id , String pID) {

        // The checks run in order and the first failing one makes the ad not ready: show status,
        // new user, cooldown, then the SDK's own readiness. Both arguments are ignored.
        if (CheckShowEdStatus())
            return false;
        if (checkNewUser())
            return false;

        if (!checkCd()) return false;

        return interstitialAd != null && interstitialAd.isReady();

    }
    @Override
    public final void onDestroy() {
        if (interstitialAd != null) {
            // Listeners are detached before destroy, and the field is nulled so isReady and loadAd
            // treat the ad as gone.
            interstitialAd.setListener(null);
            interstitialAd.setRevenueListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }

    @Override
    public final void showAd(String mPlaceId0) {

        try {
            // A refused show reports code 22 before the placement is updated, so the report
            // carries the previous placement.
            if (CheckShowEdStatus()) {
                AdEventReporter.report(22, mType, mPlaceId, false, null);
                return;
            }

            // Placement handling matches the banner: an empty argument keeps the old one, and none
            // at all becomes "null".
            if (!mPlaceId0.isEmpty()) {
                this.mPlaceId = mPlaceId0;
            }

            if (StringUtils.isEmpty(mPlaceId)) this.mPlaceId = "null";


            onAdShow();
            boolean brd = isReady();
            AdEventReporter.reportReady(8, mType, mPlaceId, false, null, brd);

            // A show needs both an activity and readiness; status 2 and mShowTime are set before
            // the post, so they record the request even if the SDK show fails later.
            if (mActivity != null && brd) {
                onAdShowReady();
                mAdStatus = 2;
                mShowTime = System.currentTimeMillis();
                AdManager.getInstance().post(() -> {
                    interstitialAd.showAd();
                });

            } else {
                // Not ready or no activity: this only reports code 2 and starts no load.
                AdEventReporter.report(2, mType, mPlaceId, true, null);
            }
        } catch (Exception e) {
            // Any exception in the show flow is logged and pushed as two notifications instead of
            // reaching the caller.
            Logger.exception(e.getMessage());
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
            NFNotification.PushData("postCatchedException", "customize", e.getMessage());
        }
    }

    @Override
    public final void loadAd() {
        if (interstitialAd != null) {
            Logger.info("nf_max_lib", Logger.typeName(mType), " load: ");
            onLoad();
            // The Amazon path uses lib_amazon_int_unit_Id and clears the flag, so later calls take
            // the MAX path, where onLoadBefore runs before the SDK load.
            if(AdEventReporter.getInstance().amazonLoader!=null && isAmazonLoadAllowed){
                isAmazonLoadAllowed = false;
                String t = AdEventReporter.getInstance().ParaObject().getString("lib_amazon_int_unit_Id");
                if(loadCallback==null)loadCallback = new InterstitialLoadCallback();
                AdEventReporter.getInstance().amazonLoader.LoadInterstitial(t, loadCallback);
            }else {
                onLoadBefore();
                interstitialAd.loadAd();
            }
        }
    }

    /**
     * loadCallback is created on first use; isAmazonLoadAllowed starts true, and this class only
     * ever sets it to false.
     */
    public InterstitialLoadCallback loadCallback;public boolean isAmazonLoadAllowed = true;
}
