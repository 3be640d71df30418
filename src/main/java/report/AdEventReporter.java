/*
 * Builds and drives the AppLovin ad objects. Init reads the placements, where the first one of
 * each type wins, and makes one AdInterface per type through putAd. It then starts the ads at once
 * or waits for the consent adapter's answer. Starting sends an Init message per ad through the
 * splash controller, and myHandleMessage looks the ad up again by its map key. The show, check and
 * close calls find an ad by type, or by placement id in the config variants. report turns each
 * result into an AdInfo for the game, and a paid impression also into Firebase and Singular
 * revenue events.
 */
package report;

import android.app.Activity;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.nf.ad.AdAdapter;
import com.nf.ad.AdBase;
import com.nf.ad.AdInfo;
import com.nf.ad.AdInterface;
import com.nf.ad.AdParam;
import com.nf.ad.data.AdRevenueData;
import com.nf.adapter.AdapterManager;
import com.nf.applovin.ad.AdBanner;
import com.nf.applovin.ad.AdInterstitial;
import com.nf.applovin.ad.AdNative;
import com.nf.applovin.ad.AdNativeBanner;
import com.nf.applovin.ad.AdReward;
import com.nf.applovin.ad.AdSplash;
import com.nf.model.NFParamAd;
import com.nf.service.UnitySendMessage;

import java.util.Map;
import java.util.TreeMap;

import app.analytics.AdNetworkAdapter;
import app.analytics.AnalyticsAdapter;
import app.core.AdManager;
import app.main.ActivityAdapter;
import app.util.Logger;
import consent.ConsentController;

/**
 * The AppLovin MAX library ("nf_max_lib", also "AdLib"): one ad object per configured type, built
 * from the bundled config's "nf_max_lib"."Ads" placements and the remote *_ad_json ones, and the
 * reporting of every ad result: the results the game waits for go to it as OnVideoAdReward, paid
 * impressions to Firebase and Singular. With the consent library registered, the ads start loading
 * only once it has answered.
 */
public class AdEventReporter extends AdBase {
    /** Messages that come back through the activity service's handler: init and load of an ad. */
    private static final int MESSAGE_INIT = 190000;
    private static final int MESSAGE_LOAD = 190001;

    /**
     * A single shared instance is made on the first getInstance call.
     */
    private static AdEventReporter instance;

    /** Pre-bid loaders; this build has none. */
    public AdAdapter amazonLoader;
    public AdAdapter interstitialLoader;

    /**
     * Both maps are TreeMaps keyed by ad type, so startAds, reload and the lifecycle calls visit
     * ads in ascending type order. Each type has at most one placement and one ad.
     */
    private final Map<Integer, NFParamAd> params = new TreeMap<>();
    public final Map<Integer, AdInterface> ads = new TreeMap<>();
    /** The ads may load: the consent library answered, or there is none. */
    private boolean started;

    public static AdEventReporter getInstance() {
        if (instance == null) {
            instance = new AdEventReporter();
        }
        return instance;
    }

    @Override
    public final void Init(Activity activity) {
        mActivity = activity;
        JSONObject config = AdManager.getParamHolder().paramObject;
        mParaObject = config == null ? null : config.getJSONObject("nf_max_lib");
        JSONArray placements = mParaObject == null ? null : mParaObject.getJSONArray("Ads");
        if (placements != null) {
            for (int i = 0; i < placements.size(); i++) {
                NFParamAd param = placements.getObject(i, NFParamAd.class);
                // The first placement of a type in the bundled list wins. For example, a second
                // type 3 entry is ignored, whereas AddAdObject replaces.
                params.putIfAbsent(param.Type, param);
            }
        }
        // The ads are built after all placements are read; started is still false, so putAd only
        // builds them.
        for (NFParamAd param : params.values()) {
            putAd(param);
        }
        // The consent adapter is looked up by name, and the registered adapter must be an
        // ActivityAdapter.
        ActivityAdapter consent = (ActivityAdapter) AdapterManager.GetBase("nf_google_cmp_lib");
        if (consent == null) {
            startAds();
        } else {
            // Any answer (0, 1 or 3; the five-second timeout gives 1) hands the consent to the SDK
            // and starts the ads.
            consent.onShow(activity, 0, (code, data) -> {
                // refresh runs before startAds, so the SDK has the consent before any ad is
                // initialized.
                refresh();
                startAds();
            });
        }
    }

