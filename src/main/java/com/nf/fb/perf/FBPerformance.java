/*
 * Starts and stops named Firebase Performance traces, kept in a static map by name. getInstance
 * creates the single instance lazily. Init only switches Firebase's logcat output on or off from a
 * boolean resource. The two trace methods are private; FBCrashlytics reaches them through
 * reflection.
 */
package com.nf.fb.perf;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.block.puzzle.secret.R;
import com.google.firebase.perf.application.AppStateMonitor;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.logging.AndroidLogger;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.session.gauges.GaugeManager;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.util.Clock;
import com.nf.adapter.BaseAdapter;

import java.util.HashMap;

import app.util.AppContextHolder;
import app.util.Logger;

public class FBPerformance extends BaseAdapter {

    @SuppressLint("StaticFieldLeak")
    public static FBPerformance instance;

    /**
     * Static, so it is shared by every instance; it holds only traces that have been started and
     * not yet stopped.
     */
    public static HashMap<String, Trace> traces = new HashMap<String, Trace>() {};
    public String traceName = "startup_trace";

    public FBPerformance()
    {
        LogVersionName("nf_firebase_performance_lib", "com.nf.fbperf.BuildConfig");
    }
    public static FBPerformance getInstance()
    {
        if(instance == null)
            instance = new FBPerformance();
        return instance;
    }

    @Override
    public final void Init(Activity root) {
        boolean enableLog = AppContextHolder.getBool(R.bool.lib_firebase_log_enabled);
        AndroidLogger.getInstance().setLogcatEnabled(enableLog);
    }

    // Each trace is named by its argument, which is also its map key
    private void startPerformance(String traceName)
    {
        ConfigResolver.getInstance();
        // Each trace is built from the SDK's shared transport, app-state and gauge instances, with
        // a new clock.
        Trace trace = new Trace(
                traceName, TransportManager.getInstance(), new Clock(),
                AppStateMonitor.getInstance(), GaugeManager.getInstance());
        Logger.d("FBCrashlytics","Starting trace");
        trace.start();
        // Starting a name that is already in the map replaces that entry, so a later stop reaches
        // only the newest trace with that name.
        traces.put(traceName, trace);
    }
    private void stopPerformance(String traceName)
    {
        // A name that was never started, or was already stopped, is ignored.
        if(traces.containsKey(traceName))
        {
            traces.get(traceName).stop();
            traces.remove(traceName);
        }
    }
}
