/*
 * Bridges Firebase Remote Config to the rest of the app and to the Unity engine. fetchRemoteConfig
 * starts a fetch-and-activate. Its result goes through RemoteConfigFetchListener, which allows up
 * to three retries, to notifyConfigUpdated(false). fetchRemoteConfig also registers a realtime
 * listener that re-activates and calls notifyConfigUpdated(true) on each server push.
 * notifyConfigUpdated routes each key by its name to the ad store, the analytics event store,
 * adapter loading or notifications, and sends the remaining keys to the engine as one list. The
 * typed getters read activated values first and fall back to the bundled defaults, and they return
 * zero or empty values while configClient is null.
 */
package app.remoteconfig;

import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Log;

import com.block.puzzle.secret.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHandler;
import com.nf.model.AnalyticsConfig;
import com.nf.notification.NFNotification;
import com.unity3d.player.UnityPlayer;

import host.RemoteConfigHost;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import entity.ConfigEntry;
import entity.ConfigValueList;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.util.AppContextHolder;
import app.util.Logger;
import app.util.StringUtils;

import app.dispatch.RequestTask;

import app.analytics.AdNetworkAdapter;
import app.core.AdManager;
import com.alibaba.fastjson.JSON;
import app.loader.AdapterLoader;
import app.promo.SplashAdController;
import app.remote.AnalyticsConfigStore;
import com.nf.adapter.AdapterManager;

public class FirebaseRemoteConfigManager extends AdNetworkAdapter {

    /**
     * Log tag shared with RemoteConfigFetchListener.
     */
    static final String LOG_TAG = "nf_firebase_lib";

    /**远程配置广告对象key结尾**/
    private static final String AD_KEY_SUFFIX = "_ad_json";
    /**远程配置事件对象key结尾**/
    private static final String EVENT_KEY_SUFFIX = "_event_json";
    /**更多游戏key**/
    private static final String MORE_GAME_KEY = "MoreGameList";
    /**开屏广告key**/
    private static final String STAR_FAVOR_KEY = "star_favor_splash";
    /**AppLuck广告位key**/
    private static final String APPLUCK_KEY = "appluck_placement";

    /**远程配置控制类**/
    public FirebaseRemoteConfig configClient = null;

    /**拉取失败重试次数**/
    public int fetchRetryCount = 0;
    public int fetchIntervalSeconds = 60;

    /**
     * notifyConfigUpdated does nothing while this is null, so a fetch that completes before it is
     * set reaches no module.
     */
    public static RemoteConfigHost remoteConfigHost;

    /**
     * 获取double类型值
     **/
    @Override
    public final double readDouble(String key) {
        // Checks the activated (fetched) values first and only then the bundled defaults. A key
        // found in neither logs a missing-parameter message and yields 0.0, as does a null client.
        // A value that getDouble cannot read as a number counts as absent in that container,
        // because the JSONException is swallowed.
        FirebaseRemoteConfig client = configClient;
        if (client != null) {
            ConfigGetParameterHandler store = client.getHandler;
            ConfigContainer remoteConfig = store.activatedConfigsCache.getBlocking();
            Double defaultDouble = null;
            Double remoteDouble;
            if (remoteConfig != null) {
                try {
                    remoteDouble = remoteConfig.getConfigs().getDouble(key);
                } catch (JSONException exception) {
                    remoteDouble = null;
                }
            } else {
                remoteDouble = null;
            }
            double value;
            if (remoteDouble != null) {
                // Listeners are told only when the activated value is used, not when a default is
                // returned.
                store.callListeners(key, store.activatedConfigsCache.getBlocking());
                value = remoteDouble;
            } else {
                ConfigContainer defaultConfig = store.defaultConfigsCache.getBlocking();
                if (defaultConfig != null) {
                    try {
                        defaultDouble = defaultConfig.getConfigs().getDouble(key);
                    } catch (JSONException ignored) {
                    }
                }
                if (defaultDouble != null) {
                    value = defaultDouble;
                } else {
                    ConfigGetParameterHandler.logParameterValueDoesNotExist(key, "Double");
                    value = 0.0;
                }
            }
            return value;
        }
        return 0.0F;
    }

    /** The old adapters' name for readDouble (FBBase.GetDouble). */
    @Override
    public final double getDouble(String key) {
        return readDouble(key);
    }

