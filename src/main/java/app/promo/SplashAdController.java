/*
 * Controls a splash ImageView and routes main-thread messages for ads and optional SDK adapters. A
 * Handler on the main looper dispatches by msg.what. Some codes load adapter classes by name into
 * the AdManager registry. ShowSplash and CloseSplash toggle the image, and ShowInt_Ad shows a
 * configured ad. Ranged codes are forwarded to the current ad. Other methods enqueue delayed
 * messages on that handler or post tasks through the AdManager's MainThreadPoster. imageCleared is
 * shared with NfDispatchRunnable, which resets the image resource once before showing it.
 */
package app.promo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.nf.ad.AdBase;
import com.nf.ad.AdParam;
import com.nf.adapter.BaseAdapter;
import com.nf.custom_enum.NFMessageType;
import com.nf.notification.NFNotification;
import com.unity3d.player.R;

import app.analytics.AdNetworkAdapter;
import app.dispatch.ActionTask;

import app.core.AdManager;

import app.callback.AdCallback;
import app.callback.LifecycleCallback;

import ads.AdObject;

import app.loader.AdapterLoader;

import app.util.AppContextHolder;
import app.util.Logger;

import com.nf.adapter.AdapterManager;
import core.BaseAdView;

public final class SplashAdController extends BaseAdView {
    /**
     * FullCallback sets this back to null when its ad closes.
     */
    public AdObject adObject = null;
    public ImageView imageView = null;
    public boolean showOnResume = true;
    /**
     * Set before a URL task is posted; reset here only if the posting step throws
     * ActivityNotFoundException.
     */
    public boolean launching = false;
    public boolean closing = false;
    public boolean paused = false;
    /**
     * Once true, NfDispatchRunnable stops clearing the image resource before showing the image.
     */
    public boolean imageCleared;
    // Loads optional SDK adapters and routes ad messages on the main thread
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The nested inequalities test codes in order: Push, 1008, HippoAnalytics,
            // GooglePlayCore, 6200, 6300, 6401. The innermost branch runs only when none of them
            // match.
            if (msg.what != NFMessageType.Push) {
                if (msg.what != 1008) {
                    if (msg.what != NFMessageType.HippoAnalytics) {
                        if (msg.what != NFMessageType.GooglePlayCore) {
                            if (msg.what != 6200) {
                                if (msg.what != 6300) {
                                    if (msg.what != 6401) {
                                        // 6602 and 6603 go to the registry's message adapter and
                                        // are dropped when it is null.
                                        if (msg.what == 6602 || msg.what == 6603) {
                                            BaseAdapter adapter = AdManager.getAdapterRegistry().getMessageAdapter();
                                            if (adapter != null) {
                                                adapter.myHandleMessage(msg);
                                            }
                                        } else {
                                            switch (msg.what) {
                                                case NFMessageType.ShowSplash:
                                                    SplashAdController.this.setImageVisible(true);
                                                    break;
                                                case NFMessageType.CloseSplash:
                                                    SplashAdController.this.setImageVisible(false);
                                                    break;
                                                case NFMessageType.ShowInt_Ad:
                                                    AdParam data = (AdParam) msg.obj;
                                                    // Type 15 skips ShowConfigAd and pushes a ShowAd
                                                    // notification under StarFavorSplash instead.
                                                    if (data.mType != 15) {
                                                        // If the configured ad cannot be shown, CloseSplash
                                                        // is queued 500 ms later, provided the image is
                                                        // visible now, so the splash is not left on screen.
                                                        if (!AdManager.getCurrentAd().ShowConfigAd(data)) {
                                                            SplashAdController.this.scheduleHide(500);
                                                        }
                                                        // Both paths recycle the AdParam after use, so
                                                        // msg.obj must not be read after this point.
                                                        data.Recycle();
                                                        break;
                                                    } else {
                                                        NFNotification.PushData("StarFavorSplash", "ShowAd", null);
                                                        data.Recycle();
                                                        break;
                                                    }
                                                default:
                                                    // A set listener only causes a log line; the message
                                                    // is not passed to it.
                                                    if (SplashAdController.this.listener != null) {
                                                        Logger.logMessage("myHandleMessage");
                                                    }
                                                    // Codes from 190000 through 199999, and 8003, go to
                                                    // the registry's current ad. For example, 195000 is
                                                    // forwarded, while 200000 falls through and is
                                                    // dropped, as is any forwarded code when no current
                                                    // ad exists.
                                                    if ((msg.what >= 190000 && msg.what < 200000) || msg.what == 8003) {
                                                        AdBase base = AdManager.getAdapterRegistry().getCurrentAd();
                                                        if (base != null) {
                                                            base.myHandleMessage(msg);
                                                            break;
                                                        }
                                                    }
                                                    break;
                                            }
                                        }
                                    } else {
                                        // 6401 asks the adapter registered as nf_fcm_lib, if any,
                                        // to handle push data.
                                        BaseAdapter adapter = AdapterManager.GetBase("nf_fcm_lib");
                                        if (adapter != null) {
                                            adapter.handlePushData(true);
                                        }
                                    }
                                } else {
                                    AdapterManager registry = AdManager.getAdapterRegistry();
                                    // Each adapter-loading branch loads a class by name through
                                    // the registry's static method name and activity, and
                                    // registers it under a fixed key only when loading returns
                                    // non-null; a failed load leaves the registry unchanged.
                                    BaseAdapter adapter = AdapterLoader.loadAdapter("com.nf.byteplus.BytePlusManager", registry.staticMethodName, registry.mActivity, true);
                                    if (adapter != null) {
                                        registry.mBaseAdapters.put("nf_byteplus_lib", adapter);
                                    }
                                }
                            } else {
                                AdapterManager registry = AdManager.getAdapterRegistry();
                                BaseAdapter adapter = AdapterLoader.loadAdapter("com.nf.google.NFGPGames", registry.staticMethodName, registry.mActivity, true);
                                if (adapter != null) {
                                    registry.mBaseAdapters.put("nf_google_play_games_lib", adapter);
                                }
                            }
                        } else {
                            AdapterManager registry = AdManager.getAdapterRegistry();
                            BaseAdapter adapter = AdapterLoader.loadAdapter("com.nf.google.GooglePlayCoreManager", registry.staticMethodName, registry.mActivity, true);
                            if (adapter != null) {
                                registry.mBaseAdapters.put("nf_google_play_core_lib", adapter);
                            }
                        }
                    } else {
                        AdapterManager registry = AdManager.getAdapterRegistry();
                        BaseAdapter adapter = AdapterLoader.loadAdapter("com.nf.hippo.analytics.HPAnalytics", registry.staticMethodName, registry.mActivity, true);
                        if (adapter != null) {
                            registry.mBaseAdapters.put("HippoAnalytics", adapter);
                        }
                    }
                } else {
                    // 1008 reports an exception only if the params were never marked loaded,
                    // naming the config asset and the test index.
                    ParamHolder params = AdManager.getParamHolder();
                    if (!params.loaded) {
                        Logger.logException("nf_common_lib", new Exception("nf_ read String From Asset error:" + AppContextHolder.getString(R.string.lib_google_config_name) + ", _testIdx = " + params.testIndex));
                    }
                }
            } else {
                AdapterManager registry = AdManager.getAdapterRegistry();
                // Both Push adapters are stored under the same LocalNotification key, so a
                // successfully loaded push adapter replaces the first. The first stays only when
                // the second load returns null.
                BaseAdapter adapter = AdapterLoader.loadAdapter(registry.classNameLocalNotification, registry.staticMethodName, registry.mActivity, true);
                if (adapter != null) {
                    registry.mBaseAdapters.put("LocalNotification", adapter);
                }
                BaseAdapter pushAdapter = AdapterLoader.loadAdapter("com.push.highly.HighlyPushManager", registry.staticMethodName, registry.mActivity, false);
                if (pushAdapter != null) {
                    registry.mBaseAdapters.put("LocalNotification", pushAdapter);
                }
            }
        }
    };
    public Activity activity;
    /**
     * In the handler's default branch, this is only checked for null.
     */
    public AdCallback listener;
    public LifecycleCallback lifecycleCallback;
    public View overlayView;
    public boolean finished = false;
    /** Set while an interstitial, rewarded or app-open ad is on screen. */
    public boolean adShowing;
    /** The loading overlay (AdTaskRunnable kind 2). */
    public View loadingView;
    public boolean pendingResume;

    /**
     * Hides only a view that is currently VISIBLE; hidden or missing views get no message.
     */
    public final void scheduleHide(long delay) {
        // Visibility is checked now but the hide runs after the delay; CloseSplash then hides the
        // view whatever its state at that time.
        View view = this.imageView;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            sendDelayedWhat(NFMessageType.CloseSplash, delay);
        }
    }

    /**
     * Without an imageView this does nothing, so messages that arrive before the view is set are
     * harmless.
     */
    public final void setImageVisible(boolean visible) {
        if (this.imageView != null) {
            if (visible) {
                Logger.debug("nf_common_lib", "Show ImageView");
                this.imageView.setVisibility(View.VISIBLE);
            } else {
                Logger.debug("nf_common_lib", "Close ImageView");
                // The hidden image also takes no layout space.
                this.imageView.setVisibility(View.GONE);
            }
        }
    }

    public final void launchUrl(String url) {
        try {
            this.launching = true;
            // ActionTask kind 5 runs later on the main thread, outside this try, so launching
            // stays true unless the posting step itself throws.
            AdManager.getMainThreadPoster().postSafely(new ActionTask(this, url, 5));
        } catch (ActivityNotFoundException e) {
            this.launching = false;
            Logger.logException("nf_common_lib", e);
        }
    }

    public final void handleIntent(Intent intent) {
        try {
            Logger.debug("nf_common_lib", " handleIntent: ");
            // Intents without a scheme are skipped; for the rest, the URI parts are only logged
            // and no action is taken.
            if (intent.getScheme() != null) {
                intent.getAction();
                Uri uri = intent.getData();
                if (uri != null) {
                    Logger.debugValue("nf_common_lib", "scheme: ", uri.getScheme());
                    Logger.debugValue("nf_common_lib", "host: ", uri.getHost());
                    Logger.debugValue("nf_common_lib", "path: ", uri.getPath());
                    Logger.debugValue("nf_common_lib", "queryString: ", uri.getQuery());
                    Logger.debugValue("nf_common_lib", "queryParameter: ", uri.getQueryParameter("param"));
                    uri.getQuery();
                }
            }
        } catch (Exception e) {
            // Any exception, including one from a null intent, is logged instead of propagating to
            // the caller.
            Logger.logException("nf_common_lib", e);
        }
    }

    public final void sendDelayedWhat(int what, long delayMillis) {
        // With messageHandler set to null, the message is dropped silently; sendDelayed below
        // behaves the same way.
        Handler handler = this.messageHandler;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    public final void sendDelayed(Message msg, long delayMillis) {
        Handler handler = this.messageHandler;
        if (handler != null) {
            handler.sendMessageDelayed(msg, delayMillis);
        }
    }

    public final void clearImage() {
        // Both imageView and activity must be set, or nothing is posted; NfDispatchRunnable kind 0
        // then clears and shows the image on the main thread.
        if (this.imageView != null && this.activity != null) {
            AdManager.getMainThreadPoster().postSafely(new NfDispatchRunnable(this, 0));
        }
    }

    // Lock screen time comes from config in seconds; defaults to one second
    public final boolean isLockScreenTimeReached(long currentActiveTime) {
        // Example: a config value of 2.5 gives a threshold of 2500, so 2400 returns false and 2500
        // true. A value of 0.0 keeps 1000, and a negative value gives a negative threshold that
        // any non-negative time meets.
        long lockScreenTime = 1000;
        double lockScreenTimeDouble = AdNetworkAdapter.queryDouble("lock_screen_time_double");
        if (lockScreenTimeDouble != 0.0d) {
            lockScreenTime = (long) (lockScreenTimeDouble * 1000.0d);
        }
        if (currentActiveTime >= lockScreenTime) {
            return true;
        }
        return false;
    }

}
