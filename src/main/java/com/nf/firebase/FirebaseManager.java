/*
 * Sends the game's analytics events to Firebase Analytics and keeps Firebase's consent state in
 * step with the stored IAB TCF purpose consents. Init creates the analytics and remote config
 * clients and subscribes to "Firebase_onEvent" and "CommonCMP" notifications. It then loads the ad
 * defaults before starting the first fetch. Every event path in this class ends in logEventRaw.
 * onAdShown turns each ad's revenue into impression events, then either batches small sums in a
 * preference or hands the revenue to EventManager. Which of the two it does depends on whether
 * "Total_Ads_Revenue" configs exist.
 */
package com.nf.firebase;

import app.analytics.EventManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.block.puzzle.secret.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nf.ad.AdInfo;
import com.nf.event.NFEvent;
import com.nf.model.AnalyticsConfig;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import app.core.AdManager;

import app.main.ActivityAdapter;

import app.remoteconfig.FirebaseRemoteConfigManager;

import java.util.EnumMap;
import java.util.List;

import app.remote.AnalyticsConfigStore;

import app.util.AnalyticsHelper;
import app.util.Logger;
import app.util.StringUtils;

import host.RemoteConfigHost;

public class FirebaseManager extends FirebaseRemoteConfigManager {

    @SuppressLint("StaticFieldLeak")
    public static FirebaseManager instance;
    public FirebaseAnalytics analytics;

    public FirebaseManager() {
        LogVersionName("nf_firebase_lib", "com.nf.firebase.BuildConfig");
    }

    public static FirebaseManager getInstance() {
        if (instance == null) {
            instance = new FirebaseManager();
        }
        return instance;
    }

    /**
     * Makes the analytics and remote config clients, takes the game's events and the consent
     * answers, and starts the remote config: the bundled ad defaults, then the first fetch.
     */
    @Override
    public final void Init(Activity activity) {
        mActivity = activity;
        analytics = FirebaseAnalytics.getInstance(activity);
        enabled = true;
        NFNotification.Subscribe("Firebase_onEvent", this, "onEvent");
        NFNotification.Subscribe("CommonCMP", this, "onCommonCMP");
        configClient = new FirebaseRemoteConfig(activity, R.xml.remote_config_defaults);
        remoteConfigHost = new RemoteConfigHost();
        // The default ad configs are loaded before the fetch is started.
        loadDefaultAdConfigs();
        fetchRemoteConfig();
    }

    /** A new consent answer: Firebase's consent follows it, and the pending CMP values are logged. */
    private void onCommonCMP(NFEvent event) {
        // Consent is set first, and only then are the pending CMP events logged.
        updateConsent();
        logCmpEvents();
    }

    /**
     * mType selects the payload layout: "LogEvent_NFBundle" carries a name and an NFBundle,
     * "LogEvent_AdInfo" an AdInfo, and "UserProperty" a key and a value. Any other type is read as
     * a name at index 0 and a Bundle at index 1.
     */
    private void onEvent(NFEvent event) {
        if (event == null)
            return;

        if(event.mType.equals("LogEvent_NFBundle"))
        {
            String eventName = event.getString(0);
            NFBundle nfBundle = (NFBundle) event.getObject(1);
            // The Bundle is cloned, so Firebase receives a separate Bundle rather than the one the
            // NFBundle holds.
            logEventRaw(eventName, (Bundle)nfBundle.bundle.clone());
        }else if(event.mType.equals("LogEvent_AdInfo"))
        {
            AdInfo adInfo = (AdInfo) event.getObject(0);
            onAdShown(adInfo);
        }else if(event.mType.equals("UserProperty"))
        {
            this.setUserProperty(event.getString(0), event.getString(1));
        }else
        {
            String eventName = event.getString(0);
            // An object that is not a Bundle throws ClassCastException; a null one logs the event
            // with no parameters.
            Bundle params = (Bundle) event.getObject(1);
            logEventRaw(eventName, params);
        }
    }

    @Override
    public final void logEvent(String eventName, NFBundle nfBundle) {
        logEventRaw(eventName, (Bundle) nfBundle.bundle.clone());
    }

    /** FBBase.OnEvent: the event goes to Firebase as given. */
    @Override
    public final void onEvent(String eventName, Bundle params) {
        logEventRaw(eventName, params);
    }

    @Override
    public final void onEventSent(String eventName) {
        // The event is sent by name alone, with no parameters.
        logEventRaw(eventName, null);
    }