    /** FBBase.GetStrValue: the fetched value, else the bundled default, else "". */
    @Override
    public final String getStrValue(String key) {
        // Unlike getAppUpdateInfo, neither cache hit calls store.callListeners, and a key missing
        // from both logs nothing.
        String value = null;
        if (configClient != null) {
            ConfigGetParameterHandler store = configClient.getHandler;
            value = ConfigGetParameterHandler.getStringFromCache(store.activatedConfigsCache, key);
            if (value == null) {
                value = ConfigGetParameterHandler.getStringFromCache(store.defaultConfigsCache, key);
            }
        }
        return value == null ? "" : value;
    }

    /** FBBase.GetLongValue: the string value read as a long, 0 when missing or not a number. */
    @Override
    public final long getLongValue(String key) {
        try {
            // Example: "42" gives 42, while "4.5", "" or a missing key make parseLong throw and
            // give 0.
            return Long.parseLong(getStrValue(key));
        } catch (NumberFormatException exception) {
            return 0L;
        }
    }

    /**
     * 获取long类型值
     **/
    @Override
    public final long readAppUpdateLong() {
        // Same lookup order as readDouble, for the fixed key app_update_long. value starts at 0,
        // so a null client or a key missing from both caches returns 0.
        FirebaseRemoteConfig client = configClient;
        long value = 0L;

        if (client != null) {
            ConfigGetParameterHandler store = client.getHandler;
            ConfigContainer remoteConfig = store.activatedConfigsCache.getBlocking();
            Long defaultLong = null;
            Long remoteLong;
            if (remoteConfig != null) {
                try {
                    remoteLong = remoteConfig.getConfigs().getLong("app_update_long");
                } catch (JSONException exception) {
                    remoteLong = null;
                }
            } else {
                remoteLong = null;
            }

            if (remoteLong != null) {
                store.callListeners("app_update_long", store.activatedConfigsCache.getBlocking());
                value = remoteLong;
            } else {
                ConfigContainer defaultConfig = store.defaultConfigsCache.getBlocking();
                if (defaultConfig != null) {
                    try {
                        defaultLong = defaultConfig.getConfigs().getLong("app_update_long");
                    } catch (JSONException ignored) {
                    }
                }
                if (defaultLong != null) {
                    value = defaultLong;
                } else {
                    ConfigGetParameterHandler.logParameterValueDoesNotExist("app_update_long", "Long");
                }
            }
        }

        return value;
    }

    /**
     * 获取String类型值
     **/
    @Override
    public final String getAppUpdateInfo() {
        // Starts as "", so a null client or a key missing from both caches returns an empty string
        // rather than null.
        String value = "";

        if (configClient != null) {
            ConfigGetParameterHandler store = configClient.getHandler;
            String remoteValue = ConfigGetParameterHandler.getStringFromCache(store.activatedConfigsCache, "app_update_info");
            if (remoteValue != null) {
                value = remoteValue;
                store.callListeners("app_update_info", store.activatedConfigsCache.getBlocking());
            } else {
                String defaultValue = ConfigGetParameterHandler.getStringFromCache(store.defaultConfigsCache, "app_update_info");
                if (defaultValue != null) {
                    value = defaultValue;
                } else {
                    ConfigGetParameterHandler.logParameterValueDoesNotExist("app_update_info", "String");
                }
            }
        }

        return value;
    }

    /**
     * 从服务器拉取远程配置
     **/
    public final void fetchRemoteConfig() {
        // Does nothing unless both the client and the inherited activity exist. The fetch listener
        // is registered against mActivity, so its callback is tied to that activity's lifecycle.
        if (configClient != null && mActivity != null) {
            configClient.fetchAndActivate().addOnCompleteListener(mActivity, new RemoteConfigFetchListener(this));
            ConfigUpdateListener updateListener = new ConfigUpdateListener() {

                @Override
                public final void onUpdate(ConfigUpdate info) {
                    Logger.log(LOG_TAG, "Updated keys: ", Logger.formatKeys(info.getUpdatedKeys()));
                    // A realtime push only makes new values available. activate() applies them,
                    // and notifyConfigUpdated(true) runs when that task completes, whether or not
                    // activation succeeded.
                    configClient.activate().addOnCompleteListener(new OnCompleteListener() {
                        @Override
                        public final void onComplete(Task task) {
                            notifyConfigUpdated(true);
                        }
                    });
                }

                @Override
                public final void onError(FirebaseRemoteConfigException error) {
                    Logger.log(LOG_TAG, "Updated onError: ", error.toString());
                }
            };
            ConfigRealtimeHandler listeners = configClient.configRealtimeHandler;
            // The add and the start both run while holding the handler's lock, so other code that
            // locks the same handler sees them as one step.
            synchronized (listeners) {

                listeners.listeners.add(updateListener);
                listeners.beginRealtime();
            }
        }
    }

