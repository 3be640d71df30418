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
    public boolean enabled;

    public void release() {
    }

    public boolean isReady() {
        return false;
    }

    public void onShow(Activity activity, int showType, AdListener listener) {
    }
}
