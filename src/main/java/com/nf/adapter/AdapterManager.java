/*
 * Keeps one process-wide registry that maps library-name strings to adapter objects, so other code
 * can reach optional libraries without referring to their classes. Adapters arrive through
 * AddAdapters or through the init methods, which load a class by name and register the instance
 * only when loading returns one. Lookups return null for unknown names, and the typed getters cast
 * the stored adapter to the type they expect. init(activity) should run before any init method,
 * since each passes the stored activity to the loader.
 */
package com.nf.adapter;

import android.app.Activity;

import com.nf.ad.AdBase;

import app.analytics.AdNetworkAdapter;
import app.loader.AdapterLoader;
import com.nf.pay.PaymentHelper;

import java.util.HashMap;
import java.util.Map;

public class AdapterManager {
    /**
     * Keyed by the LibName strings; putting an existing key replaces the earlier adapter.
     */
    public final Map<String, BaseAdapter> mBaseAdapters = new HashMap<String, BaseAdapter>() {
    };
    private static AdapterManager instance;
    /**
     * Created lazily on first use; every static helper goes through this instance.
     */
    public static AdapterManager getInstance() {
        if ( instance == null )
            instance = new AdapterManager();
        return instance;
    }
    public Activity mActivity;
    public void init(Activity activity) {
        mActivity =activity;
    }

    public static void AddAdapters(String adLibName, BaseAdapter adBase) {
        getInstance().mBaseAdapters.put(adLibName, adBase);
    }

    public static BaseAdapter GetBase(String tag) {
        if (getInstance().mBaseAdapters.containsKey(tag)) {
            return getInstance().mBaseAdapters.get(tag);
        }
        return null;
    }

    /**
     * Casts without checking, so an adapter under this tag that is not an AdBase raises
     * ClassCastException.
     */
    public static AdBase GetAdBase(String tag) {
        if (getInstance().mBaseAdapters.containsKey(tag)) {
            return (AdBase) getInstance().mBaseAdapters.get(tag);
        }
        return null;
    }


    public String classNameLocalNotification = "com.push.service.LocalNotification";
    public String staticMethodName = "getInstance";
    Class[] formalParameters = new Class[]{
            int.class,  String.class    };
    /**
     * The class is found by its fully qualified name and obtained through its static getInstance;
     * a null result leaves the map unchanged, so LocalNotification stays unregistered.
     */
    public void initPush() {
        BaseAdapter adBase = AdapterLoader.GetInstanceMethod(classNameLocalNotification, staticMethodName, mActivity);
        if (adBase !=null) {
            mBaseAdapters.put(LibName.LocalNotification, adBase);
        }
    }

    public void initHippoAnalytics() {
        BaseAdapter adBase = AdapterLoader.GetInstanceMethod("com.nf.hippo.analytics.HPAnalytics", staticMethodName, mActivity);
        if (adBase !=null) {
            mBaseAdapters.put(LibName.HippoAnalytics, adBase);
        }
    }

    public void initGooglePlayCoreManager() {
        BaseAdapter adBase = AdapterLoader.GetInstanceMethod("com.nf.google.GooglePlayCoreManager", staticMethodName, mActivity);
        if (adBase !=null) {
            mBaseAdapters.put(LibName.GooglePlayCore, adBase);
        }
    }

    /** The ad library: the adapter registered under "AdLib". */
    public AdBase getCurrentAd() {
        return GetAdBase(LibName.AdLib);
    }

    /** The Firebase adapter, which also answers the remote config values. */
    public AdNetworkAdapter getNetworkAdapter() {
        return (AdNetworkAdapter) GetBase("nf_firebase_lib");
    }

    /** The push-message library, which takes the 66xx messages. */
    public BaseAdapter getMessageAdapter() {
        return GetBase("nf_fcm_lib");
    }

    /** The payment library. */
    public PaymentHelper getPayment() {
        return (PaymentHelper) GetBase("nf_google_pay_lib");
    }
}
