/*
 * Runnable that dispatches by kind to one of 22 branches. Each branch casts the target to the type
 * it needs and then acts on it, mostly by passing it to a static method of that type. Kinds 0 to 2
 * act on views: they relayout a native ad container, clear and hide a banner container, or hide a
 * splash loading view. Kinds 3 to 20 each have their own target type, and any other kind,
 * negatives included, goes to FileLoader.c.
 */
package app.ads.tasks;

import android.view.View;
import android.view.ViewGroup;

import com.ironsource.yi;
import com.nf.applovin.ad.AdNative;
import com.nf.applovin.ad.AdNativeBanner;
import com.unity3d.ironsourceads.banner.BannerAdLoader;

import callbacks.AdCallbackHelper;

import io.bidmachine.ads.networks.gam_dynamic.InternalAd;
import io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import io.bidmachine.media3.exoplayer.dash.DashMediaSource;
import io.bidmachine.media3.exoplayer.hls.HlsSampleStreamWrapper;
import io.bidmachine.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import io.bidmachine.media3.ui.LegacyPlayerControlView;
import io.bidmachine.rendering.ad.fullscreen.FullScreenAd;
import io.bidmachine.rendering.ad.view.AdView;

import java.util.Objects;

import net.pubnative.lite.sdk.location.HyBidLocationManager;
import net.pubnative.lite.sdk.views.PNAPIContentInfoView;
import net.pubnative.lite.sdk.vpaid.helpers.FileLoader;

import adevents.AdEventHandler;
import adevents.LoadListener;

import logging.Logger;

import viewevents.ViewEventHelper;

import analytics.batch.EventBatcher;
import app.promo.SplashAdController;

/** Runs the action chosen by {@code kind} against {@code target}. */
public final class UiRunnable implements Runnable {
    /**
     * Chooses the branch in run. It must match the target's type, or the cast in run throws
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((AdNative) target).nativeContainer.requestLayout();
                return;
            case 1:
                {
                    AdNativeBanner banner = (AdNativeBanner) target;
                    Objects.requireNonNull(banner);
                    try {
                        ViewGroup container = banner.bannerContainer;
                        // A null container is skipped. GONE hides the container without keeping
                        // its layout space, and any Exception is logged under nf_max_lib instead
                        // of being thrown.
                        if (container != null) {
                            container.removeAllViews();
                            banner.bannerContainer.setVisibility(View.GONE);
                        }
                    } catch (Exception error) {
                        Logger.logException("nf_max_lib", error);
                    }
                    return;
                }
            case 2:
                {
                    View loadingView = ((SplashAdController) target).loadingView;
                    // Counterpart of AdTaskRunnable kind 2: hides the stored loading view with
                    // GONE, and does nothing if the view was never inflated.
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    return;
                }
            case 3:
                BannerAdLoader.b((yi) target);
                return;
            case 4:
                AdEventHandler.Dispatcher.dispatch((AdEventHandler) target);
                return;
            case 5:
                LoadListener.LoadDispatcher.dispatch((LoadListener) target);
                return;
            case 6:
                AdCallbackHelper.runPostedTask((AdCallbackHelper) target);
                return;
            case 7:
                InternalAd.a((InternalAd) target);
                return;
            // Used by EventBatcher's flushTask: flushNow calls flush, which sends stored records
            // with a minimum batch of 0.
            case 8:
                EventBatcher.flushNow((EventBatcher) target);
                return;
            case 9:
                DefaultAnalyticsCollector.b((DefaultAnalyticsCollector) target);
                return;
            case 10:
                DashMediaSource.a((DashMediaSource) target);
                return;
            case 11:
                ((HlsSampleStreamWrapper.Callback) target).onPrepared();
                return;
            case 12:
                ViewEventHelper.runPending((ViewEventHelper) target);
                return;
            case 13:
                io.bidmachine.media3.exoplayer.source.b_2.b((io.bidmachine.media3.exoplayer.source.b_2) target);
                return;
            case 14:
                SphericalGLSurfaceView.a((SphericalGLSurfaceView) target);
                return;
            case 15:
                ((LegacyPlayerControlView) target).hide();
                return;
            case 16:
                FullScreenAd.l((FullScreenAd) target);
                return;
            case 17:
                AdView.l((AdView) target);
                return;
            case 18:
                io.bidmachine.rendering.internal.view.f_2.f((io.bidmachine.rendering.internal.view.f_2) target);
                return;
            case 19:
                HyBidLocationManager.c((HyBidLocationManager) target);
                return;
            case 20:
                ((PNAPIContentInfoView) target).closeLayout();
                return;
            default:
                FileLoader.c((FileLoader) target);
                return;
        }
    }

    public UiRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
