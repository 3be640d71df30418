/*
 * Hosts the startup activity and ties it to the shared SplashAdController, EventManager and
 * adapter registry kept by AdManager. onCreate binds the controller to this activity, counts
 * running days from first_open_time, starts a repeating online timer, queues delayed messages on
 * the controller and registers a process lifecycle observer. The lifecycle callbacks then forward
 * onStart, onPause, onResume and onDestroy to every adapter in mBaseAdapters. onPause and onResume
 * share EventManager fields to total paused time. onDestroy undoes the setup: it cancels the
 * timer, removes the observer, destroys the adapters and clears the registry.
 */
package app.main;

import app.billing.ExceptionUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.SystemProperties;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.analytics.EventManager;
import app.analytics.OnlineTimerTask;
import app.promo.LoadingViewTask;
import app.promo.SplashAdController;

import com.nf.adapter.AdapterManager;
import com.nf.adapter.BaseAdapter;
import com.nf.custom_enum.NFMessageType;
import com.nf.notification.NFNotification;
import com.nf.permission.PermissionType;
import com.nf.service.NFLifecycleObserver;
import com.unity3d.player.R;

import app.callback.AdCallback;
import app.callback.LifecycleCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;

import app.core.AdManager;
import app.loader.AdapterLoader;
import app.util.AnalyticsHelper;
import app.util.AppContextHolder;
import app.util.Logger;
import app.util.StringUtils;

