/*
 * Binds to the Play Store in-app billing service and launches purchase flows through it, logging
 * each outcome as a numbered event through BillingLoggerImpl. startConnection resolves and binds
 * the service while connectionState moves from 0 to 1. isReady also needs state 2 with a bound
 * service and a live connection. endConnection tears everything down and leaves state 3, after
 * which this instance cannot reconnect. launchBillingFlow checks the request against capability
 * flags, packs it into a Bundle, runs a buy-intent task on a lazily created executor with a 5000
 * ms limit, and starts ProxyBillingActivity with the returned PendingIntent. Failure results are
 * posted to the main-thread handler through postResult and also returned.
 */
package app.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.b_2;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzgg;
import com.google.android.gms.internal.play_billing.zzgh;
import com.google.android.gms.internal.play_billing.zzgk;
import com.google.android.gms.internal.play_billing.zzgl;
import com.google.android.gms.internal.play_billing.zzgn;
import com.google.android.gms.internal.play_billing.zzgr;
import com.google.android.gms.internal.play_billing.zzha;
import com.google.android.gms.internal.play_billing.zzhb;
import com.google.android.gms.internal.play_billing.zzhg;
import com.google.android.gms.internal.play_billing.zzhi;
import com.google.android.gms.internal.play_billing.zzs;
import com.nf.pay.GooglePayService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 Implementation of the billing client on top of the Play Store billing service. 客戶端的真正實現。
 */
public final class BillingClientImpl extends BaseBillingClient {
    /**
     * Volatile because the connection lifecycle code is read across threads. This class writes 0
     * (idle or failed bind), 1 (bind in progress) and 3 (closed for good), and isReady treats only
     * 2 as connected. startConnection refuses to run in state 1 or 3.
     */
    public volatile int connectionState = 0;

    public Context context;
    /**
     * Service handle that isReady requires to be non-null. endConnection clears it, and whether it
     * was set decides, with state 1, if an unbind is needed.
     */
    public volatile zzs billingService;

    // Billing client state fields

    public final String playBillingLibraryVersion;
    /**
     * Capability flags. Those read by launchBillingFlow (subscriptionsSupported,
     * extraParamsSupported, multiItemSupported, productDetailsSupported, offerIdTokenSupported,
     * userChoiceSupported) gate or shape the purchase request. pendingPurchasesEnabled and
     * alternativeBillingEnabled add flags to the buy-intent bundle. productDetailsSupported also
     * picks the getConnectionStatus result.
     */
    public boolean pendingPurchasesEnabled;
    public boolean alternativeBillingEnabled;
    public boolean alternativeBillingSupported;
    public boolean subscriptionUpdateSupported;
    public boolean subscriptionsSupported;
    public boolean priceChangeSupported;
    public boolean consumeEnabled;
    public boolean billingConfigSupported;
    public boolean multiItemSupported;
    public boolean productDetailsSupported;
    public boolean extraParamsSupported;
    public boolean userChoiceSupported;
    public boolean discountedPriceSupported;
    public boolean inAppMessagingSupported;
    public boolean priceChangeConfirmationSupported;
    public boolean inAppPurchaseHistorySupported;
    public boolean offerIdTokenSupported;
    public int apiVersion = 0;

    /**
     * Main-looper handler: postResult and the timeout runnables from launchBillingFlow are posted
     * here, so they run on the UI thread.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by startConnection before binding. endConnection detaches its listener, and nulls the
     * field only when it actually unbinds.
     */
    public volatile ServiceConnectionImpl serviceConnection;
    /**
     * launchBillingFlow refuses to start when this or its purchasesListener is null, and
     * endConnection unregisters both of its receivers.
     */
    public volatile PendingPurchaseManager pendingPurchaseManager;
    public BillingLogger billingLogger;

    /**
     * Created lazily by scheduleTimeoutTask, then shut down and nulled by endConnection.
     */
    public ExecutorService executorService;

    public BillingClientImpl(
            final Context context,
            final PurchasesUpdatedListener listener ) {

        // Resolved first because both the logger payload and the bind intent carry this version
        // string.
        playBillingLibraryVersion = getVersionName();
        // Only the application context is kept, so the client never holds onto an Activity that
        // was passed in.
        this.context = context.getApplicationContext();
        final zzha payload = zzhb.zzz();
        payload.zzj(playBillingLibraryVersion);
        payload.zzi(this.context.getPackageName());
        // The logger payload is built from the library version and package name set just above.
        billingLogger = new BillingLoggerImpl(this.context, (zzhb) payload.zzc());
        // A null listener does not stop construction. launchBillingFlow later checks the manager's
        // purchasesListener and answers b_2.C when it is null.
        if (listener == null) {
            zzb.zzk("BillingClient", "Billing client should have a valid listener but the provided is null.");
        }
        pendingPurchaseManager = new PendingPurchaseManager(this.context, listener, billingLogger);
        alternativeBillingEnabled = false;
        final String packageName = this.context.getPackageName();
    }


