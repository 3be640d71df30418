/*
 * Base for ad adapters: it keeps the current activity and a JSON parameter object, and gives every
 * lifecycle, intent and init hook an empty body so subclasses override only those they need.
 * onDestroy is the one hook that does anything, and it drops the activity reference.
 */
package com.nf.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import app.util.StringUtils;

import core.BaseAdView;

public class BaseAdapter extends BaseAdView {

    public boolean isInit = false;
    public boolean _isDebug;
    public String mParameterChannel = "";

    private String mParameter = "";

    /**
     * Builds "_" plus the channel on the first call and caches it, e.g. channel "max" gives
     * "_max". Once the cache is non-empty, later changes to mParameterChannel are not picked up.
     */
    public String GetParameterChannel() {
        if (StringUtils.isEmpty(mParameter)) {
            mParameter = "_" + mParameterChannel;
        }
        return mParameter;
    }

    public Activity GetActivity() {
        return mActivity;
    }

    public JSONObject ParaObject() {
        return mParaObject;
    }

    public Activity mActivity;

    public JSONObject mParaObject;


    public void myHandleMessage(Message msg) {
    }

    public void Init(Application application) {
    }

    public void Init(Activity activity) {
    }

    public void Init() {
    }

    @Deprecated
    public void initApplication(Application application) {
    }

    public void onResume(Bundle intent) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        mActivity = null;
    }

    public void init(Activity activity) {

    }

    public void handlePushData(boolean fromNoti) {

    }

    public void onNewIntent(Intent intent) {

    }

    public void initSdk() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void init(Application application) {
    }
}
