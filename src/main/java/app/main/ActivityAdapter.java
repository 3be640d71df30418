package app.main;

import android.app.Activity;

import com.nf.adapter.BaseAdapter;

import app.callback.AdListener;

/**
 * Adapter base whose release and show do nothing. isReady always returns false unless overridden.
 */
public class ActivityAdapter extends BaseAdapter {
    public boolean initialized = false;
    public boolean loaded = false;
    /** Consent given: ads may be requested. */
    public boolean enabled;
    /** Consent is settled (obtained, or asked for). */
    public boolean ready;
    /** The consent information is loaded, so the form can be shown at once. */
    public boolean showOnLoad;

    public void release() {
    }

    public boolean isReady() {
        return false;
    }

    public void onShow(Activity activity, int showType, AdListener listener) {
    }
}