    @SuppressLint("PrivateApi")
    public static String getVersionName() {
        // Reads the static VERSION_NAME through reflection, using get(null) because the field is
        // static. Any failure, such as a missing class, a missing field or a failed cast, falls
        // back to the literal below.
        try {
            return (String) Class.forName("com.android.billingclient.ktx.BuildConfig").getField("VERSION_NAME").get(null);
        } catch (Exception e) {
            return "6.2.1";
        }
    }

    @Override
    public final void endConnection() {
        BillingLogger billingLogger = this.billingLogger;
        // Event 12 is logged as a success before any teardown, whether or not the teardown later
        // throws.
        zzgl payload = LogEventFactory.createSuccessEvent(12);
        ((BillingLoggerImpl) billingLogger).logSuccess(payload);
        try {
            if (pendingPurchaseManager != null) {
                final PendingPurchaseManager pendingPurchaseManager = this.pendingPurchaseManager;
                // Both receivers are unregistered with the manager's own context.
                pendingPurchaseManager.updatesReceiver.unregister(pendingPurchaseManager.context);
                pendingPurchaseManager.secondaryReceiver.unregister(pendingPurchaseManager.context);
            }
            if (serviceConnection != null) {
                final ServiceConnectionImpl connection = serviceConnection;
                // The listener is cleared and disconnected is set under connection.lock, so code
                // synchronizing on the same lock sees both changes together.
                synchronized (connection.lock) {
                    connection.listener = null;
                    connection.disconnected = true;
                }
            }
            // Unbinding happens when a service was bound or its bind is still pending (state 1).
            // Otherwise serviceConnection keeps its reference.
            if (serviceConnection != null && (billingService != null || connectionState == 1)) {
                zzb.zzj("BillingClient", "Unbinding from service.");
                context.unbindService(serviceConnection);
                serviceConnection = null;
            }
            // Cleared unconditionally, so isReady is false from here on even when the unbind above
            // was skipped.
            billingService = null;
            if (executorService != null) {
                // shutdownNow interrupts running tasks. Nulling the field lets scheduleTimeoutTask
                // build a fresh pool if it is ever called again.
                executorService.shutdownNow();
                executorService = null;
            }
        } catch (Exception e) {
            zzb.zzl("BillingClient", "There was an exception while ending connection!", e);
        } finally {
            // Set in finally so an exception during teardown still leaves the client closed.
            // startConnection then rejects it with event 38.
            connectionState = 3;
        }
    }

    @Override
    public final BillingResult getConnectionStatus() {
        // When the client is not ready the result is b_2.l. It is logged as failure event (2, 5)
        // if its a field is non-zero, and as success event 5 otherwise.
        if (!isReady()) {
            final BillingResult billingResult = com.android.billingclient.api.b_2.l;
            if (billingResult.a != 0) {
                BillingLogger billingLogger = this.billingLogger;
                zzgh payload = LogEventFactory.createFailureEvent(2, 5, billingResult);
                ((BillingLoggerImpl) billingLogger).logFailure(payload);
            } else {
                BillingLogger billingLogger = this.billingLogger;
                zzgl payload = LogEventFactory.createSuccessEvent(5);
                ((BillingLoggerImpl) billingLogger).logSuccess(payload);
            }
            return billingResult;
        }
        // This initial value is replaced on both branches; productDetailsSupported alone picks k
        // or t.
        BillingResult connectionStatus = com.android.billingclient.api.b_2.a;
        if (productDetailsSupported) {
            connectionStatus = com.android.billingclient.api.b_2.k;
        } else {
            connectionStatus = com.android.billingclient.api.b_2.t;
        }
        // Logged with 20 in the listener slot and 10 as the code. logBillingResult chooses a
        // failure or success payload from the a field.
        logBillingResult(connectionStatus, 20, 10);
        return connectionStatus;
    }

