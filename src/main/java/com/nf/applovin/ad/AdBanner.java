/*
 * Drives one AppLovin MAX banner: initAd builds a MaxAdView, wires its event and revenue listeners
 * to the base-class hooks and AdEventReporter, attaches it to a container chosen by banner type
 * and orientation, and starts a hidden load. mAdStatus links the calls: showAd sets 1 when a show
 * is asked for and 2 once the banner is made visible, and closeAd sets 3. The load callback and
 * the pause, resume and stop hooks read it to decide whether the banner should be visible and
 * refreshing.
 */
package com.nf.applovin.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import report.AdEventReporter;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;
import com.unity3d.player.R;

import app.core.AdManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.util.AppContextHolder;
import app.util.Logger;
import app.util.StringUtils;

public class AdBanner extends AdInterface {

    /**
     * Created in initAd and nulled in onDestroy; other methods check it for null before use.
     */
    public MaxAdView adView;


    public ViewGroup adContainer;

    public AdBanner(Activity a, NFParamAd param, int type) {
        super(a, param, type);
    }

    @Override
    public final void showAd(String mPlaceId0) {
        // When AutoInit is 2 and initAd has not run, asks AdEventReporter to send an "Init"
        // message for this ad with zero delay.
        if (AutoInit == 2) {
            if (!mIsInit) {
                AdEventReporter.getInstance().SendMessageDelayed(mMapKey, "Init", mType, 0);
            }
        }
        mAdStatus = 1;
        // An empty argument keeps the previous placement; if none was ever set, the literal "null"
        // is used.
        if (!mPlaceId0.isEmpty()) {
            this.mPlaceId = mPlaceId0;
        }
        if (StringUtils.isEmpty(mPlaceId))
            this.mPlaceId = "null";


        onAdShow();
        // Reports code 8 with the ready result; a banner that is not ready stays at status 1 and
        // is shown later by onAdLoaded.
        boolean brd = isReady();

        AdEventReporter.reportReady(8, mType, mPlaceId, false, null, brd);
        if (brd) {
            onAdShowReady();
            showAd();
        }
    }

    @Override
    public final void showAd() {

        // Status 2 is set even when the view or container is missing; the visibility change and
        // the auto refresh start are posted through AdManager rather than run inline.
        mAdStatus = 2;
        if (mActivity != null && adContainer != null && adView != null) {
            AdManager.getInstance().post(() -> {
                adContainer.setVisibility(View.VISIBLE);
                adView.setVisibility(View.VISIBLE);
                adView.startAutoRefresh();
            });
        }

    }

    @Override
    public final void closeAd() {
        // The close hook and hiding only happen for a visible banner, but status 3 is set in every
        // case, which also cancels a pending show: a later onAdLoaded then stops refresh instead
        // of showing.
        if (mAdStatus == 2) {
            onAdClose();
            if (mActivity != null && adContainer != null && adView != null) {
                AdManager.getInstance().post(() -> {
                    adContainer.setVisibility(View.GONE);
                    adView.setVisibility(View.GONE);
                });
            }
        }
        mAdStatus = 3;
    }

