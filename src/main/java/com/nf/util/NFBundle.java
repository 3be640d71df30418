/*
 * A poolable wrapper holding an Android Bundle plus a name and a type code. obtain takes an
 * instance from ObjectPool, or creates one, and always returns it with an empty Bundle. putTyped
 * stores values under keys whose type suffix picks the Bundle type. recycle clears the name and
 * returns the object to the pool.
 */
package com.nf.util;

import android.os.Bundle;

import pool.Poolable;
import pool.ObjectPool;

import app.util.StringUtils;

public class NFBundle extends Poolable {
    public Bundle bundle;
    public String name = "";
    public int type;

    /**
     * Only the bundle is emptied; type keeps any value left from earlier use.
     */
    public static NFBundle obtain() {
        NFBundle nfBundle = ObjectPool.obtain(NFBundle.class);
        if (nfBundle == null) {
            nfBundle = new NFBundle();
        }
        Bundle bundle = nfBundle.bundle;
        if (bundle != null) {
            bundle.clear();
        } else {
            nfBundle.bundle = new Bundle();
        }
        return nfBundle;
    }

    public static NFBundle ofString(String key, String value) {
        NFBundle nfBundle = obtain();
        nfBundle.bundle.putString(key, value);
        return nfBundle;
    }

    public final void putTyped(String key, String value) {
        Bundle bundle = this.bundle;
        if (bundle != null) {
            // The cuts drop 4, 5, 7 or 5 characters for int, long, double and bool keys, which
            // must match the suffixes StringUtils.typeOf detects. For example, a 9-character int
            // key is stored under its first 5 characters.
            int length = key.length();
            int typeCode = StringUtils.typeOf(key);
            if (typeCode == StringUtils.TYPE_INT) {
                // Non-numeric values throw NumberFormatException, while parseBoolean gives false
                // for anything but "true" in any case.
                bundle.putInt(key.substring(0, length - 4), Integer.parseInt(value));
                return;
            }
            if (typeCode == StringUtils.TYPE_LONG) {
                bundle.putLong(key.substring(0, length - 5), Long.parseLong(value));
                return;
            }
            if (typeCode == StringUtils.TYPE_DOUBLE) {
                bundle.putDouble(key.substring(0, length - 7), Double.parseDouble(value));
            } else if (typeCode != StringUtils.TYPE_BOOL) {
                // Keys with no type suffix are stored whole as strings.
                bundle.putString(key, value);
            } else {
                bundle.putBoolean(key.substring(0, length - 5), Boolean.parseBoolean(value));
            }
        }
    }

    public final void recycle() {
        this.name = "";
        // The bundle is not cleared here; obtain clears it on reuse.
        ObjectPool.recycle(this);
    }

    @Override
    public final String toString() {
        // Expects the bundle that obtain sets; an NFBundle built with new has none.
        return this.name + ";bundle=" + this.bundle.toString();
    }
}
