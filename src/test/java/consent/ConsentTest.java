/*
 * Checks the consent flow through the ConsentController library (nf_google_cmp_lib) and the UMP
 * ConsentInformation, whose statusOnRequest, statusAfterForm and requestError fields each test
 * sets to steer the request and the form. consentAndAds merges the UMP and AppLovin logs in order,
 * so a test can require the request, the form and setHasUserConsent to come before the first ad
 * load. Other tests cover a startup request that fails and times out, a declined form, a request
 * from the game's CMPPolicy command, and a reset that asks again after a minute.
 */
package consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.nf.adapter.AdapterManager;
import com.nf.jni.JniService;
import com.unity3d.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import app.main.GameActivity;
import app.testing.AppTestBase;
import app.util.AnalyticsHelper;

/** The consent flow, asked at the start before the ads load, and through the game's commands. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest extends AppTestBase {
    private ConsentInformation info;

    @Before
    public void consentInformation() {
        info = UserMessagingPlatform.getConsentInformation(app());
    }

    private static ConsentController consent() {
        return (ConsentController) AdapterManager.GetBase("nf_google_cmp_lib");
    }

    private static long requests() {
        return logs("UserMessagingPlatform").stream().filter("requestConsentInfoUpdate"::equals).count();
    }

    /** What the consent SDK and the ad SDK were asked, in order. */
    private static List<String> consentAndAds() {
        // One merged list keeps the order between the two SDKs, which separate logs(tag) lists
        // would lose.
        return ShadowLog.getLogs().stream().filter(l -> l.tag.equals("UserMessagingPlatform") || l.tag.equals("AppLovinSdk"))
                .map(l -> l.msg).collect(Collectors.toList());
    }

    private static boolean adsLoading() {
        return logs("AppLovinSdk").stream().anyMatch(m -> m.endsWith(".loadAd"));
    }

    @Test
    public void theStartAsksForConsentThenHandsItToTheSdkBeforeTheAdsLoad() throws Exception {
        info.statusOnRequest = ConsentInformation.ConsentStatus.REQUIRED;
        startGame();
        List<String> asked = consentAndAds();
        int request = asked.indexOf("requestConsentInfoUpdate");
        int form = asked.indexOf("consent form shown");
        int sdkConsent = asked.indexOf("setHasUserConsent true");
        // Finds the first message that ends in .loadAd, whatever the ad format, and takes its
        // position in the merged list.
        int firstLoad = asked.indexOf(asked.stream().filter(m -> m.endsWith(".loadAd")).findFirst().get());
        // The whole list is the failure message, so a failed check shows the order that actually
        // happened.
        assertTrue(asked.toString(), 0 <= request && request < form && form < sdkConsent && sdkConsent < firstLoad);
        assertTrue(asked.contains("setDoNotSell false"));
        assertEquals("Obtained", JniService.customMethodByString("CMPPolicy", "consentStatus"));
        assertTrue(logs("Singular").contains("trackingOptIn"));
    }

    @Test
    public void anUnansweredStartupRequestTimesOutAndTheAdsLoadAfterIt() {
        // Code 2 makes every request fail, and the start is expected to give up at 5 s: no loads
        // at 4.9 s, then loads and a time_out event by 5.1 s.
        info.requestError = new FormError(2, "no network");
        GameActivity game = startGame().get();
        // the game places a native ad before the ads have started
        JniService.showAd(5, "shop", 100, 200);
        idle(4_900);
        assertFalse(adsLoading());
        idle(200);
        assertTrue(logs("FirebaseAnalytics").stream().anyMatch(m -> m.startsWith("logEvent cmp_pop_show ") && m.contains("result=time_out")));
        assertTrue(adsLoading());
        // The native ad placed before the ads started is expected to show once they load.
        assertEquals(View.VISIBLE, game.findViewById(R.id.native_container).getVisibility());
        assertFalse(logs("AppLovinSdk").contains("setHasUserConsent true"));
        idle(5_000);
        // By 10.1 s the failing request has been made four times in all, and loading must be false
        // afterwards.
        assertEquals("asked again three times", 4, requests());
        assertFalse(consent().loading);
    }

    @Test
    public void aDeclinedFormStartsTheAdsWithoutConsent() {
        info.statusOnRequest = ConsentInformation.ConsentStatus.REQUIRED;
        // REQUIRED after the form as well means the user declined; the ads still load, but consent
        // stays disabled and the ad SDK never gets setHasUserConsent true.
        info.statusAfterForm = ConsentInformation.ConsentStatus.REQUIRED;
        startGame();
        assertTrue(adsLoading());
        assertFalse(consent().enabled);
        assertFalse(logs("AppLovinSdk").contains("setHasUserConsent true"));
    }

    @Test
    public void theGamesRequestShowsTheRequiredFormAndAllowsTheAds() throws Exception {
        info.requestError = new FormError(2, "no network");
        startGame();
        // Waits out the failing startup requests, which take over 10 s as the previous test shows,
        // before the network error is cleared.
        idle(10_000);
        info.requestError = null;
        info.statusOnRequest = ConsentInformation.ConsentStatus.REQUIRED;
        JniService.customMethod("CMPPolicy", "request");
        idle(0);
        assertTrue(logs("UserMessagingPlatform").contains("consent form shown"));
        assertTrue(consent().enabled);
        assertTrue("the game's consent reaches the ad SDK", logs("AppLovinSdk").contains("setHasUserConsent true"));
        assertEquals("Obtained", JniService.customMethodByString("CMPPolicy", "consentStatus"));
        assertEquals("the start was the first flow", "next_flow", AnalyticsHelper.getString("cmp_pop_source"));
        assertTrue(logs("FirebaseAnalytics").stream().anyMatch(m -> m.startsWith("logEvent cmp_pop_show ") && m.contains("result=show_success")));
        assertTrue(logs("FirebaseAnalytics").stream().anyMatch(m -> m.startsWith("logEvent cmp_pop_status ") && m.contains("action=obtained")));
        assertTrue(logs("Singular").contains("trackingOptIn"));
    }

    @Test
    public void aResetForgetsTheConsentAndAsksAgainAMinuteLater() {
        startGame();
        // With the default status, which is not required, the start enables consent and loads ads
        // without showing a form.
        assertTrue("not required: the ads load after the answer", consent().enabled && adsLoading());
        JniService.customMethod("CMPPolicy", "request");
        assertEquals("settled: not asked again", 1, requests());
        JniService.customMethod("CMPPolicy", "reset");
        // reset clears enabled and ready, puts the UMP status back to UNKNOWN and stops Singular
        // tracking.
        assertFalse(consent().enabled || consent().ready);
        assertEquals(ConsentInformation.ConsentStatus.UNKNOWN, info.getConsentStatus());
        assertTrue(logs("Singular").contains("stopAllTracking"));
        // The new request comes at 60 s: there is none at 59 s and one more at 60 s.
        idle(59_000);
        assertEquals(1, requests());
        idle(1_000);
        assertEquals(2, requests());
    }
}
