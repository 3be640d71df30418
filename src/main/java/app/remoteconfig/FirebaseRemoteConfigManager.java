package app.remoteconfig;

import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Log;

import com.block.puzzle.secret.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.nf.model.AnalyticsConfig;
import com.nf.notification.NFNotification;
import com.unity3d.player.UnityPlayer;

import e9.d_2;
import e9.g_2;

import f9.c_2;
import f9.e;
import f9.f_2;

import host.RemoteConfigHost;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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
    public d_2 configClient = null;

    /**拉取失败重试次数**/
    public int fetchRetryCount = 0;
    public int fetchIntervalSeconds = 60;

    public static RemoteConfigHost remoteConfigHost;

    /**
     * 获取double类型值
     **/
    @Override
    public final double readDouble(String key) {
        // Lookup order is the fetched value, then the bundled default, then 0. A value that does
        // not parse as a double falls through to the default instead of failing.
        d_2 client = configClient;
        if (client != null) {
            e store = client.h;
            c_2 remoteConfig = store.c.c();
            Double defaultDouble = null;
            Double remoteDouble;
            if (remoteConfig != null) {
                try {
                    remoteDouble = remoteConfig.b.getDouble(key);
                } catch (JSONException exception) {
                    remoteDouble = null;
                }
            } else {
                remoteDouble = null;
            }
            double value;
            if (remoteDouble != null) {
                // Only a hit on the fetched values makes this call; default and missing values
                // skip it.
                store.a(key, store.c.c());
                value = remoteDouble;
            } else {
                c_2 defaultConfig = store.d.c();
                if (defaultConfig != null) {
                    try {
                        defaultDouble = defaultConfig.b.getDouble(key);
                    } catch (JSONException ignored) {
                    }
                }
                if (defaultDouble != null) {
                    value = defaultDouble;
                } else {
                    e.d(key, "Double");
                    value = 0.0;
                }
            }
            return value;
        }
        // Without a client, 0 is returned without looking anywhere.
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
        String value = null;
        if (configClient != null) {
            e store = configClient.h;
            value = e.c(store.c, key);
            if (value == null) {
                value = e.c(store.d, key);
            }
        }
        return value == null ? "" : value;
    }

    /** FBBase.GetLongValue: the string value read as a long, 0 when missing or not a number. */
    @Override
    public final long getLongValue(String key) {
        try {
            return Long.parseLong(getStrValue(key));
        } catch (NumberFormatException exception) {
            return 0L;
        }
    }

    /**
     * 获取long类型值
     **/
    @Override
    public final long readLong() {
        // Always reads the fixed key "app_update_long", using the same fetched, default, zero
        // order as readDouble.
        d_2 client = configClient;
        long value = 0L;

        if (client != null) {
            e store = client.h;
            c_2 remoteConfig = store.c.c();
            Long defaultLong = null;
            Long remoteLong;
            if (remoteConfig != null) {
                try {
                    remoteLong = remoteConfig.b.getLong("app_update_long");
                } catch (JSONException exception) {
                    remoteLong = null;
                }
            } else {
                remoteLong = null;
            }

            if (remoteLong != null) {
                store.a("app_update_long", store.c.c());
                value = remoteLong;
            } else {
                c_2 defaultConfig = store.d.c();
                if (defaultConfig != null) {
                    try {
                        defaultLong = defaultConfig.b.getLong("app_update_long");
                    } catch (JSONException ignored) {
                    }
                }
                if (defaultLong != null) {
                    value = defaultLong;
                } else {
                    e.d("app_update_long", "Long");
                }
            }
        }

        return value;
    }

    /**
     * 获取String类型值
     **/
    @Override
    public final String getName() {
        // Returns the "app_update_info" string, or "" when there is no client or the key has
        // neither a fetched nor a default value.
        String value = "";

        if (configClient != null) {
            e store = configClient.h;
            String remoteValue = e.c(store.c, "app_update_info");
            if (remoteValue != null) {
                value = remoteValue;
                store.a("app_update_info", store.c.c());
            } else {
                String defaultValue = e.c(store.d, "app_update_info");
                if (defaultValue != null) {
                    value = defaultValue;
                } else {
                    e.d("app_update_info", "String");
                }
            }
        }

        return value;
    }

    /**
     * 从服务器拉取远程配置
     **/
    public final void fetchRemoteConfig() {
        // Does nothing until both the client and the activity exist. The fetch listener is tied to
        // the activity's lifecycle.
        if (configClient != null && mActivity != null) {
            configClient.b().addOnCompleteListener(mActivity, new RemoteConfigFetchListener(this));
            e9.c_2 updateListener = new e9.c_2() {

                @Override
                public final void a(e9.b_2 info) {
                    Logger.log(LOG_TAG, "Updated keys: ", Logger.formatKeys(((e9.a_2) info).a));
                    // Whatever the task's result, this path notifies with true, so ad, event,
                    // more-games and splash handling is skipped for live updates.
                    configClient.a().addOnCompleteListener(new OnCompleteListener() {
                        @Override
                        public final void onComplete(Task task) {
                            notifyConfigUpdated(true);
                        }
                    });
                }

                @Override
                public final void b(FirebaseRemoteConfigException error) {
                    Logger.log(LOG_TAG, "Updated onError: ", error.toString());
                }
            };
            f_2 listeners = configClient.k;
            // The add and the follow-up call run under the set's own lock, so other users of that
            // lock see them as one step.
            synchronized (listeners) {

                listeners.a.add(updateListener);
                listeners.a();
            }
        }
    }

    /**
     * 通知所有模块远程配置已更新
     **/
    public final void notifyConfigUpdated(boolean isUpdate) {
        // With no host set, nothing is forwarded, not even the Unity message.
        if (remoteConfigHost != null) {
            // 自动下发所有配置
            ConfigValueList configValueList = null;
            boolean autoConfig = AppContextHolder.getBoolean(R.bool.lib_firebase_auto_config_list);
            String key;
            String value;
            g_2 configValue;
            // When auto config is off, the list stays null and Unity receives an empty string.
            if (autoConfig) {
                configValueList = new ConfigValueList<>();
                HashMap<String, g_2> remoteConfig = (HashMap) configClient.c();

                for (Iterator iterator = remoteConfig.keySet().iterator(); iterator.hasNext(); ) {
                    key = (String) iterator.next();
                    configValue = (g_2) remoteConfig.get(key);

                    value = "";
                    int source = 0;
                    if (configValue != null) {
                        value = configValue.a();
                        source = configValue.getSource();
                        // Sources 1 and 2 are logged as local and server data. Any other value,
                        // including the 0 kept for a null entry, shows as default.
                        Logger.logDetail(LOG_TAG, "RemoteConfig key:", key, ", value:", value, ", source:", (source == 1 ? "Local data" : (source == 2 ? "Server data" : "Default value")));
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
                            AnalyticsConfig analytics = JSON.parseObject(value, AnalyticsConfig.class);
                            // Only Status 1 configs are applied. One with the same EventKey is
                            // replaced and moved to the list's end; otherwise it is appended. If
                            // the event name has no list, it is dropped.
                            if (analytics.Status == 1) {
                                analytics.SetKeyValue();
                                List<AnalyticsConfig> events = revenueState.getEvents(analytics.EventName);
                                if (events != null) {
                                    boolean isModify = false;
                                    for (int i = 0; i < events.size(); i++) {
                                        AnalyticsConfig event = events.get(i);
                                        if (Objects.equals(analytics.EventKey, event.EventKey)) {
                                            // Breaking right after the change keeps the loop from
                                            // continuing over the modified list.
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

                            // Logs how long handling this one key took, in milliseconds.
                            Log.i("nf_common_lib_bi", "CheckRemoteConfig = " + (System.currentTimeMillis() - time));
                        }
                    }
                    // 更多游戏列表
                    else if (key.equals(MORE_GAME_KEY)) {
                        if (!isUpdate) {
                            AdapterManager adAdapter = AdManager.getAdapterRegistry();
                            AdapterLoader.loadAdapter("com.nf.hippo.mutual.HPMutualPush", adAdapter.staticMethodName, adAdapter.mActivity, true);
                        }
                    }
                    // 开屏广告配置
                    else if (key.equals(STAR_FAVOR_KEY)) {
                        // Unlike the branches above, this push and the AppLuck push also run on
                        // live updates.
                        NFNotification.PushData("StarFavorSplash", "customize", value);
                    }
                    // AppLuck配置
                    else if (key.equals(APPLUCK_KEY)) {
                        NFNotification.PushData("AppLuckLib", "customize", value);
                    }

                    // 其他配置信息统一发走Key-Value下发
                    else {
                        ConfigEntry temp = new ConfigEntry();
                        temp.key = key;
                        // A key with no value object is still listed, with only its key set.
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
            // Entries are joined with no separator between them; the text is used only for debug
            // logs.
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

            if (!isUpdate) {
                // A value of 3 queues the splash request with code 6; any other value sends the
                // app-update push. Both run only for the non-update notification.
                if (queryLong() == 3L) {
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
        // Runs only while the splash controller is paused, and reads ad configs from the bundled
        // defaults XML.
        if (AdManager.getSplashController().paused) {
            if (mActivity != null) {
                try (XmlResourceParser parser = mActivity.getResources().getXml(R.xml.remote_config_defaults)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Flattens each key/value pair into "key=split=value&split&". For example,
                    // <key>a_ad_json</key><value>{}</value> yields "a_ad_json=split={}&split&",
                    // which is split back into ["a_ad_json", "{}"].
                    while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                        if (parser.getEventType() == XmlPullParser.START_TAG) {
                            String name = parser.getName();
                            if (name.equals("key")) {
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

                    String[] args = stringBuilder.toString().split("&split&");
                    for (String arg : args) {
                        String[] strings = arg.split("=split=");
                        // An empty value leaves a trailing empty part, which split drops. The
                        // length check therefore skips it, along with keys lacking a value.
                        if (strings.length >= 2) {
                            // Matches _ad_json anywhere in the key, unlike the suffix test in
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
