/*
 * Sends "Firebase_Data_Log" notifications on to Firebase Crashlytics (log lines and exceptions)
 * and to the performance adapter (trace start and stop). Init must run first: it stores the
 * activity and the Crashlytics client that onDataLogEvent relies on. It then calls
 * bindPerformance, which loads FBPerformance by class name, registers it with AdManager and caches
 * its two private trace methods. For each trace event, the adapter is looked up again in AdManager
 * and the cached method is invoked on it. If loading fails, the method fields stay null and trace
 * events do nothing.
 */
package com.nf.firebase;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nf.adapter.BaseAdapter;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;

import app.core.AdManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.AdapterLoader;

public class FBCrashlytics extends BaseAdapter {
    @SuppressLint("StaticFieldLeak")
    public static FBCrashlytics instance;
    public FirebaseCrashlytics crashlytics;

    /**
     * These are set only by bindPerformance, and each one that stays null turns its trace event
     * into a no-op.
     */
    public Method stopPerfMethod, startPerfMethod;
    public boolean enabled = false;
    public FBCrashlytics()
    {
        LogVersionName("nf_firebase_crashlytics_lib", "com.nf.firebase.crashlytics.BuildConfig");
    }

    public static FBCrashlytics getInstance()
    {
        if(instance == null)
            instance = new FBCrashlytics();
        return instance;
    }

    /** Makes the Crashlytics client, takes the layer's log pushes and binds the traces. */
    @Override
    public final void Init(Activity activity)
    {
        mActivity = activity;
        crashlytics = FirebaseCrashlytics.getInstance();
        NFNotification.Subscribe("Firebase_Data_Log", this, "onDataLogEvent");
        bindPerformance();
    }

    // Loads the optional performance adapter by reflection and caches its trace methods
    public final void bindPerformance()
    {
        // If no activity has been stored, nothing is loaded and both methods stay null.
        if(this.mActivity != null)
        {
            BaseAdapter performance = AdapterLoader.loadAdapter(
                    "com.nf.fb.perf.FBPerformance", "getInstance",
                    this.mActivity, true);
            if(performance != null)
            {
                // The adapter is registered under the same key that the trace events use to fetch
                // it.
                AdManager.getInstance().addAdapter("nf_firebase_performance_lib", performance);
                try {
                    // getDeclaredMethod is used because it also finds private methods, but only
                    // those declared on the loaded class itself.
                    startPerfMethod = performance.getClass().getDeclaredMethod("startPerformance", String.class);
                    stopPerfMethod = performance.getClass().getDeclaredMethod("stopPerformance", String.class);
                    // Both are private in FBPerformance.
                    startPerfMethod.setAccessible(true);
                    stopPerfMethod.setAccessible(true);
                } catch (NoSuchMethodException e) {
                   // A missing method is only printed, so Init still finishes and crash logging
                   // keeps working.
                   e.printStackTrace();
                }
            }
        }
    }
    /**
     * Reached by name through the notification subscription made in Init. mType chooses the
     * action, and any unknown type is ignored.
     */
    private void onDataLogEvent(NFEvent event)
    {
        if(event == null)
            return;
        switch (event.mType)
        {
            case "LogNormal":
            {
                String msg = event.getString();
                logMessage(msg);
                break;
            }
            case "LogException":
            {
                // The event object must be a Throwable; any other type throws ClassCastException
                // here.
                Throwable ex = (Throwable) event.getObject();
                crashlytics.recordException(ex);
                break;
            }
            case "LogExceptionStr":
            {
                String msg = event.getString();
                // The text is wrapped in a new Exception so that Crashlytics can record it; its
                // stack trace points at this method.
                Exception ex = new Exception(msg);
                crashlytics.recordException(ex);
                break;
            }
            case "LogPerfStart":
            {
                String traceName = event.getString();
                if(startPerfMethod != null)
                {
                    try {
                        // The adapter is fetched per call under the key that bindPerformance
                        // registered, and the trace name is passed on as the map key.
                        BaseAdapter adapter = AdManager.getInstance().getAdapter("nf_firebase_performance_lib");
                        startPerfMethod.invoke(adapter, traceName);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case "LogPerfStop":
            {
                String traceName = event.getString();
                if(stopPerfMethod != null)
                {
                    try {
                        BaseAdapter adapter = AdManager.getInstance().getAdapter("nf_firebase_performance_lib");
                        stopPerfMethod.invoke(adapter, traceName);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * This needs Init to have run, because Init sets crashlytics.
     */
    public final void logMessage(String msg)
    {
        crashlytics.log(msg);
    }
}
