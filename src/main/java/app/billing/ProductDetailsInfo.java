/*
 * Plain mutable holder of a store product's id, type and subscription offers, each offer carrying
 * its token.
 */
package app.billing;

import java.util.List;

/**
 * A store product as the store describes it: its type ("inapp" or "subs") and, for a
 * subscription, its offers.
 */
public final class ProductDetailsInfo {
    public String productId;
    public String productType;
    public List<OfferDetails> subscriptionOfferDetails;

    public static final class OfferDetails {
        public String offerToken;
    }
}
