/*
 * Base for the app's Robolectric tests, with helpers that start the launcher activity, advance the
 * main looper, read logs by tag, override a bool resource and set remote config defaults, and an
 * @After step that resets static state. The reset runs in order: the current event manager is
 * paused before AdManager gets a fresh instance, then each listed singleton field is set to null
 * so the next app start builds it again, and the static settings that tests change go back to
 * their defaults. Fields are reached by class name through reflection, so a renamed class or field
 * makes every test's teardown throw.
 */
package app.testing;

import android.app.Application;
import android.content.res.Resources;

import com.nf.firebase.FirebaseManager;

import org.json.JSONException;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.core.AdManager;
import app.main.GameActivity;
import app.util.AnalyticsHelper;
import app.util.AppContextHolder;
import app.util.Logger;

/**
 * Robolectric starts a new Application for each test but keeps the app's static state, which on a
 * device lives as long as the process. After each test this ends that "process": the hub, the
 * registry, the bus, the libraries' singletons and the stand-ins' test settings start afresh for
 * the next test's app start.
 */
public abstract class AppTestBase {
    /** Singletons that hold per-process state, by class and field. */
    private static final String[][] SINGLETONS = {
            {"com.nf.adapter.AdapterManager", "instance"},
            {"com.nf.jni.JniBase", "m_delegate"},
            {"androidx.lifecycle.ProcessLifecycleOwner", "instance"},
            {"com.google.android.ump.UserMessagingPlatform", "information"},
            {"com.nf.firebase.FirebaseManager", "instance"},
            {"app.remoteconfig.FirebaseRemoteConfigManager", "remoteConfigHost"},
            {"com.nf.firebase.FBCrashlytics", "instance"},
            {"com.nf.fb.perf.FBPerformance", "instance"},
            {"com.nf.singular.SingularMgr", "instance"},
            {"consent.ConsentController", "instance"},
            {"com.nf.pay.GooglePayService", "instance"},
            {"report.AdEventReporter", "instance"},
            {"com.nf.google.GooglePlayCoreManager", "sharedInstance"},
            {"com.google.android.play.core.appupdate.AppUpdateComponentHolder", "component"},
            {"com.nf.service.ActivityService", "instance"},
            {"com.nf.common.Common", "instance"},
    };

    /**
     * Robolectric's application for the current test.
     */
    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper's work that is due within the next ms milliseconds. */
    protected static void idle(long ms) {
        // The looper is paused, so this runs tasks due within ms and moves its clock forward;
        // idle(0) runs only work that is already due.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The launcher activity, created, started and resumed, with its first posted work done. */
    protected static ActivityController<GameActivity> startGame() {
        // Built without an intent, unlike a push or deep-link launch.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        // Runs work that became due during setup before the test looks at state.
        idle(0);
        return controller;
    }

    /** The messages logged under a tag in this test. */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Returns only the message text; levels and throwables are dropped.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The messages the game received (the Unity stand-in's log). */
    protected static List<String> toGame() {
        return logs("Unity");
    }

    /** From now on the layer reads the bool resource id as value. */
    protected static void overrideBool(int id, boolean value) {
        Application real = app();
        Resources resources = real.getResources();
        // Uses the real assets, metrics and configuration, so every other lookup is unchanged;
        // only the one id answers differently.
        Resources overridden = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
            @Override
            public boolean getBoolean(int resId) {
                return resId == id ? value : super.getBoolean(resId);
            }
        };
        // Only the holder is replaced, not the app, so the override reaches code that reads
        // AppContextHolder.application; endProcess sets the holder back to null.
        AppContextHolder.application = new Application() {
            {
                // The instance initializer attaches the real app, so every call except
                // getResources goes to it.
                attachBaseContext(real);
            }

            @Override
            public Resources getResources() {
                return overridden;
            }
        };
    }

    /** Sets a remote config default, as the defaults XML would. */
    protected static void setRemoteDefault(String key, String value) throws JSONException {
        // Writes into the cached defaults JSON; the layer sees the value the next time it reads
        // the defaults.
        FirebaseManager.getInstance().configClient.getHandler.defaultConfigsCache.getBlocking().getConfigs().put(key, value);
    }

    @After
    public void endProcess() throws Exception {
        // the online timer of this test's activity keeps running on its thread: park it
        AdManager.getEventManager().paused = true;
        // Replaced only after the old manager is parked, since getEventManager reads through the
        // current AdManager instance.
        newInstance(AdManager.class, "instance");
        ((Map<?, ?>) getStatic("com.nf.notification.NFNotification", "channels")).clear();
        // Every listed field becomes null, so the next start builds each singleton again.
        for (String[] singleton : SINGLETONS) {
            setStatic(singleton[0], singleton[1], null);
        }
        // Static settings that individual tests change are put back to their starting values.
        setStatic("com.applovin.sdk.AppLovinSdk", "revenuePerDisplay", 0.0);
        setStatic("com.applovin.sdk.AppLovinSdk", "displayMillis", 0L);
        setStatic("com.google.firebase.remoteconfig.FirebaseRemoteConfig", "failingFetches", 0);
        setStatic("com.google.android.play.core.review.ReviewManagerFactory", "serviceUnavailable", false);
        setStatic("com.google.android.play.core.appupdate.AppUpdateClient", "updateAvailable", false);
        setStatic("com.singular.sdk.Singular", "trackingStopped", false);
        Logger.isDebug = false;
        // Holders set up by the app start are cleared, so no test sees the previous test's
        // application.
        AnalyticsHelper.application = null;
        AppContextHolder.application = null;
        AppContextHolder.packageInfo = null;
        AppContextHolder.packageName = null;
    }

    private static Field field(String className, String name) throws Exception {
        // getDeclaredField finds only fields declared on that class itself, not inherited ones.
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected static Object getStatic(String className, String name) throws Exception {
        return field(className, name).get(null);
    }

    protected static void setStatic(String className, String name, Object value) throws Exception {
        field(className, name).set(null, value);
    }

    private static void newInstance(Class<?> cls, String fieldName) throws Exception {
        // The class needs a no-argument constructor; it may be private, since access checks are
        // turned off.
        Constructor<?> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        setStatic(cls.getName(), fieldName, constructor.newInstance());
    }
}
