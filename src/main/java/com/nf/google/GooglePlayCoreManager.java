/*
 * Bridges notification-channel commands to the Play Core in-app review and app update APIs. Init
 * stores the activity and subscribes customMethod to "GooglePlayCore_customMethod". Commands
 * arriving there are named either by the event type or by a JSON payload's methodName, and they
 * run on the UI thread. A review request builds a review client, starts the review flow, and opens
 * the store page when no activity can handle it. An update request reads a value from
 * AdNetworkAdapter to choose an update type and may then query update info, while onActivityResult
 * records a non-OK result so that later checks of that type are skipped.
 */
package com.nf.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.analytics.AdNetworkAdapter;

import com.alibaba.fastjson.JSON;
import com.google.android.play.core.appupdate.AppUpdateClient;
import com.google.android.play.core.appupdate.AppUpdateComponentHolder;
import com.google.android.play.core.appupdate.ContextModule;
import com.google.android.play.core.appupdate.UpdateManagerWrapper;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.nf.adapter.AdapterManager;
import com.nf.adapter.BaseAdapter;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;

import java.util.Objects;

import app.promo.MarketLauncher;

import app.util.Logger;
import app.util.AnalyticsHelper;

public class GooglePlayCoreManager extends BaseAdapter {

    @SuppressLint("StaticFieldLeak")
    public static GooglePlayCoreManager sharedInstance = null;

    /**
     * Created lazily by a review request and cleared again once that request has started, so each
     * request works with a fresh ReviewManager.
     */
    public ReviewManager reviewManager = null;
    /**
     * Created on the first update request and kept afterwards; onActivityResult reads its
     * updateType, so a result that arrives before any update request is ignored.
     */
    public AppUpdateManager updateManager = null;

    /**
     * Creates the shared instance on the first call and returns it afterwards; the constructor is
     * public, so instances built directly are not tracked by this field.
     */
    public static GooglePlayCoreManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new GooglePlayCoreManager();
        }
        return sharedInstance;
    }

    public GooglePlayCoreManager() {
        LogVersionName("nf_google_play_core_lib", "com.nf.google.play.core.lib.BuildConfig");
    }

    @Override
    public final void Init(Activity p_mActivity) {
        mActivity = p_mActivity;
        NFNotification.Subscribe("GooglePlayCore_customMethod", this, "customMethod");
        // Only when an adapter is registered as "nf_firebase_lib" does initialization push
        // "appUpdate" onto the channel subscribed above, which requests an update check at
        // start-up.
        Object firebaseAdapter = AdapterManager.GetBase("nf_firebase_lib");
        if (firebaseAdapter != null) {
            NFNotification.PushData("GooglePlayCore_customMethod", "appUpdate");
        }
    }
    
    private void customMethod(NFEvent event) {
        String name = event.mType;
        // An empty event type means the command name travels as methodName inside the event's JSON
        // text; a null parse result throws NullPointerException here.
        if (name.equals("")) {
            EventPayload data = JSON.parseObject(event.getString(), EventPayload.class);
            Objects.requireNonNull(data);
            name = data.methodName;
        }

        // Names are matched exactly, except that the review command accepts both "gotoReview" and
        // "GotoReview"; unknown names do nothing.
        switch (name) {
            case "gotoReview":
            case "GotoReview":
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (reviewManager == null) {
                            reviewManager = new ReviewManager();
                        }

                        ReviewManager review = reviewManager;
                        Activity activity = mActivity;
                        try {
                            // The client is built once per ReviewManager; in debug builds the Play
                            // Core testing FakeReviewManager is used instead of a real review
                            // client.
                            if (review.reviewClient == null) {
                                if (Logger.isDebug) {
                                    review.reviewClient = new FakeReviewManager(activity);
                                } else {
                                    Context applicationContext = activity.getApplicationContext();
                                    // Uses the application context when there is one, otherwise
                                    // the activity itself.
                                    Context context = applicationContext == null ? activity : applicationContext;
                                    review.reviewClient = ReviewManagerFactory.create(context);
                                }
                            }
                            // The completion listener is given review and activity directly, so it
                            // does not depend on the reviewManager field, which is cleared below.
                            review.reviewClient.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(review, activity));
                        } catch (ActivityNotFoundException e) {
                            Log.e("nf_google_play_core_lib", "NFReview Connection failed:" + e.getMessage());
                            // fall back to the store page when the review flow cannot start
                            if (MarketLauncher.instance == null) {
                                MarketLauncher.instance = new MarketLauncher();
                            }
                            MarketLauncher.instance.openStorePage(activity);
                        }

                        // Clearing the field makes the next review request build a new
                        // ReviewManager and client.
                        reviewManager = null;
                    }
                });
                break;
            case "appUpdate":
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        long state = AdNetworkAdapter.queryAppUpdateLong();
                        Logger.d("nf_google_play_core_lib", "app_update_long=" + state);

                        // Worked cases: a value of 0 or below, or exactly 3, stops here; 2 selects
                        // updateType 1; any other positive value keeps updateType 0. The value is
                        // queried a second time below, and that second result decides the type.
                        if (state <= 0L || state == 3L) {
                            return;
                        }

                        if (updateManager == null) {
                            updateManager = new AppUpdateManager();
                        }

                        AppUpdateManager update = updateManager;
                        Context context = mActivity;
                        update.updateType = 0;
                        if (AdNetworkAdapter.queryAppUpdateLong() == 2L) {
                            update.updateType = 1;
                        }
                        // Type 1 always queries update info; type 0 queries only while the stored
                        // "app_update_long" flag is false, and onActivityResult sets that flag
                        // after a non-OK result.
                        if (update.updateType != 0 || !AnalyticsHelper.getBoolean("app_update_long")) {
                            UpdateManagerWrapper component;
                            // The shared update component is created at most once under the class
                            // lock, from the application context when one exists.
                            synchronized (AppUpdateComponentHolder.class) {
                                if (AppUpdateComponentHolder.component == null) {
                                    Context applicationContext = context.getApplicationContext();
                                    ContextModule module = new ContextModule(applicationContext == null ? context : applicationContext, 2);
                                    AppUpdateComponentHolder.component = new UpdateManagerWrapper(module);
                                }
                                component = AppUpdateComponentHolder.component;
                            }
                            AppUpdateClient client = (AppUpdateClient) component.managerProvider.zza();
                            // Update info is fetched asynchronously; the success listener receives
                            // the manager, the client and the context so it can act on the result.
                            client.getAppUpdateInfo().addOnSuccessListener(new UpdateInfoListener(update, client, context, 7));
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (updateManager != null) {
            Logger.d("nf_google_play_core_lib", "Update flow failed! Result code: " + resultCode);

            // A non-OK result while updateType is 0 stores true under "app_update_long", so later
            // type-0 checks in customMethod are skipped; for example RESULT_CANCELED with type 0
            // stores true, while type-1 results leave the flag untouched.
            if (resultCode != Activity.RESULT_OK && updateManager.updateType == 0) {
                AnalyticsHelper.setBoolean("app_update_long", true);
            }
        }
    }

}