public class MainActivity extends Activity {
    /**
     * Cached reflective handle, looked up on the first enterForeground call; while the lookup
     * returns null, it is tried again on every call.
     */
    public Method enterForegroundMethod = null;
    public String unitySendMessageClass = "com.nf.service.UnitySendMessage";
    public String enterForegroundMethodName = "EnterForeground";
    /** This activity's online timer and process observer, released when it is destroyed. */
    public Timer onlineTimer;
    public NFLifecycleObserver lifecycleObserver;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Objects.requireNonNull(AdManager.getActivityService());
        Logger.logInfo("nf_common_lib", "OnActivityResult requestCode:", Logger.formatInt(requestCode), ";resultCode:",
                Logger.formatInt(resultCode));
        // The Play Core adapter receives only results for the update request code, while the Play
        // Games adapter below receives every result.
        if (requestCode == PermissionType.UPDATE_REQUEST_CODE) {
            BaseAdapter adapter = AdapterManager.GetBase("nf_google_play_core_lib");
            if (adapter != null) {
                adapter.onActivityResult(requestCode, resultCode, data);
            }
        }
        BaseAdapter adapter = AdapterManager.GetBase("nf_google_play_games_lib");
        if (adapter != null) {
            adapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashAdController activityService = AdManager.getActivityService();
        // adCallback overrides nothing and is handed to the controller as its listener.
        AdCallback adCallback = new AdCallback() {};
        LifecycleCallback lifecycleCallback = new LifecycleCallback() {
            @Override
            public final void enterForeground() {
                MainActivity mainActivity = MainActivity.this;
                Objects.requireNonNull(mainActivity);
                try {
                    if (mainActivity.enterForegroundMethod == null) {
                        mainActivity.enterForegroundMethod = AdapterLoader.findMethod(
                                mainActivity.unitySendMessageClass,
                                mainActivity.enterForegroundMethodName,
                                String.class);
                    }
                    if (mainActivity.enterForegroundMethod != null) {
                        // Invoked with this activity as receiver and an empty string; only the two
                        // reflection exceptions are caught and logged, so any other exception
                        // reaches the caller of enterForeground.
                        mainActivity.enterForegroundMethod.invoke(mainActivity, "");
                    }
                } catch (IllegalAccessException e) {
                    Logger.logError("enterForeground IllegalAccessException error =" + e.getMessage());
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    Logger.logError("enterForeground InvocationTargetException error =" + e.getMessage());
                    e.printStackTrace();
                }
            }
        };
        // The controller is bound first because the following steps read activityService.activity
        // for the application and the adapter registry.
        activityService.activity = this;
        activityService.listener = adCallback;
        activityService.lifecycleCallback = lifecycleCallback;
        // A debug flag that is already on is kept; otherwise the resource decides, and the
        // location check below can still override either result.
        if (!Logger.isDebug) {
            Logger.isDebug = AppContextHolder.getBoolean(R.bool.lib_debug);
        }
        Application application = activityService.activity.getApplication();
        if (AnalyticsHelper.application == null) {
            AnalyticsHelper.application = application;
        }
        if (AppContextHolder.application == null) {
            AppContextHolder.application = application;
        }
        AdManager.getAdapterRegistry().init(activityService.activity);
        EventManager eventManager = AdManager.getEventManager();
        Objects.requireNonNull(eventManager);
        try {
            long firstOpenTime = AnalyticsHelper.getLong("first_open_time");
            long currentTimeMillis = System.currentTimeMillis();
            // Worked example: first open on the 1st at 10:00 and now the 3rd at 09:00 is 47 hours,
            // so elapsedDays is 1 and runningDays is 2; the date checked is the 2nd at 10:00,
            // whose day differs from the 3rd, so totalCount becomes 3.
            long elapsedDays = (currentTimeMillis - firstOpenTime) / 86400000L;
            long runningDays = elapsedDays + 1L;
            Date date = new Date(elapsedDays * 86400000L + firstOpenTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTime(new Date(currentTimeMillis));
            // A remaining partial day that crosses midnight counts as one more running day
            String runningDaysText = Logger.formatLong(eventManager.totalCount =
                    dayOfMonth != calendar.get(Calendar.DAY_OF_MONTH) ? runningDays + 1L : runningDays);
            Long storedFirstOpenTime = AnalyticsHelper.getLong("first_open_time");
            Logger.logInfo("nf_common_lib_bi", "running_days=", runningDaysText, ",first_open_time=",
                    Logger.isDebug ? Long.toString(storedFirstOpenTime.longValue()) : "");
            // Runs only when the count changes: the new value is stored, a Retention event carries
            // it, app_update_long is reset and the config store is told, so a relaunch on the same
            // running day skips all of this.
            if (eventManager.totalCount != AnalyticsHelper.getLong("running_days").longValue()) {
                AnalyticsHelper.putLong("running_days", eventManager.totalCount);
                eventManager.trackEvent("Retention", eventManager.totalCount, 0L, 0.0);
                AnalyticsHelper.putBoolean("app_update_long", false);
                AdManager.getConfigStore().onRunningDaysChanged();
            }
            // The timer fires first after 1 s and then every 5 s on its own thread. Each onCreate
            // creates a new Timer, and onDestroy cancels it.
            eventManager.busy = true;
            OnlineTimerTask timerTask = new OnlineTimerTask(eventManager);
            onlineTimer = new Timer();
            onlineTimer.schedule(timerTask, 1000L, 5000L);
        } catch (Exception e) {
            // Any exception in the block is logged and onCreate goes on; if it comes before busy
            // is set, the pause timing in onPause and onResume stays off and onlineTimer stays
            // null.
            String message = ExceptionUtils.appendMessage(e, new StringBuilder("init "));
            Log.e("nf_common_lib_bi", message);
        }
        AdapterManager registry = AdManager.getAdapterRegistry();
        // Only when loadAdapter returns null for the location class does the
        // debug.nf.show.app.logcat system property decide logging: it turns on, with the version
        // name logged, when the property equals this package name, and is otherwise turned off,
        // overriding the resource value read earlier.
        if (AdapterLoader.loadAdapter("com.nf.location.NFLocation", registry.staticMethodName, registry.mActivity, true) == null) {
            String showLogcat = SystemProperties.get("debug.nf.show.app.logcat");
            if (AppContextHolder.packageInfo == null) {
                AppContextHolder.initPackageInfo();
            }
            if (showLogcat.equals(AppContextHolder.packageName)) {
                Logger.isDebug = true;
                activityService.LogVersionName("nf_common_lib", "com.nf.common.lib.BuildConfig");
            } else {
                Logger.isDebug = false;
            }
        }
        // Five messages are queued with delays from 1000 to 3000 ms; ordered by delay they are
        // Push, 1008, HippoAnalytics, 6300 and GooglePlayCore.
        activityService.sendDelayedWhat(NFMessageType.Push, 1000L);
        activityService.sendDelayedWhat(1008, 1500L);
        activityService.sendDelayedWhat(NFMessageType.HippoAnalytics, 2000L);
        activityService.sendDelayedWhat(NFMessageType.GooglePlayCore, 3000L);
        activityService.sendDelayedWhat(6300, 2500L);
        String placeId = AppContextHolder.getString(R.string.lib_ad_int_place_id);
        // closing is set only for a place id that is non-empty and does not contain NullOrEmpty;
        // otherwise it keeps its earlier value.
        if (StringUtils.isNullOrEmpty(placeId) ? false : !placeId.contains("NullOrEmpty")) {
            activityService.closing = true;
        }
        BaseBundle extras = getIntent().getExtras();
        // Only a launch intent whose extras hold google.message_id gets the extra 6401 message
        // after one second.
        if (extras != null && extras.containsKey("google.message_id")) {
            activityService.sendDelayedWhat(6401, 1000L);
        }
        activityService.paused = AppContextHolder.getBoolean(R.bool.lib_ad_auto_config_list);
        AppContextHolder.getBoolean(R.bool.lib_open_show_loading);
        AdManager.loadLibraries();
        // The observer is kept in a field so onDestroy can remove this same instance from the
        // process lifecycle.
        lifecycleObserver = new NFLifecycleObserver();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
        // The launch intent goes through the same handleIntent path that onNewIntent uses for
        // later intents.
        activityService.handleIntent(activityService.activity.getIntent());
    }

    @Override
    public void onDestroy() {
        Logger.log("app onDestroy");
        Objects.requireNonNull(AdManager.getActivityService());
        // onlineTimer is null when the running-days block threw before creating it.
        if (onlineTimer != null) {
            onlineTimer.cancel();
        }
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
        // The outer catch lets super.onDestroy run even if clearing the registry or the
        // notification push throws.
        try {
            Logger.log("app onDestroy");
            try {
                // An exception from one adapter ends this loop, so later adapters miss onDestroy,
                // but the registry is still cleared below.
                for (Map.Entry<String, BaseAdapter> entry : AdManager.getAdapterRegistry().mBaseAdapters.entrySet()) {
                    Logger.logDebug("nf_common_lib", "app onDestroy ", entry.getKey());
                    entry.getValue().onDestroy();
                }
            } catch (Exception e) {
                Logger.logException("nf_common_lib", new Exception("Activity onDestroy " + e.getMessage()));
            }
            AdManager.getAdapterRegistry().mBaseAdapters.clear();
            NFNotification.PushData("Firebase_Data_Log", "LogNormal", "ActivityService OnDestroy");
        } catch (Exception e) {
            Logger.logException("nf_common_lib", e);
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SplashAdController activityService = AdManager.getActivityService();
        Objects.requireNonNull(activityService);
        // If the FCM adapter is registered, it sees the new intent before the controller handles
        // it.
        BaseAdapter adapter = AdapterManager.GetBase("nf_fcm_lib");
        if (adapter != null) {
            adapter.onNewIntent(intent);
        }
        activityService.handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        Objects.requireNonNull(AdManager.getActivityService());
        EventManager eventManager = AdManager.getEventManager();
        // savedTime is recorded only once the online timer has started. onResume adds the time
        // since then to pausedTime.
        eventManager.paused = true;
        if (eventManager.busy) {
            eventManager.savedTime = System.currentTimeMillis();
        }
        try {
            for (Map.Entry<String, BaseAdapter> entry : AdManager.getAdapterRegistry().mBaseAdapters.entrySet()) {
                Logger.logDebug("nf_common_lib", "app OnPause ", entry.getKey());
                entry.getValue().onPause();
            }
        } catch (Exception e) {
            Logger.logException("nf_common_lib", new Exception(
                    ExceptionUtils.appendMessage(e, new StringBuilder("Activity OnPause "))));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SplashAdController activityService = AdManager.getActivityService();
        Objects.requireNonNull(activityService);
        EventManager eventManager = AdManager.getEventManager();
        // A savedTime of 0 means no pause was recorded, so nothing is added. Example: paused at
        // 10000 ms and resumed at 13000 ms adds 3000 ms.
        if (eventManager.busy && eventManager.savedTime > 0L) {
            eventManager.pausedTime = System.currentTimeMillis() - eventManager.savedTime + eventManager.pausedTime;
        }
        eventManager.paused = false;
        try {
            for (Map.Entry<String, BaseAdapter> entry : AdManager.getAdapterRegistry().mBaseAdapters.entrySet()) {
                Logger.logDebug("nf_common_lib", "app OnResume ", entry.getKey());
                entry.getValue().onResume();
            }
        } catch (Exception e) {
            Logger.logException("nf_common_lib", new Exception(
                    ExceptionUtils.appendMessage(e, new StringBuilder("Activity onResume "))));
        }
        // pendingResume is cleared on the first resume after it was set.
        if (activityService.pendingResume) {
            activityService.pendingResume = false;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Objects.requireNonNull(AdManager.getActivityService());
        // Unlike onPause and onResume, this loop has no catch, so an exception from an adapter
        // leaves onStart.
        for (Map.Entry<String, BaseAdapter> entry : AdManager.getAdapterRegistry().mBaseAdapters.entrySet()) {
            Logger.logDebug("nf_common_lib", "app onStart ", entry.getKey());
            entry.getValue().onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Objects.requireNonNull(AdManager.getActivityService());
    }

    public void showAdInspector(View v) {
        // Does nothing unless both the ad service and its ad base exist.
        if (AdManager.getAdService() == null || AdManager.getAdService().GetAdBase() == null) {
            return;
        }
        AdManager.getAdService().GetAdBase().ShowAdInspector();
        SplashAdController activityService = AdManager.getActivityService();
        Objects.requireNonNull(activityService);
        // The loading-view task is posted to the main thread only while debug logging is on.
        if (Logger.isDebug) {
            AdManager.getMainThreadPoster().post(new LoadingViewTask(activityService, false, 3));
        }
    }
}
