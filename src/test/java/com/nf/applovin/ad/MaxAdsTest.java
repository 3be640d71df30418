/*
 * Drives the ad layer only through the game's static bridge calls, as the game does, and checks
 * the outcome three ways. It checks the AppLovinSdk log lines that count loads and shows, the
 * views inside the running GameActivity, and the Platform.OnVideoAdReward messages sent back to
 * the game. Each test starts a fresh game and lets the startup loads run. Ad kinds are chosen by
 * integer: the asserted logs tie 1 to the top banner, 2 to the bottom banner, 3 to the
 * interstitial, 4 to the rewarded ad, 5 to the native ad and 8 to the native banner.
 */
package com.nf.applovin.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;
import com.nf.jni.JniService;
import com.unity3d.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import app.main.GameActivity;
import app.testing.AppTestBase;
import app.util.DeviceUtil;
import report.AdEventReporter;

/** The MAX ads, reached through the game's bridge. */
@RunWith(RobolectricTestRunner.class)
public class MaxAdsTest extends AppTestBase {
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @Before
    public void startAndLoadTheAds() {
        controller = startGame();
        game = controller.get();
        // Gives the startup loads time to finish, so every test begins with ready ads.
        idle(100);
    }

    private static long count(String request) {
        // Matches whole log lines with equals, so the request text must agree exactly, arguments
        // included.
        return logs("AppLovinSdk").stream().filter(request::equals).count();
    }

    private static List<String> results() {
        // Keeps only the reward callbacks sent to the game, in the order they were sent, so get(n)
        // is the nth show attempt's result.
        return toGame().stream().filter(m -> m.startsWith("Platform.OnVideoAdReward(")).collect(Collectors.toList());
    }

    private View view(int id) {
        return game.findViewById(id);
    }

    @Test
    public void theBridgeReachesTheAdOfEachTypeAndPlacement() {
        assertTrue(JniService.checkAd(3, "level_end"));
        assertTrue(JniService.checkAd(4, "revive"));
        // Type 6 with placement "none" reports nothing available.
        assertFalse(JniService.checkAd(6, "none"));
        // CheckConfigAd looks up by placement name alone; an unknown placement gives false.
        assertTrue(JniService.CheckConfigAd("level_end"));
        assertFalse(JniService.CheckConfigAd("nowhere"));

        JniService.ShowConfigAd("home_banner");
        idle(0);
        assertEquals(View.VISIBLE, view(R.id.banner_ad_container).getVisibility());
        JniService.CloseConfigAd("home_banner");
        idle(0);
        assertEquals(View.GONE, view(R.id.banner_ad_container).getVisibility());

        JniService.ShowConfigAd("level_end");
        JniService.onLoadAd(4, "revive");
        idle(0);
        assertEquals(1, count("MaxInterstitialAd(max-interstitial).showAd(null)"));
        // Two rewarded loads: one at startup and one from the explicit onLoadAd.
        assertEquals(2, count("MaxRewardedAd(max-rewarded).loadAd"));
    }

    @Test
    public void bannersShowInTheirContainersAndRefreshOnlyWhileShown() {
        JniService.showAd(2, "home");
        idle(0);
        ViewGroup bottom = (ViewGroup) view(R.id.banner_ad_container);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.VISIBLE, bottom.getChildAt(0).getVisibility());
        // Auto refresh is started once when the banner becomes visible.
        assertEquals(1, count("MaxAdView(max-banner-bottom).startAutoRefresh"));
        JniService.closeAd(2);
        idle(0);
        assertEquals(View.GONE, bottom.getVisibility());
        // Pausing and resuming after the close must not start refresh again, so the count stays at
        // 1.
        controller.pause().resume();
        assertEquals(1, count("MaxAdView(max-banner-bottom).startAutoRefresh"));

