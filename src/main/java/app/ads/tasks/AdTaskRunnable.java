package app.ads.tasks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.yi;
import com.nf.applovin.ad.AdNative;
import com.unity3d.ironsourceads.rewarded.RewardedAdLoader;
import com.unity3d.player.R;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.unity3d.services.ads.operation.load.LoadOperationState;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.unity3d.services.banners.BannerView;

import callbacks.AdCallbackHelper;

import io.bidmachine.media3.exoplayer.StreamVolumeManager;
import io.bidmachine.media3.exoplayer.hls.HlsSampleStreamWrapper;
import io.bidmachine.media3.exoplayer.offline.DownloadHelper;
import io.bidmachine.media3.exoplayer.offline.DownloadService;
import io.bidmachine.media3.exoplayer.scheduler.RequirementsWatcher;
import io.bidmachine.rendering.internal.controller.e;

import java.util.Objects;

import net.pubnative.lite.sdk.location.HyBidLocationManager;
import net.pubnative.lite.sdk.views.HyBidAdView;
import net.pubnative.lite.sdk.vpaid.protocol.BridgeEventHandler;

import logging.Logger;

import consent.ConsentController;
import app.promo.SplashAdController;
import scheduling.Scheduler;
import eventsource.EventSource;

/** Runs the action chosen by {@code kind} against {@code target}. */
public final class AdTaskRunnable implements Runnable {
    /**
     * Only 0 to 18 have their own case. Any other value reaches the default branch, which casts
     * target to BridgeEventHandler.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    AdNative nativeAd = (AdNative) target;
                    // This sits outside the try, so a null target throws here instead of being
                    // logged.
                    Objects.requireNonNull(nativeAd);
                    try {
                        ViewGroup container = nativeAd.nativeContainer;
                        // Both the container and the ad view are required. If either is null,
                        // nothing is shown and no load is attempted.
                        if (container != null && nativeAd.nativeAdView != null) {
                            // Clearing first leaves the ad view as the container's only child.
                            container.removeAllViews();
                            nativeAd.nativeContainer.setVisibility(View.VISIBLE);
                            nativeAd.nativeContainer.addView(nativeAd.nativeAdView);
                            // The load is attempted only after the view is attached and visible.
                            // An exception from any step above is logged and swallowed.
                            nativeAd.TryLoadAd(30000L);
                        }
                    } catch (Exception error) {
                        Logger.logException("nf_max_lib", error);
                    }
                    return;
                }
            case 1:
                ((ConsentController) target).refresh();
                return;
            case 2:
                {
                    SplashAdController controller = (SplashAdController) target;
                    View loadingView = controller.loadingView;
                    // The view is inflated only on the first run. Later runs just make it visible
                    // again.
                    if (loadingView == null) {
                        // match parent in both directions, centered horizontally
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                        params.gravity = 1;
                        // With a null root, the layout's own root params are not applied, so the
                        // params built above are used when the view is added.
                        View view = LayoutInflater.from(controller.activity).inflate(R.layout.nf_ad_loading_activity, null);
                        // The result is stored even when null, so a failed inflate is tried again
                        // on the next run.
                        controller.loadingView = view;
                        if (view != null) {
                            controller.activity.addContentView(view, params);
                        }
                    } else {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            case 3:
                RewardedAdLoader.b((yi) target);
                return;
            case 4:
                BiddingBaseManager.a((BiddingBaseManager) target);
                return;
            case 5:
                LoadOperationState.a((LoadOperationState) target);
                return;
            case 6:
                ShowOperationState.c((ShowOperationState) target);
                return;
            case 7:
                BannerView.a((BannerView) target);
                return;
            case 8:
                AdCallbackHelper.runQueuedTask((AdCallbackHelper) target);
                return;
            case 9:
                Scheduler.runScheduled((Scheduler) target);
                return;
            case 10:
                EventSource.EventSink.deliver((EventSource.EventSink) target);
                return;
            case 11:
                StreamVolumeManager.b_2.a((StreamVolumeManager) target);
                return;
            case 12:
                HlsSampleStreamWrapper.a((HlsSampleStreamWrapper) target);
                return;
            case 13:
                DownloadHelper.d((DownloadHelper) target);
                return;
            case 14:
                DownloadService.c_2.a((DownloadService.c_2) target);
                return;
            case 15:
                RequirementsWatcher.c_2.b((RequirementsWatcher.c_2) target);
                return;
            case 16:
                e.f_2.a((e.f_2) target);
                return;
            case 17:
                ((HyBidLocationManager) target).stopLocationUpdates();
                return;
            case 18:
                HyBidAdView.b((HyBidAdView) target);
                return;
            default:
                ((BridgeEventHandler) target).onAdSkipped();
                return;
        }
    }

    public AdTaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
