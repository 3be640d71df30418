/*
 * Wraps the Adjust attribution SDK behind one lazily created instance that app code reaches
 * through notification messages. InitSdk subscribes the message handlers, loads an optional
 * properties file that maps logical names to Adjust event tokens, builds the SDK configuration
 * from manifest metadata, and hooks activity resume and pause into the SDK session. Incoming
 * events are dispatched by type to helpers that build AdjustEvent objects with revenue or callback
 * parameters, and each helper drops an event whose token or required value is empty. getEvent
 * answers queries, of which only the advertising id is handled.
 */
package com.nf.adjust;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.nf.base.AdjustBase;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.AppInfoUtil;
import com.nf.util.FilesUtil;
import com.nf.util.NFBundle;
import com.nf.util.NFDebug;
import com.nf.util.NFSetting;
import com.nf.util.NFString;

import java.lang.reflect.Method;

public class AdjustManager extends AdjustBase {
    private static String TAG = "unity_adjust";
    private static Activity mActivity;
    protected String mConfigFileName;
    /**
     * Set once the manifest names a config file.
     */
    protected boolean mIsrReadFile = false;

    public static void InitSdk(Context context) {
        getInstance().initSdk(context);
    }

    private static AdjustManager instance;

    /**
     * On first creation the instance is also set as its own delegate in AdjustBase.
     */
    protected static AdjustManager getInstance() {
        if (instance == null) {
            instance = new AdjustManager();
            instance.setDelegate(instance);
        }
        return instance;
    }