        // The top banner is not loaded at startup; its first load happens only when it is first
        // asked for.
        assertEquals(0, count("MaxAdView(max-banner-top).loadAd"));
        JniService.showAd(1, "top");
        idle(0);
        assertEquals(1, count("MaxAdView(max-banner-top).loadAd"));
        assertEquals(View.VISIBLE, view(R.id.banner_ad_container_top).getVisibility());
    }

    @Test
    public void anInterstitialShowsOnceReadyAndAgainOnlyAfterItsCooldown() {
        JniService.showAd(3, "level_end");
        idle(0);
        assertEquals(1, count("MaxInterstitialAd(max-interstitial).showAd(null)"));
        // Two loads: one at startup and a reload right after the show.
        assertEquals(2, count("MaxInterstitialAd(max-interstitial).loadAd"));
        assertTrue(results().get(0).contains("\"mStatus\":1"));

        // Asking again at once does not reach showAd, and the game is told with a different status
        // instead.
        JniService.showAd(3, "level_end");
        idle(0);
        assertEquals(1, count("MaxInterstitialAd(max-interstitial).showAd(null)"));
        assertTrue(results().get(1).contains("\"mStatus\":2"));

        // The instance is taken from the reporter's ads map under the same type key used by the
        // bridge.
        AdInterstitial interstitial = (AdInterstitial) AdEventReporter.getInstance().ads.get(3);
        interstitial.mShowTime = 0;
        interstitial.mParam.NewUserTime = 3600;
        // Even with the last show time zeroed, a NewUserTime of 3600 still refuses the show, and
        // the result is sent before any idling.
        JniService.showAd(3, "level_end");
        assertTrue(results().get(2).contains("\"mStatus\":2"));
    }

    @Test
    public void nothingElseShowsWhileAFullScreenAdIsOnScreen() {
        JniService.showAd(4, "revive");
        JniService.showAd(3, "level_end");
        // The flag is raised synchronously by the rewarded request, before anything runs on the
        // looper.
        assertTrue(AdEventReporter.getInstance().isShowIntOrRv);
        idle(0);
        assertEquals(1, count("MaxRewardedAd(max-rewarded).showAd(null)"));
        assertEquals(0, count("MaxInterstitialAd(max-interstitial).showAd(null)"));
        // The interstitial asked for while the rewarded ad was up is dropped without a result, so
        // only one result exists.
        assertEquals(1, results().size());
        assertFalse(AdEventReporter.getInstance().isShowIntOrRv);
        // Once the flag is cleared, the same request goes through.
        JniService.showAd(3, "level_end");
        idle(0);
        assertEquals(1, count("MaxInterstitialAd(max-interstitial).showAd(null)"));
    }

    @Test
    public void aRewardedAdClosesWithOrWithoutItsReward() throws Exception {
        JniService.showAd(4, "revive");
        idle(0);
        assertTrue(results().get(0).contains("\"mStatus\":1"));

        AdReward reward = (AdReward) AdEventReporter.getInstance().ads.get(4);
        // The listener is a private field of FullscreenAd, read by reflection so the test can
        // deliver a hide event directly.
        Field listener = Class.forName("com.applovin.mediation.ads.FullscreenAd").getDeclaredField("listener");
        listener.setAccessible(true);
        ((MaxRewardedAdListener) listener.get(reward.rewardedAd)).onAdHidden(AppLovinSdk.ad("max-rewarded"));
        assertTrue(results().get(1).contains("\"mStatus\":15"));
    }

    @Test
    public void aNativeAdShowsWhereAndAsLargeAsAskedAndAgainAfterItsClose() {
        // The last two arguments are taken as pixel x and y for the container; its size is fixed
        // at 260 by 240 dp whatever is asked.
        JniService.showAd(5, "shop", 100, 200);
        idle(0);
        ViewGroup container = (ViewGroup) view(R.id.native_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(100f, container.getX(), 0f);
        assertEquals(200f, container.getY(), 0f);
        assertEquals(DeviceUtil.dpToPx(game, 260), container.getLayoutParams().width);
        assertEquals(DeviceUtil.dpToPx(game, 240), container.getLayoutParams().height);
        assertEquals(1, container.getChildCount());
        JniService.closeAd(5);
        // Right after the close the ad is not available, and it becomes available again only once
        // the looper runs the reload.
        assertFalse(JniService.checkAd(5, "shop"));
        idle(0);
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(JniService.checkAd(5, "shop"));
        // A new placement with new coordinates reuses the same container and moves it.
        JniService.showAd(5, "shop2", 40, 60);
        idle(0);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(40f, container.getX(), 0f);
    }

    @Test
    public void aNativeBannerShowsInItsContainer() {
        JniService.showAd(8, "bottom");
        idle(0);
        ViewGroup container = (ViewGroup) view(R.id.ad_native_banner);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        // The native banner is given a fixed 60 dp height.
        assertEquals(DeviceUtil.dpToPx(game, 60), container.getLayoutParams().height);
        JniService.closeAd(8);
        idle(0);
        assertEquals(View.GONE, container.getVisibility());
        JniService.showAd(8, "bottom");
        idle(0);
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void paidImpressionsReachFirebaseSingularAndTheGame() {
        // Sets the revenue for every paid event, so one interstitial show must report 0.002 to
        // Firebase, to Singular with its placement name, and to the game.
        AppLovinSdk.revenuePerDisplay = 0.002;
        JniService.showAd(3, "level_end");
        idle(0);
        List<String> firebase = logs("FirebaseAnalytics");
        assertTrue(firebase.stream().anyMatch(m -> m.startsWith("logEvent ad_impression ") && m.contains("value=0.002")
                && m.contains("ad_unit_name=max-interstitial")));
        assertTrue(firebase.stream().anyMatch(m -> m.startsWith("logEvent Ad_Impression_Revenue ") && m.contains("value=0.002")));
        assertTrue(logs("Singular").stream().anyMatch(m -> m.startsWith("adRevenue ") && m.contains("\"ad_revenue\":0.002")
                && m.contains("\"ad_placement_name\":\"level_end\"")));
        assertTrue(results().get(0).contains("\"mRevenue\":0.002"));
    }
}
