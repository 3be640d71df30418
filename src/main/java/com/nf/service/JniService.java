/*
 * Static entry points for the game side, backed by one JniService instance that init registers as
 * the JniBase delegate along with the host activity. Ad calls look up AdManager's current AdBase
 * on each call and do nothing, or return false, when none is set. Sharing, joining a group,
 * clipboard, permissions, vibration and notch checks all use the static appActivity, so init must
 * run before them. Results go back to Unity through UnitySendMessage or
 * UnityPlayer.UnitySendMessage, and login requests go out as an NFNotification.
 */
package com.nf.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.nf.ad.AdBase;
import com.nf.base.UnityPlayerActivity;
import com.nf.jni.JniBase;
import com.nf.notification.NFNotification;
import com.nf.permission.PermissionType;
import com.nf.util.NFBundle;
import com.unity3d.player.UnityPlayer;

import permission.PermissionHelper;

import app.util.AppContextHolder;
import app.util.DeviceUtil;

import app.core.AdManager;

public class JniService extends JniBase {
    /**
     * Assigned only in init; static methods that dereference it throw NullPointerException until
     * then.
     */
    private static UnityPlayerActivity appActivity;
    public static boolean isDebug;
    /**
     * The single delegate instance, created at class load and handed to setDelegate in init.
     */
    @SuppressLint("StaticFieldLeak")
    private static final JniService instance = new JniService();

    /**
     * Returns false when no ad backend is set; otherwise returns AdBase.checkAD for this type and
     * place id.
     */
    public static boolean checkAd(int type, String placeId) {
        AdBase adBase = AdManager.getInstance().getAdBase();
        if (adBase != null) {
            return adBase.checkAD(type, placeId);
        }
        return false;
    }

    public static void closeAd(int type) {
        AdBase adBase = AdManager.getInstance().getAdBase();
        if (adBase != null) {
            adBase.closeAd(type);
        }
    }

    /**
     * setDelegate gets the same instance as both receiver and delegate, then the activity is
     * stored for the static helpers.
     */
    public static void init(UnityPlayerActivity gameActivity) {
        instance.setDelegate(instance, gameActivity);
        appActivity = gameActivity;
    }

    /**
     * key becomes the last query value of the already-encoded inner URL; returns false when
     * starting the intent throws, e.g. when nothing handles the scheme.
     */
    public static boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // Before init, appActivity is null and the resulting NullPointerException is caught
            // below, so the method returns false.
            appActivity.startActivity(intent);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    public static void onLoadAd(int type, String placeId) {
        AdBase adBase = AdManager.getInstance().getAdBase();
        if (adBase != null) {
            adBase.onLoadAD(type, placeId);
        }
    }

    public static void showAd(int type, String placeId, int posX, int posY) {
        AdBase adBase = AdManager.getInstance().getAdBase();
        if (adBase != null) {
            adBase.showAd(type, placeId);
        }
    }

    /**
     * Sends a plain-text ACTION_SEND with a fixed subject and text.
     */
    public static void toShare(String str, String str2, String str3) {
        UnityPlayerActivity gameActivity = appActivity;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", "test");
        intent.putExtra("android.intent.extra.TEXT", "This game is awesome! I think you will also like it, download and try it now! 😄👍https://play.google.com/store/apps/details?id=com.example.game");
        intent.putExtra("android.intent.extra.STREAM", "");
        // createChooser makes the system show an app picker titled "Share" for each share, rather
        // than a default target.
        gameActivity.startActivity(Intent.createChooser(intent, "Share"));
    }

    @Override
    public void customMethod(String methodType, String params) {
        // Unknown method types match no case and do nothing; a null methodType throws
        // NullPointerException from the String switch.
        switch (methodType) {
            case "GetPermission":
                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Both storage permissions are requested in one call under REQUEST_CODE_MORE.
                PermissionHelper.requestPermissions(appActivity, PermissionType.REQUEST_CODE_MORE, permissions);
                break;
            case "CopyTextToClipboard":
                // The calling thread may have no Looper yet
                if (Looper.myLooper() == null) {
                    // Looper.prepare throws if the thread already has a Looper, so the check lets
                    // repeated copies on one thread work.
                    Looper.prepare();
                }
                // The clipboard manager is fetched fresh from the host activity on each copy.
                ClipboardManager clipboardManager = (ClipboardManager) appActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is labelled "data", and params is copied as given.
                ClipData clipData = ClipData.newPlainText("data", params);
                clipboardManager.setPrimaryClip(clipData);
                break;
            case "Login":
                // Login is not handled here; it is posted as "Login" under the
                // "GPGames_customMethod" notification.
                NFNotification.PushData("GPGames_customMethod", "Login");
                break;
        }
    }

    @Override
    public String getLeaderBoardId(int i) {
        // Returns an empty id for every index.
        return "";
    }

    public static void initSdk(int i) {
        // Runs the activity's startup routine; InitSdk reaches it through the delegate.
        appActivity.onStartup();
    }

    /** The bridge's InitSdk reaches the delegate here. */
    @Override
    public void InitSdk(int i) {
        initSdk(i);
    }

    public static void onLogin(int i) {
    }

    public static void setUserLevelAndroid(int i) {
    }

    public static void exitGame(int i) {
    }

    public static void hideLogo() {
    }

    public static void vibrate(int milliseconds) {
        // Duration is in milliseconds and is passed unchanged to DeviceUtil.
        DeviceUtil.vibrate(appActivity, milliseconds);
    }

    public static void PaymentReturnData(String data) {
        // Delivers data as a string to the PaymentReturnData method of the Unity object
        // "Platform".
        UnityPlayer.UnitySendMessage("Platform", "PaymentReturnData", data);
    }

    public static boolean isIphoneX() {
        // Reports whether this device's screen has a notch.
        return DeviceUtil.hasNotch(appActivity);
    }

    public static String GetDeviceIdAS() {
        return "";
    }

    public static boolean isVisitor() {
        // Always reports a visitor.
        return true;
    }

    public static void buylyCatchException(String str) {
    }

    public static void pushUserData(String data) {
        // Forwarded through UnitySendMessage.LoginData to the same "Platform" object.
        UnitySendMessage.LoginData(data);
    }

    public static String getChannel() {
        return AppContextHolder.getChannel();
    }

    public static void downloadApp(String str) {
    }

    @Override
    public void onEventCount(String str, NFBundle nFBundle) {
    }
}
