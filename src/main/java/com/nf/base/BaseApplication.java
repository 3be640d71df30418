/*
 * Application subclass that, after the parent's onCreate, registers itself with AppContextHolder
 * and exposes itself through static mApplication.
 */
package com.nf.base;

import android.app.Application;

import app.main.AppApplication;
import app.util.AppContextHolder;

public class BaseApplication extends AppApplication {

    public static Application mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.SetContext(this);

        mApplication = this;
    }
}
