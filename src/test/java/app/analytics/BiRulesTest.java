/*
 * Robolectric tests of the BI threshold rules in the bundled config. Each test starts the game,
 * pauses the event manager, feeds trackEvent values and reads the logEvent lines in the
 * FirebaseAnalytics log. addRule adds extra rules to the config store.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.applovin.sdk.AppLovinSdk;
import com.nf.ad.AdInfo;
import com.nf.firebase.FirebaseManager;
import com.nf.jni.JniService;
import com.nf.model.AnalyticsConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.core.AdManager;
import app.testing.AppTestBase;
import app.util.AnalyticsHelper;

/** The BI threshold rules of the bundled config. */
@RunWith(RobolectricTestRunner.class)
public class BiRulesTest extends AppTestBase {
    /**
     * The online values are passed in milliseconds.
     */
    private static final long MINUTE = 60_000L;
    private EventManager events;

    @Before
    public void start() {
        startGame();
        events = AdManager.getEventManager();
        // Paused so that only the test feeds events; the last test unpauses it before running one
        // timer tick itself.
        events.paused = true;
    }

    /**
     * Drops the "logEvent " prefix, leaving "name Bundle[...]".
     */
    private static List<String> reported() {
        return logs("FirebaseAnalytics").stream().filter(m -> m.startsWith("logEvent "))
                .map(m -> m.substring("logEvent ".length())).collect(Collectors.toList());
    }

    private static boolean reported(String event) {
        // The trailing space keeps "duration_10m" from matching "duration_10m+".
        return reported().stream().anyMatch(m -> m.startsWith(event + " "));
    }

    private static void addRule(String json) {
        AnalyticsConfig rule = JSON.parseObject(json, AnalyticsConfig.class);
        // SetKeyValue prepares the rule before it joins the rules of its event name.
        rule.SetKeyValue();
        AdManager.getConfigStore().eventConfigs.computeIfAbsent(rule.EventName, k -> new ArrayList<>()).add(rule);
    }

    @Test
    public void retentionReportsOnTheListedDaysOnly() {
        // Day 3 is a listed day and day 4 is not, so exactly one retention event is logged.
        events.trackEvent("Retention", 3, 0, 0);
        events.trackEvent("Retention", 4, 0, 0);
        assertTrue(reported("retention_3d"));
        assertEquals(1, reported().stream().filter(m -> m.startsWith("retention_")).count());
    }

    @Test
    public void onlineMinutesReportEachThresholdOnceAndTheLastAsMPlus() {
        // The totals run 300001, 300002, 600002 and 1800002 ms. Each threshold is reported once
        // with the threshold as its value, and the 30-minute one is named after the previous one,
        // as 10m+.
        events.trackEvent("Online", 5 * MINUTE + 1, 0, 0);
        events.trackEvent("Online", 1, 0, 0);
        events.trackEvent("Online", 5 * MINUTE, 0, 0);
        events.trackEvent("Online", 20 * MINUTE, 0, 0);
        List<String> online = reported().stream().filter(m -> m.startsWith("duration_")).collect(Collectors.toList());
        assertEquals(List.of("duration_5m Bundle[{nf_value=300000}]", "duration_10m Bundle[{nf_value=600000}]",
                "duration_10m+ Bundle[{nf_value=1800000}]"), online);

        // a single threshold is its own last one, with no previous one to name
        addRule("{\"EventName\":\"Online\",\"EventKey\":\"long_session_\",\"TimeType\":100,\"Status\":1,\"FirebaseList\":[30]}");
        // 31 minutes passes the new rule's only threshold, 30.
        events.trackEvent("Online", 31 * MINUTE, 0, 0);
        assertTrue(reported("duration_30m"));
    }

    @Test
    public void dailyOnlineCountsStartAgainOnANewRunningDay() {
        events.trackEvent("OnlineOnce", 10 * MINUTE + 1, 0, 0);
        // A new running day resets the daily counter to 0, so the same ten minutes and one
        // millisecond report 10m a second time.
        AdManager.getConfigStore().onRunningDaysChanged();
        assertEquals(0L, AnalyticsHelper.getLong("online_daily_").longValue());
        events.trackEvent("OnlineOnce", 10 * MINUTE + 1, 0, 0);
        assertEquals(2, reported().stream().filter(m -> m.startsWith("online_daily_10m ")).count());
    }