    /**
     * Each call subscribes the handlers and registers lifecycle callbacks again, so it should run
     * once per process; the handlers are given by method name and must match onEvent(NFEvent) and
     * getEvent below.
     */
    private void initSdk(Context context) {
        NFNotification.Subscribe("Adjust_Event", this, "onEvent");
        NFNotification.Subscribe("Adjust_Get_Event", this, "getEvent");

        // The event-token properties file is loaded only when the manifest names one; otherwise
        // mConfigFileName stays null and every mapped lookup passes that null to FilesUtil.
        String configFileName = AppInfoUtil.GetMetaStr("lib_adjust_file_name");
        if (!NFString.IsNullOrEmpty2(configFileName)) {
            mIsrReadFile = true;
            mConfigFileName = configFileName;
            FilesUtil.intProperties(context, mConfigFileName);
        }

        // One flag picks both the sandbox environment and verbose logging; without it events go to
        // production.
        boolean isDebug = AppInfoUtil.GetMetaBool("lib_adjust_debug");
        String appEnvironment = isDebug ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        String appToken = AppInfoUtil.GetMetaStr("lib_adjust_app_token");
        // A missing token is only logged; the config is still built with it.
        if (NFString.IsNullOrEmpty2(appToken)) {
            NFDebug.LogE("appToken is null or empty or test");
        }
        AdjustConfig config = new AdjustConfig(context, appToken, appEnvironment);
        if (isDebug) {
            config.setLogLevel(LogLevel.VERBOSE);
        }

        //中国服务器
        config.setUrlStrategy("url_strategy_china");
        // Registered on the Application, so resume and pause of every activity reach the SDK.
        AdjustLifecycleCallbacks lifecycleCallbacks = new AdjustLifecycleCallbacks();
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                String trackerToken = attribution.toString();
            }
        });
        // All config setters run before this call, which hands the config to the SDK.
        Adjust.onCreate(config);
        Adjust.getGoogleAdId(context, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String s) {
                NFDebug.LogI("Adjust 1 onGoogleAdIdRead = " + Adjust.getAdid());
            }
        });
    }

    /**
     * Reports only when the installer name ends with the Play Store package: "com.android.vending"
     * with key "abc" tracks event "abc", while an empty key sends nothing.
     */
    public void setChannelEvent(final String name, final String key) {
        if (name.endsWith("com.android.vending")) {
            if (!key.isEmpty()) {
                // 如果该值不为空则上报打点
                Adjust.trackEvent(new AdjustEvent(key));
            }
        }
    }

    /**
     * Equal first-install and last-update times mean the app has not been updated since install,
     * and a time of 0 is skipped. The ChannelStatus setting gates the report: at 0 it sends the
     * channel event with the given token and stores 1, so later launches skip it. Returns null on
     * every path.
     */
    private Method installerChannel(final String installer){
        long firstInstallTime = AppInfoUtil.getFirstInstallTime();
        long lastUpdateTime = AppInfoUtil.getLastUpdateTime();

        if (firstInstallTime == lastUpdateTime) {//第一次启动app

            if (firstInstallTime == 0) {
                return null;
            }

            int channelStatus = NFSetting.GetInt("ChannelStatus");
            String installerStr = AppInfoUtil.getChannelId();
            if ((null != installerStr) && !("".equals(installerStr)) && (channelStatus == 0)) {
                setChannelEvent(installerStr, installer);
                NFSetting.SetInt("ChannelStatus", 1);
            }
        }
        return null;
    }

    /**
     * Exceptions from any branch, such as a failed cast of the first object to NFBundle, are
     * caught and printed, so they do not reach the caller.
     */
    private void onEvent(NFEvent event) {
        if (event != null) {
            try {
                switch (event.mType) {
                    // An empty type tracks the value directly as a token, then falls into mapKey
                    // and also tracks whatever token the config file maps that value to; an empty
                    // result is dropped by onEvent(String).
                    case "":
                        onEvent(event.getString());
                        // falls through: the value is also looked up as a mapped key
                    case "mapKey":
                        onEvent(FilesUtil.GetProperties(mConfigFileName, event.getString()));
                        break;
                    // Accepted but ignored.
                    case "LogEvent_NFBundle":
                        break;
                    case "Revenue": {
                        NFBundle bundle = (NFBundle) event.getObject(0);
                        String token = bundle.bundle().getString("token");
                        // The bundle's token is a logical name resolved through the config file;
                        // revenue, currency and ad fields are used as given.
                        String eventToken = FilesUtil.GetProperties(mConfigFileName, token);
                        double revenue = bundle.bundle().getDouble("revenue");
                        String iso = bundle.bundle().getString("iso");
                        String sdk = bundle.bundle().getString("sdk");
                        String adNetwork = bundle.bundle().getString("ad_network");
                        String adType = bundle.bundle().getString("ad_type");
                        System.out.println(String.format(">>>Adjust %s, %f, %s - , %s, %s, %s", token,
                                revenue, iso, sdk, adNetwork, adType));
                        // A non-empty sdk field selects the variant that attaches sdk, network and
                        // ad type as callback parameters.
                        if (sdk != null && !sdk.isEmpty()) {
                            onRevenueEvent(eventToken, revenue, iso, sdk, adNetwork, adType);
                        } else {
                            onRevenueEvent(eventToken, revenue, iso);
                        }
                        break;
                    }
                    // After the pay event, control falls through to onHPEvent with the first three
                    // strings and then to default, which also tracks the single string when
                    // getCount() is 1.
                    case "Pay": {
                        NFBundle bundle = (NFBundle) event.getObject(0);
                        String token = bundle.bundle().getString("token");
                        onPayEvent(FilesUtil.GetProperties(mConfigFileName, token),
                                bundle.bundle().getString("orderId"));
                    }
                    // falls through: a payment is also reported as an HP event
                    case "LogEvent_HP":
                        onHPEvent(event.getString(0), event.getString(1), event.getString(2));
                        // falls through
                    default:
                        if (event.getCount() == 1) {
                            onEvent(event.getString());
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only GetAdId returns a value, the SDK's adid; any other type or a null event yields null.
     */
    private Object getEvent(NFEvent event) {
        if (event != null) {
            switch (event.mType) {
                case "GetAdId":
                    return Adjust.getAdid();
            }
        }
        return null;
    }

    /**
     * Keys that IsNullOrEmpty rejects send nothing.
     */
    @Override
    public void onEvent(final String key) {
        if (!NFString.IsNullOrEmpty(key)) {
            Adjust.trackEvent(new AdjustEvent(key));
        }
    }

    public void onHPEvent(final String key, String name, String json) {
        if (!NFString.IsNullOrEmpty(key)) {
            AdjustEvent adjustEvent = new AdjustEvent(key);
            // Name and JSON are attached only when the JSON is non-empty; otherwise the event goes
            // out bare.
            if (!NFString.IsNullOrEmpty(json)) {
                NFDebug.LogD(json);
                adjustEvent.addCallbackParameter("event_name", name);
                adjustEvent.addCallbackParameter("event_value", json);
            }
            Adjust.trackEvent(adjustEvent);
        }
    }

    public void onRevenueEvent(final String key, final double revenue, final String currency) {
        // Revenue must be strictly positive: revenue 0.0 with key "k" and currency "USD" sends
        // nothing.
        if (!NFString.IsNullOrEmpty(key) && revenue > 0.0 && currency != null) {
            NFDebug.LogV("AdjustMgr RevenueEvent:" + key + " / " + currency);
            AdjustEvent event = new AdjustEvent(key);
            event.setRevenue(revenue, currency);
            Adjust.trackEvent(event);
        }
    }

    /**
     * Same checks as the three-argument variant; the extra fields are attached as callback
     * parameters whatever their values.
     */
    public void onRevenueEvent(final String key, final double revenue, final String currency, final String sdk, final String network, final String adtype) {
        if (!NFString.IsNullOrEmpty(key) && revenue > 0.0 && currency != null) {
            NFDebug.LogV("AdjustMgr RevenueEvent:" + key + " / " + currency);
            AdjustEvent event = new AdjustEvent(key);
            event.setRevenue(revenue, currency);
            event.addCallbackParameter("sdk", sdk);
            event.addCallbackParameter("ad_network", network);
            event.addCallbackParameter("ad_type", adtype);
            Adjust.trackEvent(event);
        }
    }

    public void onPayEvent(final String key, final String trasid) {
        // Both the token and the transaction id must be non-empty; the id goes out as the trans_id
        // callback parameter.
        if (!NFString.IsNullOrEmpty(key) && !NFString.IsNullOrEmpty(trasid)) {
            NFDebug.LogV("AdjustMgr onPayEvent:" + key + " / " + trasid);
            AdjustEvent event = new AdjustEvent(key);
            event.addCallbackParameter("trans_id", trasid);
            Adjust.trackEvent(event);
        }
    }

    /**
     * Only resume and pause are forwarded to the SDK; the other callbacks do nothing.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
