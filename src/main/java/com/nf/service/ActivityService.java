/*
 * Singleton that ties activity lifecycle calls to SDK startup and to splash and ad display. A
 * main-looper Handler receives delayed messages: SDKs start in order after onCreate, and the
 * splash is shown, closed or covered by an interstitial. onStop and onResume record when the app
 * leaves and returns. On return, a splash ad may show or the resume callback runs. renderView must
 * run before showSplash or closeSplash can do anything, because both need the inflated image view.
 */
package com.nf.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nf.ad.AdBase;
import com.nf.adapter.AdapterManager;
import com.nf.adapter.BaseAdapter;
import com.nf.analytics.UniversalRBI;
import com.nf.base.FBBase;
import com.nf.cinterface.CBMessage;
import com.nf.cinterface.CallBack1;
import com.nf.common.lib.R;
import com.nf.custom_enum.NFMessageType;
import com.nf.notification.NFNotification;
import com.nf.permission.PermissionType;

import app.util.AnalyticsHelper;
import app.util.AppContextHolder;
import app.util.Logger;

public class ActivityService {
    /**
     * Bound to the main looper, so every case runs on the UI thread whichever thread sent the
     * message.
     */
    protected Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NFMessageType.HippoAnalytics:
                    AdapterManager adapterManager = AdapterManager.getInstance();
                    adapterManager.initHippoAnalytics();
                    break;
                case NFMessageType.GooglePlayCore:
                    AdapterManager adapterManager2 = AdapterManager.getInstance();
                    adapterManager2.initGooglePlayCoreManager();
                    break;
                case NFMessageType.Push:
                    AdapterManager adapterManager1 = AdapterManager.getInstance();
                    adapterManager1.initPush();
                    break;
                case NFMessageType.ShowSplash:
                    renderView();
                    break;
                case NFMessageType.CloseSplash:
                    closeSplash();
                    break;
                case NFMessageType.ShowInt_Ad:
                    // The ad adapter is looked up by the "AdLib" key; a missing adapter skips the
                    // interstitial.
                    AdBase pLibAd = AdapterManager.GetAdBase("AdLib");
                    if (pLibAd != null) {
                        pLibAd.showAd(3, AppContextHolder.GetResStr(R.string.lib_ad_int_place_id));
                    }
                    break;
                default:
                    // Codes not handled here go to the CBMessage passed to onCreate.
                    if (mHandleMessage != null) mHandleMessage.onCallBack(msg);
                    break;
            }
        }
    };
    /**
     * -1 before any onStop, 0 after going to background, 1 after returning; only 0 triggers the
     * resume logic, so the first onResume after launch skips it.
     */
    int isForeground = -1;
    public static ActivityService instance = null;
    Activity mActivity;
    private ImageView mImageView = null;
    protected int mSplashResId;
    boolean isSetSplash;
    long lock_screen_time_start = 0;
    long lock_screen_time_end = 0;

    private CBMessage mHandleMessage;
    private CallBack1 mResumeCallBack;

    public static ActivityService getInstance() {
        if (instance == null) {
            instance = new ActivityService();
        }
        return instance;
    }

    /**
     * Context holders are set before the adapters initialize, so code that needs the application
     * context can use it.
     */
    public void onCreate(final Activity pActivity, CBMessage pMessage, CallBack1 pCallBack) {
        mActivity = pActivity;
        mHandleMessage = pMessage;
        mResumeCallBack = pCallBack;

        AnalyticsHelper.SetContext(mActivity.getApplication());
        AppContextHolder.SetContext(mActivity.getApplication());

        AdapterManager adapterManager = AdapterManager.getInstance();
        adapterManager.init(mActivity);

        UniversalRBI.getInstance().init(mActivity);

        // Staggered start: push after 500 ms, Hippo analytics after 1000 ms, Google Play Core
        // after 3000 ms.
        myHandler.sendEmptyMessageDelayed(NFMessageType.Push, 500);
        // 启动Hippo
        myHandler.sendEmptyMessageDelayed(NFMessageType.HippoAnalytics, 1000);
        // 启动 Google Play Core服务
        myHandler.sendEmptyMessageDelayed(NFMessageType.GooglePlayCore, 3000);
    }
    

    public void renderView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;//如果不设置，默认是左侧话显示

        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        // Inflated into the activity on top of the existing content; the image stays hidden until
        // showSplash.
        View xmlView = layoutInflater.inflate(R.layout.nf_main_activity, null);
        if (xmlView != null) {
            mActivity.addContentView(xmlView, layoutParams);
            mImageView = mActivity.findViewById(R.id.imageView);
            if (mImageView != null) mImageView.setScaleType(ImageView.ScaleType.FIT_XY);//拉伸
            // A splash id set before rendering is applied here, and isSetSplash stops showSplash
            // from setting it again.
            if (mSplashResId != 0 && mImageView != null) {
                isSetSplash = true;
                mImageView.setImageResource(mSplashResId);
            }
        }
        if (mImageView != null) mImageView.setVisibility(View.GONE);
    }

    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        //根据自己游戏的需求发送消息呼叫
        myHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void onResume() {
        AdBase pLibAd = AdapterManager.GetAdBase("AdLib");
        if (pLibAd != null) pLibAd.onResume();

        // Runs only after onStop has marked the app as backgrounded.
        if (isForeground == 0) {
            isForeground = 1;
            lock_screen_time_end = System.currentTimeMillis();
            String channelId = AppContextHolder.getChannelId();
            if (channelId == null) {
                NFNotification.Push("Firebase_Data_Log", "LogException", new Exception("onResume channelId is null"));
                channelId = "";
            }
            // Only these channel ids show a splash or splash ad on return; other channels just run
            // the resume callback with null.
            if (channelId.contains("GooglePlay") || channelId.contains("GP_TP") || channelId.contains("GP_ADMOB") || channelId.contains("GP_Lite") || channelId.contains("GP_MAX")) {
                if (AppContextHolder.GetResBool(R.bool.lib_ad_open_splash)) {
                    if (pLibAd != null)
                        pLibAd.showAd(7, AppContextHolder.GetResStr(R.string.lib_ad_splash_place_id));
                } else {
                    ActivityService.getInstance().showSplash(2);
                }
            } else {
                if (mResumeCallBack != null) mResumeCallBack.onCallBack(null);
            }
            // Resetting the end time means isShowSplashAd returns false once this resume is
            // handled.
            lock_screen_time_end = 0;
        }
        UniversalRBI.getInstance().onResume();
    }

    public void onPause() {
        AdBase pLibAd = AdapterManager.GetAdBase("AdLib");
        if (pLibAd != null) pLibAd.onPause();
        UniversalRBI.getInstance().onPause();
    }

    public void onStop() {
        //只在没有展示Int或Rv广告时记录进入后台
        AdBase pLibAd = AdapterManager.GetAdBase("AdLib");
        // While an interstitial or rewarded ad is showing, stopping is not counted as going to
        // background, so closing the ad does not trigger a splash. With no ad adapter nothing is
        // recorded.
        if (pLibAd != null && !pLibAd.isShowIntOrRv) {
            isForeground = 0;
            lock_screen_time_start = System.currentTimeMillis();
        }
    }

    public void onDestroy() {
        Logger.LogI("app onDestroy");
        AdBase pLibAd = AdapterManager.GetAdBase("AdLib");
        if (pLibAd != null) pLibAd.onDestroy();
        // The singleton outlives the activity: drop its pending messages and its views.
        myHandler.removeCallbacksAndMessages(null);
        mActivity = null;
        mImageView = null;
    }

    public void setSplashResId(int resId) {
        mSplashResId = resId;
        // a new id is applied on the next show
        isSetSplash = false;
    }

    /**
     * Picks a placement: 7 with the splash place id when open-splash ads are on, otherwise 3 with
     * the interstitial place id.
     */
    public void showSplash(int type) {
        AdBase pLibAd = AdapterManager.GetAdBase("AdLib");
        boolean Is_Show = ActivityService.getInstance().isShowSplashAd();//判断是否可以显示Ad
        int place = 3;
        String place_id1 = AppContextHolder.GetResStr(R.string.lib_ad_splash_place_id);
        if (!AppContextHolder.GetResBool(R.bool.lib_ad_open_splash)) {
            place = 3;
            place_id1 = AppContextHolder.GetResStr(R.string.lib_ad_int_place_id);
        } else {
            place = 7;
        }
        // An ad plays only when the adapter exists, the time away exceeds the threshold and the ad
        // is ready; then the splash stays up to 2.5 s, and in interstitial mode the ad is
        // requested at 1.5 s, before the splash closes.
        if (pLibAd != null && Is_Show && pLibAd.checkAD(place, place_id1)) {
            myHandler.sendEmptyMessageDelayed(NFMessageType.CloseSplash, 2500L);//最大显示时间
            if (!AppContextHolder.GetResBool(R.bool.lib_ad_open_splash)) {
                //在关闭Splash之前展示Int广告
                myHandler.sendEmptyMessageDelayed(NFMessageType.ShowInt_Ad, 1500L);
            }
        } else {
            // Without an ad the splash closes after 1 s.
            myHandler.sendEmptyMessageDelayed(NFMessageType.CloseSplash, 1000);
        }
        // The splash image is shown right away; the closing messages above hide it later.
        showSplash();
    }

    public void showSplashAndResId(int resId) {
        setSplashResId(resId);
        showSplash();
    }

    public void showSplash() {
        if (mImageView != null) {
            // Posted to the UI thread because callers may be off it; after onDestroy the view is
            // null and nothing happens.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The image resource is set once per id and reused on later shows.
                    if (!isSetSplash) {
                        isSetSplash = true;
                        mImageView.setImageResource(mSplashResId);
                    }
                    mImageView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void closeSplash() {
        if (mImageView != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mImageView.setVisibility(View.GONE);
                }
            });
        }
    }

    public boolean isShowSplashAd() {
        //获取锁屏时间间隔
        double LockScreenTime = FBBase.GetDouble("lock_screen_time_double");
        // Example: threshold 30, stop at 10000 ms, resume at 45000 ms gives 35000 > 30000, so
        // true. After the end time is reset to 0, the difference is negative and a non-negative
        // threshold gives false.
        return lock_screen_time_end - lock_screen_time_start > LockScreenTime * 1000;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PermissionType.UPDATE_REQUEST_CODE) {
            // Results with other request codes are ignored; the Google Play Core adapter may be
            // absent, in which case nothing is forwarded.
            BaseAdapter base = AdapterManager.GetBase("GooglePlayCoreManager");
            if (base != null)
                base.onActivityResult(requestCode, resultCode, data);
        }
    }
}