    private void startAds() {
        // Set first: from here on, putAd initializes each ad it makes itself, since this loop only
        // visits the ads that exist now.
        started = true;
        for (AdInterface ad : ads.values()) {
            // An ad with AutoInit 2 gets no Init message, here or in putAd.
            if (ad.AutoInit != 2) {
                SendMessageDelayed(ad.mMapKey, "Init", ad.mType, 0);
            }
        }
    }

    /** Adds or replaces the placement of a type from its JSON (a remote *_ad_json value). */
    public final void AddAdObject(String json) {
        // A value that parses to nothing is ignored, and the current placement stays.
        NFParamAd param = JSON.parseObject(json, NFParamAd.class);
        if (param == null) {
            return;
        }
        // put replaces, unlike Init's putIfAbsent, so a remote placement overrides a bundled one
        // of the same type.
        params.put(param.Type, param);
        // Before Init, the placement is only stored. Init's putIfAbsent then keeps it over a
        // bundled one of the same type and builds it.
        if (mActivity != null) {
            putAd(param);
        }
    }

    private void putAd(NFParamAd param) {
        // The old ad of this type is removed and destroyed before the new one is made, so two live
        // ads never share a type.
        AdInterface old = ads.remove(param.Type);
        if (old != null) {
            old.onDestroy();
        }
        AdInterface ad;
        // Types 1 and 2, 3 and 14, and 8 and 9 share a class, but each ad keeps its own type.
        switch (param.Type) {
            case 1:
            case 2:
                ad = new AdBanner(mActivity, param, param.Type);
                break;
            case 3:
            case 14:
                ad = new AdInterstitial(mActivity, param, param.Type);
                break;
            case 4:
                ad = new AdReward(mActivity, param, param.Type);
                break;
            case 5:
                ad = new AdNative(mActivity, param, param.Type);
                break;
            case 7:
                ad = new AdSplash(mActivity, param, param.Type);
                break;
            case 8:
            case 9:
                ad = new AdNativeBanner(mActivity, param, param.Type);
                break;
            default:
                Logger.warn("nf_max_lib", "unknown ad type ", Logger.typeName(param.Type));
                // The old ad is already gone by this point, so an unknown type leaves its slot
                // empty, and showAd for it reports status 2.
                return;
        }
        ads.put(param.Type, ad);
        // After startAds, an added or replaced ad initializes itself; before that, startAds does
        // it.
        if (started && ad.AutoInit != 2) {
            SendMessageDelayed(ad.mMapKey, "Init", ad.mType, 0);
        }
    }

    /** Asks for an ad's "Init" or "Load" after the delay, on the main thread. */
    public final void SendMessageDelayed(String mapKey, String action, int type, long delayMs) {
        Message message = Message.obtain();
        // Any action other than "Init" becomes a load message.
        message.what = "Init".equals(action) ? MESSAGE_INIT : MESSAGE_LOAD;
        message.obj = mapKey;
        AdManager.getSplashController().sendDelayed(message, delayMs);
    }

    @Override
    public final void myHandleMessage(Message msg) {
        // The map key must be the ad's type in decimal, or Integer.valueOf throws
        // NumberFormatException. If the type was removed since the send, the message is dropped;
        // if it was replaced, the new ad receives it.
        AdInterface ad = ads.get(Integer.valueOf((String) msg.obj));
        if (ad == null) {
            return;
        }
        // Messages with any other code are ignored.
        if (msg.what == MESSAGE_INIT) {
            ad.initAd();
        } else if (msg.what == MESSAGE_LOAD) {
            ad.loadAd();
        }
    }

    private AdInterface configAd(String placeId) {
        // Scans the ads in type order, and the first one whose placement id matches wins. placeId
        // must not be null, since equals is called on it.
        for (AdInterface ad : ads.values()) {
            if (placeId.equals(ad.mParam.PlaceId)) {
                return ad;
            }
        }
        return null;
    }