    @Override
    public final BillingResult launchBillingFlow(
            final Activity activity,
            final BillingFlowParams billingFlowParams) {

        // A missing purchases listener is checked first. Its b_2.C result is returned directly
        // without postResult, unlike every later failure result.
        if (pendingPurchaseManager == null || pendingPurchaseManager.purchasesListener == null) {
            BillingLogger billingLogger = this.billingLogger;
            BillingResult errorBillingResult = com.android.billingclient.api.b_2.C;
            zzgh payload = LogEventFactory.createFailureEvent(12, 2, errorBillingResult);
            ((BillingLoggerImpl) billingLogger).logFailure(payload);
            return errorBillingResult;
        }
        if (!isReady()) {
            BillingLogger billingLogger = this.billingLogger;
            BillingResult billingResult = com.android.billingclient.api.b_2.l;
            zzgh payload = LogEventFactory.createFailureEvent(2, 2, billingResult);
            ((BillingLoggerImpl) billingLogger).logFailure(payload);
            return postResult(billingResult);
        }

        // A copy of the SKU list. When it is empty, the first ProductDetails item supplies skuId
        // and productType instead.
        final ArrayList<SkuDetails> skuDetails = new ArrayList<>();
        skuDetails.addAll(billingFlowParams.skuDetailsList);
        final List<BillingFlowParams.SkuItem> skuItems = billingFlowParams.productDetailsParamsList;

        //取集合中的第一个，如果集合为空，则返回null
        final SkuDetails skuDetail = (SkuDetails) zzan.zza(skuDetails, null);
        // billingFlowParams must carry at least one SkuDetails or one product item, since the else
        // branch reads subSkuItem without a null check.
        final BillingFlowParams.SkuItem subSkuItem = (BillingFlowParams.SkuItem) zzan.zza(skuItems, null);

        String skuId = null;
        String productType = null;

        if (skuDetail != null) {
            skuId = skuDetail.a();
            productType = skuDetail.b();

        } else {
            skuId = subSkuItem.productDetails.productId;
            productType = subSkuItem.productDetails.productType;
        }

        // Checks run in a fixed order and the first unsupported feature wins: subscriptions (event
        // 9), extra params (18), multiple SKUs (19), then ProductDetails (20). Each one logs a
        // failure and posts its result.
        if (productType.equals("subs") && !subscriptionsSupported) {
            zzb.zzk("BillingClient", "Current client doesn't support subscriptions.");

            BillingLogger billingLogger = this.billingLogger;
            BillingResult result = com.android.billingclient.api.b_2.n;
            int launchBillingFlowEventCode = 9;
            int logEventType = 2;
            zzgh payload = LogEventFactory.createFailureEvent(launchBillingFlowEventCode, logEventType, result);
            ((BillingLoggerImpl) billingLogger).logFailure(payload);
            return postResult(result);
        }

        final BillingFlowParams.SubscriptionUpdateParams params = billingFlowParams.subscriptionUpdateParams;
        // Any account or profile id, original external transaction id, non-zero proration or
        // replacement mode, extraFlowEnabled or offerPersonalized counts as an extra parameter.
        // subscriptionUpdateParams must be non-null, since it is dereferenced here without a
        // check.
        final boolean containsExtraParams = (billingFlowParams.obfuscatedAccountId != null)
                || (billingFlowParams.obfuscatedProfileId != null)
                || (params.originalExternalTransactionId != null || params.prorationMode != 0 || params.replacementMode != 0)
                || (billingFlowParams.extraFlowEnabled)
                || (billingFlowParams.offerPersonalized);

        if (containsExtraParams && !extraParamsSupported) {
            zzb.zzk("BillingClient", "Current client doesn't support extra params for buy intent.");

            BillingLogger billingLogger = this.billingLogger;
            BillingResult result = com.android.billingclient.api.b_2.h;
            int launchBillingFlowEventCode = 18;
            int logEventType = 2;
            zzgh payload = LogEventFactory.createFailureEvent(launchBillingFlowEventCode, logEventType, result);
            ((BillingLoggerImpl) billingLogger).logFailure(payload);
            return postResult(result);
        }

        // Only SkuDetails count toward multi-item here. Several ProductDetails items pass this
        // check and are gated by productDetailsSupported next.
        if (skuDetails.size() > 1 && !multiItemSupported) {
            zzb.zzk("BillingClient", "Current client doesn't support multi-item purchases.");

            BillingLogger billingLogger = this.billingLogger;
            BillingResult result = com.android.billingclient.api.b_2.r;
            int launchBillingFlowEventCode = 19;
            int logEventType = 2;
            zzgh payload = LogEventFactory.createFailureEvent(launchBillingFlowEventCode, logEventType, result);
            ((BillingLoggerImpl) billingLogger).logFailure(payload);
            return postResult(result);
        }

        if (!skuItems.isEmpty() && !productDetailsSupported) {
            zzb.zzk("BillingClient", "Current client doesn't support purchases with ProductDetails.");

            BillingLogger billingLogger = this.billingLogger;
            BillingResult result = com.android.billingclient.api.b_2.t;
            int launchBillingFlowEventCode = 20;
            int logEventType = 2;
            zzgh payload = LogEventFactory.createFailureEvent(launchBillingFlowEventCode, logEventType, result);
            ((BillingLoggerImpl) billingLogger).logFailure(payload);
            return postResult(result);
        }

        // Event code logged when the buy intent request returns no bundle
        int failureEventCode;
        Future future;
        // With extra-params support a bundle-based BuyIntentTask is used and a missing bundle is
        // logged as event 78. Otherwise PurchaseIntentTask is used and a missing bundle is logged
        // as event 80.
        if (extraParamsSupported) {
            final Bundle bundle = new Bundle();
            bundle.putString("playBillingLibraryVersion", playBillingLibraryVersion);
            // replacementMode takes precedence over prorationMode, and both go under the same key.
            // If both are 0, nothing is put.
            if (params.replacementMode != 0) {
                bundle.putInt("prorationMode", params.replacementMode);
            } else if (params.prorationMode != 0) {
                bundle.putInt("prorationMode", params.prorationMode);
            }
            if (!TextUtils.isEmpty(billingFlowParams.obfuscatedAccountId)) {
                bundle.putString("accountId", billingFlowParams.obfuscatedAccountId);
            }
            if (!TextUtils.isEmpty(billingFlowParams.obfuscatedProfileId)) {
                bundle.putString("obfuscatedProfileId", billingFlowParams.obfuscatedProfileId);
            }
            if (billingFlowParams.offerPersonalized) {
                bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
            }
            if (!TextUtils.isEmpty(null)) {
                bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList((String) null)));
            }
            if (!TextUtils.isEmpty(billingFlowParams.subscriptionUpdateParams.oldPurchaseToken)) {
                bundle.putString("oldSkuPurchaseToken", billingFlowParams.subscriptionUpdateParams.oldPurchaseToken);
            }
            if (!TextUtils.isEmpty(null)) {
                bundle.putString("oldSkuPurchaseId", null);
            }
            if (!TextUtils.isEmpty(billingFlowParams.subscriptionUpdateParams.originalExternalTransactionId)) {
                bundle.putString("originalExternalTransactionId", billingFlowParams.subscriptionUpdateParams.originalExternalTransactionId);
            }
            if (!TextUtils.isEmpty(null)) {
                bundle.putString("paymentsPurchaseParams", null);
            }
            // Pending purchases and alternative billing are sent only as true flags, so an absent
            // key means off.
            if (pendingPurchasesEnabled) {
                bundle.putBoolean("enablePendingPurchases", true);
            }
            if (alternativeBillingEnabled) {
                bundle.putBoolean("enableAlternativeBilling", true);
            }

