package com.nf.base;

import android.app.Application;

import com.nf.util.AppInfoUtil;

public class BaseApplication extends ApplicationBase {

    public static Application mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // AppInfoUtil receives the context before the static mApplication handle is published.
        AppInfoUtil.SetContext(this);

        mApplication = this;
    }
}
