/*
 * Defers one of many calls as a Runnable: type picks the branch, first is cast to the receiver and
 * second to the argument, and a wrong pair fails with ClassCastException only when run executes.
 * Nearly every branch forwards to one static helper on an ad network, billing or media player
 * class, and types outside 0 to 28 fall through to a video renderer event. Type 2 holds a whole
 * Google Play product query. It gathers the pay service's configured products of the requested
 * kind and picks the SKU-details or product-details API from the client's feature check. It then
 * either submits the query with a 30 second limit or reports an error result to the callback at
 * once.
 */
package app.dispatch;

import adcontrol.AdManager;
import adevents.AdEventHandler;
import adevents.AdRequestInfo;
import adevents.LoadListenerWrapper;
import adhandlers.AdRequestHandler;
import adhandlers.ContextActions;
import app.billing.BillingClientImpl;
import app.billing.BillingLogger;
import app.billing.BillingLoggerImpl;
import app.billing.LogEventFactory;
import app.billing.ProductDetailsRunnable;
import app.billing.ProductQueryParams;
import app.billing.QueryProductDetailsParams;
import app.billing.QueryRunnable;
import app.billing.ResultPoster;
import app.billing.TimeoutRunnable;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzgh;
import com.inmobi.media.w3_2;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.nf.pay.GooglePayService;
import com.nf.pay.NFPayData;
import com.unity3d.ads.IUnityAdsTokenListener;
import com.unity3d.services.UnityAdsSDK;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.unity3d.services.ads.gmascar.models.BiddingSignals;
import com.vungle.ads.VungleError;

import io.bidmachine.BidMachineAd$d;
import io.bidmachine.ads.networks.gam_dynamic.WaterfallLoader;
import io.bidmachine.media3.common.Format;
import io.bidmachine.media3.common.SimpleBasePlayer;
import io.bidmachine.media3.exoplayer.DecoderCounters;
import io.bidmachine.media3.exoplayer.MediaSourceList;
import io.bidmachine.media3.exoplayer.audio.AudioRendererEventListener;
import io.bidmachine.media3.exoplayer.drm.DefaultDrmSessionManager;
import io.bidmachine.media3.exoplayer.hls.playlist.DefaultHlsPlaylistTracker;
import io.bidmachine.media3.exoplayer.source.ads.AdsMediaSource;
import io.bidmachine.media3.exoplayer.video.VideoRendererEventListener;
import io.bidmachine.protobuf.Waterfall;
import io.bidmachine.utils.BMError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logging.Logger;

import messages.MessageHandler;

import paycallbacks.ProductDetailsCallback;
import paycallbacks.ProductListCallback;

import payloads.EventPayload;

import playerevents.PlayerEvent;

import relays.EventRelay;

import workitems.WorkItem;
import workitems.WorkProcessor;

public final class DispatchTask implements Runnable {
    /**
     * Branch selector: 0 to 28 have their own cases, and every other value, negatives included,
     * reaches the default.
     */
    public final int type;
    /**
     * Declared before first, but the generic constructor still takes first as its first parameter,
     * and run always passes second as the argument.
     */
    public final Object second;
    public final Object first;

