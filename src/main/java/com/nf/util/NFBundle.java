package com.nf.util;

import android.os.Bundle;

import pool.Poolable;
import pool.ObjectPool;

import app.util.StringUtils;

/**
 * Pooled wrapper around a Bundle; get instances from obtain() and return them with recycle().
 */
public class NFBundle extends Poolable {
    public Bundle bundle;
    public String name = "";
    public int type;

    /**
     * Falls back to a new instance when the pool has none; the bundle is cleared, but name and
     * type keep whatever the pool left.
     */
    public static NFBundle obtain() {
        NFBundle nFBundle = (NFBundle) ObjectPool.obtain(NFBundle.class);
        if (nFBundle == null) {
            nFBundle = new NFBundle();
        }
        Bundle bundle = nFBundle.bundle;
        if (bundle != null) {
            bundle.clear();
        } else {
            nFBundle.bundle = new Bundle();
        }
        return nFBundle;
    }

    public static NFBundle ofString(String str, String str2) {
        NFBundle nFBundleObtain = obtain();
        nFBundleObtain.bundle.putString(str, str2);
        return nFBundleObtain;
    }

    /**
     * typeOf picks the value type and the trailing chars to drop; a 10-char key with code 1 keeps
     * its first 6 chars as the name.
     */
    public final void putTyped(String str, String str2) {
        Bundle bundle = this.bundle;
        if (bundle != null) {
            int length = str.length();
            int typeCode = StringUtils.typeOf(str);
            if (typeCode == StringUtils.TYPE_INT) {
                // Integer.parseInt, Long.parseLong and Double.parseDouble throw
                // NumberFormatException on bad input; Boolean.parseBoolean gives false for
                // anything but "true".
                bundle.putInt(str.substring(0, length - 4), Integer.parseInt(str2));
                return;
            }
            if (typeCode == StringUtils.TYPE_LONG) {
                bundle.putLong(str.substring(0, length - 5), Long.parseLong(str2));
                return;
            }
            if (typeCode == StringUtils.TYPE_DOUBLE) {
                bundle.putDouble(str.substring(0, length - 7), Double.parseDouble(str2));
            } else if (typeCode != StringUtils.TYPE_BOOL) {
                // Unknown type codes store the value as a string under the full key.
                bundle.putString(str, str2);
            } else {
                bundle.putBoolean(str.substring(0, length - 5), Boolean.parseBoolean(str2));
            }
        }
    }

    public final void recycle() {
        this.name = "";
        ObjectPool.recycle(this);
    }

    @Override
    public final String toString() {
        // Expects bundle to be set, as obtain() does.
        return this.name + ";bundle=" + this.bundle.toString();
    }
}
