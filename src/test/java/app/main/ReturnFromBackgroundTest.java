/*
 * Checks what a return to the foreground does after the host has started and the ads have had 100
 * ms of looper time to load. Most tests lower lock_screen_time_double so that a 5 ms absence
 * counts as long enough. Each then pauses, stops, starts and resumes the host and reads the
 * AppLovin and Unity logs. With the default value the absence is too short for an ad, yet the game
 * is still told that the app is back in the foreground.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.nf.jni.JniService;
import com.unity3d.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.core.AdManager;
import app.testing.AppTestBase;
import report.AdEventReporter;

/** Coming back from the background. */
@RunWith(RobolectricTestRunner.class)
public class ReturnFromBackgroundTest extends AppTestBase {
    /**
     * The exact log line that appears when the app-open ad is shown.
     */
    private static final String APP_OPEN_SHOWN = "MaxAppOpenAd(max-app-open).showAd(Splash_Open)";
    private ActivityController<GameActivity> game;

    @Before
    public void startAndLoadTheAds() {
        game = startGame();
        idle(100);
    }

    private void leaveAndComeBack() throws InterruptedException {
        game.pause().stop();
        // Lets real time pass, so the measured absence is above the lowered lock-screen threshold.
        Thread.sleep(5);
        game.start().resume();
    }

    @Test
    public void afterTheLockScreenTimeTheAppOpenAdShows() throws Exception {
        setRemoteDefault("lock_screen_time_double", "0.001");
        leaveAndComeBack();
        idle(100);
        assertTrue(logs("AppLovinSdk").contains(APP_OPEN_SHOWN));
        assertTrue(toGame().contains("Platform.EnterForeground()"));
    }

    @Test
    public void withoutTheOpenSplashTheReturnInterstitialShowsAfterADelay() throws Exception {
        setRemoteDefault("lock_screen_time_double", "0.001");
        // With the open splash switched off, the resume interstitial is used in place of the
        // app-open ad.
        overrideBool(R.bool.lib_ad_open_splash, false);
        leaveAndComeBack();
        // Absent after 700 ms and present by 900 ms: the interstitial waits somewhere between the
        // two.
        idle(700);
        assertFalse(logs("AppLovinSdk").contains("MaxInterstitialAd(max-interstitial-resume).showAd(null)"));
        idle(200);
        assertTrue(logs("AppLovinSdk").contains("MaxInterstitialAd(max-interstitial-resume).showAd(null)"));
        assertFalse(logs("AppLovinSdk").contains(APP_OPEN_SHOWN));
    }

    @Test
    public void beforeTheLockScreenTimeNoAdShowsYetTheGameHearsOfTheReturn() throws Exception {
        leaveAndComeBack();
        idle(1000);
        assertFalse(logs("AppLovinSdk").contains(APP_OPEN_SHOWN));
        assertTrue(toGame().contains("Platform.EnterForeground()"));
    }

    @Test
    public void aRecreatedHostHearsOfTheReturnOnce() throws Exception {
        // Recreated before leaving, so two hosts have existed; the game must still hear of the
        // return only once.
        game.recreate();
        leaveAndComeBack();
        idle(1000);
        assertEquals(1, toGame().stream().filter("Platform.EnterForeground()"::equals).count());
    }

    @Test
    public void blockedAdsAndAReturnFromAnAdShowNothing() throws Exception {
        setRemoteDefault("lock_screen_time_double", "0.001");
        // With ads blocked, not even the foreground message goes to the game.
        JniService.customMethod("AdBlocking", "true");
        leaveAndComeBack();
        idle(1000);
        assertFalse(toGame().contains("Platform.EnterForeground()"));

        JniService.customMethod("AdBlocking", "false");
        // An absence during which an ad was showing must not trigger the app-open ad.
        AdManager.getSplashController().adShowing = true;
        leaveAndComeBack();
        idle(1000);
        assertFalse(logs("AppLovinSdk").contains(APP_OPEN_SHOWN));
    }

    @Test
    public void whenNothingCanShowTheSplashImageIsHidden() throws Exception {
        setRemoteDefault("lock_screen_time_double", "0.001");
        // With the reporter's entry under key 7 removed, nothing can show.
        AdEventReporter.getInstance().ads.remove(7);
        View image = AdManager.getSplashController().imageView;
        image.setVisibility(View.VISIBLE);
        leaveAndComeBack();
        idle(100);
        // Still visible after 100 ms and hidden by 600 ms, so hiding waits for the attempt to
        // fail.
        assertEquals(View.VISIBLE, image.getVisibility());
        idle(500);
        assertEquals(View.GONE, image.getVisibility());
    }
}
