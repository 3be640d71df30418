/*
 * Keeps one instance, created when the class is first loaded, whose final fields hold the shared
 * objects; static getters expose them so callers need no reference. Library lookups keep no state
 * here: they all pass through AdapterManager's singleton, and loadLibraries fills that registry by
 * loading each adapter class reflectively and storing it under one or more keys. Work goes either
 * to the main-thread poster, through post and runOnUi, or to the single daemon worker returned by
 * getExecutor.
 */
package app.core;

import com.nf.ad.AdBase;
import com.nf.adapter.AdapterManager;
import com.nf.adapter.BaseAdapter;
import com.nf.adapter.LibName;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.analytics.AdNetworkAdapter;
import app.analytics.AnalyticsAdapter;
import app.analytics.EventManager;
import app.loader.AdapterLoader;
import app.promo.MainThreadPoster;
import app.promo.ParamHolder;
import app.promo.SplashAdController;
import app.remote.AnalyticsConfigStore;
import report.AdEventReporter;

/**
 * The process-wide hub of the nf layer: it makes the shared objects (the bundled config, the BI
 * rules and counters, the event manager, the activity service, the main-thread poster, the
 * adapter registry, a worker) on first use, before any activity runs, and finds the registered libraries for the code that
 * calls them. The files call its getters by several names; each alias is one line.
 */
public final class AdManager {
    /**
     * Built eagerly in the static initializer, so every getter works from the first call and
     * creating the instance needs no locking.
     */
    private static AdManager instance = new AdManager();

    private final ParamHolder paramHolder = new ParamHolder();
    private final AnalyticsConfigStore configStore = new AnalyticsConfigStore();
    private final EventManager eventManager = new EventManager();
    private final SplashAdController splashController = new SplashAdController();
    private final MainThreadPoster mainThreadPoster = new MainThreadPoster();
    /**
     * One thread runs the submitted tasks one after another, in the order they were submitted. As
     * a daemon it does not keep the process alive on its own.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "nf_worker");
        thread.setDaemon(true);
        return thread;
    });

    /** Off while a purchase is under way. */
    public boolean interstitialAllowed = true;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    /** The bundled config ("Other" values through getParam). */
    public static ParamHolder getParamHolder() {
        return instance.paramHolder;
    }

    public static ParamHolder getConfig() {
        return getParamHolder();
    }

    public static AnalyticsConfigStore getConfigStore() {
        return instance.configStore;
    }

    public static AnalyticsConfigStore getRevenueState() {
        return getConfigStore();
    }

    public static EventManager getEventManager() {
        return instance.eventManager;
    }

    public static MainThreadPoster getMainThreadPoster() {
        return instance.mainThreadPoster;
    }

    /** The activity service: the host activity's splash image, its messages and its flags. */
    public static SplashAdController getActivityService() {
        return instance.splashController;
    }

    public static SplashAdController getSplashController() {
        return getActivityService();
    }

    public static SplashAdController getActivityAdapter() {
        return getActivityService();
    }

    /**
     * Hands the runnable to the main-thread poster; runOnUi is the same call under another name.
     */
    public void post(Runnable runnable) {
        getMainThreadPoster().post(runnable);
    }

    public void runOnUi(Runnable runnable) {
        post(runnable);
    }

    public static ExecutorService getExecutor() {
        return instance.executor;
    }

    /** The one registry of the loaded libraries, under their old and new keys. */
    public static AdapterManager getAdapterRegistry() {
        return AdapterManager.getInstance();
    }

    public static AdapterManager getLibraryManager() {
        return getAdapterRegistry();
    }

    /**
     * Instance form of the static registry lookup; it returns whatever AdapterManager.GetBase
     * gives for the key.
     */
    public BaseAdapter getAdapter(String key) {
        return AdapterManager.GetBase(key);
    }

    public void addAdapter(String key, BaseAdapter adapter) {
        AdapterManager.AddAdapters(key, adapter);
    }

    /** The Firebase adapter: the analytics every BI event and game event goes to. */
    public static AdNetworkAdapter getAnalytics() {
        // Null until a network adapter is registered, so callers test it before use, as AdTask and
        // RequestTask do.
        return getAdapterRegistry().getNetworkAdapter();
    }

    public static AnalyticsAdapter getPrimaryAnalytics() {
        return getAnalytics();
    }

    /** The optional Hippo analytics library, when it is in the app. */
    public static AnalyticsAdapter getSecondaryAnalytics() {
        // instanceof is also false for null, so a missing library and one of another type both
        // give null.
        BaseAdapter adapter = AdapterManager.GetBase("HippoAnalytics");
        return adapter instanceof AnalyticsAdapter ? (AnalyticsAdapter) adapter : null;
    }

    /** The ad library (the MAX manager, registered under "AdLib"), or null before it loads. */
    public static AdBase getCurrentAd() {
        return getAdapterRegistry().getCurrentAd();
    }

    public static AdBase getAdAdapter() {
        return getCurrentAd();
    }

    public AdBase getAdBase() {
        return getCurrentAd();
    }

    public AdBase GetAdBase() {
        return getAdBase();
    }

    public static AdManager getAdService() {
        return instance;
    }

    /** Where the remote *_ad_json placements go: the MAX manager. */
    public static AdEventReporter getAdStore() {
        return AdEventReporter.getInstance();
    }

    /** The game's resource-event listener; this build has none. */
    public static Object getResourceListener() {
        // Always null, so callers must handle its absence.
        return null;
    }

    /**
     * Loads the layer's libraries and registers them under their keys, the way the activity
     * service loads the optional ones; each Init subscribes its handlers.
     */
    public static void loadLibraries() {
        // Each load is independent: a class that is absent, or fails to load or initialise,
        // registers nothing, and the remaining loads still run.
        load("com.nf.firebase.FirebaseManager", "nf_firebase_lib", LibName.Firebase);
        load("com.nf.firebase.FBCrashlytics", "nf_firebase_crashlytics_lib");
        load("com.nf.singular.SingularMgr", "nf_singular_lib");
        load("consent.ConsentController", "nf_google_cmp_lib");
        load("com.nf.pay.GooglePayService", "nf_google_pay_lib");
        // The same reporter object is stored under both keys, so either lookup returns one
        // instance.
        load("report.AdEventReporter", LibName.MaxLib, LibName.AdLib);
    }

    private static void load(String className, String... keys) {
        AdapterManager registry = getAdapterRegistry();
        // The registry's factory method name and activity are passed through. init is true, so
        // Init runs before the adapter is registered.
        BaseAdapter adapter = AdapterLoader.loadAdapter(className, registry.staticMethodName, registry.mActivity, true);
        if (adapter != null) {
            for (String key : keys) {
                // Written straight into the map, so a key that is already present is replaced by
                // the new adapter.
                registry.mBaseAdapters.put(key, adapter);
            }
        }
    }
}
