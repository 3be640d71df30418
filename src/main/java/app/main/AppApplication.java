/*
 * Sets up process-wide state when the application starts, before any activity. It gives WebView
 * its own data directory and records this application in two static holders. It then loads a JSON
 * configuration into the shared ParamHolder, first from an asset and then from a raw resource, and
 * stops app start with a RuntimeException if neither gives an object. The RemoteConfigs section is
 * grouped into the AnalyticsConfigStore by event name. Finally it stamps first_open_time, which
 * MainActivity later reads to count running days.
 */
package app.main;

import app.billing.ExceptionUtils;
import app.billing.TextCodec;
import app.analytics.EventManager;
import app.promo.ParamHolder;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.nf.model.AnalyticsConfig;
import com.unity3d.player.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.core.AdManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import app.remote.AnalyticsConfigStore;
import app.util.AnalyticsHelper;
import app.util.AppContextHolder;
import app.util.ConfigReader;
import app.util.Logger;

public class AppApplication extends Application {
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The suffix API exists only from Android P (API 28), and it must be called before the
        // first WebView is created in the process, which is why it runs in attachBaseContext.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix("my_suffix");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each holder is set only while still null, so whichever of this method and
        // MainActivity.onCreate runs first supplies the value.
        if (AnalyticsHelper.application == null) {
            AnalyticsHelper.application = this;
        }
        if (AppContextHolder.application == null) {
            AppContextHolder.application = this;
        }
        ParamHolder paramHolder = AdManager.getParamHolder();
        // loaded is cleared first so that a failure anywhere in the try block leaves it false and
        // sends control to the raw-resource fallback.
        paramHolder.loaded = false;
        try {
            String oldConfigJson = ConfigReader.readAsset(this, AppContextHolder.getString(R.string.lib_google_config_name));
            // testIndex marks progress: it becomes 1 once the asset text is read and 2 only after
            // a successful parse.
            paramHolder.testIndex = 1;
            if (TextUtils.isEmpty(oldConfigJson)) {
                throw new RuntimeException("ConfigJson parse error content is empty");
            }
            // Drop the character at index 10 and the last character before decoding
            String sourceString = oldConfigJson.substring(0, 10);
            // For a 20-character text this keeps indices 0 to 9 and 11 to 18, giving 18
            // characters; a text shorter than 12 characters makes substring throw, which the catch
            // turns into the fallback.
            sourceString = sourceString + oldConfigJson.substring(11, oldConfigJson.length() - 1);
            oldConfigJson = TextCodec.decode(sourceString);

            paramHolder.paramObject = JSON.parseObject(oldConfigJson);
            paramHolder.loaded = true;
            paramHolder.testIndex = 2;
        } catch (Exception e) {
            Logger.logException("nf_common_lib", new Exception(
                    ExceptionUtils.appendMessage(e, new StringBuilder("ConfigJson parse error:"))));
        }
        if (!paramHolder.loaded) {
            Logger.logError("ConfigJson parse try goto raw find config file.");
            try {
                // Same trimming and decoding as the asset path, but loaded is not set to true
                // here.
                String oldConfigJson = ConfigReader.readRaw(this);
                if (TextUtils.isEmpty(oldConfigJson)) {
                    throw new RuntimeException("ConfigJson parse error content is empty");
                }
                String sourceString = oldConfigJson.substring(0, 10);
                sourceString = sourceString + oldConfigJson.substring(11, oldConfigJson.length() - 1);
                oldConfigJson = TextCodec.decode(sourceString);
                paramHolder.paramObject = JSON.parseObject(oldConfigJson);
            } catch (Exception e) {
                Logger.logException("nf_common_lib", new Exception(
                        ExceptionUtils.appendMessage(e, new StringBuilder("ConfigJson parse error:"))));
                // Rethrowing stops application start, because no configuration source could be
                // read.
                throw new RuntimeException("ConfigJson parse error:" + e);
            }
        }
        // Covers a raw path that ran without error but produced no object.
        if (paramHolder.paramObject == null) {
            throw new RuntimeException("ConfigJson parse error is null");
        }
        AnalyticsConfigStore configStore = AdManager.getConfigStore();
        Objects.requireNonNull(configStore);
        if (AdManager.getParamHolder().paramObject != null) {
            JSONObject remoteConfigs = AdManager.getParamHolder().paramObject.getJSONObject("RemoteConfigs");
            if (remoteConfigs != null) {
                // Each entry becomes one AnalyticsConfig appended to the list under its EventName;
                // several keys with the same EventName share one list, in key-set order.
                for (String key : remoteConfigs.keySet()) {
                    AnalyticsConfig config = JSON.toJavaObject(remoteConfigs.getJSONObject(key), AnalyticsConfig.class);
                    config.SetKeyValue();
                    if (configStore.eventConfigs.containsKey(config.EventName)) {
                        List list = (List) configStore.eventConfigs.get(config.EventName);
                        Objects.requireNonNull(list);
                        list.add(config);
                    } else {
                        ArrayList list = new ArrayList<>();
                        list.add(config);
                        configStore.eventConfigs.put(config.EventName, list);
                    }
                    // Configs with TimeType 101 are kept a second time in startupConfigs, besides
                    // their event list.
                    if (config.TimeType == 101) {
                        configStore.startupConfigs.add(config);
                    }
                }
            }
        } else {
            Log.e("nf_common_lib", "mAdSceneObject is null");
        }
        EventManager eventManager = AdManager.getEventManager();
        Objects.requireNonNull(eventManager);
        // A stored 0 means no first open was recorded, so the current time is written once and
        // kept on later starts.
        if (AnalyticsHelper.getLong("first_open_time").longValue() == 0L) {
            AnalyticsHelper.putLong("first_open_time", System.currentTimeMillis());
        }
        eventManager.lastTime = System.currentTimeMillis();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
