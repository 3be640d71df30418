/*
 * Shows an AppLovin MAX native ad inside the activity's native_container view, placed and sized by
 * the caller. initAd creates one MaxNativeAdLoader, attaches load, click and revenue listeners,
 * builds a reusable MaxNativeAdView template from a custom layout binder, and starts the first
 * load. Each load renders into that template. The load listener keeps the result in loadedAd and
 * loadedAdView and attaches it at once if a show was already requested. showAd(AdParam) places and
 * sizes the container, showAd(String) records the request, showAd() attaches the view on the UI
 * thread, and closeAd hides and releases it. loadState and the inherited mAdStatus together decide
 * whether a load or a show is still needed.
 */
package com.nf.applovin.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import report.AdEventReporter;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.nf.ad.AdInterface;
import com.nf.ad.AdParam;
import com.nf.model.NFParamAd;
import com.unity3d.player.R;

import app.core.AdManager;

import app.util.DeviceUtil;
import app.util.Logger;
import app.util.StringUtils;

public class AdNative extends AdInterface {

    /**
     * Created once in initAd, before nativeContainer is assigned there, so any path that has
     * passed the container check can rely on it existing.
     */
    public MaxNativeAdLoader adLoader;
    /**
     * At most one ad is held: the previous one is released through adLoader.destroy before a new
     * one is kept.
     */
    public MaxAd loadedAd;
    /**
     * Template built from the binder in initAd; every loadAd renders into this same view.
     */
    public MaxNativeAdView adView;
    public ViewGroup nativeContainer;

    public AdNative(Activity activity, NFParamAd config, int type) {
        super(activity, config, type);
    }

    // 0 = loading, 2 = shown, 4 = last load failed
    public int loadState = 2;
    /**
     * Non-null means loaded content is ready to attach; onDestroy clears it.
     */
    public MaxNativeAdView loadedAdView;

    @Override
    public final void initAd() {
        if (mIsInit) {
            return;
        }
        // Set before the activity check and reset if that check fails, so a later call can retry
        // initialization.
        mIsInit = true;

        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        Logger.log("nf_max_lib", Logger.typeName(mType), " initAd");

        adLoader = new MaxNativeAdLoader(GetAdUnitId(), mActivity);

        adLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public final void onNativeAdClicked(MaxAd ad) {
                Logger.log("nf_max_lib", Logger.typeName(mType), " onNativeAdClicked: ", ad.getAdUnitId());
                AdNative.this.onAdSdkClick(ad.getNetworkName());
            }

            @Override
            public final void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                Logger.log("nf_max_lib", Logger.typeName(mType), " onNativeAdLoadFailed: code ", Logger.codeText(error.getCode()), ",Message:", error.getMessage());
                AdNative.this.onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                // State 4 makes the next loadAd skip its no-reload check.
                loadState = 4;
                AdEventReporter.getInstance().reportLoadError(error, mType);
                TryLoadAd(0);
            }

            @Override
            public final void onNativeAdLoaded(MaxNativeAdView adView, MaxAd ad) {
                Logger.log("nf_max_lib", Logger.typeName(mType), " onNativeAdLoaded: Loaded successfully.: ", ad.getAdUnitId());
                AdNative.this.onAdSdkLoaded(ad.getNetworkName());

                // loadState is left at 0 here, so until a show or a failure the next loadAd
                // returns early.
                if (loadedAd != null) {
                    adLoader.destroy(loadedAd);
                    loadedAd = null;
                }

                loadedAd = ad;
                loadedAdView = adView;

                // Status 1 means showAd(String) asked for display before the ad was ready. Status
                // 2 means an ad is already on screen, so a fresh show is reported and the new view
                // swapped in. Status 3, set by closeAd, keeps the ad hidden.
                if (mAdStatus == 1) {
                    showAd();
                } else if (mAdStatus == 2) {
                    AdNative.this.onAdShow();
                    showAd();
                }
            }