            // SkuDetails path: each SKU adds one entry to every per-SKU list, empty strings and
            // zeros included, so positions match the SKU order. A list goes into the bundle only
            // when at least one entry is non-empty or non-zero. For example, with two SKUs where
            // only the second has offer_id "x", SKU_OFFER_ID_LIST becomes ["", "x"].
            // skuDetailsTokens instead keeps only non-empty tokens, so it can be shorter.
            if (!skuDetails.isEmpty()) {
                final ArrayList<String> skuDetailsToken = new ArrayList<>();
                final ArrayList<String> skuOfferIdToken = new ArrayList<>();
                final ArrayList<String> skuOfferId = new ArrayList<>();
                final ArrayList<Integer> skuOfferType = new ArrayList<>();
                final ArrayList<String> skuSerializedDocId = new ArrayList<>();
                boolean anySkuOfferIdToken = false;
                boolean anySkuOfferId = false;
                boolean anySkuOfferType = false;
                boolean anySkuSerializedDocId = false;
                for (final SkuDetails details : skuDetails) {
                    if (!details.b.optString("skuDetailsToken").isEmpty()) {
                        skuDetailsToken.add(details.b.optString("skuDetailsToken"));
                    }
                    // Falls back to the snake_case key when offerIdToken is empty.
                    String offerIdToken = details.b.optString("offerIdToken");
                    if (offerIdToken.isEmpty()) {
                        offerIdToken = details.b.optString("offer_id_token");
                    }
                    final String offerId = details.b.optString("offer_id");
                    final int offerType = details.b.optInt("offer_type");
                    final String serializedDocid = details.b.optString("serializedDocid");
                    skuOfferIdToken.add(offerIdToken);
                    anySkuOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                    skuOfferId.add(offerId);
                    anySkuOfferId |= !TextUtils.isEmpty(offerId);
                    skuOfferType.add(offerType);
                    anySkuOfferType |= (offerType != 0);
                    anySkuSerializedDocId |= !TextUtils.isEmpty(serializedDocid);
                    skuSerializedDocId.add(serializedDocid);
                }
                if (!skuDetailsToken.isEmpty()) {
                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsToken);
                }
                if (anySkuOfferIdToken) {
                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", skuOfferIdToken);
                }
                if (anySkuOfferId) {
                    bundle.putStringArrayList("SKU_OFFER_ID_LIST", skuOfferId);
                }
                if (anySkuOfferType) {
                    bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", skuOfferType);
                }
                if (anySkuSerializedDocId) {
                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", skuSerializedDocId);
                }
                // The first SKU travels to the task as skuId, so only the rest are listed. For
                // example, three SKUs give two additionalSkus entries and two matching types.
                if (skuDetails.size() > 1) {
                    final ArrayList<String> skusPackages = new ArrayList<>(skuDetails.size() - 1);
                    final ArrayList<String> skuTypes = new ArrayList<>(skuDetails.size() - 1);
                    for (int i = 1; i < skuDetails.size(); i++) {
                        skusPackages.add(skuDetails.get(i).a());
                        skuTypes.add(skuDetails.get(i).b());
                    }
                    bundle.putStringArrayList("additionalSkus", skusPackages);
                    bundle.putStringArrayList("additionalSkuTypes", skuTypes);
                }
            }
            else {
                // ProductDetails path: SKU_OFFER_ID_TOKEN_LIST is always put, with one offerToken
                // per item. Detail tokens and doc ids are kept only when non-empty, so those lists
                // can be shorter than the item list.
                final ArrayList<String> subsSkusPackages = new ArrayList<>(skuItems.size() - 1);
                final ArrayList<String> subsSkuTypes = new ArrayList<>(skuItems.size() - 1);
                final ArrayList<String> offers = new ArrayList<>();
                final ArrayList<String> offerToken = new ArrayList<>();
                final ArrayList<String> docId = new ArrayList<>();

                for (int i = 0; i < skuItems.size(); i++) {
                    final BillingFlowParams.SkuItem skuItem = skuItems.get(i);
                    final ProductDetailsInfo productDetails = skuItem.productDetails;

                    if (!productDetails.detailsToken.isEmpty()) {
                        offers.add(productDetails.detailsToken);
                    }

                    offerToken.add(skuItem.offerToken);

                    if (!TextUtils.isEmpty(productDetails.serializedDocId)) {
                        docId.add(productDetails.serializedDocId);
                    }

                    // Index 0 is sent as skuId, so only later items become additional SKUs.
                    if (i > 0) {
                        subsSkusPackages.add(skuItems.get(i).productDetails.productId);
                        subsSkuTypes.add(skuItems.get(i).productDetails.productType);
                    }
                }

                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerToken);

                if (!offers.isEmpty()) {
                    bundle.putStringArrayList("skuDetailsTokens", offers);
                }

                if (!docId.isEmpty()) {
                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", docId);
                }

                if (!subsSkusPackages.isEmpty()) {
                    bundle.putStringArrayList("additionalSkus", subsSkusPackages);
                    bundle.putStringArrayList("additionalSkuTypes", subsSkuTypes);
                }
            }
            // The ProductDetails path always sets this key, so any ProductDetails purchase fails
            // here with event 21 when offerIdTokenSupported is false. The SkuDetails path sets it
            // only when some SKU has an offer id token.
            if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !offerIdTokenSupported) {

                BillingLogger billingLogger = this.billingLogger;
                BillingResult result = com.android.billingclient.api.b_2.s;
                int launchBillingFlowEventCode = 21;
                int logEventType = 2;
                zzgh payload = LogEventFactory.createFailureEvent(launchBillingFlowEventCode, logEventType, result);
                ((BillingLoggerImpl) billingLogger).logFailure(payload);
                return postResult(result);
            }
            boolean skuPackageNamePopulatedToBundle = false;
            // The first SkuDetails' c() value is preferred, with the first product's package name
            // as the fallback. Either one makes the request eligible for buy-intent version 15.
            if (skuDetail != null && !TextUtils.isEmpty(skuDetail.c())) {
                bundle.putString("skuPackageName", skuDetail.c());
                skuPackageNamePopulatedToBundle = true;
            } else if (subSkuItem != null && !TextUtils.isEmpty(subSkuItem.productDetails.getPackageName())) {
                bundle.putString("skuPackageName", subSkuItem.productDetails.getPackageName());
                skuPackageNamePopulatedToBundle = true;
            }
            if (!TextUtils.isEmpty(null)) {
                bundle.putString("accountName", null);
            }
            // Pass the proxy package along when the activity was started through a proxy
            final Intent intent = activity.getIntent();
            // A null activity intent only skips the proxy fields; the purchase still goes ahead.
            if (intent != null) {
                if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                    final String proxyPackageName = intent.getStringExtra("PROXY_PACKAGE");
                    bundle.putString("proxyPackage", proxyPackageName);
                    // A proxy package that the PackageManager cannot find is still sent, with a
                    // fixed placeholder as its version.
                    try {
                        final String versionName = context.getPackageManager().getPackageInfo(proxyPackageName, 0).versionName;
                        bundle.putString("proxyPackageVersion", versionName);
                    } catch (PackageManager.NameNotFoundException e) {
                        bundle.putString("proxyPackageVersion", "package not found");
                    }
                }
            } else {
                zzb.zzk("BillingClient", "Activity's intent is null.");
            }
            // The first match wins: ProductDetails items with support give 17, then user-choice
            // support with skuPackageName in the bundle gives 15, then pending purchases give 9,
            // else 6. For example, SkuDetails only, userChoiceSupported true, no package name and
            // pending enabled gives 9.
            final int buyIntentVersion = (productDetailsSupported && !skuItems.isEmpty()) ? 17
                    : (userChoiceSupported && skuPackageNamePopulatedToBundle) ? 15
                    : (pendingPurchasesEnabled ? 9 : 6);
            failureEventCode = 78;
            // The task runs on the executor with a 5000 ms budget and no timeout runnable.
            // scheduleTimeoutTask returns null if submission fails.
            future = scheduleTimeoutTask(
                    new BuyIntentTask(this, buyIntentVersion, skuId, productType, billingFlowParams, bundle),
                    5000,
                    null,
                    mHandler
            );
        } else {
            failureEventCode = 80;
            future = scheduleTimeoutTask(
                    new PurchaseIntentTask(this, skuId, productType, 1),
                    5000,
                    null,
                    mHandler
            );
        }

        try {
            // A null future means submission threw. It is logged as event 25 and answered with
            // b_2.l.
            if (future == null) {

                BillingLogger billingLogger = this.billingLogger;
                BillingResult result = com.android.billingclient.api.b_2.l;
                int launchBillingFlowEventCode = 25;
                int logEventType = 2;
                zzgh payload = LogEventFactory.createFailureEvent(launchBillingFlowEventCode, logEventType, result);
                ((BillingLoggerImpl) billingLogger).logFailure(payload);
                BillingResult billingResult = result;
                return postResult(billingResult);
            }

            // Blocks the calling thread for up to 5000 ms. The runnable posted by
            // scheduleTimeoutTask fires at 4750 ms, before this wait runs out.
            final Bundle brginIntent = (Bundle) future.get(5000, TimeUnit.MILLISECONDS);
            // The response code and the debug message are both read from the returned bundle
            // through zzb, with the same tag.
            final int responseCode = zzb.zzb(brginIntent, "BillingClient");
            final String debugMessage = zzb.zzg(brginIntent, "BillingClient");

            if (responseCode != 0) {
                zzb.zzk("BillingClient", "Unable to buy item, Error response code: " + responseCode);

                BillingResult result = b_2.a(responseCode, debugMessage);

                BillingLogger billingLogger = this.billingLogger;

                // A non-null bundle with a non-zero code logs event 23. A null bundle logs this
                // path's failureEventCode, 78 or 80.
                int launchBillingFlowEventCode = (brginIntent != null) ? 23 : failureEventCode;
                int logEventType = 2;
                zzgh payload = LogEventFactory.createFailureEvent(launchBillingFlowEventCode, logEventType, result);
                ((BillingLoggerImpl) billingLogger).logFailure(payload);
                BillingResult billingResult = result;
                return postResult(billingResult);
            }

            // On success, the bundle's BUY_INTENT PendingIntent is handed to ProxyBillingActivity,
            // started from the caller's activity. The method then returns b_2.k without posting
            // it.
            final Intent intent = new Intent(activity, ProxyBillingActivity.class);
            intent.putExtra("BUY_INTENT", (PendingIntent) brginIntent.getParcelable("BUY_INTENT"));
            activity.startActivity(intent);

        } catch (TimeoutException | CancellationException e) {
            // Timeout and cancellation share event 4 and b_2.m. Any other exception, including an
            // interrupted or failed get, goes to event 5 and b_2.l.
            zzb.zzl("BillingClient", "Time out while launching billing flow. Try to reconnect", e);

            BillingLogger billingLogger = this.billingLogger;
            BillingResult result = com.android.billingclient.api.b_2.m;
            int launchBillingFlowEventCode = 4;
            int logEventType = 2;
            zzgh payload = LogEventFactory.createFailureEvent(launchBillingFlowEventCode, logEventType, result);
            ((BillingLoggerImpl) billingLogger).logFailure(payload);
            BillingResult billingResult = result;
            return postResult(billingResult);

        } catch (Exception e) {
            zzb.zzl("BillingClient", "Exception while launching billing flow. Try to reconnect", e);

            BillingLogger billingLogger = this.billingLogger;
            BillingResult result = com.android.billingclient.api.b_2.l;
            int launchBillingFlowEventCode = 5;
            int logEventType = 2;
            zzgh payload = LogEventFactory.createFailureEvent(launchBillingFlowEventCode, logEventType, result);
            ((BillingLoggerImpl) billingLogger).logFailure(payload);
            BillingResult billingResult = result;
            return postResult(billingResult);
        }

        return com.android.billingclient.api.b_2.k;
    }

    @Override
    public final void startConnection(final BillingSetupListener listener) {
        // A client that is already ready answers at once with b_2.k and success event 6, without
        // rebinding.
        if (isReady()) {
            zzb.zzj("BillingClient", "Service connection is valid. No need to re-initialize.");

            BillingLogger billingLogger = this.billingLogger;
            zzgl payload = LogEventFactory.createSuccessEvent(6);
            ((BillingLoggerImpl)billingLogger).logSuccess(payload);
            // On every path the listener is cast to GooglePayService.BillingResponseListener, so
            // any other BillingSetupListener implementation fails with ClassCastException.
            final BillingResult billingResult = b_2.k;
            ((GooglePayService.BillingResponseListener) listener).onSetupFinished(billingResult);
            return;
        }

        // State 1 means a bind is already pending (event 37), and state 3 means endConnection has
        // run (event 38). Both answer the listener at once and leave the state unchanged.
        if (connectionState == 1) {
            zzb.zzk("BillingClient", "Client is already in the process of connecting to billing service.");

            BillingLogger billingLogger = this.billingLogger;
            BillingResult result = com.android.billingclient.api.b_2.d;
            BillingResult billingResult = result;
            zzgh payload = LogEventFactory.createFailureEvent(37, 6, billingResult);
            ((BillingLoggerImpl) billingLogger).logFailure(payload);
            ((GooglePayService.BillingResponseListener) listener).onSetupFinished(billingResult);
            return;
        } else if (connectionState == 3) {
            zzb.zzk("BillingClient", "Client was already closed and can't be reused. Please create another instance.");

            BillingLogger billingLogger = this.billingLogger;
            BillingResult result = com.android.billingclient.api.b_2.l;
            BillingResult billingResult = result;
            zzgh payload = LogEventFactory.createFailureEvent(38, 6, billingResult);
            ((BillingLoggerImpl) billingLogger).logFailure(payload);
            ((GooglePayService.BillingResponseListener) listener).onSetupFinished(billingResult);
            return;
        }

        // Marked as connecting before binding, so a second startConnection during the bind is
        // rejected.
        connectionState = 1;

        zzb.zzj("BillingClient", "Starting in-app billing setup.");
        serviceConnection = new ServiceConnectionImpl(this, listener);
        final Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // Only the first resolved service is considered, and it must belong to com.android.vending
        // and have a class name. Failure event codes: 41 when nothing resolves, 40 for another
        // package or no class, 39 when bindService returns false, and the initial 1 when the first
        // match has no serviceInfo.
        final List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(intent, 0);
        int failureEventCode = 1;
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            final ServiceInfo serviceInfo = resolveInfos.get(0).serviceInfo;

            if (serviceInfo != null) {
                final String packageName = serviceInfo.packageName;
                final String className = serviceInfo.name;
                if ("com.android.vending".equals(packageName) && className != null) {
                    final ComponentName component = new ComponentName(packageName, className);
                    final Intent serviceIntent = new Intent(intent);
                    serviceIntent.setComponent(component);
                    // The bind intent carries the library version to the service.
                    serviceIntent.putExtra("playBillingLibraryVersion", playBillingLibraryVersion);

                    // Flag 1 is Context.BIND_AUTO_CREATE. A successful bind returns with state
                    // still 1 and without calling the listener here.
                    if (context.bindService(serviceIntent, serviceConnection, 1)) {
                        zzb.zzj("BillingClient", "Service was bonded successfully.");
                        return;
                    }
                    zzb.zzk("BillingClient", "Connection to Billing service is blocked.");
                    failureEventCode = 39;
                } else {
                    zzb.zzk("BillingClient", "The device doesn't have valid Play Store.");
                    failureEventCode = 40;
                }
            }
        } else {
            failureEventCode = 41;
        }
        // Every failed path resets the state to 0, so the same instance may call startConnection
        // again. serviceConnection keeps the object created above.
        connectionState = 0;
        zzb.zzj("BillingClient", "Billing service unavailable on device.");

        BillingLogger billingLogger = this.billingLogger;
        BillingResult result = com.android.billingclient.api.b_2.c;
        BillingResult billingResult = result;
        zzgh payload = LogEventFactory.createFailureEvent(failureEventCode, 6, billingResult);
        ((BillingLoggerImpl) billingLogger).logFailure(payload);

        ((GooglePayService.BillingResponseListener) listener).onSetupFinished(billingResult);
    }

    /**
     * Thread.interrupted() clears the flag it reads. Otherwise a ResultPoster built from this
     * client, the result and 2 is posted to mHandler. The result is returned synchronously in both
     * cases.
     */
    public final BillingResult postResult(final BillingResult result) {
        // An interrupted caller gets the result back without it being posted.
        if (Thread.interrupted()) {
            return result;
        }
        mHandler.post(new ResultPoster(this, result, 2));
        return result;
    }

    /**
     * Gives b_2.j for any state other than 0 and 3, including 1 (binding) and 2, and b_2.l for
     * idle or closed.
     */
    public final BillingResult getStateResult() {
        return (connectionState != 0 && connectionState != 3) ? b_2.j : b_2.l;
    }

    /**
     * Submits timeoutTask, then posts a ResultPoster built from the future, onTimeoutSuccess and 3
     * to mainThreadHandler after 95% of timeoutIn. The posted runnable therefore runs before a
     * caller waiting timeoutIn gives up. For example, 5000 gives a 4750 ms delay, with the double
     * product truncated by the cast.
     */
    public final Future scheduleTimeoutTask(
            final Callable timeoutTask, final long timeoutIn, final Runnable onTimeoutSuccess, final Handler mainThreadHandler ) {

        if (executorService == null) {
            // The pool is sized by zzb.zza_4 and built on first use. After endConnection nulls it,
            // the next call builds a new one.
            executorService = Executors.newFixedThreadPool(zzb.zza_4, new BillingThreadFactory());
        }

        final Future future;
        try {
            // A submit failure, such as rejection by a pool that has been shut down, is logged and
            // reported as null, which callers must check.
            future = executorService.submit(timeoutTask);
        } catch (Exception e) {
            zzb.zzl("BillingClient", "Async task throws exception!", e);
            return null;
        }
        mainThreadHandler.postDelayed(new ResultPoster(future, onTimeoutSuccess, 3), (long)(timeoutIn * 0.95));
        return future;
    }

    /**
     * listener is an int recorded in the error details, and code goes into the zzhi part of either
     * payload. A non-zero result.a logs a failure payload built with 5, result.a, result.b and
     * listener. A zero result.a logs a success payload built with 5.
     */
    public final void logBillingResult(
            final BillingResult result, int listener, int code) {
        if (result.a != 0) {
            BillingLogger billingLogger = this.billingLogger;
            int eventFormat = LogEventFactory.eventFormat;

            zzgh payload = null;
            try {
                final zzgg newBuilder = zzgh.zzz();
                final zzgn errorDetailsBuilder = zzgr.zzz();
                errorDetailsBuilder.zzk(result.a);
                errorDetailsBuilder.zzj(result.b);
                errorDetailsBuilder.zzl(listener);
                newBuilder.zzi(errorDetailsBuilder);
                newBuilder.zzk(5);
                final zzhg newBuilder3 = zzhi.zzz();
                newBuilder3.zzi(code);
                newBuilder.zzj((zzhi) newBuilder3.zzc());
                payload = (zzgh) newBuilder.zzc();
            } catch (Exception e) {
                zzb.zzl("BillingLogger", "Unable to create logging payload", e);
            }
            ((BillingLoggerImpl) billingLogger).logFailure(payload);
            return;
        }

        BillingLogger billingLogger = this.billingLogger;
        int eventFormat = LogEventFactory.eventFormat;

        zzgl payload = null;
        try {
            final zzgk newBuilder2 = zzgl.zzz();
            newBuilder2.zzj(5);
            final zzhg newBuilder3 = zzhi.zzz();
            newBuilder3.zzi(code);
            newBuilder2.zzi((zzhi)newBuilder3.zzc());
            payload = (zzgl) newBuilder2.zzc();
        } catch (Exception e2) {
            // As on the failure path, a null payload still reaches logSuccess when building
            // throws.
            zzb.zzl("BillingLogger", "Unable to create logging payload", e2);
        }
        ((BillingLoggerImpl)billingLogger).logSuccess(payload);
    }

    @Override
    public final boolean isReady() {
        return connectionState == 2 && billingService != null && serviceConnection != null;
    }

    public final Handler getMainThreadHandler(){
        // Returns a new handler on the calling thread's looper when one exists. Only threads
        // without a looper get the main-looper mHandler.
        return Looper.myLooper() == null ? mHandler : new Handler(Looper.myLooper());
    }

}
