/*
 * Checks that the static com.nf.service.JniService bridge reaches the ads, the Android system and
 * the game. Ad commands by type id change the banner container's visibility and start MAX loads,
 * and the QQ-group and share calls start activities. Custom methods on the delegate request a
 * permission, copy to the clipboard and forward Login to the GPGames listener. The remaining calls
 * vibrate, report the channel, pass messages to the game and finish the SDK start, which the Game
 * subclass records through onStartup.
 */
package com.nf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;

import com.unity3d.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.main.GameActivity;
import app.testing.AppTestBase;
import app.testing.Listener;

/** The older static bridge, com.nf.service.JniService. */
@RunWith(RobolectricTestRunner.class)
public class OlderBridgeTest extends AppTestBase {

    /** The game's host, noting when the SDK start is done. */
    public static final class Game extends GameActivity {
        boolean started;

        @Override
        public void onStartup() {
            started = true;
        }
    }

    @Test
    public void theOlderBridgeReachesTheAdsTheSystemAndTheGame() {
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        idle(100);
        Listener games = Listener.on("GPGames_customMethod");

        // Ad type 3 at level_end is expected to be ready already, from the loads that the setup
        // started.
        assertTrue(JniService.checkAd(3, "level_end"));
        JniService.showAd(2, "home", 0, 0);
        idle(0);
        assertEquals(View.VISIBLE, game.findViewById(R.id.banner_ad_container).getVisibility());
        JniService.closeAd(2);
        idle(0);
        assertEquals(View.GONE, game.findViewById(R.id.banner_ad_container).getVisibility());
        JniService.onLoadAd(4, "revive");
        idle(0);
        // Expects two rewarded loads after a single onLoadAd(4, ...), so one of them came from the
        // start.
        assertEquals(2, logs("AppLovinSdk").stream().filter("MaxRewardedAd(max-rewarded).loadAd"::equals).count());

        assertTrue(JniService.joinQQGroup("12345"));
        // The started activity's data ends with the group key URL-encoded, with '=' written as
        // %3D.
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString().endsWith("k%3D12345"));
        JniService.toShare("a", "b", "c");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(game).getNextStartedActivity().getAction());

        com.nf.jni.JniBase.getDelegate().customMethod("GetPermission", "");
        assertEquals(99000, shadowOf(game).getLastRequestedPermission().requestCode);
        com.nf.jni.JniBase.getDelegate().customMethod("CopyTextToClipboard", "copied");
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        com.nf.jni.JniBase.getDelegate().customMethod("Login", "");
        assertEquals(List.of("GPGames_customMethod Login []"), games.received);

        JniService.vibrate(40);
        // The shadow vibrator records the duration it was given, 40 ms here.
        assertEquals(40, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertFalse(JniService.isIphoneX());
        assertEquals("GooglePlay", JniService.getChannel());
        JniService.PaymentReturnData("{\"ok\":1}");
        JniService.pushUserData("user7");
        // Both messages must reach the game with their argument unchanged inside the parentheses.
        assertTrue(toGame().containsAll(List.of("Platform.PaymentReturnData({\"ok\":1})", "Platform.LoginData(user7)")));
        JniService.initSdk(0);
        assertTrue(game.started);
    }

    @Test
    public void withoutAnAdLibraryAdCommandsDoNothing() {
        Robolectric.buildActivity(Game.class).setup();
        // Removing the AdLib entry after setup leaves the bridge with no ad library, so checkAd
        // answers false and the other ad commands must not reach MAX.
        app.core.AdManager.getAdapterRegistry().mBaseAdapters.remove("AdLib");
        assertFalse(JniService.checkAd(3, "level_end"));
        JniService.showAd(3, "level_end", 0, 0);
        JniService.closeAd(3);
        JniService.onLoadAd(3, "");
        idle(100);
        // The 100 ms idle lets any posted show run before the test checks that no interstitial
        // show was logged.
        assertFalse(logs("AppLovinSdk").contains("MaxInterstitialAd(max-interstitial).showAd(null)"));
    }

    @Test
    public void joinQQGroupIsFalseWhenNothingHandlesIt() {
        Robolectric.buildActivity(Game.class).setup();
        // checkActivities(true) makes Robolectric throw when no activity resolves an intent, and
        // joinQQGroup must answer false instead of letting that escape.
        shadowOf(app()).checkActivities(true);
        assertFalse(JniService.joinQQGroup("12345"));
    }
}
