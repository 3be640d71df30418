package app.core;

import com.nf.adapter.AdapterManager;
import com.nf.adapter.BaseAdapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.analytics.AdNetworkAdapter;
import app.analytics.AnalyticsAdapter;
import app.analytics.EventManager;
import app.promo.MainThreadPoster;
import app.promo.ParamHolder;
import app.remote.AnalyticsConfigStore;

/**
 * The process-wide hub of the nf layer: it makes the shared objects (the bundled config, the BI
 * rules and counters, the event manager, the main-thread poster, the adapter registry, a worker)
 * on first use, before any activity runs, and finds the registered libraries for the code that
 * calls them. The files call its getters by several names; each alias is one line.
 */
public final class AdManager {
    private static AdManager instance = new AdManager();

    private final ParamHolder paramHolder = new ParamHolder();
    private final AnalyticsConfigStore configStore = new AnalyticsConfigStore();
    private final EventManager eventManager = new EventManager();
    private final MainThreadPoster mainThreadPoster = new MainThreadPoster();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "nf_worker");
        thread.setDaemon(true);
        return thread;
    });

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

    public static AnalyticsConfigStore getAdsRevenueState() {
        return getConfigStore();
    }

    public static AnalyticsConfigStore getRevenueState() {
        return getConfigStore();
    }

    public static EventManager getEventManager() {
        return instance.eventManager;
    }

    public static EventManager getStatistics() {
        return getEventManager();
    }

    public static MainThreadPoster getMainThreadPoster() {
        return instance.mainThreadPoster;
    }

    public static MainThreadPoster getTaskRunner() {
        return getMainThreadPoster();
    }

    public static MainThreadPoster getThreadHandler() {
        return getMainThreadPoster();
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

    public BaseAdapter getAdapter(String key) {
        return AdapterManager.GetBase(key);
    }

    public BaseAdapter getModule(String key) {
        return getAdapter(key);
    }

    public void addAdapter(String key, BaseAdapter adapter) {
        AdapterManager.AddAdapters(key, adapter);
    }

    /** The Firebase adapter: the analytics every BI event and game event goes to. */
    public static AdNetworkAdapter getAnalytics() {
        return getAdapterRegistry().getNetworkAdapter();
    }

    public static AnalyticsAdapter getPrimaryAnalytics() {
        return getAnalytics();
    }

    /** The optional Hippo analytics library, when it is in the app. */
    public static AnalyticsAdapter getSecondaryAnalytics() {
        BaseAdapter adapter = AdapterManager.GetBase("HippoAnalytics");
        return adapter instanceof AnalyticsAdapter ? (AnalyticsAdapter) adapter : null;
    }
}
