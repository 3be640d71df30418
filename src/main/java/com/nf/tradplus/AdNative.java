/*
 * Shows a TradPlus native ad inside a fixed container. initAd finds and sizes the container,
 * builds the SDK object with a result listener and a per-layer listener, then loads. Each
 * successful load sets mIsLoaded and immediately calls showAd with the last place id. showAd
 * clears the flag as it renders, so one load is shown once. A close starts a fresh load, which
 * shows again when it completes. closeAd instead destroys the SDK object, so loadAd does nothing
 * until initAd runs again. The three-argument showAd moves the container before delegating.
 */
package com.nf.tradplus;

import android.app.Activity;
import android.view.ViewGroup;

import com.nf.ad.AdInterface;
import com.nf.analytics.NFAnalytics;
import com.nf.util.AppInfoUtil;
import com.nf.util.CustomToast;
import com.nf.util.NFDebug;
import com.nf.util.NFString;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNative;

public class AdNative extends AdInterface {
    private final String TAG="TPCustomNativeAd---";
    TPNative tpNative;
    ViewGroup adContainer;

    /**
     * Last position applied to the container. Both start at 0, so a first call at (0,0) leaves the
     * container where the layout placed it.
     */
    int m_px,m_py;

    private NativeAdListener mNativeAdListener;

    private int mOldAdStatus = 2;

    public AdNative(Activity context, String adUnitId, int type) {
        super(context, adUnitId,type);
    }

