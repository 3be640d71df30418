/*
 * Checks how the Firebase manager turns bridge pushes, ad impressions, consent state and crash or
 * trace commands into calls recorded under the FirebaseAnalytics, FirebaseCrashlytics and
 * FirebasePerformance log tags. Each test starts the game, pauses the event manager and takes the
 * manager singleton. Ad revenue goes through onAdShown directly. Consent is read from the default
 * shared preferences when the CommonCMP channel receives CMPPolicy.
 */
package com.nf.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.nf.ad.AdInfo;
import com.nf.jni.JniService;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import app.core.AdManager;
import app.remote.AnalyticsConfigStore;
import app.testing.AppTestBase;
import app.util.AnalyticsHelper;

/** Firebase analytics, consent mode, crash logs and traces. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseTest extends AppTestBase {
    private FirebaseManager firebase;

    @Before
    public void start() {
        startGame();
        AdManager.getEventManager().paused = true;
        firebase = FirebaseManager.getInstance();
    }

    private static List<String> events(String name) {
        // The trailing space stops a name from matching longer names that start with it.
        return logs("FirebaseAnalytics").stream().filter(m -> m.startsWith("logEvent " + name + " ")).collect(Collectors.toList());
    }

    private static AdInfo impression(String platform, double revenue) {
        AdInfo info = new AdInfo();
        info.mAdPlatform = platform;
        info.mRevenue = revenue;
        return info;
    }

    @Test
    public void pushedEventsAndPropertiesReachFirebase() {
        // Both event types go over the Firebase_onEvent channel, with the name and value as push
        // data.
        NFNotification.Push("Firebase_onEvent", "LogEvent_NFBundle", "shop_open", NFBundle.ofString("tab", "coins"));
        NFNotification.Push("Firebase_onEvent", "UserProperty", "segment", "whale");
        assertEquals(List.of("logEvent shop_open Bundle[{tab=coins}]"), events("shop_open"));
        assertTrue(logs("FirebaseAnalytics").contains("setUserProperty segment=whale"));
    }

    @Test
    public void anAdmobImpressionLogsOnlyTheCustomRevenueEvent() {
        // An admob impression logs only the custom revenue event, while any other platform logs
        // both, giving 1 and 2.
        firebase.onAdShown(impression("admob", 0.02));
        firebase.onAdShown(impression("AppLovin", 0.02));
        assertEquals(1, events("ad_impression").size());
        assertEquals(2, events("Ad_Impression_Revenue").size());
    }

    @Test
    public void revenueUnderACentIsBankedUntilItReachesOne() {
        AnalyticsConfigStore store = AdManager.getConfigStore();
        // With the Total_Ads_Revenue config gone and mode 0, small revenue is banked in
        // preferences instead of being logged at once.
        store.eventConfigs.remove("Total_Ads_Revenue");
        store.mode = 0;
        firebase.onAdShown(impression("AppLovin", 0.004));
        assertEquals(0.004f, AnalyticsHelper.getPreferences().getFloat("TaichiTroasCache", 0f), 1e-6);
        assertTrue(events("Total_Ads_Revenue_001").isEmpty());
        // 0.004 + 0.007 in float is just under 0.011, which passes a cent, so one event is logged
        // with value 0.01099…, the bank is reset to 0 and mode becomes 4.
        firebase.onAdShown(impression("AppLovin", 0.007));
        assertEquals(1, events("Total_Ads_Revenue_001").size());
        assertTrue(events("Total_Ads_Revenue_001").get(0).contains("value=0.01099"));
        assertEquals(0f, AnalyticsHelper.getPreferences().getFloat("TaichiTroasCache", -1f), 0f);
        assertEquals(4, store.mode);
    }

    @Test
    public void theTcfPurposesSetTheFourConsentTypes() {
        // Ten granted purposes yield no denied type; a string granting only the first purpose
        // leaves ad_storage granted and denies the other three.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("IABTCF_PurposeConsents", "1111111111").commit();
        NFNotification.PushDataList("CommonCMP", "CMPPolicy");
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("IABTCF_PurposeConsents", "1").commit();
        NFNotification.PushDataList("CommonCMP", "CMPPolicy");
        List<String> consent = logs("FirebaseAnalytics").stream().filter(m -> m.startsWith("setConsent")).collect(Collectors.toList());
        assertEquals(2, consent.size());
        assertFalse(consent.get(0).contains("denied"));
        assertTrue(consent.get(1).contains("ad_storage=granted"));
        assertTrue(consent.get(1).contains("analytics_storage=denied"));
        assertTrue(consent.get(1).contains("ad_user_data=denied"));
        assertTrue(consent.get(1).contains("ad_personalization=denied"));
    }

    @Test
    public void pendingConsentValuesAreLoggedOnce() {
        AnalyticsHelper.putString("cmp_pop_source", "first_flow");
        AnalyticsHelper.putString("cmp_pop_show", "show_success");
        AnalyticsHelper.putString("cmp_pop_status", "obtained");
        // The pending values sit in the analytics preferences; the first CMPPolicy push logs them
        // and the second finds nothing left to log.
        NFNotification.PushDataList("CommonCMP", "CMPPolicy");
        NFNotification.PushDataList("CommonCMP", "CMPPolicy");
        assertEquals(1, events("cmp_pop_show").stream().filter(m -> m.contains("result=show_success")).count());
        assertEquals(1, events("cmp_pop_status").stream().filter(m -> m.contains("action=obtained")).count());
    }

    @Test
    public void crashLogsAndTracesReachTheirServices() {
        JniService.customMethod("LogNormal", "level 3 loaded");
        // String messages are wrapped in java.lang.Exception before being recorded, while a thrown
        // object keeps its own class.
        JniService.customMethod("LogException", "boom");
        JniService.customMethod("LogExceptionStr", "bad state");
        JniService.logException(new AssertionError("x"));
        JniService.customMethod("LogPerfStart", "level_load");
        JniService.customMethod("LogPerfStart", "shop_open");
        JniService.customMethod("LogPerfStop", "level_load");
        // Stopping a trace that was never started records nothing, so only three performance lines
        // appear.
        JniService.customMethod("LogPerfStop", "never_started");
        assertEquals(List.of("log level 3 loaded", "recordException java.lang.Exception: boom",
                "recordException java.lang.Exception: bad state", "recordException java.lang.AssertionError: x"),
                logs("FirebaseCrashlytics"));
        assertEquals(List.of("start level_load", "start shop_open", "stop level_load"), logs("FirebasePerformance"));
    }
}
