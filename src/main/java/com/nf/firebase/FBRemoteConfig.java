/*
 * Wraps Firebase Remote Config for the game. Init sets the fetch settings and defaults from a raw
 * resource, then starts fetch-and-activate. When the fetch completes, the registered callback can
 * receive every config entry converted into typed FBCData records. The getters read the active
 * values, with fixed fallbacks when init never created the instance.
 */
package com.nf.firebase;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.nf.base.FBBase;
import com.nf.cinterface.CallBack1;
import com.nf.model.FBCData;
import com.nf.model.NFList;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFDebug;
import com.nf.util.NFString;

import java.util.Map;

public class FBRemoteConfig extends FBBase {
    private FirebaseRemoteConfig mFirebaseRemoteConfig = null;
    private static final String LOADING_PHRASE_CONFIG_KEY = "loading_phrase";
    private static final String WELCOME_MESSAGE_KEY = "welcome_message";
    private static final String WELCOME_MESSAGE_CAPS_KEY = "welcome_message_caps";

    /**
     * Static and shared by all instances; when it is null, a completed fetch only logs.
     */
    protected static CallBack1 mCallBack;

    protected void initFirebaseRemoteConfig(Activity pActivity, int rawResId, boolean getToken, int second) {
        try {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // Fetches are allowed at most every 10 seconds; the fetch timeout comes from the
            // caller's second argument.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(10).setFetchTimeoutInSeconds(second).build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            // Settings and defaults are applied asynchronously, and the fetch starts right after
            // without waiting for them.
            mFirebaseRemoteConfig.setDefaultsAsync(rawResId);
            fetchWelcome(pActivity);
            if (getToken) getTestToken();
        } catch (Throwable e) {
            NFDebug.LogE("mFirebaseRemoteConfig==" + mFirebaseRemoteConfig);
            e.printStackTrace();
        }

    }

    protected void fetchWelcome(Activity pActivity) {
        if (mFirebaseRemoteConfig != null)
            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(pActivity, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        NFDebug.LogD("FBRemoteConfig Config params updated: " + task.getResult().booleanValue());
                    } else {
                        // Each failed fetch starts another fetch at once. The callback below still
                        // runs, using whatever values are active: defaults or an earlier fetch.
                        fetchWelcome(pActivity);// 失败后重新拉取
                        NFDebug.LogD("FBRemoteConfig Config params updated: Fetch failed");
                    }
                    if (mCallBack != null) {
                        NFList<FBCData> dataList = null;
                        // The list is built only when this manifest meta-data flag is set;
                        // otherwise the callback receives null.
                        if (AppInfoUtil.getMetaData(pActivity, "lib_firebase_auto_config_list")) {
                            dataList = new NFList<FBCData>();
                            final Map<String, FirebaseRemoteConfigValue> temp_map = mFirebaseRemoteConfig.getAll();
                            for (String temp_key : temp_map.keySet()) {
                                FBCData temp_data = new FBCData();
                                temp_data.mKey = temp_key;
                                FirebaseRemoteConfigValue temp_value = temp_map.get(temp_key);
                                temp_data.mSource = temp_value.getSource();
                                // The type code comes from the key, not from the value: 2 long, 3
                                // double, 4 boolean, 5 JSON string, anything else plain string.
                                int temp_type = NFString.CheckDataType(temp_key);
                                temp_data.mDataType = temp_type;
                                if (temp_type == 2) temp_data.mLong = temp_value.asLong();
                                else if (temp_type == 4) temp_data.mBool = temp_value.asBoolean();
                                else if (temp_type == 3) temp_data.mDouble = temp_value.asDouble();
                                else if (temp_type == 5) temp_data.mJson = temp_value.asString();
                                else temp_data.mStr = temp_value.asString();
                                dataList.addData(temp_data);
                            }
                        }
                        mCallBack.onCallBack(dataList);
                    }
                }
            });
    }

    /**
     * Reads the welcome keys but only logs the "arcade_value" long.
     */
    protected void displayWelcomeMessage() {
        if (mFirebaseRemoteConfig != null) {
            final String welcomeMessage = mFirebaseRemoteConfig.getString(WELCOME_MESSAGE_KEY);
            final boolean caps = mFirebaseRemoteConfig.getBoolean(WELCOME_MESSAGE_CAPS_KEY);
            NFDebug.LogD("FBRemoteConfig=" + getLongValue("arcade_value"));
        }
    }

    @Override
    public long getLongValue(final String key) {
        // Before init, only two keys have fallbacks: "InterstitialCd" gives 300 and "BackToMainAd"
        // gives 1; every other key gives 0.
        if (mFirebaseRemoteConfig != null) return mFirebaseRemoteConfig.getLong(key);
        else if (key.equals("InterstitialCd")) return 300L;
        else if (key.equals("BackToMainAd")) return 1L;
        else return 0L;
    }

    @Override
    public double getDouble(final String key) {
        // The float literal 0.0f widens to 0.0 when no Remote Config instance exists.
        if (mFirebaseRemoteConfig != null) return mFirebaseRemoteConfig.getDouble(key);
        else return 0.0f;
    }

    @Override
    public String getStrValue(final String key) {
        if (mFirebaseRemoteConfig != null) return mFirebaseRemoteConfig.getString(key);
        else return "";
    }

    /**
     * 获取token
     */
    public void getTestToken() {
        // Retrieve and log the Installation Auth Token for this install
        FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
            @Override
            public void onComplete(Task<InstallationTokenResult> task) {
                // Forcing a refresh (true) requests a new installation token; the result is only
                // logged.
                if (task.isSuccessful() && task.getResult() != null) {
                    NFDebug.LogD("FBRemoteConfig Installation auth token: " + task.getResult().getToken());
                } else {
                    NFDebug.LogD("FBRemoteConfig Unable to get Installation auth token");
                }
            }
        });

    }
}