    /**
     * 通知所有模块远程配置已更新
     **/
    public final void notifyConfigUpdated(boolean isUpdate) {
        // isUpdate is false for the first fetch result (success or final failure) and true for
        // realtime pushes. With true, the ad, event and more-games keys and the closing app-update
        // step are skipped, while the two notification keys and the key-value list are still sent.
        if (remoteConfigHost != null) {
            // 自动下发所有配置
            ConfigValueList configValueList = null;
            // With this flag off, no key is read, configValueList stays null and the engine
            // receives an empty string.
            boolean autoConfig = AppContextHolder.getBoolean(R.bool.lib_firebase_auto_config_list);
            String key;
            String value;
            FirebaseRemoteConfigValue configValue;
            if (autoConfig) {
                configValueList = new ConfigValueList<>();
                Map<String, FirebaseRemoteConfigValue> remoteConfig = configClient.getAll();

                // Walks every key the client knows. configValue can be null here, in which case
                // value stays "" and source stays 0.
                for (Iterator iterator = remoteConfig.keySet().iterator(); iterator.hasNext(); ) {
                    key = (String) iterator.next();
                    configValue = remoteConfig.get(key);

                    value = "";
                    int source = 0;
                    if (configValue != null) {
                        value = configValue.asString();
                        source = configValue.getSource();
                        // Labels the source for logs: VALUE_SOURCE_DEFAULT prints "Local data",
                        // VALUE_SOURCE_REMOTE prints "Server data", and any other source prints
                        // "Default value".
                        Logger.logDetail(LOG_TAG, "RemoteConfig key:", key, ", value:", value, ", source:", (source == FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT ? "Local data" : (source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE ? "Server data" : "Default value")));
                    } else {
                        Logger.log(LOG_TAG, "RemoteConfig key:", key);
                    }

                    // 更新广告配置
                    if (key.endsWith(AD_KEY_SUFFIX)) {
                        if (!isUpdate) {
                            AdManager.getAdStore().AddAdObject(value);
                        }
                    }
                    // 更新事件配置
                    else if (key.endsWith(EVENT_KEY_SUFFIX)) {
                        if (!isUpdate) {
                            AnalyticsConfigStore revenueState = AdManager.getRevenueState();
                            Objects.requireNonNull(revenueState);
                            long time = System.currentTimeMillis();
                            // Only configs with Status 1 are merged; any other status is parsed
                            // and then dropped.
                            AnalyticsConfig analytics = JSON.parseObject(value, AnalyticsConfig.class);
                            if (analytics.Status == 1) {
                                analytics.SetKeyValue();
                                List<AnalyticsConfig> events = revenueState.getEvents(analytics.EventName);
                                if (events != null) {
                                    boolean isModify = false;
                                    // An existing entry with the same EventKey is removed and the
                                    // new config appended, so a replaced event moves to the end of
                                    // the list. With no match, the config is simply appended. If
                                    // the event name has no list, nothing is stored.
                                    for (int i = 0; i < events.size(); i++) {
                                        AnalyticsConfig event = events.get(i);
                                        if (Objects.equals(analytics.EventKey, event.EventKey)) {
                                            events.remove(event);
                                            events.add(analytics);
                                            isModify = true;
                                            break;
                                        }
                                    }
                                    if (isModify == false) {
                                        Logger.log("nf_common_lib", "CheckRemoteConfig add ", analytics.EventKey);
                                        events.add(analytics);
                                    }
                                }
                            }

                            // Logs how many milliseconds the parse and merge took.
                            Log.i("nf_common_lib_bi", "CheckRemoteConfig = " + (System.currentTimeMillis() - time));
                        }
                    }
                    // 更多游戏列表
                    else if (key.equals(MORE_GAME_KEY)) {
                        if (!isUpdate) {
                            AdapterManager adAdapter = AdManager.getAdapterRegistry();
                            // The more-games key only triggers loading this adapter by class name;
                            // its value is not used here.
                            AdapterLoader.loadAdapter("com.nf.hippo.mutual.HPMutualPush", adAdapter.staticMethodName, adAdapter.mActivity, true);
                        }
                    }
                    // 开屏广告配置
                    else if (key.equals(STAR_FAVOR_KEY)) {
                        // This key and the one below are forwarded with their raw value even on
                        // realtime updates.
                        NFNotification.PushData("StarFavorSplash", "customize", value);
                    }
                    // AppLuck配置
                    else if (key.equals(APPLUCK_KEY)) {
                        NFNotification.PushData("AppLuckLib", "customize", value);
                    }

                    // 其他配置信息统一发走Key-Value下发
                    else {
                        // A key whose configValue was null still gets an entry, with only its key
                        // set and the default source and value.
                        ConfigEntry temp = new ConfigEntry();
                        temp.key = key;
                        if (configValue != null) {
                            temp.source = source;
                            StringUtils.validateKey(key);
                            temp.value = value;
                        }

                        configValueList.entries.add(temp);
                    }
                }
            }

            Objects.requireNonNull(remoteConfigHost);
            // Debug-only dump of the list. Entries are concatenated with no separator between
            // them.
            if (Logger.isDebug && configValueList != null) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < configValueList.entries.size(); ++i) {
                    builder.append("mKey:");
                    builder.append(((ConfigEntry) configValueList.entries.get(i)).key);
                    builder.append(",mValue:");
                    builder.append(((ConfigEntry) configValueList.entries.get(i)).value);
                    builder.append(",mSource:");
                    builder.append(((ConfigEntry) configValueList.entries.get(i)).source);
                }

                Logger.log(LOG_TAG, "FirebaseManager onCallBack :", builder.toString());
            }

