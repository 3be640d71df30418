/*
 * Forms a static facade over the adapter registered as "Firebase" in AdapterManager. Each static
 * method looks the adapter up on every call, casts it to FBBase and delegates to the matching
 * instance method, which subclasses override. If no adapter is registered, events are dropped and
 * the getters return 0, 0.0 or "". The base instance methods return those same defaults.
 */
package com.nf.base;

import android.os.Bundle;

import com.nf.adapter.AdapterManager;
import com.nf.adapter.BaseAdapter;

public class FBBase  extends BaseAdapter {

    public static void OnEvent(final String eventName, final Bundle bundle) {
        // The cast throws ClassCastException if the adapter registered under "Firebase" is not an
        // FBBase.
        FBBase firebase = (FBBase)AdapterManager.GetBase("Firebase");
        if (firebase != null) {
            firebase.onEvent(eventName, bundle);
        }
    }

    public static long GetLongValue(final String key) {
        FBBase firebase = (FBBase)AdapterManager.GetBase("Firebase");
        if (firebase != null) {
            return firebase.getLongValue(key);
        }
        return 0;
    }

    public static double GetDouble(final String key) {
        FBBase firebase = (FBBase)AdapterManager.GetBase("Firebase");
        if (firebase != null) {
            return firebase.getDouble(key);
        }
        return 0.0;
    }

    public static String GetStrValue(final String key) {
        FBBase firebase = (FBBase)AdapterManager.GetBase("Firebase");
        if (firebase != null) {
            return firebase.getStrValue(key);
        }
        return "";
    }

    public long getLongValue(final String key) {
        return  0;
    }

    public double getDouble(final String key) { return  0;}
    public String getStrValue(final String key) {
        return "";
    }

    public void onEvent(final String eventName, final Bundle param) {

    }

}