    @Test
    public void fullScreenAdsAddUpTheirSecondsOnScreen() {
        // Each show stays on screen for 20 seconds. After the first, the total is 20 s, below 30;
        // the second brings it to 40 s and reports ads_time_30s.
        idle(100);
        AppLovinSdk.displayMillis = 20_000;
        JniService.showAd(4, "revive");
        idle(20_000);
        assertTrue(reported().stream().noneMatch(m -> m.startsWith("ads_time_")));
        JniService.showAd(4, "revive");
        idle(20_000);
        assertTrue(reported("ads_time_30s"));
    }

    @Test
    public void gameEndsCountGamesAndTheFirstDayWindow() {
        // The games count 1 and then 3, which reports game_complete_1 and firstday_complete_3.
        events.trackEvent("GameEnd", 1, 0, 0);
        events.trackEvent("GameEnd", 2, 0, 0);
        assertTrue(reported("game_complete_1"));
        assertTrue(reported("firstday_complete_3"));

        // Setting first_open_time 25 hours back ends the first-day window. The totals 5 and 8 then
        // report game_complete_5 but no further firstday event.
        AnalyticsHelper.putLong("first_open_time", System.currentTimeMillis() - 25 * 60 * MINUTE);
        events.trackEvent("GameEnd", 2, 0, 0);
        events.trackEvent("GameEnd", 3, 0, 0);
        assertTrue(reported("game_complete_5"));
        assertEquals(1, reported().stream().filter(m -> m.startsWith("firstday_complete_")).count());
    }

    @Test
    public void anEcpmConditionGatesItsRule() {
        addRule("{\"EventName\":\"AdValue\",\"EventKey\":\"high_ecpm_\",\"TimeType\":100,\"Status\":1,"
                + "\"ConditionType\":50401,\"Evaluator\":\"#{ecpm} > 10\",\"FirebaseList\":[1]}");
        addRule("{\"EventName\":\"AdValue\",\"EventKey\":\"broken_\",\"TimeType\":100,\"Status\":1,"
                + "\"ConditionType\":50401,\"Evaluator\":\"#{ecpm} >\",\"FirebaseList\":[1]}");
        // 5.0 fails "#{ecpm} > 10", so the counter stays at 0; 12.0 passes and reports
        // high_ecpm_1n. The expression that cannot be parsed never reports, and it does not block
        // the other rule.
        events.trackEvent("AdValue", 1, 0, 5.0);
        assertEquals(0L, AnalyticsHelper.getLong("high_ecpm_").longValue());
        events.trackEvent("AdValue", 1, 0, 12.0);
        assertTrue(reported("high_ecpm_1n"));
        assertTrue(!reported("broken_1n"));
    }

    @Test
    public void adRevenueAccumulatesPerThreshold() {
        FirebaseManager firebase = FirebaseManager.getInstance();
        // Revenue totals of 0.006, 0.012 and 0.013 cross the cent once, at 0.012. That leaves
        // 0.001 in TaichiTroasCache, while the 0.05 total keeps all 0.013.
        for (double revenue : new double[]{0.006, 0.006, 0.001}) {
            AdInfo info = new AdInfo();
            info.mRevenue = revenue;
            firebase.onAdShown(info);
        }
        List<String> cent = reported().stream().filter(m -> m.startsWith("Total_Ads_Revenue_001 ")).collect(Collectors.toList());
        assertEquals(1, cent.size());
        assertTrue("the display that passes the cent is reported with the new total", cent.get(0).contains("value=0.012"));
        assertEquals(0.001f, AnalyticsHelper.getPreferences().getFloat("TaichiTroasCache", -1f), 1e-6);
        assertEquals(0.013f, AnalyticsHelper.getPreferences().getFloat("FFTotal_Ads_Revenue_005", 0f), 1e-6);
        assertEquals(5, AdManager.getConfigStore().mode);
    }

    @Test
    public void eventsWaitUntilFirebaseIsReady() {
        // With Firebase disabled, the event waits in the queue, one entry for Firebase and one for
        // Singular.
        AdManager.getPrimaryAnalytics().enabled = false;
        events.enabledCache = false;
        events.trackEvent("Retention", 7, 0, 0);
        assertEquals("Firebase and Singular", 2, events.queue.size());
        assertTrue(!reported("retention_7d"));
        AdManager.getPrimaryAnalytics().enabled = true;
        events.paused = false;
        // Once Firebase is enabled, one timer tick sends one queued entry, so one remains.
        new OnlineTimerTask(events).run();
        assertTrue(reported("retention_7d"));
        assertEquals("one a tick", 1, events.queue.size());
    }
}
