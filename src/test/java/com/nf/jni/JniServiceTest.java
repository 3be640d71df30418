/*
 * Checks the static bridge the game calls. Each command is pushed to the notification channel it
 * maps to, then handed to the registered JniBase delegate. Some commands are answered in place,
 * and unknown queries fall through to the delegate or, with none, to a push on a channel named
 * after the command. Listeners capture the pushes, and a recording Delegate registered before each
 * test captures what is forwarded. Events are checked in Firebase logs, other analytics channels
 * and stored counters.
 */
package com.nf.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nf.adapter.AdapterManager;
import com.nf.util.NFBundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.AdManager;
import app.main.ActivityAdapter;
import app.main.GameActivity;
import app.testing.AppTestBase;
import app.testing.Listener;
import app.util.AnalyticsHelper;
import app.util.DeviceUtil;
import app.util.Logger;

/** The game's bridge. */
@RunWith(RobolectricTestRunner.class)
public class JniServiceTest extends AppTestBase {
    private GameActivity game;
    private Delegate delegate;

    /** The game's delegate, recording what it is handed. */
    static final class Delegate extends JniBase {
        /**
         * Records calls in the order the bridge forwards them.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void customMethod(String type, String params) {
            calls.add(type);
        }

        @Override
        public String customMethodByString(String type, String params) {
            // Answers carry the type, so a test can tell a delegate answer from one made by the
            // bridge.
            return "delegate:" + type;
        }

        @Override
        public void customMethod(String type, String param1, String param2) {
            calls.add(type + "/" + param1 + "/" + param2);
        }

        @Override
        public String customMethodByString(String type, String param1, String param2) {
            return "delegate:" + type;
        }

        @Override
        public String getLeaderBoardId(int type) {
            // SubmitScore and LeaderboardScores use this to turn type_int into a board id, such as
            // 2 into board2.
            return "board" + type;
        }

        @Override
        public void onEventCount(String eventId, NFBundle bundle) {
            // Keys are sorted so the record does not depend on the bundle's order.
            calls.add(eventId + " " + new java.util.TreeSet<>(bundle.bundle.keySet()));
        }

        @Override
        public void InitSdk(int splashId) {
            calls.add("InitSdk " + splashId);
        }

        @Override
        public void UnitySendMessage(String target, String method, String params) {
            calls.add(target + "." + method + "(" + params + ")");
        }
    }

    @Before
    public void start() {
        game = startGame().get();
        delegate = new Delegate();
        // Registers the recorder as the bridge delegate against the running game.
        delegate.setDelegate(delegate, game);
    }

    @Test
    public void customMethodPushesEachCommandAndHandsItToTheDelegate() {
        Listener more = Listener.on("HPMutual");
        Listener games = Listener.on("GPGames_customMethod");
        Listener playCore = Listener.on("GooglePlayCore_customMethod");
        Listener ohayoo = Listener.on("Ohayoo");
        Listener local = Listener.on("LocalNotification");
        Listener localByObj = Listener.on("LocalNotificationByObj");

        JniService.customMethod("MoreGame", "");
        // The score, board type and callback name are read from the JSON and pushed as [board2,
        // 120, cb].
        JniService.customMethod("SubmitScore", "{\"score_long\":120,\"type_int\":2,\"callBackName\":\"cb\"}");
        JniService.customMethod("LeaderboardScores", "");
        // LeaderboardScores with no type shows all boards, and with type_int 3 shows board3.
        JniService.customMethod("LeaderboardScores", "{\"type_int\":3}");
        // LoadTopScores is pushed as LeaderboardScores with its raw JSON, and ShowSavedGamesUI as
        // GPSavedGames.
        JniService.customMethod("LoadTopScores", "{\"n\":1}");
        JniService.customMethod("ShowSavedGamesUI", "");
        JniService.customMethod("GotoReview", "now");
        JniService.customMethod("RealName", "r");
        // The LocalNotification command is pushed with type ShareText.
        JniService.customMethod("LocalNotification", "t");
        JniService.customMethod("ShowAutoDialog", "{\"a\":1}");

        assertEquals(List.of("HPMutual MoreGame []"), more.received);
        assertEquals(List.of("GPGames_customMethod SubmitScore [board2, 120, cb]",
                "GPGames_customMethod LeaderboardScores [showAllLeaderboards]",
                "GPGames_customMethod LeaderboardScores [showLeaderboard, board3]",
                "GPGames_customMethod LeaderboardScores [loadTopScores, {\"n\":1}]",
                "GPGames_customMethod GPSavedGames [ShowSavedGamesUI]"), games.received);
        assertEquals(List.of("GooglePlayCore_customMethod GotoReview [now]"), playCore.received);
        assertEquals(List.of("Ohayoo RealName [r]"), ohayoo.received);
        assertEquals(List.of("LocalNotification ShareText [t]"), local.received);
        assertEquals(List.of("LocalNotificationByObj ShowAutoDialog [{\"a\":1}]"), localByObj.received);
        // Every command also reaches the delegate, by its original name and in call order.
        assertEquals(Arrays.asList("MoreGame", "SubmitScore", "LeaderboardScores", "LeaderboardScores", "LoadTopScores",
                "ShowSavedGamesUI", "GotoReview", "RealName", "LocalNotification", "ShowAutoDialog"), delegate.calls);
    }

    @Test
    public void aMalformedPayloadIsLoggedAndNotForwarded() {
        Listener games = Listener.on("GPGames_customMethod");
        // The payload is not valid JSON, so parsing fails before any push or delegate call and
        // only an error line is logged.
        JniService.customMethod("SubmitScore", "{score");
        assertTrue(games.received.isEmpty());
        assertTrue(delegate.calls.isEmpty());
        assertTrue(logs("nf_common_lib").stream().anyMatch(m -> m.startsWith("customMethod error:")));
    }

    @Test
    public void splashStatusAdBlockingAndPrivacyCommands() {
        JniService.customMethod("ShowSplashStatus", "false");
        assertFalse(AdManager.getActivityService().showOnResume);
        // The value is read without regard to case, so "TRUE" turns it back on.
        JniService.customMethod("ShowSplashStatus", "TRUE");
        assertTrue(AdManager.getActivityService().showOnResume);

        JniService.customMethod("AdBlocking", "true");
        // An empty value leaves the stored true from the previous call in place.
        JniService.customMethod("AdBlocking", "");
        assertTrue(AnalyticsHelper.getBoolean("AdBlocking"));

        JniService.customMethod("PrivacyPolicy", "Privacy");
        // Only "Privacy" opens a page, so exactly one activity is started.
        JniService.customMethod("PrivacyPolicy", "other");
        idle(0);
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals("https://www.example.com/block-puzzle/privacy", opened.getDataString());
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void customMethodByStringAnswers() throws Exception {
        // With no listener on the channel, the query answers an empty string.
        assertEquals("nobody answers", "", JniService.customMethodByString("CheckRomHadAutoStart", ""));
        // This query is pushed to LocalNotificationByObj, and the listener's answer comes back as
        // the result.
        Listener.on("LocalNotificationByObj").answer = "yes";
        shadowOf(app()).grantPermissions("android.permission.CAMERA");

        assertEquals(String.valueOf(DeviceUtil.getDeviceLevel(game)), JniService.customMethodByString("GetDeviceLevel", ""));
        assertEquals("yes", JniService.customMethodByString("CheckRomHadAutoStart", ""));
        assertEquals("", JniService.customMethodByString("ExitGame", "now"));
        assertEquals("1.2.1", JniService.customMethodByString("GetAppVersion", ""));
        assertEquals(game.getExternalFilesDir("").getAbsolutePath(), JniService.customMethodByString("GetShareFilePath", ""));
        // Permission checks answer the text "true" or "false" from the granted state.
        assertEquals("true", JniService.customMethodByString("CheckPermission", "{\"permission\":\"android.permission.CAMERA\"}"));
        assertEquals("false", JniService.customMethodByString("CheckPermission", "{\"permission\":\"android.permission.RECORD_AUDIO\"}"));
        assertEquals("https://www.example.com/block-puzzle/subscribe", JniService.customMethodByString("PrivacyPolicy", "subscribe"));
        assertEquals("", JniService.customMethodByString("PrivacyPolicy", "terms"));
        // Consent status is "0" until the CMP adapter is ready, then "Obtained".
        assertEquals("0", JniService.customMethodByString("CMPPolicy", "consentStatus"));
        ((ActivityAdapter) AdapterManager.GetBase("nf_google_cmp_lib")).ready = true;
        assertEquals("Obtained", JniService.customMethodByString("CMPPolicy", "consentStatus"));
        assertEquals("delegate:Other", JniService.customMethodByString("Other", ""));
        delegate.setDelegate(null, game);
        // An unknown query with no delegate answers an empty string.
        assertEquals("", JniService.customMethodByString("Other", ""));
    }

    @Test
    public void gameEventsReachFirebaseThePushesAndTheBiRules() throws Exception {
        Listener appsflyer = Listener.on("Appsflyer_customMethod");
        Listener shuShu = Listener.on("ShuShuOnEvent");
        Listener bytePlus = Listener.on("BytePlusEvent");
        Listener common1 = Listener.on("CommonAnalytics");
        // Two listeners on one channel each receive every push.
        Listener common2 = Listener.on("CommonAnalytics");

        // The _int suffix is dropped from the key, and the ShuShu flag sends this event to
        // ShuShuOnEvent but is removed from the Firebase bundle.
        JniService.onEventCount("level_end", "{\"level_int\":\"3\",\"ShuShu\":\"true\",\"mode\":\"hard\"}");
        JniService.onEventCount("menu_open", "");
        JniService.onEventUserProperty("vip", "gold");

        List<String> firebase = logs("FirebaseAnalytics");
        // Bundle key order is not fixed, so either order is accepted.
        assertTrue(firebase.toString(), firebase.contains("logEvent level_end Bundle[{mode=hard, level=3}]")
                || firebase.contains("logEvent level_end Bundle[{level=3, mode=hard}]"));
        assertTrue(firebase.contains("logEvent menu_open Bundle[{}]"));
        assertTrue(firebase.contains("setUserProperty vip=gold"));
        assertEquals(2, appsflyer.received.size());
        assertEquals(1, shuShu.received.size());
        assertEquals(2, common1.received.size());
        assertEquals(2, common2.received.size());
        // An event sent with an empty payload is pushed with null JSON.
        assertTrue(bytePlus.received.contains("BytePlusEvent LogEvent_JSON [menu_open, null]"));
        assertTrue(bytePlus.received.contains("BytePlusEvent UserProperty [vip, gold]"));
        // The level_end event leaves the game_end_ counter at 1.
        assertEquals(1L, AnalyticsHelper.getLong("game_end_").longValue());
        // The delegate gets the converted keys, with the suffix dropped and without the ShuShu
        // flag; the user property is not forwarded.
        assertEquals(List.of("level_end [level, mode]", "menu_open []"), delegate.calls);
    }

    @Test
    public void queriesStartAndThreeArgumentCommands() throws Exception {
        assertEquals("GooglePlay", JniService.getChannel());
        assertEquals("1.2.1", JniService.getAppVersion());
        assertFalse(JniService.IsPad());
        assertFalse(JniService.isIphoneX());
        Logger.isDebug = true;
        assertTrue(JniService.IsDebug());
        JniService.InitGame();
        assertTrue(JniService.InitGameFished);
        // These calls go straight to the delegate while one is registered.
        JniService.InitSdk(7);
        JniService.customMethod("Lib", "op", "arg");
        JniService.UnitySendMessage("Platform", "Ping", "1");
        assertEquals("delegate:Lib", JniService.customMethodByString("Lib", "op", "arg"));
        assertEquals(List.of("InitSdk 7", "Lib/op/arg", "Platform.Ping(1)"), delegate.calls);

        // Clearing the delegate by reflection makes three-argument calls push to the channel named
        // by the first argument instead.
        setStatic("com.nf.jni.JniBase", "m_delegate", null);
        Listener lib = Listener.on("Lib");
        lib.answer = "answered";
        // The second argument becomes the push type and the third its only data item, and the
        // query returns the listener's answer.
        JniService.customMethod("Lib", "op", "arg");
        assertEquals("answered", JniService.customMethodByString("Lib", "op", "arg"));
        assertEquals(List.of("Lib op [arg]", "Lib op [arg]"), lib.received);
    }
}
