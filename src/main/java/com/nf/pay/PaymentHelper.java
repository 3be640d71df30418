/*
 * Holds the channel mode and no-op buy and subscription methods that a store adapter overrides;
 * called on this base, they do nothing and tell the game nothing.
 */
package com.nf.pay;

import com.nf.adapter.BaseAdapter;

/**
 * The payment library's commands from the game (toPay, checkSubs). This base buys nothing; the
 * Play store adapter (com.nf.pay.GooglePayService) implements them.
 */
public class PaymentHelper extends BaseAdapter {
    /** 1: the game picks the channel by its cash id (1 the first, 2 the second); 0: one channel. */
    public int mode;

    public void buy(int saleId) {
    }

    public void buyWithFirstChannel(int saleId) {
    }

    public void buyWithSecondChannel(int saleId) {
    }

    public void checkSubs() {
    }
}