    @Override
    public final void initAd() {
        // mIsInit is set before the activity check and cleared when there is no activity, so a
        // later call can retry, while repeat calls after a successful setup return at once.
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        Logger.info("nf_max_lib", Logger.typeName(this.mType), " initAd");
        adView = new MaxAdView(GetAdUnitId(), mActivity);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(final MaxAd ad) {}

            @Override
            public void onAdCollapsed(final MaxAd ad) {}

            @Override
            public void onAdLoaded(final MaxAd ad) {
                Logger.debug("nf_max_lib", Logger.typeName(mType), " onAdLoaded: Loaded successfully", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());

                // 1: show was requested before the load finished, 2: already showing
                if (mAdStatus == 1)
                {
                    showAd();
                }else if (mAdStatus != 2) {
                    if (adView != null) {
                        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                        adView.stopAutoRefresh();
                    }
                }
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                Logger.warn("nf_max_lib", Logger.typeName(mType), " onAdLoadFailed: ", error.getMessage());
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                // No reload is started on failure here, unlike the interstitial.
                AdEventReporter.getInstance().handleLoadError(error, mType);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                Logger.warn("nf_max_lib", Logger.typeName(mType), " onAdDisplayFailed: ", error.getMessage());
                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                Logger.debug("nf_max_lib", Logger.typeName(mType), " onAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());
                AdEventReporter.report(9, mType, mPlaceId, false, ad);
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                Logger.debug("nf_max_lib", Logger.typeName(mType), " onAdDisplayed: ", ad.getAdUnitId());
                // The impression hook gets 0 here; the amount arrives through the revenue listener
                // below.
                onAdSdkImpression(ad.getNetworkName(), 0d);

                AdEventReporter.report(18, mType, mPlaceId, false, ad);
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                Logger.debug("nf_max_lib", Logger.typeName(mType), " onAdHidden: Close ", ad.getAdUnitId());
                onAdSdkClose(ad.getNetworkName());
            }
        });
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());

                AdEventReporter.report(17, mType, mPlaceId, false, ad);
            }
        });


        // Orientation 2 is landscape and 1 is portrait; bottom banners (type 2) use a separate
        // container for each orientation, and top banners (type 1) use one container.
        int _gr = mActivity.getResources().getConfiguration().orientation;

        // type 2: bottom banner, type 1: top banner
        if (mType == 2) {
            if (_gr == 2) {
                adContainer = mActivity.findViewById(R.id.ad_banner_landscape);
            } else if (_gr == 1) {
                adContainer = mActivity.findViewById(R.id.banner_ad_container);
            }
        } else if (mType == 1) {
            adContainer = mActivity.findViewById(R.id.banner_ad_container_top);
        }

        // Adaptive banner height in dp, converted to pixels; for example, 50 dp on a density-2.0
        // screen gives 100 px.
        int _heightDp = MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight();
        int _heightPx = AppLovinSdkUtils.dpToPx(mActivity.getApplicationContext(), _heightDp);

        adView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                _heightPx
        ));
        adView.setExtraParameter("adaptive_banner", "true");
        //need update banner container height be match with banner height
        if (AppContextHolder.needsBannerResize(mActivity)) {
            adContainer.getLayoutParams().height = _heightPx;
        }

        adContainer.addView(adView);

        // The banner starts hidden with refresh stopped, so the first load does not display it
        // until showAd.
        adContainer.setVisibility(View.GONE);
        adView.setVisibility(View.GONE);
        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        adView.stopAutoRefresh();

        loadAd();
    }


    @Override
    public final void onPause() {
        // Pause, resume and stop change refresh only for a visible banner (status 2), so resuming
        // never restarts refresh on a hidden one.
        if (adView != null)
            if (mAdStatus == 2)
                adView.stopAutoRefresh();

    }

    @Override
    public final void onResume() {
        if (adView != null)
            if (mAdStatus == 2)
                adView.startAutoRefresh();
    }

    @Override
    public final void onStop() {
        if (adView != null)
            if (mAdStatus == 2)
                adView.stopAutoRefresh();
    }

    @Override
    public final void onDestroy() {
        if (adView != null) {
            // Handle Destroy Unity
            ViewParent p = adView.getParent();
            if (p instanceof ViewGroup) {
                ((ViewGroup) p).removeView(adView);
            }

            int _numChild = adView.getChildCount();

            // Destroy nested Unity banner views through reflection
            try {
                // Reflection avoids a compile-time link to the Unity banner class. If that class
                // is absent, the stack trace is printed and no child is destroyed; a missing or
                // failing destroy method is only logged.
                Class<?> bannerViewClass = Class.forName("com.unity3d.services.banners.BannerView");
                for (int i = 0; i < _numChild; i++) {
                    Logger.print("nf_max_lib", "BannerView");
                    View child = adView.getChildAt(i);
                    if (bannerViewClass.isInstance(child)) {
                        Method destroyMethod = bannerViewClass.getDeclaredMethod("destroy");
                        destroyMethod.invoke(child);
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                Logger.print("nf_max_lib", e.getMessage());
            }

            // Listeners are detached before destroy, and the field is nulled so the null checks
            // elsewhere treat the banner as gone.
            adView.setRevenueListener(null);
            adView.setListener(null);
            adView.destroy();

            adView = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean isReady(int id , String pID) {
        // Readiness is just the loaded flag, with no cooldown or new-user checks; both arguments
        // are ignored.
        return mIsLoaded;

    }

    @Override
    public final void loadAd() {

        if (adView != null) {
            onLoad();
            // With an Amazon loader present, the request goes to it using the top (type 1) or
            // bottom unit id from the parameter object; otherwise MAX loads directly. The callback
            // is created once and reused.
            if(AdEventReporter.getInstance().amazonLoader!=null) {
                String t = mType == 1 ? AdEventReporter.getInstance().ParaObject().getString("lib_amazon_b_top_unit_Id") : AdEventReporter.getInstance().ParaObject().getString("lib_amazon_b_unit_Id");
                if(bLoadCallback==null)bLoadCallback = new BannerLoadCallback();
                AdEventReporter.getInstance().amazonLoader.LoadBanner(t, bLoadCallback);
            }else adView.loadAd();
        }
    }

    public BannerLoadCallback bLoadCallback;

}
