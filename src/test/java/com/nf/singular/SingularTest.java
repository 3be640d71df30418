/*
 * Checks what the Singular library, taken from AdapterManager as nf_singular_lib, writes to the
 * Singular log. It covers ad revenue with only the fields that are set, BI events sent under
 * Singular names, and tracking calls that follow the consent answer. The setup starts the game and
 * pauses the event manager before each test.
 */
package com.nf.singular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nf.ad.data.AdRevenueData;
import com.nf.adapter.AdapterManager;
import com.nf.jni.JniService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.core.AdManager;
import app.testing.AppTestBase;

/** Singular gets ad revenue and events, and follows the consent answer. */
@RunWith(RobolectricTestRunner.class)
public class SingularTest extends AppTestBase {
    private SingularMgr singular;

    @Before
    public void start() {
        startGame();
        AdManager.getEventManager().paused = true;
        singular = (SingularMgr) AdapterManager.GetBase("nf_singular_lib");
    }

    @Test
    public void adRevenueCarriesOnlyTheFieldsThatAreSet() {
        AdRevenueData data = AdRevenueData.Create();
        data.adPlatform = "AppLovin";
        data.currency = "USD";
        data.revenue = 0.5;
        data.adUnitId = "unit-1";
        data.networkName = "Mintegral";
        data.adPlacementName = "level_end";
        singular.onAdEvent(data);
        // Takes the most recent Singular call, which is the one that onAdEvent just made.
        String sent = logs("Singular").get(logs("Singular").size() - 1);
        assertTrue(sent, sent.startsWith("adRevenue ") && sent.contains("\"ad_revenue\":0.5") && sent.contains("\"ad_unit_id\":\"unit-1\"")
                && sent.contains("\"ad_network_name\":\"Mintegral\"") && sent.contains("\"ad_placement_name\":\"level_end\""));
        // Fields left unset, here the group id, the ad type and the impression id, must be left
        // out of the JSON entirely.
        assertFalse(sent.contains("ad_group_id") || sent.contains("ad_type") || sent.contains("ad_impression_id"));
    }

    @Test
    public void biEventsForSingularAreSentByName() {
        // A Retention event with value 2 is expected to go out under the name retention_2d.
        AdManager.getEventManager().trackEvent("Retention", 2, 0, 0);
        assertTrue(logs("Singular").contains("event retention_2d"));
    }

    @Test
    public void trackingFollowsTheConsentAnswer() {
        assertTrue(logs("Singular").contains("trackingOptIn"));
        // A reset stops tracking at once, and the consent is asked again a minute later, so after
        // 60 s the last three calls must be stop, resume and opt-in.
        JniService.customMethod("CMPPolicy", "reset");
        idle(60_000);
        List<String> calls = logs("Singular");
        assertEquals(List.of("stopAllTracking", "resumeAllTracking", "trackingOptIn"), calls.subList(calls.size() - 3, calls.size()));
    }
}