    public DispatchTask(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    /**
     * Fixes type 8 and stores the context in second and the string in first, which is the order
     * case 8 reads them back in to call ContextActions.perform(context, string).
     */
    public DispatchTask(Context context, String str) {
        this.type = 8;
        this.second = context;
        this.first = str;
    }

    @Override
    public final void run() {
        int i = this.type;
        Object arg = this.second;
        Object target = this.first;
        switch (i) {
            case 0:
                w3_2.a((Map) target, (Context) arg);
                break;
            case 1:
                LevelPlayNativeAd.c((LevelPlayNativeAd) target, (AdInfo) arg);
                break;
            case 2:
                GooglePayService googlePayService = (GooglePayService) target;
                String str = (String) arg;
                // Without a billing client the query is answered at once through notifyQueryResult
                // with code 1 and no data.
                if (googlePayService.billingClient == null) {
                    googlePayService.notifyQueryResult(1, null);
                } else {
                    int payType;
                    // Only the exact string "subs" selects pay type 2, and any other kind string
                    // selects 1. For str "inapp", only NFPayData entries with mPayType 1 are
                    // queried.
                    if (str.equals("subs")) {
                        payType = 2;
                    } else {
                        payType = 1;
                    }
                    Logger.e("nf_google_pay_lib", "Querying product type: ", str);
                    // An empty pay-data map only logs, and no result is reported to the pay
                    // service in that case.
                    if (!googlePayService.payDataMap.isEmpty()) {
                        ArrayList productList = new ArrayList();
                        // Entries are matched only by mPayType; the map keys are not used.
                        for (Map.Entry entry : (Set<Map.Entry>) googlePayService.payDataMap.entrySet()) {
                            NFPayData nFPayData = (NFPayData) entry.getValue();
                            if (nFPayData.mPayType == payType) {
                                QueryProductDetailsParams.Product.Builder productBuilder = new QueryProductDetailsParams.Product.Builder();
                                productBuilder.a = nFPayData.mProductId;
                                productBuilder.b = str;
                                // The product type is str itself, so a "first_party" request
                                // throws out of run as soon as one matching entry is found.
                                if ("first_party".equals(str)) {
                                    throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
                                }
                                // A configured entry with a null product id also throws, which
                                // aborts the whole query instead of skipping that entry.
                                if (productBuilder.a == null) {
                                    throw new IllegalArgumentException("Product id must be provided.");
                                }
                                if (productBuilder.b == null) {
                                    throw new IllegalArgumentException("Product type must be provided.");
                                }
                                productList.add(new QueryProductDetailsParams.Product(productBuilder));
                                Logger.e("nf_google_pay_lib", "Product ID being queried:", nFPayData.mProductId);
                            }
                        }
                        // When no entry matches the pay type, only a log line chosen by pay type
                        // follows.
                        if (!productList.isEmpty()) {
                            // Response code -2 (feature not supported): fall back to the SKU details query
                            if (googlePayService.billingClient.U().a == -2) {
                                // The SKU path rebuilds its id list from the map with the same
                                // pay-type filter, so it queries the same ids that productList
                                // holds.
                                ArrayList productIds = new ArrayList();
                                for (Map.Entry entry : (Set<Map.Entry>) googlePayService.payDataMap.entrySet()) {
                                    NFPayData nFPayData = (NFPayData) entry.getValue();
                                    if (nFPayData.mPayType == payType) {
                                        productIds.add(nFPayData.mProductId);
                                        Logger.e("nf_google_pay_lib", "The product ID being queried:", nFPayData.mProductId);
                                    }
                                }
                                ArrayList productIdsCopy = new ArrayList(productIds);
                                BillingClientImpl billingClient = googlePayService.billingClient;
                                ProductQueryParams queryParams = new ProductQueryParams();
                                queryParams.skuType = str;
                                queryParams.skuList = productIdsCopy;
                                // ProductListCallback gets the immediate error outcomes below with
                                // a null list, and it is also handed to the submitted query and
                                // its timeout task.
                                ProductListCallback productListCallback = new ProductListCallback(googlePayService, str);
                                // A client that is not ready logs an event built from codes 2 and
                                // 8 with result b_2.l, then reports that result without submitting
                                // anything.
                                if (!billingClient.isReady()) {
                                    BillingLogger billingLogger = billingClient.f;
                                    com.android.billingclient.api.a_2 result = com.android.billingclient.api.b_2.l;
                                    zzgh event = LogEventFactory.create(2, 8, result);
                                    ((BillingLoggerImpl) billingLogger).log(event);
                                    productListCallback.onSkuDetailsResult(result, null);
                                } else {
                                    String skuType = queryParams.skuType;
                                    List skuList = queryParams.skuList;
                                    // An empty type string reaches this check: str "" selects pay
                                    // type 1 and passes the null checks above, then fails here and
                                    // reports result b_2.f.
                                    if (TextUtils.isEmpty(skuType)) {
                                        zzb.zzk("BillingClient", "Please fix the input params. SKU type can't be empty.");
                                        BillingLogger billingLogger = billingClient.f;
                                        com.android.billingclient.api.a_2 result = com.android.billingclient.api.b_2.f;
                                        zzgh event = LogEventFactory.create(49, 8, result);
                                        ((BillingLoggerImpl) billingLogger).log(event);
                                        productListCallback.onSkuDetailsResult(result, null);
                                    } else if (skuList == null) {
                                        zzb.zzk("BillingClient", "Please fix the input params. The list of SKUs can't be empty.");
                                        BillingLogger billingLogger = billingClient.f;
                                        com.android.billingclient.api.a_2 result = com.android.billingclient.api.b_2.e;
                                        zzgh event = LogEventFactory.create(48, 8, result);
                                        ((BillingLoggerImpl) billingLogger).log(event);
                                        productListCallback.onSkuDetailsResult(result, null);
                                    } else if (billingClient.c0(new QueryRunnable(billingClient, skuType, skuList, productListCallback), 30000L,
                                            new TimeoutRunnable(billingClient, productListCallback, 0), billingClient.Y()) == null) {
                                        com.android.billingclient.api.a_2 result = billingClient.a0();
                                        BillingLogger billingLogger = billingClient.f;
                                        zzgh event = LogEventFactory.create(25, 8, result);
                                        ((BillingLoggerImpl) billingLogger).log(event);
                                        productListCallback.onSkuDetailsResult(result, null);
                                    }
                                }
                            } else {
                                // Product-details path, taken when the feature check returns
                                // anything other than -2.
                                QueryProductDetailsParams.Builder paramsBuilder = new QueryProductDetailsParams.Builder();
                                if (productList.isEmpty()) {
                                    throw new IllegalArgumentException("Product list cannot be empty.");
                                }
                                // Collects the distinct product types, ignoring "play_pass_subs",
                                // and more than one throws. Every product here carries str as its
                                // type, so the set holds at most one value, e.g. {"subs"}.
                                HashSet hashSet = new HashSet();
                                for (QueryProductDetailsParams.Product product : (ArrayList<QueryProductDetailsParams.Product>) productList) {
                                    if (!"play_pass_subs".equals(product.b)) {
                                        hashSet.add(product.b);
                                    }
                                }
                                if (hashSet.size() > 1) {
                                    throw new IllegalArgumentException("All products should be of the same product type.");
                                }
                                paramsBuilder.a = zzai.zzj(productList);
                                QueryProductDetailsParams queryProductDetailsParams = new QueryProductDetailsParams(paramsBuilder);
                                BillingClientImpl billingClient = googlePayService.billingClient;
                                // ProductDetailsCallback gets the error outcomes below with a new
                                // empty list, not the null that the SKU path passes.
                                ProductDetailsCallback productDetailsCallback = new ProductDetailsCallback(googlePayService, str);
                                // A client that is not ready logs an event from codes 2 and 7 with
                                // result b_2.l and reports it without submitting.
                                if (!billingClient.isReady()) {
                                    BillingLogger billingLogger = billingClient.f;
                                    com.android.billingclient.api.a_2 result = com.android.billingclient.api.b_2.l;
                                    zzgh event = LogEventFactory.create(2, 7, result);
                                    ((BillingLoggerImpl) billingLogger).log(event);
                                    productDetailsCallback.onProductDetailsResult(result, new ArrayList());
                                } else if (!billingClient.t) {
                                    zzb.zzk("BillingClient", "Querying product details is not supported.");
                                    BillingLogger billingLogger = billingClient.f;
                                    com.android.billingclient.api.a_2 result = com.android.billingclient.api.b_2.t;
                                    zzgh event = LogEventFactory.create(20, 7, result);
                                    ((BillingLoggerImpl) billingLogger).log(event);
                                    productDetailsCallback.onProductDetailsResult(result, new ArrayList());
                                } else if (billingClient.c0(new ProductDetailsRunnable(billingClient, queryProductDetailsParams, productDetailsCallback), 30000L,
                                        new ResultPoster(billingClient, productDetailsCallback, 1), billingClient.Y()) == null) {
                                    com.android.billingclient.api.a_2 result = billingClient.a0();
                                    BillingLogger billingLogger = billingClient.f;
                                    zzgh event = LogEventFactory.create(25, 7, result);
                                    ((BillingLoggerImpl) billingLogger).log(event);
                                    productDetailsCallback.onProductDetailsResult(result, new ArrayList());
                                }
                            }
                        } else if (payType == 1) {
                            Logger.d("nf_google_pay_lib", "Unable to find consumption product configuration information.");
                        } else {
                            Logger.d("nf_google_pay_lib", "Subscription product configuration information not found.");
                        }
                    } else {
                        Logger.d("nf_google_pay_lib", "Product configuration information not found.");
                    }
                }
                break;
            case 3:
                // Each remaining case forwards to a single static helper with the cast receiver
                // and argument.
                UnityAdsSDK.a((IUnityAdsTokenListener) target, (String) arg);
                break;
            case 4:
                BiddingBaseManager.c((BiddingBaseManager) target, (BiddingSignals) arg);
                break;
            case 5:
                // Types 5, 6 and 7 all carry a VungleError but send it to three different receiver
                // types, so the type must match the object stored in first.
                AdEventHandler.notifyError((AdEventHandler) target, (VungleError) arg);
                break;
            case 6:
                com.vungle.ads.b_2.a((com.vungle.ads.b_2) target, (VungleError) arg);
                break;
            case 7:
                LoadListenerWrapper.LoadDispatcher.notifyLoadError((LoadListenerWrapper) target, (VungleError) arg);
                break;
            case 8:
                // Argument order is the reverse of the fields: the context from second is passed
                // first.
                ContextActions.perform((Context) arg, (String) target);
                break;
            case 9:
                AdRequestHandler.handleRequest((AdRequestHandler) target, (AdRequestInfo) arg);
                break;
            case 10:
                WorkProcessor.process((WorkProcessor) target, (WorkItem) arg);
                break;
            case 11:
                EventRelay.relay((EventRelay) target, (EventPayload) arg);
                break;
            case 12:
                MessageHandler.handleMessage((MessageHandler) target, (String) arg);
                break;
            case 13:
                BidMachineAd$d.a((BidMachineAd$d) target, (BMError) arg);
                break;
            case 14:
                WaterfallLoader.c((WaterfallLoader) target, (Waterfall.Configuration.AdUnit) arg);
                break;
            case 15:
                // Types 15 to 21 go to helpers in three packages that have same-named classes, and
                // the fully qualified names pick which loader or controller is meant.
                gmaloaders.AdUnitLoader.LoadCallback.handleLoadError((gmaloaders.AdUnitLoader.LoadCallback) target, (LoadAdError) arg);
                break;
            case 16:
                gmaloaders.AdUnitController.LoadCallback.handleLoadError((gmaloaders.AdUnitController.LoadCallback) target, (LoadAdError) arg);
                break;
            case 17:
                gmaloaders.RewardedUnitLoader.PaidEventListener.handlePaidEvent((gmaloaders.RewardedUnitLoader.PaidEventListener) target, (AdValue) arg);
                break;
            case 18:
                gmarequests.AdUnitController.LoadCallback.handleLoadError((gmarequests.AdUnitController.LoadCallback) target, (LoadAdError) arg);
                break;
            case 19:
                gmarequests.RewardedUnitLoader.LoadCallback.handleAdLoaded((gmarequests.RewardedUnitLoader.LoadCallback) target, (RewardedAd) arg);
                break;
            case 20:
                gmasessions.AdUnitLoader.PaidEventListener.handlePaidEvent((gmasessions.AdUnitLoader.PaidEventListener) target, (AdValue) arg);
                break;
            case 21:
                gmasessions.RewardedUnitLoader.LoadCallback.handleAdLoaded((gmasessions.RewardedUnitLoader.LoadCallback) target, (RewardedAd) arg);
                break;
            case 22:
                // Types 22 to 28 and the default go to media player helpers, passing player
                // events, pairs, decoder counters, formats, URIs or strings.
                SimpleBasePlayer.L((SimpleBasePlayer) target, (PlayerEvent) arg);
                break;
            case 23:
                MediaSourceList.a_2.b((MediaSourceList.a_2) target, (Pair) arg);
                break;
            case 24:
                AudioRendererEventListener.EventDispatcher.h((AudioRendererEventListener.EventDispatcher) target, (DecoderCounters) arg);
                break;
            case 25:
                // Types 24 and 25 share a receiver type and differ only in argument: decoder
                // counters for h and a string for i.
                AudioRendererEventListener.EventDispatcher.i((AudioRendererEventListener.EventDispatcher) target, (String) arg);
                break;
            case 26:
                DefaultDrmSessionManager.d_2.b((DefaultDrmSessionManager.d_2) target, (Format) arg);
                break;
            case 27:
                DefaultHlsPlaylistTracker.c_2.a((DefaultHlsPlaylistTracker.c_2) target, (Uri) arg);
                break;
            case 28:
                AdsMediaSource.b((AdsMediaSource) target, (AdsMediaSource.c_2) arg);
                break;
            // Any unlisted type lands here, so a bad type whose first is not a video dispatcher
            // fails with ClassCastException instead of doing nothing.
            default:
                VideoRendererEventListener.EventDispatcher.d((VideoRendererEventListener.EventDispatcher) target, (String) arg);
                break;
        }
    }
}
