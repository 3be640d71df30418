/*
 * Forwards analytics to the Singular SDK. Init starts the SDK with the application context and
 * subscribes to "CommonCMP", so consent results resume or stop tracking. AdRevenue events are
 * copied into a pooled AdRevenueBuilder's ad data and sent to Singular. The data is then emptied
 * and the builder returned to the pool. Plain events and revenue calls pass straight to Singular.
 */
package com.nf.singular;

import app.analytics.AnalyticsAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import ads.AdEvent;

import com.nf.ad.data.AdRevenueData;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.singular.sdk.Singular;

import app.main.ActivityAdapter;

import app.callback.LifecycleCallback;

import java.util.Iterator;
import java.util.Objects;

import org.json.JSONException;

import pool.ObjectPool;

import app.util.Logger;
import app.util.StringUtils;

import revenue.AdRevenueBuilder;

import app.core.AdManager;

public class SingularMgr extends AnalyticsAdapter {
    @SuppressLint("StaticFieldLeak")
    public static SingularMgr instance;
    public LifecycleCallback callback;

    public SingularMgr() {
        // Logs this library's version name under its tag.
        LogVersionName("nf_singular_lib", "com.nf.singular.BuildConfig");
    }

    public static SingularMgr getInstance() {
        if (instance == null) {
            instance = new SingularMgr();
        }
        return instance;
    }

    /** Starts the Singular SDK and follows the consent answers. */
    @Override
    public final void Init(Activity activity) {
        mActivity = activity;
        Singular.init(activity.getApplicationContext());
        // The handler is named by string, so onCommonCMP must keep this exact name for the
        // subscription to reach it.
        NFNotification.Subscribe("CommonCMP", this, "onCommonCMP");
    }

    @Override
    public final void onAdEvent(AdEvent adEvent) {
        // Only "AdRevenue" events are handled, and the cast expects those to be AdRevenueData; all
        // other events are ignored.
        if (Objects.equals(adEvent.eventType, "AdRevenue")) {
            AdRevenueData data = (AdRevenueData) adEvent;
            String platform = data.adPlatform;
            String currencyCode = data.currency;
            double revenue = data.revenue;
            AdRevenueBuilder builder = ObjectPool.obtain(AdRevenueBuilder.class);
            // Throws NullPointerException if the pool yields no builder.
            Objects.requireNonNull(builder);
            try {
                builder.adData.put("ad_platform", platform);
                builder.adData.put("ad_currency", currencyCode);
                builder.adData.put("ad_revenue", revenue);
                // Revenue and currency are written twice, under descriptive keys and under the
                // short keys "r" and "pcc".
                builder.adData.put("r", revenue);
                builder.adData.put("pcc", currencyCode);
                builder.adData.put("is_admon_revenue", true);
                builder.adData.put("is_revenue_event", true);
                builder.adData.put("ad_mediation_platform", platform);
            } catch (JSONException e) {
                // A JSONException keeps the keys put before it, and the event is still sent.
                Log.e("nf_singular_lib", "Error in constructing ad data" + e);
            }
            if (!StringUtils.isEmpty(data.adUnitId)) {
                builder.adData.withAdUnitId(data.adUnitId);
            }
            if (!StringUtils.isEmpty(data.adGroupId)) {
                builder.adData.withAdGroupId(data.adGroupId);
            }
            // The network name is always set; the other optional fields are set only when
            // non-empty.
            builder.adData.withNetworkName(data.networkName);
            if (!StringUtils.isEmpty(data.adType)) {
                builder.adData.withAdType(data.adType);
            }
            if (!StringUtils.isEmpty(data.impressionId)) {
                builder.adData.withImpressionId(data.impressionId);
            }
            if (!StringUtils.isEmpty(data.adPlacementName)) {
                builder.adData.withAdPlacementName(data.adPlacementName);
            }
            if (Logger.isDebug) {
                Logger.debug("nf_singular_lib", builder.adData.toString());
            }
            Singular.adRevenue(builder.adData);
            try {
                // Every key is removed so the pooled builder comes back empty for the next event.
                // A failure is logged and posted to "Firebase_Data_Log", and the builder is
                // recycled anyway.
                Iterator<String> it = builder.adData.keys();
                while (it.hasNext()) {
                    it.next();
                    it.remove();
                }
            } catch (Exception e2) {
                Logger.warn("nf_singular_lib", e2.getMessage());
                NFNotification.PushData("Firebase_Data_Log", "LogException", e2);
            }
            ObjectPool.recycle(builder);
        }
    }

    @Override
    public final void onEventSent(String eventName) {
        Singular.event(eventName);
    }

    @Override
    public final void logRevenue(String source, double cost, Object extras) {
        Singular.revenue(source, cost, extras);
    }

    /**
     * A null event is ignored. If the CMP adapter exists and is enabled, stopped tracking is
     * resumed and then opted in. Otherwise tracking is stopped unless it is already stopped.
     */
    private void onCommonCMP(NFEvent event) {
        if (event != null) {
            ActivityAdapter moduleObject = (ActivityAdapter) AdManager.getInstance().getAdapter("nf_google_cmp_lib");
            if (moduleObject != null && moduleObject.enabled) {
                if (Singular.isAllTrackingStopped()) {
                    Singular.resumeAllTracking();
                }
                Singular.trackingOptIn();
            } else if (!Singular.isAllTrackingStopped()) {
                Singular.stopAllTracking();
            }
        }
    }
}