            @Override
            public final void onNativeAdExpired(MaxAd ad) {
                Logger.log("nf_max_lib", Logger.typeName(mType), " onNativeAdExpired: ", ad.getAdUnitId());
            }
        });

        adLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public final void onAdRevenuePaid(MaxAd ad) {
                AdNative.this.onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                AdEventReporter.reportEvent(17, mType, mPlaceId, false, ad);
            }
        });

        int layoutId = com.block.puzzle.secret.R.layout.native_custom_ad_view;

        nativeContainer = mActivity.findViewById(R.id.native_container);
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(layoutId)
                .setTitleTextViewId(com.block.puzzle.secret.R.id.title_text_view)
                .setBodyTextViewId(com.block.puzzle.secret.R.id.body_text_view)
                .setAdvertiserTextViewId(com.block.puzzle.secret.R.id.advertiser_text_view)
                .setIconImageViewId(com.block.puzzle.secret.R.id.icon_image_view)
                .setMediaContentViewGroupId(com.block.puzzle.secret.R.id.media_view_container)
                .setOptionsContentViewGroupId(com.block.puzzle.secret.R.id.options_view)
                .setStarRatingContentViewGroupId(com.block.puzzle.secret.R.id.star_rating_view)
                .setCallToActionButtonId(com.block.puzzle.secret.R.id.cta_button)
                .build();
        adView = new MaxNativeAdView(binder, mActivity);

        loadAd();
    }

    @Override
    public final void loadAd() {

        // Example: after a successful load, loadState stays 0 and loadedAdView is set, so this
        // returns early. Once showAd sets 2 or a failure sets 4, a real reload happens.
        if (loadState != 4) {
            if (loadedAdView != null && loadState != 2) {
                Logger.log("nf_max_lib", Logger.typeName(mType), " loadAd: No need to reload.");
                mIsLoading = false;
                return;
            }
            Logger.log("nf_max_lib", Logger.typeName(mType), " loadAd:" + loadState);
        }

        // Nothing loads when the activity layout lacks native_container.
        if (mActivity == null || nativeContainer == null) {
            return;
        }

        loadState = 0;

        Logger.log("nf_max_lib", Logger.typeName(mType), " loadAd:");
        onLoad();
        // Releases the old ad, hides the container and clears loadedAdView before the new request,
        // so a stale view is not attached while loading.
        onDestroy();
        onLoadBefore();
        adLoader.loadAd(adView);
    }

    @Override
    public final void onDestroy() {
        if (loadedAd != null) {
            adLoader.destroy(loadedAd);
            loadedAd = null;
        }

        if (nativeContainer != null) {
            nativeContainer.setVisibility(View.GONE);
        }

        // The container's children stay in place here; showAd() removes them before adding the
        // next view.
        loadedAdView = null;
    }

    /**
     * Last position and pixel size applied to the container. All start at 0, so a first request at
     * (0, 0) leaves the position untouched.
     */
    public int posX, posY, adWidth, adHeight;

    @Override
    public final void showAd(AdParam param) {
        // Repositions only on change. For example, repeating the same coordinates touches no view.
        // Without a container (no such view, or before initAd) nothing is placed or sized.
        if (nativeContainer != null && (this.posX != param.mPosX || this.posY != param.mPosY)) {
            this.posX = param.mPosX;
            this.posY = param.mPosY;
            nativeContainer.setX(posX);
            nativeContainer.setY(posY);
        }

        // Zero means unset; the parameter object itself is changed, to 260 by 240 dp, before
        // conversion to pixels.
        if (param.mWidth == 0) {
            param.mWidth = 260;
        }
        if (param.mHeight == 0) {
            param.mHeight = 240;
        }

        int w = DeviceUtil.dpToPx(mActivity, param.mWidth);
        int h = DeviceUtil.dpToPx(mActivity, param.mHeight);
        if (nativeContainer != null && (adWidth != w || adHeight != h)) {
            adWidth = w;
            adHeight = h;
            // Layout params are changed in place, then a layout pass is posted; the lambda
            // rechecks the container because it runs later.
            nativeContainer.getLayoutParams().width = adWidth;
            nativeContainer.getLayoutParams().height = adHeight;
            AdManager.getInstance().post(() -> {
                if (nativeContainer != null) {
                    nativeContainer.requestLayout();
                }
            });
        }

        showAd(param.mCpPlaceId);
    }

    @Override
    public final void showAd(String placeId) {
        // A repeat call while the ad is on screen does nothing and keeps the old place id.
        if (mAdStatus == 2) {
            return;
        }
        // placeId must not be null. An empty one keeps the previous place id, and the literal
        // "null" is used when none was ever given.
        if (!placeId.isEmpty()) {
            mPlaceId = placeId;
        }

        if (StringUtils.isEmpty(mPlaceId)) {
            mPlaceId = "null";
        }

        // If the ad is not loaded yet, status 1 lets onNativeAdLoaded display it when it arrives.
        mAdStatus = 1;
        onAdShow();

        if (mIsLoaded) {
            showAd();
        }
    }

    @Override
    public final void showAd() {
        // Status and loadState are set before the null checks, so even when nothing is attached
        // the next loadAd performs a real reload.
        mAdStatus = 2;
        loadState = 2;
        onAdShowReady();

        if (mActivity == null || nativeContainer == null || loadedAdView == null) {
            return;
        }

        AdManager.getInstance().runOnUi(() -> {
            nativeContainer.removeAllViews();
            nativeContainer.addView(loadedAdView);
            nativeContainer.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public final void closeAd() {
        // Only an ad on screen reports a close and is released. Status 3 is set in every case, so
        // a load that finishes later is not shown.
        if (mAdStatus == 2) {
            onAdClose();
            if (nativeContainer != null) {
                AdManager.getInstance().runOnUi(() -> AdNative.this.onDestroy());
            }
        }

        mAdStatus = 3;
    }

    @Override
    public final boolean isReady(int loc, String placeId) {
        // Both arguments are ignored; readiness is the inherited mIsLoaded flag.
        return mIsLoaded;
    }
}
