/*
 * Drives a TradPlus interstitial. initAd creates it, wires a result listener and a per-layer load
 * listener, and starts loading. showAd checks isReady; when that passes, it marks the ad as
 * showing and asks the SDK to show it on the UI thread. Readiness combines mAdStatus, checkCd, a
 * TradPlusService flag, and either the SDK's own isReady or a cache count kept by the per-layer
 * callbacks. A close or a video error returns mAdStatus to 0, which isReady requires, clears the
 * service's isShowIntOrRv flag and sends message 9310 to the service.
 */
package com.nf.tradplus;

import android.app.Activity;

import com.nf.ad.AdInterface;
import com.nf.analytics.NFAnalytics;
import com.nf.analytics.UniversalRBI;
import com.nf.notification.NFNotification;
import com.nf.util.CustomToast;
import com.nf.util.NFDebug;
import com.nf.util.NFLanguage;
import com.nf.util.NFString;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;

public class AdInterstitial extends AdInterface {
    private TPInterstitial mTpInterstitial;

    public AdInterstitial(Activity context, String adUnitId) {
        super(context, adUnitId);
        // mType is fixed at 3 after the base constructor, since this constructor takes no type
        // argument.
        mType = 3;
    }


    @Override
    public void initAd() {
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        mTpInterstitial = new TPInterstitial(mActivity, mUnitId, true);

        mTpInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo) {
                NFDebug.LogD("NFTradPlus AdInterstitial onAdLoaded: ");
                NFAnalytics.AnalyticsTp_int("ad_sdk_load_success", "success");
            }

            @Override
            public void onAdFailed(TPAdError tpAdError) {
                NFDebug.LogD("NFTradPlus AdInterstitial onAdFailed: ");
                NFAnalytics.AnalyticsTp_int("ad_sdk_load_fail", "fail", tpAdError.getErrorCode());
            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {
                NFDebug.LogD("NFTradPlus AdInterstitial onAdClicked: 广告" + tpAdInfo.adSourceName + "被点击");

                NFAnalytics.AnalyticsTp_int("ad_sdk_clicked", mPlaceId);
                NFTradPlus.HPAnalytics("interstitial_tap", tpAdInfo);
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                NFDebug.LogD("NFTradPlus AdInterstitial onAdImpression: 广告" + tpAdInfo.adSourceName + "展示");
                UniversalRBI.getInstance().intShow();

                NFAnalytics.AnalyticsTp_int("ad_sdk_impression", mPlaceId);
                // Impressions report code 8 with the ecpm and false; the close handler reports
                // code 15 with true.
                NFTradPlus.AddListener(8, 3, mPlaceId, tpAdInfo.ecpm, false);
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                removeCacheCount(tpAdInfo.adSourceId);//广告关闭将已加载点减1，随时检查mLoadedCount与已加载广告数量是否一致
                NFDebug.LogI("NFTradPlus AdInterstitial onAdClosed: 广告" + tpAdInfo.adSourceName + "被关闭;mLoadedCount=" + getCacheCount());
                // The reward listener gets code 1 on a close; showFailed sends code 2.
                if(NFTradPlus.GetAdListener()!=null)
                    NFTradPlus.GetAdListener().OnVideoAdReward( mType, 1,mPlaceId,mUnitId, "", "it is not ready");

                NFAnalytics.AnalyticsTp_int("ad_sdk_close", mPlaceId);
                NFTradPlus.AddListener(15, mType, mPlaceId, tpAdInfo.ecpm, true);
                // Message 9310 reaches TradPlusService two seconds after a close, but with no
                // delay after a video error.
                TradPlusService.getInstance().sendEmptyMessageDelayed(9310, 2000L);
                NFTradPlus.HPAnalytics("interstitial_show", tpAdInfo);

                // Clears the flag and the status that showAd set when it started showing.
                TradPlusService.getInstance().isShowIntOrRv = false;
                mAdStatus = 0;
                UniversalRBI.getInstance().adClose();
                updateCd();
            }


            @Override
            public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                // A failed playback drops its cached count and resets the same state a close does.
                // Without this, mAdStatus would stay at 2 and every later showAd would fail.
                removeCacheCount(tpAdInfo.adSourceId);
                NFDebug.LogE("NFTradPlus AdInterstitial onAdVideoError: " + tpAdError.getErrorCode() + ",ErrorMsg" + tpAdError.getErrorMsg() + ";mLoadedCount=" + getCacheCount());
                showFailed();
                TradPlusService.getInstance().sendEmptyMessageDelayed(9310, 0L);
                TradPlusService.getInstance().isShowIntOrRv = false;
                mAdStatus = 0;
                updateCd();
            }