    @Override
    public final void showAd(int type, String placeId) {
        AdInterface ad = ads.get(type);
        if (ad == null) {
            // A type with no ad reports status 2, not ready, to the game, so a show request always
            // gets an answer.
            report(2, type, placeId, true, null);
            return;
        }
        ad.showAd(placeId);
    }

    @Override
    public final void showAd(int type, String placeId, int x, int y) {
        AdInterface ad = ads.get(type);
        if (ad == null) {
            report(2, type, placeId, true, null);
            return;
        }
        // AdParam comes from a pool and is recycled right after the show on the UI thread, so the
        // ad must not keep it once showAd returns.
        AdParam param = AdParam.Create();
        param.mType = type;
        param.mCpPlaceId = placeId;
        param.mPosX = x;
        param.mPosY = y;
        AdManager.getInstance().runOnUi(() -> {
            ad.showAd(param);
            param.Recycle();
        });
    }

    @Override
    public final boolean checkAD(int type, String placeId) {
        AdInterface ad = ads.get(type);
        // A type with no ad reads as not ready.
        return ad != null && ad.isReady(type, placeId);
    }

    @Override
    public final void closeAd(int type) {
        AdInterface ad = ads.get(type);
        if (ad != null) {
            ad.closeAd();
        }
    }

    @Override
    public final void onLoadAD(int type, String placeId) {
        AdInterface ad = ads.get(type);
        if (ad != null) {
            ad.TryLoadAd(0);
        }
    }

    @Override
    public final boolean ShowConfigAd(AdParam param) {
        AdInterface ad = ads.get(param.mType);
        // Returns false without reporting anything when the ad is missing or not ready, unlike
        // showAd, which reports status 2.
        if (ad == null || !ad.isReady(param.mType, param.mCpPlaceId)) {
            return false;
        }
        // The show goes by placement id only; param is not passed on, and the caller still owns
        // it.
        ad.showAd(param.mCpPlaceId);
        return true;
    }

    @Override
    public final void ShowConfigAd(String placeId) {
        // The config variants look an ad up by placement id and silently do nothing when none
        // matches.
        AdInterface ad = configAd(placeId);
        if (ad != null) {
            ad.showAd(placeId);
        }
    }

    @Override
    public final void CloseConfigAd(String placeId) {
        AdInterface ad = configAd(placeId);
        if (ad != null) {
            ad.closeAd();
        }
    }

    @Override
    public final boolean CheckConfigAd(String placeId) {
        AdInterface ad = configAd(placeId);
        // The ready check uses the matched ad's own type.
        return ad != null && ad.isReady(ad.mType, placeId);
    }

    @Override
    public final void ShowAdInspector() {
        // Opens the SDK's mediation debugger for the activity set by Init.
        AppLovinSdk.getInstance(mActivity).showMediationDebugger();
    }

    /**
     * Hands the consent to the SDK: given once the consent library is registered and its consent
     * information allows ads (the state its dismiss listener has settled before it calls this).
     */
    @Override
    public final void refresh() {
        Logger.debug("nf_max_lib", "consent refreshed");
        ConsentController consent = (ConsentController) AdapterManager.GetBase("nf_google_cmp_lib");
        // With no consent controller, or consent that does not allow ads, the SDK's privacy
        // settings are left unchanged.
        if (consent != null && consent.consentInformation.canRequestAds()) {
            AppLovinPrivacySettings.setHasUserConsent(true, mActivity);
            AppLovinPrivacySettings.setDoNotSell(false, mActivity);
        }
    }

    @Override
    public final void reload() {
        for (AdInterface ad : ads.values()) {
            // Only the ads that are not yet loaded try again.
            if (!ad.mIsLoaded) {
                ad.TryLoadAd(0);
            }
        }
    }

    @Override
    public final void onResume() {
        for (AdInterface ad : ads.values()) {
            ad.onResume();
        }
    }

    @Override
    public final void onPause() {
        for (AdInterface ad : ads.values()) {
            ad.onPause();
        }
    }

    @Override
    public final void onStop() {
        for (AdInterface ad : ads.values()) {
            ad.onStop();
        }
    }

    @Override
    public final void onDestroy() {
        for (AdInterface ad : ads.values()) {
            ad.onDestroy();
        }
        // The map is cleared after each ad is destroyed, so later calls by type find nothing and
        // showAd reports status 2. The base class is destroyed last.
        ads.clear();
        super.onDestroy();
    }

