/*
 * Runs an AppLovin MAX rewarded ad and reports each stage of its life through AdEventReporter
 * event codes. initAd obtains the MaxRewardedAd for the unit and wires listeners that forward
 * clicks, impressions, rewards, closes, failures and revenue to the inherited hooks, then starts a
 * load. The rewarded flag, set when the user earns the reward and cleared on close, decides which
 * close event is reported. loadAd sends its first eligible call through the interstitial loader
 * and later calls through MaxRewardedAd. Close and failure callbacks request the next load via
 * TryLoadAd. showAd checks readiness, reports it and displays the ad on the UI thread.
 */
package com.nf.applovin.ad;

import android.app.Activity;

import report.AdEventReporter;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;

import app.core.AdManager;

import app.util.Logger;
import app.util.StringUtils;

public class AdReward extends AdInterface {

    /**
     * Null before initAd, after onDestroy, or when initAd threw before obtaining it.
     */
    public MaxRewardedAd rewardedAd;
    /**
     * True between onUserRewarded and onAdHidden; it picks event 1 or event 15 on close.
     */
    public boolean rewarded = false;

    public AdReward(Activity activity, NFParamAd config, int type) {
        super(activity, config, type);
        this.mIsLoading = false;
    }

    @Override
    public final void initAd() {

        if (mIsInit) {
            return;
        }
        mIsInit = true;

        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        Logger.log("nf_max_lib", Logger.typeName(mType), " initAd");
        // An exception here is only printed. mIsInit stays true, so initAd does not run again.
        try {
            rewardedAd = MaxRewardedAd.getInstance(GetAdUnitId(), mActivity);

            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public final void onAdClicked(MaxAd ad) {
                    Logger.log("nf_max_lib", Logger.typeName(mType), " onAdClicked: ", ad.getAdUnitId());
                    AdEventReporter.reportEvent(9, mType, mPlaceId, false, ad);
                    AdReward.this.onAdSdkClick(ad.getNetworkName());
                }

                @Override
                public final void onAdDisplayed(MaxAd ad) {
                    Logger.info("nf_max_lib", Logger.typeName(mType), " onAdDisplayed: ", ad.getAdUnitId());
                    // The impression value is revenue times 1000, so a revenue of 0.002 is passed
                    // as 2.0.
                    AdReward.this.onAdSdkImpression(ad.getNetworkName(), ad.getRevenue() * 1000);
                    AdEventReporter.reportEvent(18, mType, mPlaceId, false, ad);
                }

                @Override
                public final void onAdHidden(MaxAd ad) {
                    Logger.log("nf_max_lib", Logger.typeName(mType), " onAdHidden: Closed ", ad.getAdUnitId(), " ");
                    if (rewarded) {
                        AdEventReporter.reportEvent(1, mType, mPlaceId, true, ad);
                    } else {
                        AdEventReporter.reportEvent(15, mType, mPlaceId, true, ad);
                    }
                    AdReward.this.onAdSdkClose(ad.getNetworkName());
                    // Cleared after reporting so the next ad starts unrewarded; a new load is
                    // requested after every close.
                    rewarded = false;
                    TryLoadAd(-1);
                }

                @Override
                public final void onAdLoadFailed(String adUnitId, MaxError error) {
                    Logger.error(Logger.typeName(mType), " onAdLoadFailed code :", Logger.codeText(error.getCode()), error.getMessage(), " adUnitId: ", adUnitId);
                    AdReward.this.onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                    AdEventReporter.getInstance().reportLoadError(error, mType);
                    TryLoadAd(0);
                }

                @Override
                public final void onAdLoaded(MaxAd ad) {
                    Logger.log("nf_max_lib", Logger.typeName(mType), " onAdLoaded: successfully: ", ad.getAdUnitId());
                    // Only forwards the load; isReady asks rewardedAd directly instead of reading
                    // a flag.
                    AdReward.this.onAdSdkLoaded(ad.getNetworkName());
                }

                @Override
                public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    Logger.error(Logger.typeName(mType), " onAdDisplayFailed: code :", Logger.codeText(error.getCode()), error.getMessage(), " adUnitId: ", ad.getAdUnitId());
                    AdReward.this.onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
                    // A failed display requests a new load before reporting.
                    TryLoadAd(0);
                    AdEventReporter.reportEvent(21, mType, mPlaceId, true, ad);
                }

                @Override
                public final void onUserRewarded(MaxAd ad, MaxReward reward) {
                    // Rewarded ad was displayed and user should receive the reward
                    rewarded = true;
                    Logger.log("nf_max_lib", Logger.typeName(mType), " onUserRewarded: Distribute rewards.");
                    AdReward.this.onAdSdkRewarded(ad.getNetworkName());
                }

                @Override
                public final void onRewardedVideoStarted(MaxAd ad) {
                    Logger.log("nf_max_lib", Logger.typeName(mType), " onRewardedVideoStarted: ", ad.getAdUnitId());
                    AdEventReporter.reportEvent(11, mType, mPlaceId, false, ad);
                }

                @Override
                public final void onRewardedVideoCompleted(MaxAd ad) {
                    Logger.log("nf_max_lib", Logger.typeName(mType), " onRewardedVideoCompleted: ", ad.getAdUnitId());
                    AdEventReporter.reportEvent(20, mType, mPlaceId, false, ad);
                }
            });

            rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public final void onAdRevenuePaid(MaxAd ad) {
                    AdReward.this.onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                    AdEventReporter.reportEvent(17, mType, mPlaceId, false, ad);
                }
            });

            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean isReady(int loc, String placeId) {
        // Arguments are ignored; false once onDestroy has cleared rewardedAd.
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    public final void loadAd() {
        // Cleared on every call, even when rewardedAd is null and nothing loads.
        mIsLoaded = false;
        if (rewardedAd != null) {
            Logger.log("nf_max_lib", Logger.typeName(mType), " load: ");
            onLoad();
            // the first load goes through the interstitial loader once when it is available
            if (AdEventReporter.getInstance().interstitialLoader != null && shouldTryAmazon) {
                shouldTryAmazon = false;
                String adUnitId = AdEventReporter.getInstance().ParaObject().getString("lib_amazon_int_unit_Id");
                if (interstitialListener == null) {
                    // Created once and reused for any later call on this path.
                    interstitialListener = new RewardInterstitialListener();
                }
                AdEventReporter.getInstance().interstitialLoader.LoadInterstitial(adUnitId, interstitialListener);
            } else {
                onLoadBefore();
                rewardedAd.loadAd();
            }
        }
    }

    public boolean shouldTryAmazon = true;
    public RewardInterstitialListener interstitialListener;

    @Override
    public final void onDestroy() {
        // Listeners are detached before destroy, so no callback reaches this object afterwards.
        // With rewardedAd null, isReady returns false and loadAd only clears mIsLoaded.
        if (rewardedAd != null) {
            rewardedAd.setListener(null);
            rewardedAd.setRevenueListener(null);
            rewardedAd.destroy();
            rewardedAd = null;
        }
        super.onDestroy();
    }

    @Override
    public final void showAd(String placeId) {
        try {
            // Every call overwrites the place id; an empty or missing one becomes the literal
            // "null".
            mPlaceId = placeId;
            if (StringUtils.isEmpty(mPlaceId)) {
                mPlaceId = "null";
            }

            // Readiness is checked once and reported with event 8; onAdShow runs whether or not an
            // ad can be shown.
            boolean ready = isReady(1, mPlaceId);
            AdEventReporter.reportReadyEvent(8, mType, mPlaceId, false, null, ready);
            onAdShow();
            if (ready) {
                onAdShowReady();
                AdManager.getInstance().runOnUi(() -> AdReward.this.rewardedAd.showAd());
            } else {
                // If no ad is ready, event 2 is reported and nothing is displayed.
                AdEventReporter.reportEvent(2, mType, mPlaceId, true, null);
            }
        } catch (Exception e) {
            // An exception thrown in this method is reported as event 7 and logged.
            AdEventReporter.reportEvent(7, mType, mPlaceId, true, null);
            Logger.exception("nf_max_lib", e);
        }
    }
}
