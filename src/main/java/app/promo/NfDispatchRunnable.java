package app.promo;

import com.ironsource.yi;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsTokenListener;
import com.unity3d.ironsourceads.interstitial.InterstitialAdLoader;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.ads.operation.load.LoadModuleDecoratorTimeout;
import com.unity3d.services.ads.operation.load.LoadOperationState;

import io.bidmachine.i_2;
import io.bidmachine.media3.exoplayer.drm.DefaultDrmSession;
import io.bidmachine.media3.exoplayer.drm.DefaultDrmSessionManager;
import io.bidmachine.media3.exoplayer.scheduler.RequirementsWatcher;
import io.bidmachine.media3.ui.DefaultTimeBar;
import io.bidmachine.media3.ui.PlayerControlView;
import io.bidmachine.rendering.ad.view.AdView;

import net.pubnative.lite.sdk.location.HyBidLocationManager;
import net.pubnative.lite.sdk.mraid.MRAIDView;
import net.pubnative.lite.sdk.network.PNHttpClient;
import net.pubnative.lite.sdk.network.PendingRequest;
import net.pubnative.lite.sdk.views.PNAPIContentInfoView;
import net.pubnative.lite.sdk.views.endcard.HyBidEndCardView;
import net.pubnative.lite.sdk.vpaid.helpers.FileLoader;

import events.AdEventHandler;
import events.LoadListener;
import events.Request;
import events.TaskRunner;

import tasks.Task;

import requests.RequestHandler;

import actions.PendingAction;

import tracking.Tracker;

import refresh.Refresher;

/**
 * Runs one deferred action chosen by kind against target, so a single Runnable class can be posted
 * for many different callbacks. target must be of the type its kind casts to, or run() throws
 * ClassCastException.
 */
public final class NfDispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public NfDispatchRunnable(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    // kind selects which deferred action runs against target
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    // Kind 0 is posted by SplashAdController.clearImage on the main thread.
                    SplashAdController splashAdController = (SplashAdController) this.target;
                    // The imageCleared flag makes clearing the drawable happen only once; later
                    // runs only make the view visible again.
                    if (!splashAdController.imageCleared) {
                        splashAdController.imageCleared = true;
                        // Resource id 0 clears the current drawable from the view.
                        splashAdController.imageView.setImageResource(0);
                    }
                    // Runs on every kind 0 call, whether or not the image was cleared this time.
                    splashAdController.setImageVisible(true);
                    return;
                }
            // Kinds 1 to 26 each pass target to one fixed callback. Reordering the cases changes
            // what existing kind values run.
            case 1:
                InterstitialAdLoader.b((yi) this.target);
                return;
            case 2:
                UnityAdsImplementation.a((IUnityAdsTokenListener) this.target);
                return;
            case 3:
                LoadModuleDecoratorTimeout.a((LoadOperationState) this.target);
                return;
            // This kind calls the listener directly, not a static helper.
            case 4:
                ((IUnityAdsInitializationListener) this.target).onInitializationComplete();
                return;
            case 5:
                TaskRunner.execute((Task) this.target);
                return;
            case 6:
                AdEventHandler.Dispatcher.dispatch((AdEventHandler) this.target);
                return;
            case 7:
                com.vungle.ads.b_2.b((com.vungle.ads.b_2) this.target);
                return;
            case 8:
                LoadListener.LoadDispatcher.dispatch((LoadListener) this.target);
                return;
            case 9:
                RequestHandler.handle((Request) this.target);
                return;
            case 10:
                PendingAction.perform((PendingAction) this.target);
                return;
            case 11:
                i_2.a((i_2) this.target);
                return;
            case 12:
                Tracker.Flush.run((Tracker.Flush) this.target);
                return;
            case 13:
                Refresher.refresh((Refresher) this.target);
                return;
            case 14:
                DefaultDrmSessionManager.f_2.a((DefaultDrmSession) this.target);
                return;
            case 15:
                RequirementsWatcher.c_2.a((RequirementsWatcher.c_2) this.target);
                return;
            case 16:
                io.bidmachine.media3.exoplayer.source.b_2.a((io.bidmachine.media3.exoplayer.source.b_2) this.target);
                return;
            case 17:
                DefaultTimeBar.a((DefaultTimeBar) this.target);
                return;
            case 18:
                PlayerControlView.c((PlayerControlView) this.target);
                return;
            case 19:
                io.bidmachine.media3.ui.b_2.b((io.bidmachine.media3.ui.b_2) this.target);
                return;
            case 20:
                AdView.p((AdView) this.target);
                return;
            case 21:
                io.bidmachine.rendering.internal.adform.video.a_2.w((io.bidmachine.rendering.internal.adform.video.a_2) this.target);
                return;
            case 22:
                HyBidLocationManager.a((HyBidLocationManager) this.target);
                return;
            case 23:
                MRAIDView.d((MRAIDView) this.target);
                return;
            case 24:
                PNHttpClient.a((PendingRequest) this.target);
                return;
            case 25:
                ((PNAPIContentInfoView) this.target).closeLayout();
                return;
            case 26:
                HyBidEndCardView.e((HyBidEndCardView) this.target);
                return;
            // Any kind not listed, including negative values and values above 26, falls through to
            // the file loader.
            default:
                FileLoader.b((FileLoader) this.target);
                return;
        }
    }
}
