/*
 * Tracks how long the app stays in the background and, on return, may show an ad. onPause stamps
 * lastPauseTime and sets pausedInBackground, but only when the splash controller reports no ad
 * showing. onResume consumes that state and measures the background time. It then goes through the
 * AdBlocking flag, the ad backend, the controller state and its lock-screen time threshold.
 * Finally it either shows a splash ad at once or posts a delayed show message. Both fields are
 * cleared on the handled resume.
 */
package com.nf.service;

import android.os.Message;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.nf.ad.AdParam;
import com.nf.custom_enum.NFMessageType;
import com.unity3d.player.R;

import app.callback.LifecycleCallback;

import app.core.AdManager;

import java.util.Objects;

import app.promo.SplashAdController;

import app.util.AnalyticsHelper;
import app.util.AppContextHolder;
import app.util.Logger;

public class NFLifecycleObserver implements DefaultLifecycleObserver {
    /**
     * Wall-clock milliseconds from onPause; reset to 0 after a resume that consumed it.
     */
    public long lastPauseTime;
    /**
     * True only between a recorded onPause and the next onResume.
     */
    public boolean pausedInBackground = false;

    @Override
    public final void onCreate(LifecycleOwner owner) {}

    @Override
    public final void onStart(LifecycleOwner owner) {
        Logger.debug("nf_common_lib", "LifecycleObserver onStart");
    }

    /**
     * Only acts when the pause was recorded by onPause(); the flag is cleared on every call, so one
     * pause triggers at most one check.
     */
    @Override
    public final void onResume(LifecycleOwner owner) {
        Logger.debug("nf_common_lib", "LifecycleObserver onResume");
        if (pausedInBackground) {
            // Example: a pause at 1,000,000 ms and a resume at 1,030,000 ms gives 30,000 ms for
            // the lock-screen check.
            long backgroundDuration = System.currentTimeMillis() - lastPauseTime;
            SplashAdController controller = AdManager.getSplashController();
            // A missing controller or config throws NullPointerException here, before either flag
            // is cleared.
            Objects.requireNonNull(controller);
            Objects.requireNonNull(AdManager.getConfig());
            // With AdBlocking set, only a log line runs, and enterForeground is not called either.
            if (AnalyticsHelper.isFlagSet("AdBlocking")) {
                Logger.debug("nf_common_lib", "Check the ad removal status.");
            } else if (AdManager.getInstance().getAdBase() != null) {
                if (controller.showOnResume && !controller.launching) {
                    // Splash path: ad type 7 is shown immediately through the current ad.
                    if (AppContextHolder.getBool(R.bool.lib_ad_open_splash)) {
                        if (controller.isLockScreenTimeReached(backgroundDuration)) {
                            controller.clearImage();
                            AdParam param = AdParam.Create();
                            param.mCpPlaceId = AppContextHolder.getString(R.string.lib_ad_splash_place_id);
                            param.mType = 7;
                            param.mValue = 0;
                            if (!AdManager.getCurrentAd().ShowConfigAd(param)) {
                                // When ShowConfigAd reports nothing was shown, the controller is
                                // told to hide after 500 ms.
                                controller.scheduleHide(500L);
                            }
                            // Safe to return to the pool here because ShowConfigAd has already
                            // returned.
                            param.Recycle();
                        }
                    } else if (controller.showOnResume && controller.closing) {
                        if (controller.isLockScreenTimeReached(backgroundDuration)) {
                            String placeId = AppContextHolder.getString(R.string.lib_ad_splash_place_id);
                            Objects.requireNonNull(AdManager.getConfig());
                            int type = 7;
                            if (!AppContextHolder.getBool(R.bool.lib_ad_open_splash)) {
                                type = 14;
                                placeId = AppContextHolder.getString(R.string.lib_ad_int_place_id);
                            }
                            controller.clearImage();
                            AdParam param = AdParam.Create();
                            param.mCpPlaceId = placeId;
                            param.mType = type;
                            param.mValue = 0;
                            Message message = Message.obtain();
                            message.what = NFMessageType.ShowInt_Ad;
                            message.obj = param;
                            // The param goes out as message.obj with an 800 ms delay and is not
                            // recycled here; the receiver of ShowInt_Ad holds it.
                            controller.sendDelayed(message, 800L);
                        }
                    }
                }
                // Runs after any resume that passes the blocking and backend checks, whether or
                // not an ad was requested.
                LifecycleCallback callback = controller.lifecycleCallback;
                if (callback != null) {
                    callback.enterForeground();
                }
            }
            lastPauseTime = 0L;
        }
        // Cleared on every resume, so one pause leads to at most one check.
        pausedInBackground = false;
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        Logger.debug("nf_common_lib", "LifecycleObserver onPause");
        // Pauses while an ad is showing are not recorded, so the following resume requests no ad.
        if (!AdManager.getSplashController().adShowing) {
            lastPauseTime = System.currentTimeMillis();
            pausedInBackground = true;
        }
    }

    @Override
    public final void onStop(LifecycleOwner owner) {}

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        Logger.debug("nf_common_lib", "LifecycleObserver onDestroy");
    }
}
