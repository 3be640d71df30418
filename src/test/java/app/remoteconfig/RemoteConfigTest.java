/*
 * Checks how fetched remote config values are shared out. Plain values go to the game in one
 * Platform.FireBaseRemoteConfigData(...) message, while keys ending in _ad_json and _event_json
 * are kept out of it. The test also expects an ad reporter entry, the GameEnd rules, queryable
 * doubles and update mode, and an update check on the Play Core channel. Tests change values
 * through setRemoteDefault, then start a fetch or call the realtime listeners, and a Listener
 * records what arrives on a named channel. deliveries picks the game-bound config messages out of
 * the Unity log, and gameEndRule finds a GameEnd rule by event key, or returns null.
 */
package app.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.block.puzzle.secret.R;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nf.firebase.FirebaseManager;
import com.nf.model.AnalyticsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import app.analytics.AdNetworkAdapter;
import app.core.AdManager;
import app.main.GameActivity;
import app.testing.AppTestBase;
import app.testing.Listener;
import report.AdEventReporter;

/** The remote config reaches the game, the ads, the BI rules and the update check. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest extends AppTestBase {

    private static List<String> deliveries() {
        // The prefix includes the opening parenthesis, so only config deliveries match.
        return toGame().stream().filter(m -> m.startsWith("Platform.FireBaseRemoteConfigData(")).collect(Collectors.toList());
    }

    private static AnalyticsConfig gameEndRule(String eventKey) {
        return AdManager.getConfigStore().findConfigs("GameEnd").stream().filter(r -> r.EventKey.equals(eventKey)).findFirst().orElse(null);
    }

    @Test
    public void afterStartEachValueGoesWhereItBelongs() {
        Listener playCore = Listener.on("GooglePlayCore_customMethod");
        startGame();
        String delivered = deliveries().get(0);
        // Each value is sent as an object with mKey, mSource and mValue, with the value as a
        // string ("3", not 3).
        assertTrue(delivered.contains("{\"mKey\":\"level_hint_count_long\",\"mSource\":1,\"mValue\":\"3\"}"));
        assertTrue(delivered.contains("\"mKey\":\"daily_bonus_bool\""));
        assertFalse(delivered.contains("_ad_json") || delivered.contains("_event_json"));
        assertNotNull(AdEventReporter.getInstance().ads.get(9));
        assertEquals(List.of(1.0, 5.0, 10.0, 20.0), gameEndRule("game_end_").GetFirebaseList());
        assertNotNull(gameEndRule("game_end_1d_"));
        assertEquals(30.0, AdNetworkAdapter.queryDouble("lock_screen_time_double"), 0.0);
        // Update mode 0 after a normal start.
        assertEquals(0L, AdNetworkAdapter.queryAppUpdateLong());
        // The start makes exactly one appUpdate call, with an empty argument list.
        assertEquals(List.of("GooglePlayCore_customMethod appUpdate []"), playCore.received);
    }

    @Test
    public void aFailingFetchIsTriedThreeTimesMoreThenTheDefaultsGoOut() {
        // Five failures are more than the four attempts (the first plus three retries), so every
        // fetch fails and the defaults are delivered once.
        FirebaseRemoteConfig.failingFetches = 5;
        startGame();
        assertEquals(4, FirebaseManager.getInstance().fetchRetryCount);
        assertEquals(4, logs("FirebaseRemoteConfig").stream().filter("fetchAndActivate failed"::equals).count());
        assertEquals(1, deliveries().size());
    }

    @Test
    public void aLiveUpdateDeliversAgainWithoutMergingRules() throws Exception {
        Listener playCore = Listener.on("GooglePlayCore_customMethod");
        startGame();
        setRemoteDefault("level_start_event_json",
                "{\"EventName\":\"GameEnd\",\"EventKey\":\"game_end_\",\"TimeType\":100,\"Status\":1,\"FirebaseList\":[2]}");
        // Calls each registered realtime listener directly, as a pushed change from the server
        // would.
        for (ConfigUpdateListener listener : FirebaseManager.getInstance().configClient.configRealtimeHandler.listeners) {
            listener.onUpdate(ConfigUpdate.create(Set.of("level_start_event_json")));
        }
        idle(0);
        assertEquals(2, deliveries().size());
        // The updated rule, whose list holds only 2, is not merged: the GameEnd rule keeps its
        // start-time list.
        assertEquals(List.of(1.0, 5.0, 10.0, 20.0), gameEndRule("game_end_").GetFirebaseList());
        // A live update does not start a second update check.
        assertEquals(1, playCore.received.size());
    }

    @Test
    public void withAutoConfigOffTheGameGetsNothing() {
        overrideBool(R.bool.lib_firebase_auto_config_list, false);
        startGame();
        // With auto config off, the message is sent with empty parentheses.
        assertEquals(List.of("Platform.FireBaseRemoteConfigData()"), deliveries());
    }

    @Test
    public void updateModeThreeOpensTheUpdatePageInsteadOfThePlayFlow() throws Exception {
        Listener playCore = Listener.on("GooglePlayCore_customMethod");
        GameActivity game = startGame().get();
        // Drops the start-time update call, so only calls from the fetch below would count.
        playCore.received.clear();
        setRemoteDefault("app_update_long", "3");
        setRemoteDefault("app_update_info", "https://www.example.com/block-puzzle/update");
        FirebaseManager.getInstance().fetchRemoteConfig();
        idle(0);
        // Blocks until an empty task queued after the fetch's work has run, then idles again for
        // what that work posted to the main thread.
        AdManager.getExecutor().submit(() -> { }).get();
        idle(0);
        // Update mode 3 starts an activity whose data is the app_update_info URL.
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals("https://www.example.com/block-puzzle/update", opened.getDataString());
        assertTrue(playCore.received.isEmpty());
    }
}
