/*
 * Runs one deferred action against a receiver given at construction, and most of its logic is a
 * Google Play purchase launch. A purchase first needs an existing, ready billing client. It then
 * marks the pay service as paying this product and turns off interstitial ads through the shared
 * AdManager before it looks the product up. The client's feature check picks either the
 * SKU-details flow or the product-details flow. A missing cache entry, or a client that is not
 * ready, ends in onPurchaseFailed(null) instead of a launch.
 */
package app.dispatch;

import app.billing.BillingFlowParams;
import app.billing.ProductDetailsInfo;
import app.core.AdManager;
import app.promo.SplashAdController;

import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.SkuDetails;
import com.nf.applovin.ad.AdSplash;
import com.nf.pay.GooglePayService;

import java.util.ArrayList;
import java.util.Objects;

import app.util.Logger;

/**
 * type picks the branch, first is the receiver, second the argument: 3 shows an app-open ad, 4
 * launches a purchase, 5 opens a URL; any other type does nothing. Casts are checked only when
 * run() executes.
 */
public final class ActionTask implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;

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
            case 3:
                ((AdSplash) target).splashAd.showAd((String) arg);
                break;
            case 4:
                GooglePayService payService = (GooglePayService) target;
                String string = (String) arg;
                // A null client only logs here, so onPurchaseFailed is not called and the paying
                // flags are left unchanged.
                if (payService.billingClient != null) {
                    if (payService.billingClient.isReady()) {
                        Logger.d("nf_google_pay_lib", "You cannot play interstitial ads after switching to the background.");
                        // These flags are set before the product lookup, so they are already set
                        // when a lookup miss below calls onPurchaseFailed.
                        payService.paying = true;
                        AdManager.getInstance().interstitialAllowed = false;
                        payService.payingProductId = string;
                        // Response code -2 (feature not supported): launch the flow with SKU details
                        if (payService.billingClient.U().a == -2) {
                            // skuDetailsMap is keyed by product id, and only this id's entry goes
                            // into the flow, as a one-element list in builder field b.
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
                            // Otherwise the product-details cache is used, keyed by the same
                            // product id.
                            ProductDetailsInfo productDetails = (ProductDetailsInfo) payService.productDetailsMap.get(string);
                            if (productDetails != null) {
                                ArrayList arrayList = new ArrayList();
                                // A subscription with a non-null offer list is launched with the
                                // first offer's token, so for offers [A, B] the token of A is
                                // used. Any other product, or a subscription whose offer list is
                                // null, gets params with no token.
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
                                // The params are copied into a new list in builder field a before
                                // build() is called.
                                builder4.a = new ArrayList(arrayList);
                                payService.billingClient.launchBillingFlow(payService.mActivity, builder4.build());
                            } else {
                                payService.onPurchaseFailed(null);
                            }
                        }
                    } else {
                        // The client exists but is not ready, so this fails without setting paying
                        // or disabling interstitials.
                        payService.onPurchaseFailed(null);
                    }
                } else {
                    Logger.d("nf_google_pay_lib", "Error occurred: Not initialized properly.");
                }
                break;
            case 5:
                SplashAdController splashAdController = (SplashAdController) target;
                String url = (String) arg;
                // Throws NullPointerException for a null controller before its activity field is
                // read.
                Objects.requireNonNull(splashAdController);
                // Opens the URL with a VIEW intent from the controller's activity. Uri.parse does
                // not validate the string, and a URL that no app handles makes startActivity throw
                // ActivityNotFoundException.
                splashAdController.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                break;
            default:
                break;
        }
    }
}
