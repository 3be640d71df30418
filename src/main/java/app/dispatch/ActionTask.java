package app.dispatch;

import adcontrol.AdManager;
import adevents.AdRequestInfo;
import adhandlers.AdRequestHandler;
import app.billing.BillingFlowParams;
import app.billing.ProductDetailsInfo;
import app.promo.SplashAdController;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;
import android.view.WindowInsets;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.inmobi.media.n9_2;
import com.inmobi.media.o9_2;
import com.inmobi.media.w3_2;
import com.inmobi.media.x9_2;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.nf.applovin.ad.AdSplash;
import com.nf.pay.GooglePayService;
import com.vungle.ads.VungleError;
import com.vungle.ads.c_2;
import com.vungle.ads.c_2$b;

import io.bidmachine.analytics.tracker.network.e;
import io.bidmachine.media3.common.util.Util;
import io.bidmachine.media3.exoplayer.DecoderCounters;
import io.bidmachine.media3.exoplayer.MediaSourceList;
import io.bidmachine.media3.exoplayer.audio.AudioRendererEventListener;
import io.bidmachine.media3.exoplayer.offline.DownloadHelper;
import io.bidmachine.media3.exoplayer.source.MediaSource;
import io.bidmachine.media3.exoplayer.source.ads.AdsMediaSource;
import io.bidmachine.media3.exoplayer.video.VideoRendererEventListener;
import io.bidmachine.media3.extractor.SeekMap;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import logging.Logger;

import net.pubnative.lite.sdk.analytics.ReportingController;
import net.pubnative.lite.sdk.analytics.ReportingEvent;
import net.pubnative.lite.sdk.utils.PNBitmapDownloader;
import net.pubnative.lite.sdk.views.endcard.HyBidEndCardView;
import net.pubnative.lite.sdk.vpaid.CloseButtonListener;

import playerevents.PlayerEvent;
import playerevents.PlayerEventTarget;

import receivers.PayloadReceiver;

import storage.NetworkStorage;

/**
 * Uses the same scheme as DispatchTask: type picks the branch, first is the receiver, second the
 * argument. Types 0 to 25 have their own case; any other value runs the default branch. Casts are
 * checked only when run() executes.
 */