            // 回传给引擎
            UnityPlayer.UnitySendMessage("Platform", "FireBaseRemoteConfigData", configValueList != null
                    ? configValueList.toString() : "");

            // After the initial fetch only: a queryAppUpdateLong() result of 3 queues a
            // RequestTask with code 6 on the shared executor. Any other value posts the appUpdate
            // notification instead.
            if (!isUpdate) {
                if (queryAppUpdateLong() == 3L) {
                    SplashAdController splashAdController = AdManager.getSplashController();
                    Objects.requireNonNull(splashAdController);
                    AdManager.getExecutor().execute(new RequestTask(splashAdController, 6));
                } else {
                    // 推送应用更新
                    NFNotification.PushData("GooglePlayCore_customMethod", "appUpdate", null);
                }
            }
        }
    }

    /**
     * 加载默认本地广告配置信息
     **/
    public final void loadDefaultAdConfigs() {
        // Runs only while the splash controller is paused and an activity exists. It reads the
        // bundled defaults XML directly rather than through the client, and registers each ad
        // config it finds.
        if (AdManager.getSplashController().paused) {
            if (mActivity != null) {
                try (XmlResourceParser parser = mActivity.getResources().getXml(R.xml.remote_config_defaults)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Flattens the XML into key=split=value&split& pairs. For example, a key
                    // banner_ad_json with value {"id":1} becomes
                    // banner_ad_json=split={"id":1}&split&.
                    while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                        if (parser.getEventType() == XmlPullParser.START_TAG) {
                            String name = parser.getName();
                            if (name.equals("key")) {
                                // nextText leaves the parser on the closing tag, so the next()
                                // below steps past it.
                                stringBuilder.append(parser.nextText());
                                stringBuilder.append("=split=");
                            }

                            if (name.equals("value")) {
                                stringBuilder.append(parser.nextText());
                                stringBuilder.append("&split&");
                            }
                        }

                        parser.next();
                    }

                    // String.split drops trailing empty strings. An entry with an empty value,
                    // such as k=split=, splits into one part and is skipped by the length check,
                    // and the final &split& adds no empty element.
                    String[] args = stringBuilder.toString().split("&split&");
                    for (String arg : args) {
                        String[] strings = arg.split("=split=");
                        if (strings.length >= 2) {
                            // Matches _ad_json anywhere in the key, unlike the endsWith test in
                            // notifyConfigUpdated.
                            if (strings[0].contains("_ad_json")) {
                                if (!TextUtils.isEmpty(strings[1])) {
                                    AdManager.getAdStore().AddAdObject(strings[1]);
                                }
                            }
                        }
                    }
                } catch (XmlPullParserException | IOException exception) {
                    // A parse error stops reading, and ad configs added before it stay. The parser
                    // is closed either way.
                    exception.printStackTrace();
                }
            }
        }
    }
}
