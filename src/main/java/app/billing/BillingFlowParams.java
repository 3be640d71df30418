/*
 * Carriers for a purchase request, filled through builders whose public fields a and b are read
 * once, by build.
 */
package app.billing;

import java.util.ArrayList;

/**
 * What a purchase flow is launched with: the products (with their offer tokens), or the SKUs of
 * the older store API.
 */
public final class BillingFlowParams {
    public final ArrayList productDetailsParamsList;
    public final ArrayList skuDetailsList;

    /**
     * The builder's lists are assigned, not copied, so changing them after build also changes
     * these params.
     */
    private BillingFlowParams(Builder builder) {
        productDetailsParamsList = builder.a;
        skuDetailsList = builder.b;
    }

    public static final class Builder {
        /** ProductDetailsParams. */
        public ArrayList a;
        /** SkuDetails. */
        public ArrayList b;

        public BillingFlowParams build() {
            return new BillingFlowParams(this);
        }
    }

    public static final class ProductDetailsParams {
        public final ProductDetailsInfo productDetails;
        public final String offerToken;

        private ProductDetailsParams(Builder builder) {
            productDetails = builder.productDetails;
            // An unset b gives a null offerToken; nothing here checks it.
            offerToken = builder.b;
        }

        public static final class Builder {
            private ProductDetailsInfo productDetails;
            /** The offer token. */
            public String b;

            /**
             * Returns the builder itself, so calls can be chained before build.
             */
            public Builder setProductDetails(ProductDetailsInfo productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(this);
            }
        }
    }
}
