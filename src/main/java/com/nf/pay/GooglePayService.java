/*
 * Sells the configured products on the Play store. Init reads the "nf_google_pay_lib" config into
 * payDataMap, keyed by sale id. buy turns a sale id into a product id through select and posts a
 * purchase task to the main thread. onPurchaseFailed reports a failure to the game and clears the
 * paying state. select and onPurchaseFailed share payingProductId, so a failure report names the
 * product chosen last. checkSubs answers the game directly with a subscribed flag.
 */
package com.nf.pay;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.nf.service.JniService;

import java.util.HashMap;
import java.util.Map;

import app.billing.ProductDetailsInfo;
import app.core.AdManager;
import app.dispatch.ActionTask;
import app.util.Logger;

/**
 * The Play store payment library ("nf_google_pay_lib"): sells the configured products through the
 * billing client (ActionTask kind 4) and tells the game each outcome through PaymentReturnData.
 * Only the Play store is here, so the second channel has nothing to sell with.
 */
public class GooglePayService extends PaymentHelper {
    private static GooglePayService instance;

    public BillingClient billingClient;
    public boolean paying;
    public String payingProductId;
    /** The store's details of the queried products, by product id. */
    public final Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    public final Map<String, ProductDetailsInfo> productDetailsMap = new HashMap<>();
    /** The configured products, by the game's sale id. */
    public final Map<Integer, NFPayData> payDataMap = new HashMap<>();

    /**
     * The first call makes the instance and later calls return the same one, so every caller
     * shares the maps and the paying state.
     */
    public static GooglePayService getInstance() {
        if (instance == null) {
            instance = new GooglePayService();
        }
        return instance;
    }

    @Override
    public final void Init(Activity activity) {
        mActivity = activity;
        // The client is made even when the config is missing, so checkSubs has a client whenever
        // Init has run.
        billingClient = new BillingClient();
        JSONObject config = AdManager.getParamHolder().paramObject;
        // With no config, or no "nf_google_pay_lib" key, mParaObject is null; mode and payDataMap
        // then keep the values they had.
        mParaObject = config == null ? null : config.getJSONObject("nf_google_pay_lib");
        if (mParaObject != null) {
            mode = mParaObject.getIntValue("mode");
            JSONArray products = mParaObject.getJSONArray("Products");
            // A missing "Products" array runs no iterations. If a sale id appears twice, the later
            // entry replaces the earlier one in the map.
            for (int i = 0; products != null && i < products.size(); i++) {
                NFPayData data = products.getObject(i, NFPayData.class);
                payDataMap.put(data.mSaleId, data);
            }
        }
    }

    /** The product of a sale id becomes the one being paid for; null when none is configured. */
    private String select(int saleId) {
        NFPayData data = payDataMap.get(saleId);
        // An unknown sale id also clears any earlier product, so a failure reported next carries a
        // null productId.
        payingProductId = data == null ? null : data.mProductId;
        return payingProductId;
    }

    @Override
    public final void buy(int saleId) {
        String productId = select(saleId);
        if (productId == null) {
            Logger.warn("nf_google_pay_lib", "no product for sale id ", Logger.formatInt(saleId));
            // The game still hears a failed purchase, with a null productId, so it is not left
            // waiting.
            onPurchaseFailed(null);
            return;
        }
        AdManager.getMainThreadPoster().post(new ActionTask(this, productId, 4));
    }

    @Override
    public final void buyWithFirstChannel(int saleId) {
        buy(saleId);
    }

    @Override
    public final void buyWithSecondChannel(int saleId) {
        // select still runs so that the failure report names the product of this sale id.
        select(saleId);
        onPurchaseFailed(null);
    }

    /** Subscribed when the ready client reports an owned subscription; not ready means not subscribed. */
    @Override
    public final void checkSubs() {
        // Because of the short-circuit, queryPurchases is only called on a ready client. An empty
        // purchase list means not subscribed.
        boolean subscribed = billingClient.isReady()
                && !billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList().isEmpty();
        JSONObject answer = new JSONObject();
        answer.put("action", "checkSubs");
        answer.put("subscribed", subscribed);
        JniService.PaymentReturnData(answer.toJSONString());
    }

    /** The purchase under way failed: interstitials may show again, and the game is told. */
    public final void onPurchaseFailed(Object purchases) {
        paying = false;
        AdManager.getInstance().interstitialAllowed = true;
        JSONObject answer = new JSONObject();
        answer.put("action", "purchase");
        // The id goes into the answer before it is cleared below. The report names the failed
        // product, and the next purchase starts with none.
        answer.put("productId", payingProductId);
        answer.put("success", false);
        payingProductId = null;
        JniService.PaymentReturnData(answer.toJSONString());
    }
}