    /** A show was asked while nothing is loaded: the load under way will show it. */
    public final void ChangeScene(AdInterface ad) {
        Logger.debug("nf_max_lib", Logger.typeName(ad.mType), " waits for its load");
    }

    public final void handleLoadError(MaxError error, int type) {
        Logger.warn("nf_max_lib", Logger.typeName(type), " load error ", Logger.codeString(error.getCode()), " ", error.getMessage());
    }

    public final void reportLoadError(MaxError error, int type) {
        // The same as handleLoadError.
        handleLoadError(error, type);
    }

    private static String format(int type) {
        // Maps an ad type to the format name that analytics records: type 14 gives INTER, and 5,
        // 8, 9 or any unknown type gives NATIVE.
        switch (type) {
            case 1:
            case 2:
                return "BANNER";
            case 3:
            case 14:
                return "INTER";
            case 4:
                return "REWARDED";
            case 7:
                return "APP_OPEN";
            default:
                return "NATIVE";
        }
    }

    /**
     * One ad result. Status: 1 closed (a rewarded ad with its reward), 2 not ready, 7 failed
     * showing, 8 show asked, 9 clicked, 11 video started, 15 rewarded ad closed without reward,
     * 17 revenue paid, 18 displayed, 20 video completed, 21 display failed, 22 blocked by an ad on
     * screen. toGame sends it to the game; a paid one goes to Firebase and Singular.
     */
    public static void report(int status, int type, String placeId, boolean toGame, MaxAd ad) {
        // A new AdInfo is made for every report, because it goes both to the game and to
        // analytics.
        AdInfo info = new AdInfo();
        info.mType = type;
        info.mStatus = status;
        info.mPlaceId = placeId;
        info.mAdPlatform = "AppLovin";
        info.mFormat = format(type);
        // Without a MaxAd, the revenue, network name and ad unit id keep the AdInfo defaults.
        if (ad != null) {
            info.mRevenue = ad.getRevenue();
            info.adSourceName = ad.getNetworkName();
            info.adUnitId = ad.getAdUnitId();
        }
        Logger.debug("nf_max_lib", "report ", Logger.typeName(status), " type ", Logger.typeName(type), " ", placeId);
        if (toGame) {
            UnitySendMessage.OnVideoAdReward(info);
        }
        // Only a paid impression that comes with an ad is sent on. For example, status 17 for type
        // 4 with revenue 0.002 gives a Singular record with adType REWARDED and currency USD. A
        // missing Firebase or Singular adapter is skipped.
        if (status == 17 && ad != null) {
            AdNetworkAdapter analytics = AdManager.getAnalytics();
            if (analytics != null) {
                analytics.onAdShown(info);
            }
            AnalyticsAdapter singular = (AnalyticsAdapter) AdapterManager.GetBase("nf_singular_lib");
            if (singular != null) {
                // The record comes from a pool and is recycled right after onAdEvent, so the
                // Singular adapter must copy what it needs.
                AdRevenueData data = AdRevenueData.Create();
                data.adPlatform = info.mAdPlatform;
                data.currency = "USD";
                data.revenue = info.mRevenue;
                data.adUnitId = info.adUnitId;
                data.networkName = info.adSourceName;
                data.adType = info.mFormat;
                data.adPlacementName = placeId;
                singular.onAdEvent(data);
                data.Recycle();
            }
        }
    }

    public static void reportEvent(int status, int type, String placeId, boolean toGame, MaxAd ad) {
        report(status, type, placeId, toGame, ad);
    }

    /** A show was asked; ready says whether an ad was ready for it. */
    public static void reportReady(int status, int type, String placeId, boolean toGame, MaxAd ad, boolean ready) {
        // The ready flag is only logged; the report itself is the same as report's.
        Logger.debug("nf_max_lib", Logger.typeName(type), " ready ", Logger.formatBool(ready));
        report(status, type, placeId, toGame, ad);
    }

    public static void reportReadyEvent(int status, int type, String placeId, boolean toGame, MaxAd ad, boolean ready) {
        reportReady(status, type, placeId, toGame, ad, ready);
    }
}