    @Override
    public final void onAdShown(AdInfo adInfo) {
        double adValue = adInfo.mRevenue;
        Bundle params = new Bundle();
        // Revenue is always reported in USD. The optional fields below are added only when they
        // are non-empty.
        params.putDouble(FirebaseAnalytics.Param.VALUE, adValue);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        params.putString("ad_platform", adInfo.mAdPlatform);
        if(!StringUtils.isEmpty(adInfo.adSourceName))
            params.putString("ad_source", adInfo.adSourceName);
        if(!StringUtils.isEmpty(adInfo.mNetWorkId))
            params.putString("adNetwork", adInfo.mNetWorkId);
        if(!StringUtils.isEmpty(adInfo.mFormat))
            params.putString("ad_format", adInfo.mFormat);
        if(!StringUtils.isEmpty(adInfo.adUnitId))
            params.putString("ad_unit_name", adInfo.adUnitId);

        // For the "admob" platform no ad_impression event is logged here, while
        // Ad_Impression_Revenue is logged for every platform with the same params.
        if(!adInfo.mAdPlatform.equals("admob")) {
            logEventRaw(FirebaseAnalytics.Event.AD_IMPRESSION, params);
        }
        // Send custom event
        logEventRaw("Ad_Impression_Revenue", params);

        // mode caches whether "Total_Ads_Revenue" configs exist: 4 = none, 5 = present
        boolean isSmartTroas = false;
        AnalyticsConfigStore revenueState = AdManager.getRevenueState();
        // The configs are looked up only while mode is neither 4 nor 5. After that the cached mode
        // decides, so configs that appear later do not change this choice.
        if(revenueState.mode != 4 && revenueState.mode != 5)
        {
            List<AnalyticsConfig> configList = revenueState.getConfigs("Total_Ads_Revenue");
            if(configList != null)
                revenueState.mode = 5;
            else
                revenueState.mode = 4;
        }
        if(revenueState.mode == 4)
            isSmartTroas = false;
        else if(revenueState.mode == 5)
            isSmartTroas = true;

        // Without configs, revenue builds up in a preference until it reaches 0.01, and then one
        // Total_Ads_Revenue_001 event carries the whole sum. For example, 0.004 then 0.004 caches
        // 0.008; a further 0.003 gives 0.011, which is sent, and the cache is reset to 0.
        if(!isSmartTroas)
        {
            SharedPreferences sp = AnalyticsHelper.getPreferences();
            float curTroasValue = 0;
            if(sp != null)
            {
                curTroasValue = sp.getFloat("TaichiTroasCache", 0f);
            }

            // The double revenue is added into a float, so the running sum and the sent value keep
            // only float precision.
            curTroasValue += adValue;
            if(curTroasValue >= 0.01)
            {
                float troasValue = curTroasValue;
                Bundle p = new Bundle();
                p.putDouble("value", troasValue);
                p.putString("currency", "USD");

                logEventRaw("Total_Ads_Revenue_001", p);
                AnalyticsHelper.putFloat("TaichiTroasCache", 0f);
            }
            else
            {
                AnalyticsHelper.putFloat("TaichiTroasCache", curTroasValue);
            }
        }
        else
        {
            AnalyticsConfig totalAdsConfig;
            EventManager eventManager = AdManager.getEventManager();
            // The list is read again here because configList is only fetched on the impression
            // that first sets mode.
            List<AnalyticsConfig> totalList = AdManager.getRevenueState().getConfigs("Total_Ads_Revenue");
            if(totalList != null)
            {
                for(int ix = 0; ix < totalList.size(); ++ix)
                {
                    totalAdsConfig = totalList.get(ix);
                    // Only configs with Status 1 and TimeType 103 receive this revenue, and each
                    // gets two accumulateRevenue calls, with 1 and with 2.
                    if(totalAdsConfig.Status == 1 && totalAdsConfig.TimeType == 103 )
                    {
                        eventManager.accumulateRevenue(totalAdsConfig, 1, adValue);
                        eventManager.accumulateRevenue(totalAdsConfig, 2, adValue);
                    }
                }
            }

        }

    }

    @Override
    public final void logCmpEvents() {
        // Events are logged only when the CMP adapter is registered; otherwise the pending values
        // stay stored for a later call.
        ActivityAdapter cmpAdapter = (ActivityAdapter) AdManager.getInstance().getAdapter("nf_google_cmp_lib");
        if (cmpAdapter != null) {
            String source = AnalyticsHelper.getString("cmp_pop_source");
            String action = AnalyticsHelper.getString("cmp_pop_status");
            String result = AnalyticsHelper.getString("cmp_pop_show");
            // Each pending CMP value is logged once, then cleared so the next call does not send
            // it again. The source is shared by both events and kept.
            if (!StringUtils.isEmpty(result)) {
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                bundle.putString("source", source);
                logEventRaw("cmp_pop_show", bundle);
                AnalyticsHelper.putString("cmp_pop_show", "");
            }

            if (!StringUtils.isEmpty(action)) {
                Bundle bundle = new Bundle();
                bundle.putString("action", action);
                bundle.putString("source", source);
                logEventRaw("cmp_pop_status", bundle);
                AnalyticsHelper.putString("cmp_pop_status", "");
            }
        }
    }

