/*
 * Wraps a TradPlus banner behind the shared AdInterface calls. initAd builds the banner, hooks its
 * listener, picks a container view by screen orientation and starts a load. showAd records a
 * request in mAdStatus and, once mIsLoaded is set, attaches the banner to that container on the UI
 * thread. A load that finishes while a request is pending replays showAd, closeAd detaches the
 * banner, and onDestroy releases it. mAdStatus is 1 after a request, 2 once ready, and 3 after
 * closeAd.
 */
package com.nf.tradplus;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.nf.ad.AdInterface;
import com.nf.analytics.NFAnalytics;
import com.nf.util.NFDebug;
import com.nf.util.NFString;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.banner.TPBanner;

public class AdBanner extends AdInterface {

    TPBanner tpBanner;
    ViewGroup adContainer;
    public AdBanner(Activity context, String adUnitId, int type) {
        super(context, adUnitId, type);
    }

    @Override
    public void initAd() {
        // mIsInit is set first and cleared again when there is no activity, so a later initAd can
        // retry.
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        tpBanner = new TPBanner(mActivity);

        tpBanner.setAutoDestroy(false);


        tpBanner.setAdListener(new BannerAdListener() {
            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {
                NFDebug.LogD("NFTradPlus AdBanner onAdClicked: " + tpAdInfo.adSourceName + "被点击了");

                NFAnalytics.AnalyticsTp_b("ad_sdk_clicked", mPlaceId);
                NFTradPlus.HPAnalytics("banner_tap", tpAdInfo);
            }
            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                NFDebug.LogD("NFTradPlus AdBanner onAdImpression: " + tpAdInfo.adSourceName + "展示了");

                NFAnalytics.AnalyticsTp_b("ad_sdk_impression", mPlaceId);
                NFTradPlus.HPAnalytics("banner_show", tpAdInfo);
            }

            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo) {
                NFAnalytics.AnalyticsTp_b("ad_sdk_load_success", "success");
                NFDebug.LogD("NFTradPlus AdBanner onAdLoaded: " + tpAdInfo.adSourceName + "加载成功");
                mIsLoaded = true;
                NFTradPlus.AddListener(10, mType, mPlaceId, tpAdInfo.ecpm);
                // Status 1 means showAd ran before any load finished; passing an empty id keeps
                // the place id that request stored.
                if(mAdStatus==1) {
                    showAd("");
                }
            }

            @Override
            public void onAdLoadFailed(TPAdError error) {
                NFDebug.LogD("NFTradPlus AdBanner onAdLoadFailed: 加载失败，code :" + error.getErrorCode() + ", msg : " + error.getErrorMsg());
                NFAnalytics.AnalyticsTp_b("ad_sdk_load_fail", "fail", error.getErrorCode());
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                NFDebug.LogD("NFTradPlus AdBanner onAdClosed: " + tpAdInfo.adSourceName + "广告关闭");
                NFAnalytics.AnalyticsTp_b("ad_sdk_close", mPlaceId);
            }

        });

        // runOnUiThread runs at once on the UI thread but only posts from other threads, so
        // adContainer may still be null when loadAd starts. Orientations other than landscape or
        // portrait leave it null, and showAd then skips attaching.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int orientation = mActivity.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    adContainer = (ViewGroup) mActivity.findViewById(R.id.ad_banner_landscape);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    adContainer = (ViewGroup) mActivity.findViewById(R.id.banner_ad_container);
                }
            }
        });
        loadAd();
    }

    public void loadAd() {
        if (tpBanner != null) {
            tpBanner.loadAd(mUnitId);
        }
    }

    public void showAd(String cpPlaceId) {
        mAdStatus = 1;
        // An empty id keeps the earlier mPlaceId; if none was ever set, it becomes the string
        // "null".
        if (!cpPlaceId.isEmpty())
            mPlaceId=cpPlaceId;

        if (NFString.IsNullOrEmpty(mPlaceId))
            mPlaceId="null";

        NFAnalytics.AnalyticsTp_b("ad_request", mPlaceId);

        if (isReady(1 ,mPlaceId)) {
            mAdStatus = 2;

            // The scene lookup uses the id as passed, so the replay from onAdLoaded looks up an
            // empty id.
            String sceneId = TradPlusService.getInstance().GetSceneId(cpPlaceId);
            if (tpBanner != null && !NFString.IsNullOrEmpty(sceneId)) {
                tpBanner.entryAdScenario(sceneId);
            }

            // Status is already 2 here. If the container or banner is missing, nothing is
            // attached, yet AddListener below still reports code 8.
            if (mActivity != null&&adContainer!=null&&tpBanner!=null) {
                NFAnalytics.AnalyticsTp_b("ad_show", mPlaceId);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removing first keeps a repeated show from handing addView a view that is
                        // already this container's child, which ViewGroup rejects.
                        adContainer.removeView(tpBanner);
                        adContainer.addView(tpBanner);
                    }
                });
            }
            NFTradPlus.AddListener(8, mType, mPlaceId, "");
        }
    }

    public boolean isReady(int adType, String cpPlaceId) {
        return mIsLoaded;
    }

    public void closeAd() {
        // Only a banner at status 2 is detached and reported. Any state moves to 3, which also
        // stops a later onAdLoaded from replaying showAd.
        if (mAdStatus == 2) {
            if (mActivity != null&&adContainer!=null&&tpBanner!=null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adContainer.removeView(tpBanner);
                    }
                });
            }
            NFAnalytics.AnalyticsTp_b("ad_close", mPlaceId);
            NFTradPlus.AddListener(15, mType, mPlaceId, "");
        }

        mAdStatus = 3;
    }


    @Override
    public void onDestroy() {
        // auto-destroy is off, so the banner is released here
        if (tpBanner != null) {
            tpBanner.onDestroy();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

}
