package app.testing;

import android.app.Application;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

import app.core.AdManager;
import app.util.AnalyticsHelper;
import app.util.AppContextHolder;
import app.util.Logger;

/**
 * Robolectric starts a new Application for each test but keeps the app's static state, which on a
 * device lives as long as the process. After each test this ends that "process": the hub, the
 * registry, the bus subscriptions and the holders start empty for the next test's app start.
 */
public abstract class AppTestBase {

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @After
    public void endProcess() throws Exception {
        // the online timer of this test's activity keeps running on its thread: park it
        AdManager.getEventManager().paused = true;
        newInstance(AdManager.class, "instance");
        setStatic("com.nf.adapter.AdapterManager", "instance", null);
        ((Map<?, ?>) getStatic("com.nf.notification.NFNotification", "channels")).clear();
        Logger.isDebug = false;
        AnalyticsHelper.application = null;
        AppContextHolder.application = null;
        AppContextHolder.packageInfo = null;
        AppContextHolder.packageName = null;
    }

    private static Field field(String className, String name) throws Exception {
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
        Constructor<?> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        setStatic(cls.getName(), fieldName, constructor.newInstance());
    }
}
