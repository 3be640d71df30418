/*
 * Shows an AppLovin MAX native ad as a banner in one of two activity containers, chosen by ad
 * type. initAd creates the loader with load, click and revenue listeners, looks up the container,
 * sets its height from an integer resource and hides it, then starts the first load. Loads use the
 * view the loader supplies rather than a template. A successful load releases the previous ad,
 * keeps the new one in loadedAd and bannerView, and shows it at once if a show is pending.
 * showAd(String), showAd() and closeAd follow the same status steps as the native ad class, and
 * loadState decides whether a reload is needed.
 */
package com.nf.applovin.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import report.AdEventReporter;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;
import com.unity3d.player.R;

import app.core.AdManager;

import app.util.AppContextHolder;
import app.util.DeviceUtil;
import app.util.Logger;
import app.util.StringUtils;

public class AdNativeBanner extends AdInterface {

    public MaxNativeAdLoader adLoader;
    public MaxAd loadedAd;
    /**
     * Set by the last successful load and cleared by onDestroy; it can also be null when the
     * loader supplies no view.
     */
    public MaxNativeAdView bannerView;
    public ViewGroup bannerContainer;

    public AdNativeBanner(Activity activity, NFParamAd config, int type) {
        super(activity, config, type);
    }

    // 0 = loading, 2 = shown, 4 = last load failed
    public int loadState = 2;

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

        adLoader = new MaxNativeAdLoader(GetAdUnitId(), mActivity);

        adLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public final void onNativeAdClicked(MaxAd ad) {
                Logger.log("nf_max_lib", Logger.typeName(mType), " onNativeAdClicked: ", ad.getAdUnitId());
                AdNativeBanner.this.onAdSdkClick(ad.getNetworkName());
            }

