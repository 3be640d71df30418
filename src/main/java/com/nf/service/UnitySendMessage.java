/*
 * Static helpers that send messages to the Unity object "Platform", each under its own method
 * name. Strings pass unchanged, while OnVideoAdReward first serializes the AdInfo to JSON with
 * fastjson.
 */
package com.nf.service;

import com.nf.ad.AdInfo;
import com.unity3d.player.UnityPlayer;

import com.alibaba.fastjson.JSON;

public class UnitySendMessage {
    public static void LoginData(String msg) {
        UnityPlayer.UnitySendMessage("Platform", "LoginData", msg);
    }

    public static void EnterForeground(String msg) {
        UnityPlayer.UnitySendMessage("Platform", "EnterForeground", msg);
    }

    public static void OnVideoAdReward(AdInfo adInfo) {
        UnityPlayer.UnitySendMessage("Platform", "OnVideoAdReward", JSON.toJSONString(adInfo));
    }

    public static void PermissionsFinish(String msg) {
        UnityPlayer.UnitySendMessage("Platform", "PermissionsFinish", msg);
    }
}
