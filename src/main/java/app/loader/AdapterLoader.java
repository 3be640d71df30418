/*
 * findMethod resolves a public method by class name and method name, and loadAdapter builds on it.
 * loadAdapter calls the found method with no receiver and no arguments, casts the result to
 * BaseAdapter and optionally runs Init. Every failure on that path becomes null plus a log line,
 * so callers only test for null.
 */
package app.loader;

import android.app.Activity;

import com.nf.adapter.BaseAdapter;

import java.lang.reflect.Method;

import app.analytics.AnalyticsAdapter;
import app.core.AdManager;
import app.util.Logger;

/**
 * Loads the optional libraries by name: an adapter class is found by reflection, made through its
 * static factory method (e.g. getInstance()) and, when asked, initialised with the activity. A
 * library that is not in the app gives null.
 */
public final class AdapterLoader {
    private AdapterLoader() {
    }

    /** A public method of the named class, or null when the class or the method is absent. */
    public static Method findMethod(String className, String methodName, Class<?>... params) {
        try {
            // Class.forName also initialises the class; getMethod sees only public methods,
            // inherited ones included.
            return Class.forName(className).getMethod(methodName, params);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // Written only while Logger.isDebug is on, so a missing library makes no log line
            // otherwise.
            Logger.debug("nf_common_lib", "not found: ", className, ".", methodName);
            return null;
        }
    }

    public static Method GetStaticMethod(String className, String methodName, Class<?>... params) {
        return findMethod(className, methodName, params);
    }

    public static BaseAdapter loadAdapter(String className, String factoryMethod, Activity activity, boolean init) {
        Method factory = findMethod(className, factoryMethod);
        if (factory == null) {
            return null;
        }
        try {
            // invoke(null) needs a static method. An instance method throws NullPointerException,
            // and a result of another type throws ClassCastException; both are caught below as
            // RuntimeException.
            BaseAdapter adapter = (BaseAdapter) factory.invoke(null);
            if (init && adapter != null) {
                // An exception thrown by Init is caught too, so the adapter is discarded and null
                // is returned.
                adapter.Init(activity);
            }
            return adapter;
        } catch (ReflectiveOperationException | RuntimeException e) {
            Logger.logException("nf_common_lib", e);
            return null;
        }
    }

    public static BaseAdapter GetInstanceMethod(String className, String factoryMethod, Activity activity) {
        return loadAdapter(className, factoryMethod, activity, true);
    }

    /** Logs an analytics event that carries only its name. */
    public static void logEvent(String name) {
        AnalyticsAdapter analytics = AdManager.getPrimaryAnalytics();
        if (analytics != null) {
            // Does nothing when no primary analytics adapter is registered.
            analytics.onEventSent(name);
        }
    }
}