            @Override
            public final void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                Logger.log("nf_max_lib", Logger.typeName(mType), " onNativeAdLoadFailed: code ", Logger.codeText(error.getCode()), ",Message:", error.getMessage());
                loadState = 4;
                AdNativeBanner.this.onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                AdEventReporter.getInstance().reportLoadError(error, mType);
                TryLoadAd(0);
            }

            @Override
            public final void onNativeAdLoaded(MaxNativeAdView adView, MaxAd ad) {
                Logger.log("nf_max_lib", Logger.typeName(mType), " onNativeAdLoaded Loaded successfully.: ", ad.getAdUnitId());
                AdNativeBanner.this.onAdSdkLoaded(ad.getNetworkName());

                // The old ad is released and the container hidden only now, so the previous banner
                // stays on screen during the load.
                AdNativeBanner.this.onDestroy();

                loadedAd = ad;
                bannerView = adView;
                // With no view, showAd() returns before attaching anything.
                if (bannerView == null) {
                    Log.e("nf_max_lib", Logger.typeName(mType) + " The background configuration error of native banner scenes should choose small");
                }
                // Status 1 is a pending show request and 2 an ad already on screen; any other
                // status leaves the banner hidden.
                if (mAdStatus == 1) {
                    showAd();
                } else if (mAdStatus == 2) {
                    AdNativeBanner.this.onAdShow();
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
                AdNativeBanner.this.onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                // Each paid-revenue callback is reported under both event codes.
                AdEventReporter.reportEvent(17, mType, mPlaceId, false, ad);
                AdEventReporter.reportEvent(18, mType, mPlaceId, false, ad);
            }
        });

        // Type 8 uses the ad_native_banner container; every other type uses native_container_top.
        if (mType == 8) {
            bannerContainer = mActivity.findViewById(R.id.ad_native_banner);
        } else {
            bannerContainer = mActivity.findViewById(R.id.native_container_top);
        }
        // Null when the activity lacks the container, and then no height is set.
        ViewGroup.MarginLayoutParams marginLayoutParams = bannerContainer != null ? (ViewGroup.MarginLayoutParams) bannerContainer.getLayoutParams() : null;
        Context context = mActivity;
        // banner height in dp, configured as an integer resource
        int bannerHeightDp = 0;
        // If the resource lookup throws, the height stays 0 dp and the container collapses to zero
        // height.
        try {
            bannerHeightDp = AppContextHolder.application.getApplicationContext().getResources()
                    .getInteger(com.block.puzzle.secret.R.integer.lib_max_native_banner);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Density is cached on DeviceUtil once, taken from this activity's resources.
        if (DeviceUtil.metrics == null) {
            DeviceUtil.metrics = context.getResources().getDisplayMetrics();
        }
        if (marginLayoutParams != null) {
            // Converts dp to pixels, rounded to nearest. For example, 50 dp at density 2.75 gives
            // 137.5 + 0.5, truncated to 138.
            marginLayoutParams.height = (int) (bannerHeightDp * DeviceUtil.metrics.density + 0.5F);
        }

        if (bannerContainer != null) {
            bannerContainer.setVisibility(View.GONE);
        }

        loadAd();
    }

    @Override
    public final void loadAd() {

        // After a load, loadState stays 0 with bannerView set, so this returns early; a show (2)
        // or a failure (4) allows a real reload.
        if (loadState != 4) {
            if (bannerView != null && loadState != 2) {
                Logger.log("nf_max_lib", Logger.typeName(mType), " loadAd: No need to reload.");
                mIsLoading = false;
                return;
            }
            Logger.log("nf_max_lib", Logger.typeName(mType), " loadAd:", Logger.typeName(loadState));
        }

        // The container is assigned only in initAd, after adLoader, so passing this check means
        // adLoader exists.
        if (mActivity == null || bannerContainer == null) {
            return;
        }
        loadState = 0;


        Logger.log("nf_max_lib", Logger.typeName(mType), " loadAd:");

        onLoad();

        onLoadBefore();
        // No template is passed, so the loader supplies the view. The previous ad is released in
        // onNativeAdLoaded, not here.
        adLoader.loadAd();

    }

    @Override
    public final void onDestroy() {
        if (loadedAd != null) {
            adLoader.destroy(loadedAd);
            loadedAd = null;
        }

        if (bannerContainer != null) {
            bannerContainer.setVisibility(View.GONE);
        }

        bannerView = null;
    }

    @Override
    public final void showAd(String placeId) {
        if (mAdStatus == 2) {
            return;
        }
        if (!placeId.isEmpty()) {
            mPlaceId = placeId;
        }

        if (StringUtils.isEmpty(mPlaceId)) {
            mPlaceId = "null";
        }
        mAdStatus = 1;
        onAdShow();

        if (mIsLoaded) {
            showAd();
        } else {
            // If the ad is not loaded yet, it is passed to AdEventReporter.ChangeScene, and status
            // 1 still lets a later load display it.
            AdEventReporter.getInstance().ChangeScene(this);
        }
    }

    @Override
    public final void showAd() {
        // Set before the null checks, so the next loadAd reloads even if nothing was attached.
        mAdStatus = 2;
        loadState = 2;
        onAdShowReady();

        if (mActivity == null || bannerContainer == null || bannerView == null) {
            return;
        }

        AdManager.getInstance().runOnUi(() -> {
            bannerContainer.removeAllViews();
            bannerContainer.addView(bannerView);
            bannerContainer.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public final void closeAd() {
        // Only an ad on screen reports a close and is released on the UI thread; status 3 stops a
        // later load from being shown.
        if (this.mAdStatus == 2) {
            onAdClose();
            if (bannerContainer != null) {
                AdManager.getInstance().runOnUi(() -> AdNativeBanner.this.onDestroy());
            }
        }
        mAdStatus = 3;
    }

    @Override
    public final boolean isReady(int loc, String placeId) {
        // Arguments are ignored; readiness is the inherited mIsLoaded flag.
        return mIsLoaded;
    }
}
