/*
 * Static entry points that turn string commands and calls from callers into work in the app. That
 * work takes the form of notification pushes on named channels, calls on the adapters and helpers
 * reached through AdManager, and forwarding to the delegate returned by JniBase.getDelegate().
 * customMethod handles fire-and-forget commands and then also hands each command whose handling
 * threw no JSONException to the delegate. customMethodByString answers queries with text and uses
 * the delegate only for names it does not handle itself. Analytics events are fanned out to
 * several channels from one parameter bundle, and ad and payment calls go to the delegate, to
 * AdManager or to both, depending on the method.
 */
package com.nf.jni;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import app.core.AdManager;
import com.nf.adapter.AdapterManager;

import java.util.Iterator;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppContextHolder;
import app.util.DeviceUtil;
import app.util.Logger;
import app.util.AnalyticsHelper;
import app.util.StringUtils;

import com.nf.pay.PaymentHelper;

import app.remote.AnalyticsConfigStore;

import app.main.ActivityAdapter;
import app.promo.OpenUrlTask;

public class JniService {

    /**
     * Set to true by InitGame; nothing in this class sets it back to false.
     */
    public static boolean InitGameFished = false;
    /**
     * Reads the activity from AdManager's activity adapter, so that adapter and its activity must
     * already be set.
     */
    public static boolean CheckPermission(String permission) {
        Activity activity = AdManager.getActivityAdapter().activity;
        // Any other result counts as missing, is logged, and returns false.
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            Logger.logMessage("PermissionUtils checkSelfPermission miss " + permission + " permission.");
            return false;
        }
        return true;
    }
    public static void InitGame() {
        InitGameFished = true;
        Logger.d("nf_common_lib", "InitGame");
    }
    /**
     * Forwarded only when a delegate is registered; otherwise the call is just logged.
     */
    public static void InitSdk(final int m_unsplash_id) {
        Logger.d("nf_common_lib", "InitSdk");
        if (JniBase.getDelegate() != null) {
            JniBase.getDelegate().InitSdk(m_unsplash_id);
        }
    }
    public static boolean IsDebug() {
        return Logger.isDebug;
    }
    /**
     * Dispatches by exact name. JSON parse errors are caught below and only logged, and in that
     * case the delegate is not called either.
     */
    public static void customMethod(String name, String data) {

        try {
            switch (name) {
                case "MoreGame":
                    NFNotification.PushData("HPMutual", "MoreGame", null);
                    break;
                case "SubmitScore":
                    // Example: {"type_int":2,"score_long":500,"callBackName":"cb"} asks the
                    // delegate for the board id of type 2 and pushes that id with 500 and "cb".
                    // Without a delegate, the id and callback name stay "" and type_int is not
                    // read, but score_long is still required.
                    JSONObject scoreData = new JSONObject(data);
                    String leaderBoardId = "";
                    String callBackName = "";
                    if (JniBase.getDelegate() != null) {
                        leaderBoardId = JniBase.getDelegate().getLeaderBoardId(scoreData.getInt("type_int"));
                        if (scoreData.has("callBackName")) {
                            callBackName = scoreData.getString("callBackName");
                        }
                    }
                    NFNotification.PushData("GPGames_customMethod", "SubmitScore", leaderBoardId,
                            scoreData.getLong("score_long"), callBackName);
                    break;
                case "LeaderboardScores":
                    // boardId stays null when data is empty, has no type_int, or no delegate is
                    // set, and an empty id from the delegate counts the same; all of these cases
                    // show every leaderboard.
                    String boardId = null;
                    if (!StringUtils.isEmpty(data)) {
                        JSONObject boardData = new JSONObject(data);
                        if (boardData.has("type_int") && JniBase.getDelegate() != null) {
                            boardId = JniBase.getDelegate().getLeaderBoardId(boardData.getInt("type_int"));
                        }
                    }
                    if (StringUtils.isEmpty(boardId)) {
                        NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "showAllLeaderboards");
                    } else {
                        NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "showLeaderboard", boardId);
                    }
                    break;
                // This command and the following leaderboard and saved-game commands send null
                // when data is empty; non-empty data must be a JSON object, or the parse error
                // ends the call.
                case "LoadTopScores":
                    NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "loadTopScores",
                            !StringUtils.isEmpty(data) ? new JSONObject(data) : null);
                    break;
                case "GetLeaderboardPlayIcon":
                    NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "getLeaderboardPlayIcon",
                            !StringUtils.isEmpty(data) ? new JSONObject(data) : null);
                    break;
                case "LoadCurrentPlayerScore":
                    NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "loadCurrentPlayerScore",
                            !StringUtils.isEmpty(data) ? new JSONObject(data) : null);
                    break;
                case "LoadPlayerCenteredScores":
                    NFNotification.PushData("GPGames_customMethod", "LeaderboardScores", "loadPlayerCenteredScores",
                            !StringUtils.isEmpty(data) ? new JSONObject(data) : null);
                    break;
                case "ShowSavedGamesUI":
                    NFNotification.PushData("GPGames_customMethod", "GPSavedGames", "ShowSavedGamesUI");
                    break;
                case "WriteSnapshot":
                    NFNotification.PushData("GPGames_customMethod", "GPSavedGames", "WriteSnapshot",
                            !StringUtils.isEmpty(data) ? new JSONObject(data) : null);
                    break;
                case "ResolvedSnapshot":
                    NFNotification.PushData("GPGames_customMethod", "GPSavedGames", "ResolvedSnapshot",
                            !StringUtils.isEmpty(data) ? new JSONObject(data) : null);
                    break;
                case "LoadSnapshot":
                    NFNotification.PushData("GPGames_customMethod", "GPSavedGames", "LoadSnapshot",
                            !StringUtils.isEmpty(data) ? new JSONObject(data) : null);
                    break;
                /*跳转评价*/
                case "GotoReview":
                    // Passes data on unchanged as a further argument; GooglePlayCoreManager
                    // subscribes to this channel and matches the "GotoReview" name.
                    NFNotification.PushData("GooglePlayCore_customMethod", "GotoReview", data);
                    break;
                case "LogPerfStart":
                    NFNotification.PushData("Firebase_Data_Log", "LogPerfStart", data);
                    break;
                case "LogPerfStop":
                    NFNotification.PushData("Firebase_Data_Log", "LogPerfStop", data);
                    break;
                case "LogNormal":
                    NFNotification.PushData("Firebase_Data_Log", "LogNormal", data);
                    break;
                case "LogException":
                    // The text is wrapped in a new Exception, so receivers get a throwable whose
                    // stack trace is filled in here rather than where the caller's error happened.
                    NFNotification.PushData("Firebase_Data_Log", "LogException", new Exception(data));
                    break;
                case "LogExceptionStr":
                    NFNotification.PushData("Firebase_Data_Log", "LogExceptionStr", data);
                    break;
                case "Personal":
                    NFNotification.PushData("Ohayoo", "Personal", data);
                    break;
                case "RealName":
                    NFNotification.PushData("Ohayoo", "RealName", data);
                    break;
                case "LocalNotification":
                    NFNotification.PushData("LocalNotification", "ShareText", data);
                    break;
                case "ShowSplashStatus":
                    // Boolean.parseBoolean yields true only for "true" in any letter case; any
                    // other text, including empty, stores false.
                    AdManager.getActivityAdapter().showOnResume = Boolean.parseBoolean(data);
                    break;
                case "checkSubs": {
                    // The subscription check runs only when the library manager has a payment
                    // helper; the delegate still receives the command afterwards either way.
                    PaymentHelper mInstance = AdManager.getLibraryManager().getPayment();
                    if (mInstance != null) {
                        mInstance.checkSubs();
                    }
                    break;
                }
                case "AdBlocking":
                    // Empty data leaves the stored flag unchanged. A null config store throws
                    // NullPointerException, which the JSONException handler does not catch.
                    if (data.length() > 0) {
                        AnalyticsConfigStore revenueState = AdManager.getConfigStore();
                        boolean adBlocking = Boolean.parseBoolean(data);
                        Objects.requireNonNull(revenueState);
                        AnalyticsHelper.setBoolean("AdBlocking", adBlocking);
                    }
                    break;
                case "ShowAutoDialog":
                    // Both auto-start commands need data to be a JSON object; the parsed object,
                    // not the text, is pushed.
                    JSONObject autoDialog = new JSONObject(data);
                    NFNotification.PushData("LocalNotificationByObj", "ShowAutoDialog", autoDialog);
                    break;
                case "GotoAutoPermission":
                    JSONObject autoPop = new JSONObject(data);
                    NFNotification.PushData("LocalNotificationByObj", "GotoAutoPermission", autoPop);
                    break;
                case "PrivacyPolicy":
                    if (AdManager.getConfig() != null) {
                        String mUrl = "";
                        // Matching ignores case, so "Privacy" works too; any other value leaves
                        // the URL empty and nothing is opened.
                        if (data.equalsIgnoreCase("subscribe")) {
                            mUrl = AdManager.getConfig().getParam("lib_subscribe_url");
                        } else if (data.equalsIgnoreCase("privacy")) {
                            mUrl = AdManager.getConfig().getParam("lib_privacy_policy");
                        }
                        if (!TextUtils.isEmpty(mUrl)) {
                            // Opened on the main thread; when nothing can show it, OpenUrlTask falls back
                            // to the activity service's launchUrl.
                            AdManager.getMainThreadPoster().post(new OpenUrlTask(AdManager.getActivityAdapter(), mUrl, data, 14));
                        }
                    }
                    break;
                case "CMPPolicy": {
                    // The adapter registered as "nf_google_cmp_lib" is cast to ActivityAdapter;
                    // when none is registered the command does nothing here.
                    ActivityAdapter mInstance = (ActivityAdapter) AdapterManager.GetBase("nf_google_cmp_lib");
                    if (mInstance != null) {
                        // Substring checks are tried in this order, so data containing both
                        // "request" and "reset" only calls onShow.
                        if (data.contains("request")) {
                            mInstance.onShow(AdManager.getActivityAdapter().activity, 1, null);
                        } else if (data.contains("reset")) {
                            mInstance.release();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            // every command is also handed on to the delegate
            if (JniBase.getDelegate() != null) {
                JniBase.getDelegate().customMethod(name, data);
            }
        } catch (JSONException ex) {
            Log.e("nf_common_lib", "customMethod error:" + ex.getMessage());
        }
    }

    /**
     * Names not handled here go to the delegate, or answer "" while none is registered. A
     * JSONException from CheckPermission propagates to the caller.
     */
    public static String customMethodByString(String name, String data) throws JSONException {
        switch (name) {
            case "GetDeviceLevel":

                int deviceLevel = DeviceUtil.getDeviceLevel(AdManager.getActivityAdapter().activity);
                // Levels 0, 1 and 2 are logged by name; any other value is returned without a log
                // line. Either way the result is the level's decimal text.
                switch (deviceLevel) {
                    case 0:
                        Logger.d("nf_common_lib", "DeviceThemis DeviceThemis.DEVICE_LEVEL_LOW");
                        break;
                    case 1:
                        Logger.d("nf_common_lib", "DeviceThemis DeviceThemis.DEVICE_LEVEL_MID");
                        break;
                    case 2:
                        Logger.d("nf_common_lib", "DeviceThemis DeviceThemis.DEVICE_LEVEL_HIGH");
                        break;
                }

                return String.valueOf(deviceLevel);
            case "CheckRomHadAutoStart":
                // The query result is turned into text with toString(), so a null result throws
                // NullPointerException.
                return NFNotification.PushGetObject("LocalNotificationByObj", "CheckRomHadAutoStart", data).toString();
            case "ExitGame":
                // ExitGame is pushed on a channel named after the command itself, with data as its
                // argument.
                return NFNotification.PushGetObject(name, data).toString();
            case "GetAppVersion":
                return getAppVersion();
            case "GetShareFilePath":
                return AdManager.getActivityAdapter().activity.getExternalFilesDir("").getAbsolutePath();
            case "CheckPermission":
                JSONObject permission = new JSONObject(data);
                // data must be a JSON object with a "permission" key, e.g.
                // {"permission":"android.permission.CAMERA"}. The result is the text "true" or
                // "false".
                String Permission = permission.getString("permission");
                return CheckPermission(Permission) ? "true" : "false";

            case "PrivacyPolicy":
                // Returns "" when there is no config or when data is neither "subscribe" nor
                // "privacy".
                String mUrl = "";
                if (AdManager.getConfig() != null) {
                    if (data.equalsIgnoreCase("subscribe")) {
                        mUrl = AdManager.getConfig().getParam("lib_subscribe_url");
                    } else if (data.equalsIgnoreCase("privacy")) {
                        mUrl = AdManager.getConfig().getParam("lib_privacy_policy");
                    }
                }
                return mUrl;
            case "CMPPolicy":
                // Stays "0" unless the consent library is registered, data equals "consentStatus"
                // ignoring case, and isReady is true. In that case it is "Obtained".
                String value = "0";
                ActivityAdapter mInstance = (ActivityAdapter) AdapterManager.GetBase("nf_google_cmp_lib");
                if (mInstance != null && data.equalsIgnoreCase("consentStatus")) {
                    if (mInstance.isReady()) {
                        value = "Obtained";
                    }
                }
                return value;
            default:
                return JniBase.getDelegate() != null ? JniBase.getDelegate().customMethodByString(name, data) : "";
        }
    }

    /**
     * The three config-ad calls pass the placement id straight to AdManager's ad adapter with no
     * delegate check.
     */
    public static void ShowConfigAd(String placementid) {
        AdManager.getAdAdapter().ShowConfigAd(placementid);
    }

    public static void CloseConfigAd(String placementid) {
        AdManager.getAdAdapter().CloseConfigAd(placementid);
    }


    public static boolean CheckConfigAd(String placementid) {
        return AdManager.getAdAdapter().CheckConfigAd(placementid);
    }

    public static String getChannel() {
        return AppContextHolder.getChannel();
    }
    public static String getAppVersion() {
        return AppContextHolder.getVersionName();
    }

    public static boolean IsPad() {
        return AppContextHolder.isPad(AdManager.getActivityAdapter().activity);
    }

    public static boolean isIphoneX() {
        return DeviceUtil.isNotchScreen(AdManager.getActivityAdapter().activity);
    }

    /* 事件分析 */
    public static void logException(Throwable throwable) {
        // Sends the throwable on the same channel and type that customMethod's "LogException"
        // command uses.
        NFNotification.PushData("Firebase_Data_Log", "LogException", throwable);
    }
    /**
     * paramsJson is a JSON object whose values become event parameters. A "ShuShu" key, in any
     * case, whose value contains "true" is not sent as a parameter; it only enables the extra
     * ShuShu push. For example, {"level":"3","ShuShu":"true"} gives params {level:"3"} plus the
     * ShuShu push. An empty paramsJson sends empty params, and obj stays null for the JSON
     * receivers.
     */
    public static void onEventCount(String eventName, String paramsJson) throws JSONException {
        JSONObject obj = null;
        // Obtained here and recycled at the end, after every receiver and the delegate have been
        // handed it.
        NFBundle params = NFBundle.obtain();
        boolean shuShu = false;
        if (!paramsJson.isEmpty()) {
            obj = new JSONObject(paramsJson);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = obj.getString(key);
                // The value test uses contains and is case-sensitive, so "true1" matches but
                // "TRUE" does not.
                if (key.equalsIgnoreCase("ShuShu") && value.contains("true")) {
                    shuShu = true;
                } else {
                    params.putTyped(key, value);
                }
            }
        }
        // The analytics object receives the event only when present; the channel pushes below
        // happen regardless.
        if (AdManager.getAnalytics() != null) {
            AdManager.getAnalytics().logEvent(eventName, params);
        }
        NFNotification.PushData("Appsflyer_customMethod", "LogEvent_NFBundle", eventName, params);
        NFNotification.PushData("Appsflyer_OnEvent", "LogEvent_NFBundle", eventName, params);
        NFNotification.PushData("TalkingData_OnEvent", "LogEvent_NFBundle", eventName, params);
        NFNotification.PushData("BytePlusEvent", "LogEvent_JSON", eventName, obj);
        NFNotification.PushDataList("CommonAnalytics", "EventNormal", eventName, params, obj);
        if (shuShu) {
            NFNotification.PushData("ShuShuOnEvent", "LogEvent_NFBundle", eventName, params);
        }
        // Only the exact name "level_end" also records a "GameEnd" event through the event
        // manager.
        if (eventName.equals("level_end")) {
            AdManager.getEventManager().trackEvent("GameEnd", 1, 0, 0.0);
        }
        if (JniBase.getDelegate() != null) {
            // The delegate receives the bundle before it is recycled.
            JniBase.getDelegate().onEventCount(eventName, params);
        }
        params.recycle();
    }

    /**
     * The property goes to the analytics object when there is one and is always pushed on the
     * user-property channel.
     */
    public static void onEventUserProperty(String key, String value) {
        if (AdManager.getAnalytics() != null) {
            AdManager.getAnalytics().setUserProperty(key, value);
        }
        NFNotification.PushData("BytePlusEvent", "UserProperty", key, value);
    }

    public static void onLoadAd(int type, String placementid) {
        AdManager.getAdAdapter().onLoadAd(type, placementid);
    }
    /**
     * When a delegate is registered and its IsShowAdCustomize is true, the delegate shows the ad;
     * otherwise AdManager's ad adapter does. The overload with posx and posy follows the same
     * rule.
     */
    public static void showAd(int type, String placementid) {
        if (JniBase.getDelegate() != null && JniBase.getDelegate().IsShowAdCustomize) {
            if (JniBase.getDelegate().IsShowAdCustomize) {
                JniBase.getDelegate().showAD(type, placementid);
            }
        } else {
            AdManager.getAdAdapter().showAd(type, placementid);
        }
    }
    public static void showAd(int type, String placementid, int posx, int posy) {
        if (JniBase.getDelegate() != null && JniBase.getDelegate().IsShowAdCustomize) {
            if (JniBase.getDelegate().IsShowAdCustomize) {
                JniBase.getDelegate().showAD(type, placementid, posx, posy);
            }
        } else {
            AdManager.getAdAdapter().showAd(type, placementid, posx, posy);
        }
    }

    /**
     * closeAd and checkAd go straight to AdManager's ad adapter and, unlike showAd, never consult
     * the delegate.
     */
    public static void closeAd(int type) {
        AdManager.getAdAdapter().closeAd(type);
    }

    public static boolean checkAd(int type, String placementid){
        return AdManager.getAdAdapter().checkAd(type, placementid);
    }

    /**
     * In mode 1, cashid 1 and 2 select the first and second purchase channel, and any other cashid
     * buys nothing through the helper; every other mode calls buy and ignores cashid. Example:
     * mode 1, salingid 7, cashid 2 calls buyWithSecondChannel(7). The delegate is told of every
     * call, even when there is no payment helper.
     */
    public static void toPay(int salingid, int cashid) {
        PaymentHelper mInstance = AdManager.getLibraryManager().getPayment();
        if (mInstance != null) {
            if (mInstance.mode == 1) {
                if (cashid == 1) {
                    mInstance.buyWithFirstChannel(salingid);
                } else if (cashid == 2) {
                    mInstance.buyWithSecondChannel(salingid);
                }
            } else {
                mInstance.buy(salingid);
            }
        }
        if (JniBase.getDelegate() != null) {
            JniBase.getDelegate().toPay(salingid, cashid);
        }
    }

    /**
     * Unlike the two-argument form, a registered delegate takes the query outright; the
     * notification query runs only when there is no delegate.
     */
    public static String customMethodByString(String param1, String param2, String param3) {
        if (JniBase.getDelegate() != null) {
            return JniBase.getDelegate().customMethodByString(param1, param2, param3);
        }
        return NFNotification.PushGetString(param1, param2, param3);
    }

    /**
     * Exactly one of the delegate or the notification channel receives the call, whereas the
     * two-argument customMethod can reach both.
     */
    public static void customMethod(String param1, String param2, String param3) {
        if (JniBase.getDelegate() != null) {
            JniBase.getDelegate().customMethod(param1, param2, param3);
        } else {
            NFNotification.PushData(param1, param2, param3);
        }
    }

    public static void OnProcessAction(String s, String s1, String s2, String s3, float v) {
        AdManager.getResourceListener();
    }
    public static void OnResourceAction(int i, String s, float v, String s1, String s2) {
        if (AdManager.getResourceListener() != null) {
            int[] resource = ResourceHelper.values(3);
            for (int value : resource) {
                if (ResourceHelper.ordinal(value) == i) {
                    return;
                }
            }
        }
    }
    public static void OnLoadConfigAd(String placementid) {
    }
    /**
     * Dropped when no delegate is registered.
     */
    public static void UnitySendMessage(String target, String methodName, String params) {
        if (JniBase.getDelegate() != null) {
            JniBase.getDelegate().UnitySendMessage(target, methodName, params);
        }
    }
    public static void onUserProperty(String s, String s1) throws JSONException {
        Objects.requireNonNull(AdManager.getConfigStore());
    }


}
