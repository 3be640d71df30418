/*
 * Checks what the application's start leaves behind: bundled parameters and the test index, BI
 * rules grouped by event name with the startup rules held apart, and a first-open time. Restart
 * builds a second instance of the manifest's application on the running one's base context, so
 * onCreate can run again in the same process. Its assets are empty, and in one mode its resources
 * are too, which forces the fallback and failure paths. The holders taken from AdManager are the
 * same objects before and after a restart, so a test clears fields first and reads them back
 * afterwards.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.nf.model.AnalyticsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.core.AdManager;
import app.promo.ParamHolder;
import app.remote.AnalyticsConfigStore;
import app.testing.AppTestBase;
import app.util.AnalyticsHelper;
import app.util.AppContextHolder;

/** The app start reads the bundled config and its BI rules. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {

    /** The manifest's application, started again in this process with its assets, or all resources, out of reach. */
    static final class Restart extends AppApplication {
        /**
         * When true, resources are built over the empty assets as well, so no copy of the config
         * can be reached.
         */
        private final boolean noResources;

        Restart(boolean noResources) {
            this.noResources = noResources;
            // An Application normally gets its base context from the framework; attaching the
            // running app's context gives the restart the same preferences and system services.
            attachBaseContext(app());
        }

        @Override
        public AssetManager getAssets() {
            // A fresh AssetManager has no asset paths, so reading the bundled config from assets
            // fails.
            return new AssetManager();
        }

        @Override
        public Resources getResources() {
            // Resources over empty assets with null metrics and configuration fail every lookup,
            // the raw resource copy included.
            return noResources ? new Resources(getAssets(), null, null) : super.getResources();
        }
    }

    @Test
    public void startLoadsTheBundledConfigAndGroupsItsRules() {
        assertTrue(app() instanceof AppApplication);
        ParamHolder params = AdManager.getParamHolder();
        // loaded is true only when the config came from the asset; the fallback test shows it
        // false after a raw-copy load.
        assertTrue(params.loaded);
        assertEquals(2, params.testIndex);
        assertEquals("https://www.example.com/block-puzzle/privacy", params.getParam("lib_privacy_policy"));

        AnalyticsConfigStore store = AdManager.getConfigStore();
        assertEquals(2, store.findConfigs("GameEnd").size());
        AnalyticsConfig retention = store.findConfigs("Retention").get(0);
        assertEquals("retention_", retention.EventKey);
        assertEquals("retention__idx", retention.EventKeyIdx);
        // FirebaseList entries are parsed as doubles, so the expected values are written 2.0, 3.0
        // and so on.
        assertEquals(List.of(2.0, 3.0, 7.0, 14.0), retention.GetFirebaseList());
        assertEquals(1, store.startupConfigs.size());
        assertEquals("OnlineOnce", store.startupConfigs.get(0).EventName);
        assertTrue(AnalyticsHelper.getLong("first_open_time") > 0);
        assertTrue(AdManager.getEventManager().lastTime > 0);
    }

    @Test
    public void anUnusableAssetFallsBackToTheRawCopy() {
        ParamHolder params = AdManager.getParamHolder();
        // Cleared so that a non-null paramObject afterwards can only come from the restart's
        // fallback.
        params.paramObject = null;
        params.cachedValue = null;
        new Restart(false).onCreate();
        assertFalse(params.loaded);
        assertNotNull(params.paramObject);
        assertEquals("https://www.example.com/block-puzzle/subscribe", params.getParam("lib_subscribe_url"));
    }

    @Test
    public void noUsableConfigStopsTheStart() {
        // Points the holder at the running app before a start that is meant to fail.
        AppContextHolder.application = app();
        try {
            new Restart(true).onCreate();
            fail("started without a config");
        } catch (RuntimeException e) {
            // The message doubles as the assertion text, so an unexpected exception shows what it
            // said.
            assertTrue(e.getMessage(), e.getMessage().startsWith("ConfigJson parse error:"));
        }
    }

    @Test
    public void aSecondStartKeepsTheFirstOpenTime() {
        // A stored value stands for an earlier start; the restart must leave it as it is.
        AnalyticsHelper.putLong("first_open_time", 12345L);
        new Restart(false).onCreate();
        assertEquals(12345L, AnalyticsHelper.getLong("first_open_time").longValue());
    }
}
