/*
 * Base delegate for calls from the native or game layer, such as payments, events, ads and custom
 * methods. Every method is an empty default or returns an empty string, so a subclass overrides
 * only what it supports. setDelegate stores one delegate and the activity in static fields shared
 * process-wide, and getDelegate hands that delegate back.
 */
package com.nf.jni;

import android.app.Activity;

import com.nf.util.NFBundle;

public class JniBase {
    public static Activity mActivity;
    /**
     * Static, so the last setDelegate call wins for every caller of getDelegate.
     */
    static JniBase m_delegate = null;
    /** Set by a delegate that shows the ads itself (showAD). */
    public boolean IsShowAdCustomize;

    /**
     * Called on any instance; it replaces the shared delegate and activity, not fields of this
     * instance.
     */
    public void setDelegate(final JniBase ourInstance, Activity activity) {
        m_delegate = ourInstance;
        mActivity = activity;
    }

    public static JniBase getDelegate() {
        return m_delegate;
    }

    public void toPay(final int payId, final int payType) {
    }

    public void onEventCount(final String eventId, NFBundle bundle) {
    }

    public void customMethod(final String methodType, final String params) {
    }

    public String customMethodByString(final String methodType, final String params) {
        return "";
    }

    public String getLeaderBoardId(int leaderBoardType) {
        return "";
    }

    public void UnitySendMessage(String target, String methodName, String params) {
    }

    public void InitSdk(int splashId) {
    }

    public void showAD(int type, String placeId) {
    }

    public void showAD(int type, String placeId, int x, int y) {
    }

    public void customMethod(String methodType, String param1, String param2) {
    }

    public String customMethodByString(String methodType, String param1, String param2) {
        return "";
    }

}