            @Override
            public void onAdVideoStart(TPAdInfo tpAdInfo) {

            }

            @Override
            public void onAdVideoEnd(TPAdInfo tpAdInfo) {

            }
        });

        loadAd();


        mTpInterstitial.setAllAdLoadListener(new LoadAdEveryLayerListener() {
            @Override
            public void onAdStartLoad(String adSourceId) {

            }

            @Override
            public void oneLayerLoadStart(TPAdInfo tpAdInfo) {

            }

            @Override
            public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {


            }

            @Override
            public void oneLayerLoaded(TPAdInfo tpAdInfo) {
                // Each loaded layer adds to the count for its source, and close and video error
                // remove it. isReady reads the total for any adType other than 1.
                addCacheCount(tpAdInfo.adSourceId);
                NFDebug.LogD("NFTradPlus AdInterstitial oneLayerLoaded: 广告" + tpAdInfo.adSourceName + " 加载成功;mLoadedCount=" + getCacheCount());
            }

            @Override
            public void onAdAllLoaded(boolean isLoaded) {
                NFDebug.LogD("NFTradPlus AdInterstitial onAdAllLoaded: " + "该广告位下所有广告加载结束，是否有广告加载成功 ：" + isLoaded);
            }

            @Override
            public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {

            }

            @Override
            public void onBiddingStart(TPAdInfo tpAdInfo) {

            }
        });
    }

    public void loadAd() {
        if (mTpInterstitial != null) {
            mTpInterstitial.loadAd();
        }
    }

    public void showAd(String cpPlaceId) {
        if (!cpPlaceId.isEmpty())
            mPlaceId = cpPlaceId;

        if (NFString.IsNullOrEmpty(mPlaceId)) mPlaceId = "null";

        try {
            // Status 2 means an ad is already on screen, so a second request fails at once, before
            // ad_request is logged.
            if (mAdStatus == 2) {
                showFailed();
                return;
            }
            NFAnalytics.AnalyticsTp_int("ad_request", mPlaceId);
            String sceneId = TradPlusService.getInstance().GetSceneId(cpPlaceId);
            // The scene id comes from the id as passed, and the same effectively final value is
            // handed to showAd inside the runnable.
            if (mTpInterstitial != null && !NFString.IsNullOrEmpty(sceneId)) {
                mTpInterstitial.entryAdScenario(sceneId);
            }

            if (mActivity != null && isReady(1, mPlaceId)) {
                CustomToast.makeText_UiThread(mActivity, NFLanguage.GetLanguage(R.string.lib_tp_ad_show));
                // Status and the service flag are set before the show is posted, so a request
                // arriving before the show runs is refused by the check above.
                mAdStatus = 2;
                TradPlusService.getInstance().isShowIntOrRv=true;
                NFAnalytics.AnalyticsTp_int("ad_show", mPlaceId);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTpInterstitial.showAd(mActivity, sceneId);
                    }
                });
            } else {
                showFailed();
            }
        } catch (Exception ex) {
            NFDebug.LogE(ex.getMessage());
            NFNotification.Push("postCatchedException", "customize", ex.getMessage());
            showFailed();
        }
    }

    public boolean isReady(int adType, String cpPlaceId) {
        boolean isReady=false;

        // do/while(false) lets each check break out with isReady still false, stopping at the
        // first check that fails. Example: with status 0, checkCd true and the SDK created but
        // mIsShowInterstitial false, the result is false without asking the SDK.
        do{
            if (mAdStatus == 2) break;
            if(!checkCd())break;
            if (mTpInterstitial == null)break;
            if (mAdStatus != 0)break;

            if(!TradPlusService.getInstance().mIsShowInterstitial)break;

            // adType 1 asks the SDK directly; any other value logs ad_check and is ready only when
            // getCacheCount is above zero.
            if(adType==1) {
                isReady = mTpInterstitial.isReady();

            }
            else{
                NFAnalytics.AnalyticsTp_rv("ad_check", mPlaceId);

                isReady = getCacheCount() > 0;
            }
        }while (false);
        return  isReady;
    }


    /*
    show ad fail
     */
    private void showFailed() {
        // Each failure notifies the reward listener with code 2, reports code 2 through
        // AddListener and shows the localized failure toast.
        if(NFTradPlus.GetAdListener()!=null)
            NFTradPlus.GetAdListener().OnVideoAdReward( mType, 2,mPlaceId,mUnitId, "", "it is not ready");

        NFTradPlus.AddListener(2, mType, mPlaceId, "", true);
        CustomToast.makeText_UiThread(mActivity, NFLanguage.GetLanguage(R.string.lib_tp_ad_failed));
    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
