/*
 * Drives GameActivity through Robolectric lifecycles and checks what the host does around the
 * game: the Unity view and splash image are in place, the JNI delegate and adapters are
 * registered, running days and retention are counted, and lifecycle calls, activity results and
 * new intents reach the registered adapters. It also checks that background time is left out of
 * the online time and that the ad inspector opens. Recorder adapters registered under library keys
 * keep every call they get as a string, and tests compare those lists in order. Deferred work runs
 * only when the main looper is idled, so an assertion placed before an idle sees the state right
 * after startup.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.nf.adapter.AdapterManager;
import com.nf.jni.JniBase;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Set;

import app.ads.tasks.AdTaskRunnable;
import app.analytics.EventManager;
import app.core.AdManager;
import app.promo.SplashAdController;
import app.testing.AppTestBase;
import app.testing.Recorder;
import app.util.AnalyticsHelper;
import app.util.Logger;

/** The game's host activity starts the layer, forwards to it, opens the ad inspector. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest extends AppTestBase {

    @Test
    public void startShowsTheGameAndStartsTheLayer() {
        Recorder push = new Recorder();
        // Registered before the launch, so it also receives the start-time calls, the push flag
        // among them.
        AdapterManager.AddAdapters("nf_fcm_lib", push);
        // The google.message_id extra makes the launch count as coming from a push, which the
        // recorder sees as "push true".
        Intent fromPush = new Intent().putExtra("google.message_id", "m1");
        GameActivity game = Robolectric.buildActivity(GameActivity.class, fromPush).setup().get();

        ViewGroup content = game.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(game.findViewById(R.id.imageView), AdManager.getSplashController().imageView);
        assertTrue(JniBase.getDelegate() instanceof com.nf.service.JniService);
        // A first start counts as running day one.
        assertEquals(1L, AnalyticsHelper.getLong("running_days").longValue());
        assertTrue(AdManager.getEventManager().busy);
        assertNotNull(AdapterManager.GetBase("nf_firebase_lib"));
        assertNotNull(AdapterManager.GetBase("AdLib"));
        // Without the logcat property the debug log stays off.
        assertFalse(Logger.isDebug);

        // This adapter is not there straight after start; it is registered by work that becomes
        // due only within the next 3000 ms of looper time.
        assertNull(AdapterManager.GetBase("nf_google_play_core_lib"));
        idle(3000);
        assertNotNull(AdapterManager.GetBase("nf_google_play_core_lib"));
        assertEquals(Arrays.asList("start", "resume", "push true"), push.calls);
    }

    @Test
    public void theLogcatPropertyTurnsTheDebugLogOn() {
        ShadowSystemProperties.override("debug.nf.show.app.logcat", app().getPackageName());
        startGame();
        assertTrue(Logger.isDebug);
    }

    @Test
    public void aNewRunningDayLogsRetentionOnce() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // first opened half an hour before last midnight: less than a day ago, yet the second day
        AnalyticsHelper.putLong("first_open_time", midnight.getTimeInMillis() - 30 * 60 * 1000L);
        // Used as a marker: the retention step clears it, so its value tells whether that step
        // ran.
        AnalyticsHelper.putBoolean("app_update_long", true);
        ActivityController<GameActivity> first = startGame();
        EventManager events = AdManager.getEventManager();
        // Expects a total count of 2 after this start.
        assertEquals(2L, events.totalCount);
        assertEquals(2L, AnalyticsHelper.getLong("running_days").longValue());
        assertFalse(AnalyticsHelper.getBoolean("app_update_long"));
        // Running day 2 matches the first entry of the Retention list (2.0), so the index moves
        // from 0 to 1.
        assertEquals("day 2 reached", 1L, AnalyticsHelper.getLong("retention__idx").longValue());

        // The first host is destroyed before a second start on the same running day.
        first.pause().stop().destroy();
        AnalyticsHelper.putBoolean("app_update_long", true);
        startGame();
        assertTrue("same day: no second Retention", AnalyticsHelper.getBoolean("app_update_long"));
    }

    @Test
    public void theHostForwardsItsLifecycleResultsAndIntents() {
        ActivityController<GameActivity> controller = startGame();
        GameActivity game = controller.get();
        // Turned on so that the deep-link parsing logs reach the nf_common_lib tag checked below.
        Logger.isDebug = true;
        Recorder playCore = new Recorder();
        Recorder games = new Recorder();
        Recorder push = new Recorder();
        // Added after start, so the recorders hold only what follows; stop calls never show up in
        // their lists.
        AdapterManager.AddAdapters("nf_google_play_core_lib", playCore);
        AdapterManager.AddAdapters("nf_google_play_games_lib", games);
        AdapterManager.AddAdapters("nf_fcm_lib", push);

        controller.pause().stop().start().resume();
        // Play Core receives request code 99007 but not 42, while Play Games receives both.
        game.onActivityResult(99007, Activity.RESULT_CANCELED, null);
        game.onActivityResult(42, Activity.RESULT_OK, null);
        // Delivers a deep link; the push adapter records it as "intent " followed by the URI.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("puzzle://open/level?param=7")));
        controller.pause().stop().destroy();

        assertEquals(Arrays.asList("pause", "start", "resume", "result 99007", "pause", "destroy"), playCore.calls);
        assertEquals(Arrays.asList("pause", "start", "resume", "result 99007", "result 42", "pause", "destroy"), games.calls);
        assertTrue(push.calls.contains("intent puzzle://open/level?param=7"));
        assertTrue(logs("nf_common_lib").containsAll(Arrays.asList("host: open", "queryParameter: 7")));
        // Destroying the host empties the registry's adapter map.
        assertTrue(AdManager.getAdapterRegistry().mBaseAdapters.isEmpty());
    }

    @Test
    public void timeInTheBackgroundIsLeftOutOfTheOnlineTime() throws InterruptedException {
        // A snapshot of the live threads lets the timer thread that this activity starts be picked
        // out by its "Timer-" name prefix.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<GameActivity> controller = startGame();
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("Timer-")).findFirst().get();
        EventManager events = AdManager.getEventManager();
        controller.pause();
        assertTrue(events.paused);
        // Moving savedTime back 3000 ms stands for three seconds in the background, so pausedTime
        // must come out between 3000 and 3999.
        events.savedTime -= 3000;
        controller.resume();
        assertFalse(events.paused);
        assertTrue(String.valueOf(events.pausedTime), events.pausedTime >= 3000 && events.pausedTime < 4000);

        // a recreated host (a rotation) counts the online time on one timer, not on two
        controller.recreate();
        // Waits up to 2 s; the first timer thread must have ended once the activity was recreated.
        timer.join(2000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void theAdInspectorOpensAndTheLoadingViewGoes() {
        GameActivity game = startGame().get();
        SplashAdController service = AdManager.getActivityService();
        // Task code 2 makes the loading view visible, as the next assertion shows.
        new AdTaskRunnable(service, 2).run();
        assertEquals(View.VISIBLE, service.loadingView.getVisibility());
        Logger.isDebug = true;
        game.showAdInspector(null);
        // Runs the work posted by showAdInspector that is already due.
        idle(0);
        assertTrue(logs("AppLovinSdk").contains("showMediationDebugger"));
        assertEquals(View.GONE, service.loadingView.getVisibility());
    }
}
