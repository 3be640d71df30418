/*
 * Checks in-app review and app update as recorded under the PlayCore log tag and in the activities
 * the game starts. Review can be asked for through the bridge or through a
 * GooglePlayCore_customMethod push. Updates are offered by pushing appUpdate after setting the
 * remote app_update_long value, which picks the mode. A cancelled result for request code 99007
 * feeds back into later offers.
 */
package com.nf.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.play.core.appupdate.AppUpdateClient;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.nf.jni.JniService;
import com.nf.notification.NFNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import app.main.GameActivity;
import app.testing.AppTestBase;
import app.util.AnalyticsHelper;

/** In-app review and app update through Play Core. */
@RunWith(RobolectricTestRunner.class)
public class PlayCoreTest extends AppTestBase {
    private GameActivity game;

    @Before
    public void startAndLoadPlayCore() {
        game = startGame().get();
        // Waits for Play Core to finish loading before any request is made.
        idle(3000);
    }

    private static List<String> playCore() {
        return logs("PlayCore");
    }

    private void offerUpdate(String mode) throws Exception {
        // The remote default is changed before every push, so each offer reads the mode just set.
        setRemoteDefault("app_update_long", mode);
        NFNotification.PushData("GooglePlayCore_customMethod", "appUpdate");
        idle(0);
    }

    private static long flows(int type) {
        // Counts update flows of one type for request code 99007; type 0 is the flexible flow and
        // type 1 the immediate one.
        return playCore().stream().filter(("startUpdateFlowForResult type=" + type + " requestCode=99007")::equals).count();
    }

    @Test
    public void theGameAsksForAReviewAndTheFlowRuns() {
        JniService.customMethod("GotoReview", "");
        NFNotification.PushData("GooglePlayCore_customMethod", "", "{\"methodName\":\"gotoReview\"}");
        idle(0);
        // Each of the two routes makes its own request and launch, with nothing started outside
        // the app.
        assertEquals(List.of("requestReviewFlow", "requestReviewFlow", "launchReviewFlow", "launchReviewFlow"), playCore());
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void withoutThePlayServiceTheStorePageOpens() {
        // When the review service is unavailable, the store page opens instead and a
        // launch_market_success event is logged.
        ReviewManagerFactory.serviceUnavailable = true;
        JniService.customMethod("GotoReview", "");
        idle(0);
        assertFalse(playCore().contains("launchReviewFlow"));
        assertEquals("https://play.google.com/store/apps/details?id=com.block.puzzle.secret",
                shadowOf(game).getNextStartedActivity().getDataString());
        assertTrue(logs("FirebaseAnalytics").stream().anyMatch(m -> m.startsWith("logEvent launch_market_success")));
    }

    @Test
    public void updatesAreOfferedByTheRemoteMode() throws Exception {
        // Mode 1 asks for update info, but with no update available no flow starts.
        offerUpdate("1");
        assertEquals(1, playCore().stream().filter("getAppUpdateInfo"::equals).count());
        assertEquals(0, flows(0));

        AppUpdateClient.updateAvailable = true;
        offerUpdate("0");
        // Modes 0 and 3 do not even ask for update info, so the count stays at 1.
        offerUpdate("3");
        assertEquals(1, playCore().stream().filter("getAppUpdateInfo"::equals).count());
        offerUpdate("1");
        assertEquals(1, flows(0));
        offerUpdate("2");
        assertEquals(1, flows(1));
    }

    @Test
    public void aDeclinedFlexibleUpdateIsNotOfferedAgainButAnImmediateOneIs() throws Exception {
        AppUpdateClient.updateAvailable = true;
        offerUpdate("1");
        // Cancelling the flexible flow stores app_update_long as true, which suppresses the next
        // flexible offer.
        game.onActivityResult(99007, Activity.RESULT_CANCELED, null);
        assertTrue(AnalyticsHelper.getBoolean("app_update_long"));
        offerUpdate("1");
        assertEquals(1, flows(0));
        offerUpdate("2");
        game.onActivityResult(99007, Activity.RESULT_CANCELED, null);
        // A cancelled immediate flow does not stop it from being offered again, giving two type 1
        // flows.
        offerUpdate("2");
        assertEquals(2, flows(1));
    }
}
