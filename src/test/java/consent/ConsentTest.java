package consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.nf.adapter.AdapterManager;
import com.nf.jni.JniService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.callback.AdListener;
import app.core.AdManager;
import app.main.GameActivity;
import app.testing.AppTestBase;
import app.util.AnalyticsHelper;

/** J28: the consent flow. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest extends AppTestBase {
    private GameActivity game;
    private ConsentController consent;
    private ConsentInformation info;
    private final List<Integer> answers = new ArrayList<>();
    private final AdListener listener = (code, data) -> answers.add(code);

    @Before
    public void start() throws Exception {
        game = startGame().get();
        AdManager.getEventManager().paused = true;
        consent = (ConsentController) AdapterManager.GetBase("nf_google_cmp_lib");
        info = UserMessagingPlatform.getConsentInformation(app());
    }

    private static long requests() {
        return logs("UserMessagingPlatform").stream().filter("requestConsentInfoUpdate"::equals).count();
    }

    @Test
    public void theGamesRequestShowsTheRequiredFormAndAllowsTheAds() throws Exception {
        info.statusOnRequest = ConsentInformation.REQUIRED;
        JniService.customMethod("CMPPolicy", "request");
        idle(0);
        assertTrue(logs("UserMessagingPlatform").contains("consent form shown"));
        assertTrue(consent.enabled);
        assertEquals("Obtained", JniService.customMethodByString("CMPPolicy", "consentStatus"));
        assertEquals("first_flow", AnalyticsHelper.getString("cmp_pop_source"));
        assertTrue(logs("FirebaseAnalytics").stream().anyMatch(m -> m.startsWith("logEvent cmp_pop_show ") && m.contains("result=show_success")));
        assertTrue(logs("FirebaseAnalytics").stream().anyMatch(m -> m.startsWith("logEvent cmp_pop_status ") && m.contains("action=obtained")));
        assertTrue(logs("Singular").contains("trackingOptIn"));
    }

    @Test
    public void theListenerHearsTheAnswerOnceAndASettledConsentAtOnce() {
        info.statusOnRequest = ConsentInformation.REQUIRED;
        consent.onShow(game, 1, listener);
        consent.onShow(game, 1, listener);
        idle(0);
        assertEquals(List.of(3), answers);
        assertEquals(1, requests());
        consent.onShow(game, 1, listener);
        assertEquals(List.of(3, 0), answers);
        assertEquals(1, requests());
    }

    @Test
    public void aDeclinedFormAnswersOne() {
        info.statusOnRequest = ConsentInformation.REQUIRED;
        info.statusAfterForm = ConsentInformation.REQUIRED;
        consent.onShow(game, 1, listener);
        idle(0);
        assertEquals(List.of(1), answers);
        assertFalse(consent.enabled);
    }

    @Test
    public void aStartupRequestThatTakesTooLongTimesOut() {
        info.requestError = new FormError(2, "no network");
        consent.onShow(game, 0, listener);
        idle(5000);
        assertEquals(List.of(1), answers);
        assertTrue(logs("FirebaseAnalytics").stream().anyMatch(m -> m.startsWith("logEvent cmp_pop_show ") && m.contains("result=time_out")));
        idle(10_000);
        assertEquals(List.of(1), answers);
    }

    @Test
    public void aFailingRequestIsRetriedThenAnswersOne() {
        info.requestError = new FormError(2, "no network");
        consent.onShow(game, 1, listener);
        idle(10_000);
        assertEquals(4, requests());
        assertEquals(List.of(1), answers);
        assertFalse(consent.loading);
    }

    @Test
    public void aResetForgetsTheConsentAndAsksAgainAMinuteLater() {
        JniService.customMethod("CMPPolicy", "request");
        idle(0);
        assertTrue(consent.enabled);
        JniService.customMethod("CMPPolicy", "reset");
        assertFalse(consent.enabled || consent.ready);
        assertEquals(ConsentInformation.UNKNOWN, info.getConsentStatus());
        assertTrue(logs("Singular").contains("stopAllTracking"));
        idle(59_000);
        assertEquals(1, requests());
        idle(1_000);
        assertEquals(2, requests());
    }
}