    @Override
    public final void updateConsent() {
        boolean analyticsStorage, adStorage, adUserData, adPersonalization;
        FirebaseAnalytics.ConsentStatus granted = FirebaseAnalytics.ConsentStatus.GRANTED;
        FirebaseAnalytics.ConsentStatus denied = FirebaseAnalytics.ConsentStatus.DENIED;

        // Before Init creates the client, consent is left unchanged.
        if (analytics == null)
            return;

        //存储的iab的consent
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AnalyticsHelper.application);
        String purposeConsents = "";
        if (prefs != null)
            purposeConsents = prefs.getString("IABTCF_PurposeConsents", "");

        Logger.e("nf_firebase_lib", "purposeConsents=", purposeConsents);
        // With no stored consent string, Firebase's consent state is left as it was.
        if (StringUtils.isEmpty(purposeConsents))
            return;

        // In the TCF string, index i is purpose i+1, and '1' means consent. So ad storage needs
        // purpose 1, ad user data purposes 1 and 7, ad personalization purposes 3 and 4, and
        // analytics storage purposes 7, 9 and 10. For example, "1000000000" grants only ad
        // storage. A string too short for an index denies that type.
        adStorage = purposeConsents.charAt(0) == '1';
        adUserData = purposeConsents.length() > 6 &&
                purposeConsents.charAt(0) == '1' && purposeConsents.charAt(6) == '1';
        adPersonalization = purposeConsents.length() > 3 &&
                purposeConsents.charAt(2) == '1' && purposeConsents.charAt(3) == '1';
        analyticsStorage = purposeConsents.length() > 9 &&
                purposeConsents.charAt(6) == '1' && purposeConsents.charAt(8) == '1' && purposeConsents.charAt(9) == '1';

        Logger.i("nf_firebase_lib", "adStorage=", Logger.boolToString(adStorage), "，adUserData=", Logger.boolToString(adUserData), ",adPersonalization=",
                Logger.boolToString(adPersonalization), ",analyticsStorage=", Logger.boolToString(analyticsStorage));

        // All four consent types are set just above, so each of the four bundle keys below gets
        // "granted" or "denied".
        EnumMap map = new EnumMap(FirebaseAnalytics.ConsentType.class);
        map.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, analyticsStorage ? granted : denied);
        map.put(FirebaseAnalytics.ConsentType.AD_STORAGE, adStorage ? granted : denied);
        map.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, adUserData ? granted : denied);
        map.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, adPersonalization ? granted : denied);

        Bundle bundles = new Bundle();
        FirebaseAnalytics.ConsentStatus tempState;
        tempState = (FirebaseAnalytics.ConsentStatus) map.get(
                FirebaseAnalytics.ConsentType.AD_STORAGE);
        if (tempState != null) {
            switch (tempState) {
                case GRANTED:
                    bundles.putString("ad_storage", "granted");
                    break;
                case DENIED:
                    bundles.putString("ad_storage", "denied");
                    break;
                default:

                    break;
            }
        }
        tempState = (FirebaseAnalytics.ConsentStatus) map.get(
                FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE);
        if (tempState != null) {
            switch (tempState) {
                case GRANTED:
                    bundles.putString("analytics_storage", "granted");
                    break;
                case DENIED:
                    bundles.putString("analytics_storage", "denied");
                    break;
                default:

                    break;
            }
        }
        tempState = (FirebaseAnalytics.ConsentStatus) map.get(
                FirebaseAnalytics.ConsentType.AD_USER_DATA);
        if (tempState != null) {
            switch (tempState) {
                case GRANTED:
                    bundles.putString("ad_user_data", "granted");
                    break;
                case DENIED:
                    bundles.putString("ad_user_data", "denied");
                    break;
                default:

                    break;
            }
        }
        tempState = (FirebaseAnalytics.ConsentStatus) map.get(
                FirebaseAnalytics.ConsentType.AD_PERSONALIZATION);
        if (tempState != null) {
            switch (tempState) {
                case GRANTED:
                    bundles.putString("ad_personalization", "granted");
                    break;
                case DENIED:
                    bundles.putString("ad_personalization", "denied");
                    break;
                default:

                    break;
            }
        }
        // The finished bundle, with one string per consent type, is passed here.
        analytics.a.zzc(bundles);

    }


    @Override
    public final void setUserProperty(String key, String value) {
        // This call is ignored until Init has created the client.
        if (analytics != null)
            analytics.setUserProperty(key, value);
    }

    /**
     * Debug builds log the name and params, or only the name when params is null. The event then
     * reaches Firebase only if Init has created the client.
     */
    public final void logEventRaw(String eventName, Bundle params) {
        if(Logger.isDebug){
            if(params != null)
                Logger.log("nf_firebase_lib", "logEventNoRun 1 eventName=", eventName, "; params=", (Logger.isDebug ? String.valueOf(params) : ""));
            else
                Logger.e("nf_firebase_lib", "logEventNoRun 2 eventName=", eventName);
        }
        if (analytics != null)
            analytics.logEvent(eventName, params);
    }
}
