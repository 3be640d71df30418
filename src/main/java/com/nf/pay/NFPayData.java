/*
 * Plain data that fastjson fills from each product entry; GooglePayService keys it by mSaleId and
 * buys its mProductId.
 */
package com.nf.pay;

import com.nf.model.ModelBase;

/**
 * One product the game sells, from the bundled config's "nf_google_pay_lib"."Products": the
 * game's sale id and the store's product id.
 */
public class NFPayData extends ModelBase {
    public int mSaleId;
    public String mProductId;
    /** 1 a one-time product, 2 a subscription. */
    public int mPayType;
}
