/*
 * Runs the older host, ActivityBase with its ActivityService singleton, after the game's own
 * start. It checks the splash view, the app-open ad when the app comes back, and which activity
 * results reach PlayCore. Splash visibility is read from the host's R.id.imageView, and app-open
 * shows are counted in the AppLovinSdk log. A return is simulated by pausing, stopping, starting
 * and resuming the host controller, and the time away is the gap between lock_screen_time_start
 * and lock_screen_time_end.
 */
package com.nf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.play.core.appupdate.AppUpdateClient;
import com.nf.adapter.AdapterManager;
import com.nf.base.ActivityBase;
import com.nf.common.lib.R;
import com.nf.notification.NFNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.testing.AppTestBase;
import app.util.AnalyticsHelper;

/** The older host, ActivityBase, with its ActivityService, beside the game's libraries. */
@RunWith(RobolectricTestRunner.class)
public class OlderHostTest extends AppTestBase {
    private ActivityController<ActivityBase> host;
    private ActivityService service;

    @Before
    public void start() {
        // the game's start registers the libraries, the MAX one ("AdLib") among them, and loads its ads
        startGame();
        host = Robolectric.buildActivity(ActivityBase.class).setup();
        service = ActivityService.getInstance();
        service.renderView();
    }

    private static long appOpenShows() {
        // Counts show calls for any placement; a show with the Splash_Open placement is logged as
        // showAd(Splash_Open).
        return logs("AppLovinSdk").stream().filter(m -> m.startsWith("MaxAppOpenAd(max-app-open).showAd(")).count();
    }

    private View splash() {
        return host.get().findViewById(R.id.imageView);
    }

    @Test
    public void theServiceLoadsItsLibrariesAndShowsAndClosesTheSplash() {
        // By 3 s the start's timed work has finished: the PlayCore library is registered and the
        // splash has closed.
        idle(3000);
        assertNotNull(AdapterManager.GetBase("GooglePlayCoreManager"));
        assertEquals(View.GONE, splash().getVisibility());
        service.showSplash();
        idle(0);
        assertEquals(View.VISIBLE, splash().getVisibility());
        service.closeSplash();
        idle(0);
        assertEquals(View.GONE, splash().getVisibility());
    }

    @Test
    public void theSplashStaysLongerWhenAnAdIsReady() {
        // showSplash(2) must keep the splash up past 900 ms and close it by 1100 ms.
        service.showSplash(2);
        idle(900);
        assertEquals(View.VISIBLE, splash().getVisibility());
        idle(200);
        assertEquals(View.GONE, splash().getVisibility());

        // With the end moved to 31000, the same call is expected to keep the splash up past 2400
        // ms and close it by 2600 ms, rather than about 1 s.
        service.lock_screen_time_end = 31_000;
        service.showSplash(2);
        idle(2400);
        assertEquals(View.VISIBLE, splash().getVisibility());
        idle(200);
        assertEquals(View.GONE, splash().getVisibility());
    }

    @Test
    public void onAPlayChannelTheReturnShowsTheSplashAd() {
        // With the app's default channel, one return through pause, stop, start and resume is
        // expected to show the app-open ad exactly once.
        host.pause().stop().start().resume();
        idle(0);
        assertEquals(1, appOpenShows());
        assertTrue(logs("AppLovinSdk").contains("MaxAppOpenAd(max-app-open).showAd(Splash_Open)"));
    }

    @Test
    public void onAnotherChannelTheReturnShowsTheSplashAndTellsTheGame() {
        // Changing the channel meta-data to Huawei takes the other path: no app-open ad, the
        // splash shown, and EnterForeground sent to the game.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.putString("channel", "Huawei");
        host.pause().stop();
        // Moving the start 40 s back after the stop makes the time away exceed the 30000 ms that
        // isShowSplashAd needs, as the last test shows.
        service.lock_screen_time_start = System.currentTimeMillis() - 40_000;
        host.start().resume();
        idle(0);
        assertEquals(0, appOpenShows());
        assertEquals(View.VISIBLE, splash().getVisibility());
        assertTrue(toGame().contains("Platform.EnterForeground()"));
    }

    @Test
    public void leavingWhileAFullScreenAdShowsIsNoReturn() {
        // With displayMillis at 10000 and only 1 s idled, the rewarded ad is still up when the
        // host leaves, so no time away is recorded and no app-open ad follows.
        AppLovinSdk.displayMillis = 10_000;
        JniService.showAd(4, "revive", 0, 0);
        idle(1_000);
        host.pause().stop().start().resume();
        idle(0);
        assertEquals(1, logs("AppLovinSdk").stream().filter("MaxRewardedAd(max-rewarded).showAd(null)"::equals).count());
        assertEquals("no time in the background recorded", 0, service.lock_screen_time_start);
        assertEquals(0, appOpenShows());
    }

    @Test
    public void onlyTheUpdateResultAtTheHostGoesToPlayCore() throws Exception {
        // updateAvailable, together with the remote default "1" for app_update_long, makes the
        // appUpdate command start the update flow with request code 99007.
        AppUpdateClient.updateAvailable = true;
        setRemoteDefault("app_update_long", "1");
        idle(3000);
        NFNotification.PushData("GooglePlayCore_customMethod", "appUpdate");
        idle(0);
        assertTrue(logs("PlayCore").contains("startUpdateFlowForResult type=0 requestCode=99007"));
        // A result with request code 99000 must leave app_update_long false; only a result with
        // the update's code, 99007, goes on to PlayCore, where a cancelled update sets the flag.
        Intent other = new Intent("other");
        host.get().startActivityForResult(other, 99000);
        shadowOf(host.get()).receiveResult(other, Activity.RESULT_CANCELED, null);
        assertFalse(AnalyticsHelper.getBoolean("app_update_long"));
        Intent update = new Intent("update");
        host.get().startActivityForResult(update, 99007);
        shadowOf(host.get()).receiveResult(update, Activity.RESULT_CANCELED, null);
        assertTrue("the declined update is remembered", AnalyticsHelper.getBoolean("app_update_long"));
    }

    @Test
    public void theSplashAdNeedsMoreThanTheLockScreenTimeAway() {
        // The splash ad needs strictly more than 30000 ms between start and end: 31000 - 1000 =
        // 30000 is refused, and 31001 - 1000 = 30001 is accepted.
        service.lock_screen_time_start = 1_000;
        service.lock_screen_time_end = 31_000;
        assertFalse(service.isShowSplashAd());
        service.lock_screen_time_end = 31_001;
        assertTrue(service.isShowSplashAd());
    }
}
