/*
 * Drives purchases and subscription checks through the JniService bridge and reads what the game
 * is told back from toGame(), parsing each Platform.PaymentReturnData(...) message as JSON. The
 * setup starts the game, takes the Google Pay library from AdapterManager, and installs a JniBase
 * delegate whose toPay override records every payId/payType pair in asked. Each test can then
 * check both the answers and which calls reached the delegate. The billing client begins not
 * ready, and a test makes it ready with setReady.
 */
package com.nf.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nf.adapter.AdapterManager;
import com.nf.jni.JniBase;
import com.nf.jni.JniService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.main.GameActivity;
import app.testing.AppTestBase;

/** Purchases and subscriptions answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends AppTestBase {
    private GooglePayService payment;
    private final List<String> asked = new ArrayList<>();

    @Before
    public void start() {
        GameActivity game = startGame().get();
        payment = (GooglePayService) AdapterManager.GetBase("nf_google_pay_lib");
        // The tests expect every JniService.toPay call to reach this override, so asked lists the
        // calls in order as payId/payType, for example "1/0".
        JniBase delegate = new JniBase() {
            @Override
            public void toPay(int payId, int payType) {
                asked.add(payId + "/" + payType);
            }
        };
        delegate.setDelegate(delegate, game);
    }

    /** The game's payment answers, as JSON. */
    private static List<JSONObject> answers() {
        // Keeps only payment messages and strips the wrapper: for
        // Platform.PaymentReturnData({"ok":1}) the substring runs from after the first '(' to
        // before the last character, which gives {"ok":1}.
        return toGame().stream().filter(m -> m.startsWith("Platform.PaymentReturnData("))
                .map(m -> JSON.parseObject(m.substring(m.indexOf('(') + 1, m.length() - 1))).collect(Collectors.toList());
    }

    private static void assertFailed(JSONObject answer, String productId) {
        assertEquals("purchase", answer.getString("action"));
        assertFalse(answer.getBooleanValue("success"));
        assertEquals(productId, answer.getString("productId"));
    }

    @Test
    public void everyPurchaseEndsUnpaidAndTheGameIsTold() {
        JniService.toPay(1, 0);
        idle(0);
        JniService.toPay(99, 0);
        // A ready client still fails the purchase after this, because launchBillingFlow answers
        // BILLING_UNAVAILABLE, so payId 2 ends unpaid like the others.
        payment.billingClient.setReady(true);
        JniService.toPay(2, 0);
        idle(0);
        List<JSONObject> answers = answers();
        assertEquals(3, answers.size());
        assertFailed(answers.get(0), "coins_pack_small");
        // payId 99 maps to no product, so its answer carries a null productId yet still counts as
        // a failed purchase.
        assertFailed(answers.get(1), null);
        assertFailed(answers.get(2), "remove_ads");
        assertFalse(payment.paying);
        assertEquals(List.of("1/0", "99/0", "2/0"), asked);
    }

    @Test
    public void inModeOneTheCashIdPicksTheChannel() {
        payment.mode = 1;
        JniService.toPay(1, 1);
        idle(0);
        JniService.toPay(2, 2);
        // The (1, 3) call still reaches the delegate but sends the game no answer, which is why
        // only two answers are expected from three calls.
        JniService.toPay(1, 3);
        idle(0);
        List<JSONObject> answers = answers();
        assertEquals(2, answers.size());
        assertFailed(answers.get(0), "coins_pack_small");
        assertFailed(answers.get(1), "remove_ads");
        assertEquals(List.of("1/1", "2/2", "1/3"), asked);
    }

    @Test
    public void checkSubsAsksTheReadyClientForOwnedSubscriptions() {
        JniService.customMethod("checkSubs", "");
        // Before the client is ready, checkSubs must not query Play Billing at all.
        assertTrue(logs("PlayBilling").isEmpty());
        payment.billingClient.setReady(true);
        JniService.customMethod("checkSubs", "");
        assertEquals(List.of("queryPurchases subs"), logs("PlayBilling"));
        for (JSONObject answer : answers()) {
            assertEquals("checkSubs", answer.getString("action"));
            assertFalse(answer.getBooleanValue("subscribed"));
        }
        // There are two answers in all, both unsubscribed: one from the call before the client was
        // ready and one from the query that returned no purchases.
        assertEquals(2, answers().size());
    }
}