public final class ActionTask implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;

    /**
     * Nothing validates that type, first and second agree; that is left to whoever queues the
     * task.
     */
    public ActionTask(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int i = this.type;
        Object arg = this.second;
        Object target = this.first;
        switch (i) {
            case 0:
                w3_2.a((WindowInsets) target, (Context) arg);
                break;
            case 1:
                x9_2.a((n9_2) target, (o9_2) arg);
                break;
            case 2:
                LevelPlayNativeAd.b((LevelPlayNativeAd) target, (IronSourceError) arg);
                break;
            case 3:
                ((AdSplash) target).splashAd.showAd((String) arg);
                break;
            case 4:
                // Launches the purchase flow for the product id given in arg. A missing billing
                // client only logs. A client that is not ready reports onPurchaseFailed(null).
                GooglePayService payService = (GooglePayService) target;
                String string = (String) arg;
                if (payService.billingClient != null) {
                    if (payService.billingClient.isReady()) {
                        Logger.d("nf_google_pay_lib", "You cannot play interstitial ads after switching to the background.");
                        // Purchase state is set before the product lookup below. This code does
                        // not reset these flags when the lookup fails and onPurchaseFailed is
                        // called.
                        payService.paying = true;
                        AdManager.getInstance().interstitialAllowed = false;
                        payService.payingProductId = string;
                        // Response code -2 (feature not supported): launch the flow with SKU details
                        if (payService.billingClient.U().a == -2) {
                            // Looks up SKU details that an earlier query stored under this id. An
                            // id that was never queried, or that returned no details, fails the
                            // purchase instead of launching a flow.
                            SkuDetails skuDetails = (SkuDetails) payService.skuDetailsMap.get(string);
                            if (skuDetails != null) {
                                BillingFlowParams.Builder builder = new BillingFlowParams.Builder();
                                ArrayList arrayList2 = new ArrayList();
                                arrayList2.add(skuDetails);
                                builder.b = arrayList2;
                                payService.billingClient.launchBillingFlow(payService.mActivity, builder.build());
                            } else {
                                payService.onPurchaseFailed(null);
                            }
                        } else {
                            // Looks up product details that an earlier query stored under this id.
                            // A missing entry fails the purchase in the same way as the SKU path.
                            ProductDetailsInfo productDetails = (ProductDetailsInfo) payService.productDetailsMap.get(string);
                            if (productDetails != null) {
                                ArrayList arrayList = new ArrayList();
                                // A subscription with offer details is launched with the token of
                                // its first offer only. Every other product is launched without an
                                // offer token.
                                if ("subs".equals(productDetails.productType) && productDetails.subscriptionOfferDetails != null) {
                                    BillingFlowParams.ProductDetailsParams.Builder builder2 = new BillingFlowParams.ProductDetailsParams.Builder();
                                    builder2.setProductDetails(productDetails);
                                    builder2.b = ((ProductDetailsInfo.OfferDetails) productDetails.subscriptionOfferDetails.get(0)).offerToken;
                                    arrayList.add(builder2.build());
                                } else {
                                    BillingFlowParams.ProductDetailsParams.Builder builder3 = new BillingFlowParams.ProductDetailsParams.Builder();
                                    builder3.setProductDetails(productDetails);
                                    arrayList.add(builder3.build());
                                }
                                BillingFlowParams.Builder builder4 = new BillingFlowParams.Builder();
                                // A copy is passed, so the builder does not share the list built
                                // above.
                                builder4.a = new ArrayList(arrayList);
                                payService.billingClient.launchBillingFlow(payService.mActivity, builder4.build());
                            } else {
                                payService.onPurchaseFailed(null);
                            }
                        }
                    } else {
                        payService.onPurchaseFailed(null);
                    }
                } else {
                    Logger.d("nf_google_pay_lib", "Error occurred: Not initialized properly.");
                }
                break;
            case 5:
                SplashAdController splashAdController = (SplashAdController) target;
                String url = (String) arg;
                Objects.requireNonNull(splashAdController);
                // Uri.parse throws on a null url. startActivity throws ActivityNotFoundException
                // if no installed app handles ACTION_VIEW for the url.
                splashAdController.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                break;
            case 6:
                c_2$b.b((c_2) target, (VungleError) arg);
                break;
            case 7:
                AdRequestHandler.handleError((AdRequestInfo) target, (VungleError) arg);
                break;
            case 8:
                PayloadReceiver.receive((PayloadReceiver) target, (Serializable) arg);
                break;
            case 9:
                gmaloaders.AdUnitLoader.PaidEventListener.handlePaidEvent((gmaloaders.AdUnitLoader.PaidEventListener) target, (AdValue) arg);
                break;
            case 10:
                gmaloaders.RewardedUnitLoader.LoadCallback.handleAdLoaded((gmaloaders.RewardedUnitLoader.LoadCallback) target, (RewardedAd) arg);
                break;
            case 11:
                gmarequests.AdUnitController.PaidEventListener.handlePaidEvent((gmarequests.AdUnitController.PaidEventListener) target, (AdValue) arg);
                break;
            case 12:
                gmasessions.AdUnitLoader.LoadCallback.handleLoadError((gmasessions.AdUnitLoader.LoadCallback) target, (LoadAdError) arg);
                break;
            case 13:
                gmasessions.AdUnitController.LoadCallback.handleLoadError((gmasessions.AdUnitController.LoadCallback) target, (LoadAdError) arg);
                break;
            case 14:
                gmasessions.RewardedUnitLoader.PaidEventListener.handlePaidEvent((gmasessions.RewardedUnitLoader.PaidEventListener) target, (AdValue) arg);
                break;
            case 15:
                NetworkStorage.StorageListener.onResult((NetworkStorage.StorageListener) target, (e) arg);
                break;
            case 16:
                Util.e((PlayerEventTarget) target, (PlayerEvent) arg);
                break;
            case 17:
                MediaSourceList.a_2.e((MediaSourceList.a_2) target, (Pair) arg);
                break;
            case 18:
                AudioRendererEventListener.EventDispatcher.a((AudioRendererEventListener.EventDispatcher) target, (Exception) arg);
                break;
            case 19:
                DownloadHelper.f((DownloadHelper) target, (IOException) arg);
                break;
            case 20:
                io.bidmachine.media3.exoplayer.source.b_2.c((io.bidmachine.media3.exoplayer.source.b_2) target, (SeekMap) arg);
                break;
            case 21:
                AdsMediaSource.b_2.a((AdsMediaSource.b_2) target, (MediaSource.MediaPeriodId) arg);
                break;
            case 22:
                VideoRendererEventListener.EventDispatcher.f((VideoRendererEventListener.EventDispatcher) target, (DecoderCounters) arg);
                break;
            case 23:
                io.bidmachine.rendering.internal.adform.video.a_2.b_2.a((io.bidmachine.rendering.internal.adform.video.a_2.b_2) target, (Uri) arg);
                break;
            case 24:
                ReportingController.b((ReportingController) target, (ReportingEvent) arg);
                break;
            case 25:
                PNBitmapDownloader.b((PNBitmapDownloader) target, (Exception) arg);
                break;
            // Catches every type without its own case, including negatives.
            default:
                HyBidEndCardView.c((HyBidEndCardView) target, (CloseButtonListener) arg);
                break;
        }
    }
}
