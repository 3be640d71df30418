/*
 * Robolectric tests of small bridges: the Unity messages, the static Firebase and Adjust entry
 * points, a payload round trip and a few helpers. They use AppTestBase's toGame, logs, startGame
 * and app.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.nf.ad.AdInfo;
import com.nf.base.AdjustBase;
import com.nf.base.FBBase;
import com.nf.service.UnitySendMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.protocol.VersionedPayload;
import app.testing.AppTestBase;
import app.valdatia.ScarTag;
import app.widget.TextClassifierHelper;
import io.bidmachine.CpuThreadPool;

/** The small parts. */
@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest extends AppTestBase {

    @Test
    public void unityMessagesGoToThePlatformObject() {
        // The messages are recorded in call order, and an empty argument gives empty parentheses,
        // as in "Platform.EnterForeground()".
        UnitySendMessage.LoginData("user");
        UnitySendMessage.EnterForeground("");
        UnitySendMessage.PermissionsFinish("granted");
        AdInfo info = new AdInfo();
        info.mType = 4;
        info.mStatus = 15;
        UnitySendMessage.OnVideoAdReward(info);
        List<String> messages = toGame();
        assertEquals(List.of("Platform.LoginData(user)", "Platform.EnterForeground()", "Platform.PermissionsFinish(granted)"),
                messages.subList(0, 3));
        // The fourth message carries the AdInfo as JSON inside its call text; the test cuts that
        // JSON out and checks mType.
        assertEquals(4, com.alibaba.fastjson.JSON.parseObject(messages.get(3).substring(25, messages.get(3).length() - 1)).getIntValue("mType"));
    }

    @Test
    public void theOldFirebaseStaticsAskTheFirebaseAdapter() {
        // startGame loads the bundled config, which is the source of the expected remote-config
        // values below.
        startGame();
        assertEquals(30.0, FBBase.GetDouble("lock_screen_time_double"), 0.0);
        assertEquals(3L, FBBase.GetLongValue("level_hint_count_long"));
        assertEquals("true", FBBase.GetStrValue("daily_bonus_bool"));
        Bundle params = new Bundle();
        params.putString("level", "4");
        FBBase.OnEvent("hint_used", params);
        // The static event reaches the FirebaseAnalytics log together with its bundle.
        assertTrue(logs("FirebaseAnalytics").contains("logEvent hint_used Bundle[{level=4}]"));
    }

    @Test
    public void adjustEventsReachTheRegisteredAdapter() {
        List<String> tokens = new ArrayList<>();
        // This event is sent before any delegate exists and is lost, so only "abc123" is recorded.
        AdjustBase.OnEvent("lost");
        new AdjustBase() {
            {
                // The anonymous subclass registers itself as the delegate from its initializer.
                setDelegate(this);
            }

            @Override
            public void onEvent(String eventToken) {
                tokens.add(eventToken);
            }
        };
        AdjustBase.OnEvent("abc123");
        assertEquals(List.of("abc123"), tokens);
    }

    @Test
    public void aVersionedPayloadSurvivesARoundTrip() throws Exception {
        // Parsing these bytes and serializing the result must give back the same bytes.
        byte[] bytes = {0x08, 0x07, 0x12, 0x03, 'a', 'b', 'c'};
        VersionedPayload payload = VersionedPayload.getDefaultInstance().getParserForType().parseFrom(bytes);
        assertArrayEquals(bytes, payload.toByteArray());
    }

    @Test
    public void smallHelpers() throws Exception {
        assertEquals("ValdaTiaBanner", new ScarTag("Banner").tag);
        assertNotNull(TextClassifierHelper.TextClassifierApi.resolveTextClassifier(new TextView(app())));
        // get waits for the pool's task to finish and returns its result.
        assertEquals(Integer.valueOf(42), CpuThreadPool.get().submit(() -> 6 * 7).get());
    }
}