    @Override
    public void initAd() {
        if (mIsInit) {
            return;
        }

        mIsInit = true;

        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        // The container is looked up on the calling thread, and its width and height come from
        // GetMetaInt for the two keys. The params are changed in place, so requestLayout is posted
        // to the UI thread to apply them.
        adContainer = (ViewGroup) mActivity.findViewById(R.id.native_container);
        adContainer.getLayoutParams().width=AppInfoUtil.GetMetaInt("lib_tp_n_width");
        adContainer.getLayoutParams().height=AppInfoUtil.GetMetaInt("lib_tp_n_height");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adContainer.requestLayout();
            }
        });
        // An exception while building the SDK objects is printed and initAd returns normally.
        try {
            tpNative = new TPNative(mActivity, mUnitId);

            mNativeAdListener = new NativeAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {
                    NFDebug.LogD("NFTradPlus TPNative onAdLoaded: " + tpAdInfo.adSourceName + "加载成功");
                    // Setting the flag before the call lets showAd pass isReady. This happens on
                    // every load, including the reload started by onAdClosed, with whatever
                    // mPlaceId the previous show stored.
                    mIsLoaded = true;

                    showAd(mPlaceId);
                }

                @Override
                public void onAdLoadFailed(TPAdError tpAdError) {
                    NFDebug.LogD("NFTradPlus TPNative onAdLoadFailed: 加载失败，code :" + tpAdError.getErrorCode() + ", msg : " + tpAdError.getErrorMsg());
                    NFAnalytics.AnalyticsTp_Na("ad_sdk_load_fail", "fail", tpAdError.getErrorCode());
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    NFDebug.LogD("NFTradPlus TPNative onAdImpression: " + tpAdInfo.adSourceName + "展示了");
                    NFAnalytics.AnalyticsTp_na("ad_sdk_impression", mPlaceId);
                    NFTradPlus.HPAnalytics("nativefeed_show", tpAdInfo);
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                    NFDebug.LogD("NFTradPlus TPNative onAdClicked: " + tpAdInfo.adSourceName + "被点击了");
                    NFAnalytics.AnalyticsTp_na("ad_sdk_clicked", mPlaceId);
                    NFTradPlus.HPAnalytics("nativefeed_tap", tpAdInfo);
                }

                @Override
                public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                    NFDebug.LogD("NFTradPlus TPNative onAdShowFailed: 展示失败，code :" + tpAdError.getErrorCode() + ", msg : " + tpAdError.getErrorMsg());
                    NFAnalytics.AnalyticsTp_Na("ad_sdk_show_fail", "fail", tpAdError.getErrorCode());
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    removeCacheCount(tpAdInfo.adSourceId);
                    NFDebug.LogD("NFTradPlus TPNative onAdClosed: " + tpAdInfo.adSourceName + "广告关闭");
                    NFAnalytics.AnalyticsTp_na("ad_sdk_close", mPlaceId);
                    // the closed ad is gone: load the next one
                    mIsLoaded = false;
                    loadAd();
                }
            };

            tpNative.setAdListener(mNativeAdListener);


            // The per-layer listener is attached before loadAd, so loaded layers are counted
            // through addCacheCount; onAdClosed removes its source again.
            tpNative.setAllAdLoadListener(new LoadAdEveryLayerListener() {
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
                    addCacheCount(tpAdInfo.adSourceId);
                    NFDebug.LogD("NFTradPlus TPNative oneLayerLoaded: 广告" + tpAdInfo.adSourceName + " 加载成功;mLoadedCount=" + getCacheCount());
                }

                @Override
                public void onAdAllLoaded(boolean isLoaded) {
                    NFDebug.LogD("NFTradPlus TPNative onAdAllLoaded: " + "该广告位下所有广告加载结束，是否有广告加载成功 ：" + isLoaded);
                }

                @Override
                public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {

                }

                @Override
                public void onBiddingStart(TPAdInfo tpAdInfo) {

                }
            });

            loadAd();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadAd() {
        if (tpNative != null) {
            NFDebug.LogD("NFTradPlus TPNative onAdLoaded: " + "开始加载TPNative");
            tpNative.loadAd();
        }
    }

    @Override
    public void showAd(final String cpPlaceId, final int px, final int py) {
        // X and Y are set only when the position changes, so repeated calls at the same spot leave
        // the container alone.
        if(m_px != px || m_py != py) {
            m_px = px;
            m_py = py;

            adContainer.setX(px);
            adContainer.setY(py);
        }

        showAd(cpPlaceId);
    }


    public void showAd(final String cpPlaceId) {
        try {
            // Unlike the banner and interstitial, an empty id here replaces the stored place id
            // and becomes "null". The scene lookup still uses the id as passed.
            mPlaceId = cpPlaceId;
            if(NFString.IsNullOrEmpty(mPlaceId))
                mPlaceId = "null";

            NFAnalytics.AnalyticsTp_na("ad_request", mPlaceId);
            String sceneId = TradPlusService.getInstance().GetSceneId(cpPlaceId);
            if (tpNative != null && !NFString.IsNullOrEmpty(sceneId)) {
                tpNative.entryAdScenario(sceneId);
            }
            // Readiness is just mIsLoaded; a missing container also counts as a failure.
            if (isReady(1,mPlaceId) && adContainer != null) {
                NFAnalytics.AnalyticsTp_na("ad_show", mPlaceId);
                // the loaded ad is used up by this show
                mIsLoaded = false;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NFDebug.LogD("NFTradPlus TPNative 开始展示广告");
                        // The ad is rendered into the container with the tp_native_ad_list_item
                        // layout as its template.
                        tpNative.showAd(adContainer, R.layout.tp_native_ad_list_item);
                    }
                });
            } else {
                showAdFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showAdFailed();
        }
    }

    public void closeAd() {
        NFDebug.LogI("NFTradPlus TPNative closeAd");
        // The SDK object is destroyed and dropped, so a later initAd builds a new one and nothing
        // counts as ready until then. Status always ends at 3.
        if (tpNative != null) {
            tpNative.onDestroy();
            tpNative = null;
        }
        mIsInit = false;
        mIsLoaded = false;

        mAdStatus = 3;
    }

    /**
     * Both arguments are ignored and mAdStatus plays no part. Shows after closeAd are blocked by
     * mIsLoaded being false, not by status 3.
     */
    public boolean isReady(int adType, String cpPlaceId) {
        return mIsLoaded;
    }

    private void showAdFailed() {
        // Failure reports code 2 with a null value where the other classes pass an empty string,
        // and shows a literal "Ad loading" toast rather than a localized string.
        NFTradPlus.AddListener(2, mType, mPlaceId, null, true);
        CustomToast.makeText_UiThread(mActivity, "Ad loading");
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
