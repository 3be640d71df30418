/*
 * Runnable that runs one of many deferred actions on a target object, chosen by the integer id
 * fixed at construction. Most ids forward the target to a method of its own type; a few inline
 * their logic, such as lifecycle pause and stop dispatch, a one-shot app-start timing record and,
 * in the default branch, AppLovin SDK setup with device-level, consent and Amazon adapter
 * handling. The target is stored as Object and cast in each branch, so the id and the target's
 * type must agree.
 */
package androidx.activity;

import android.content.Context;
import android.webkit.WebView;

import androidx.lifecycle.v_2;

import core.AdManager;
import mediation.AdEventReporter;
import mediation.SdkInitListener;
import app.main.ActivityAdapter;
import reflect.AdapterLoader;
import utils.AnalyticsHelper;
import utils.DeviceInfo;
import utils.Logger;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.chartboost.sdk.impl.cc_2;
import com.google.android.exoplayer2.source.q_2;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.util.Timer;
import com.inmobi.ads.InMobiAudio;
import com.inmobi.ads.controllers.a_2$f;
import com.inmobi.media.c1_2;
import com.inmobi.media.ie_2;
import com.inmobi.media.m1_2;
import com.inmobi.media.m2_2$b_2$a;
import com.inmobi.media.n6_2;
import com.inmobi.media.p1_2;
import com.inmobi.media.q9_2;
import com.inmobi.media.rb_2;
import com.inmobi.media.v4_2;
import com.inmobi.media.y1_2;
import com.ironsource.environment.thread.IronSourceThreadManager;
import com.nf.ad.AdAdapter;
import com.nf.ad.AdAnalytics;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import app.widget.b1_2;

import z4.u_2;

public final class i_2 implements Runnable {
    public final int b;
    public final Object c;

    /**
     * Arguments come as target then id; a target whose type does not match the id's branch fails
     * with ClassCastException only when run is called. Any id without its own case, such as 12,
     * reaches the default branch and must carry an AdEventReporter.
     */
    public i_2(Object target, int taskId) {
        b = taskId;
        c = target;
    }

    @Override
    public final void run() {
        switch (b) {
            case 0:
                j_2.a((j_2) c);
                return;
            case 1:
                ((b1_2) c).c(false);
                return;
            case 2:
                ((androidx.emoji2.text.k_2.b_2) c).c();
                return;
            case 3:
                v_2 lifecycle = (v_2) c;
                v_2.b_2 lifecycleState = v_2.k;
                fg.j_2.g(lifecycle, "this$0");
                // Pause is checked first because it sets d, which the stop check needs: with both
                // counters c and b at 0, one run sends ON_PAUSE then ON_STOP and sets f; with c at
                // 1 and d still false, nothing is sent.
                if (lifecycle.c == 0) {
                    lifecycle.d = true;
                    lifecycle.h.f(androidx.lifecycle.g_2.a_2.ON_PAUSE);
                }
                if (lifecycle.b == 0 && lifecycle.d) {
                    lifecycle.h.f(androidx.lifecycle.g_2.a_2.ON_STOP);
                    lifecycle.f = true;
                }
                return;
            case 4:
                com.applovin.exoplayer2.ui.b_2.b((com.applovin.exoplayer2.ui.b_2) c);
                return;
            case 5:
                com.applovin.impl.sdk.network.b_2.d((com.applovin.impl.sdk.network.b_2) c);
                return;
            case 6:
                MaxNativeAdView.c((MaxNativeAdView) c);
                return;
            case 7:
                cc_2.c((eg.a_2) c);
                return;
            case 8:
                t4.m_2 holder = (t4.m_2) c;
                holder.d.b(new t4.j_2(holder, 1));
                return;
            case 9:
                u_2 client = (u_2) c;
                z4.b_2.a_2 state = client.v();
                // The state from v is used both as the first argument and inside the z4.l_2, and
                // h.d runs only after C returns.
                client.C(state, 1028, new z4.l_2(state, 1));
                client.h.d();
                return;
            case 10:
                ((y5.i_2.c_2) c).b();
                return;
            case 11:
                com.google.android.exoplayer2.source.m_2 mediaPeriod = (com.google.android.exoplayer2.source.m_2) c;
                // The listener is notified only while N is false; if s is null at that point,
                // requireNonNull throws instead of skipping.
                if (!mediaPeriod.N) {
                    q_2.a_2 listener = mediaPeriod.s;
                    Objects.requireNonNull(listener);
                    listener.a(mediaPeriod);
                }
                return;
            case 13:
                AppStartTrace trace = (AppStartTrace) c;
                // Runs once: q is set before anything else, so later runs see it non-null and
                // skip. m receives the new timer's c minus h().c, so 1500 and 1000 give 500, and
                // the filled builder g is then passed to j.
                if (trace.q == null) {
                    Objects.requireNonNull(trace.d);
                    trace.q = new Timer();
                    c9.m_2.b_2 metricBuilder = trace.g;
                    metricBuilder.l(trace.h().b);
                    Timer now = trace.h();
                    Timer created = trace.q;
                    Objects.requireNonNull(now);
                    metricBuilder.m(created.c - now.c);
                    trace.j(trace.g);
                }
                return;
            case 14:
                InMobiAudio.a((InMobiAudio) c);
                return;
            case 15:
                a_2$f.b((com.inmobi.ads.controllers.a_2) c);
                return;
            case 16:
                com.inmobi.ads.controllers.e.s((com.inmobi.ads.controllers.e) c);
                return;
            case 17:
                // Ids 17, 18, 20 and 27 carry a String, a Context, a WebView and a CountDownLatch
                // rather than an instance of the called class.
                c1_2.c((String) c);
                return;
            case 18:
                ie_2.b((Context) c);
                return;
            case 19:
                m1_2.a((m1_2) c);
                return;
            case 20:
                m2_2$b_2$a.a((WebView) c);
                return;
            case 21:
                n6_2.c((n6_2) c);
                return;
            case 22:
                p1_2.g((p1_2) c);
                return;
            case 23:
                q9_2.C((q9_2) c);
                return;
            case 24:
                rb_2.b((rb_2) c);
                return;
            case 25:
                v4_2.a((v4_2) c);
                return;
            case 26:
                y1_2.a((y1_2) c);
                return;
            case 27:
                IronSourceThreadManager.c((CountDownLatch) c);
                return;
            case 28:
                com.ironsource.lifecycle.b_2.d((com.ironsource.lifecycle.b_2) c);
                return;
            default:
                // Starts the AppLovin SDK; low-memory devices preload only a reduced set of ad units.
                AdEventReporter reporter = (AdEventReporter) c;
                if (reporter.getListener() != null) {
                    reporter.getListener().InitStartSdk();
                }
                AppLovinSdkSettings settings = new AppLovinSdkSettings(reporter.mActivity);
                // The stored flag skips the device-level query once set; a level of 0 sets it for
                // later runs, and the Level_ user property, such as Level_2, is recorded only when
                // the query actually runs.
                boolean lowMemory = AnalyticsHelper.getBoolean("isLowMemoryDevice");
                if (!lowMemory) {
                    int deviceLevel = DeviceInfo.getDeviceLevel(AdManager.getInstance().context);
                    if (deviceLevel == 0) {
                        AnalyticsHelper.setBoolean("isLowMemoryDevice", true);
                        lowMemory = true;
                    }
                    if (AdManager.getAnalytics() != null) {
                        AdManager.getAnalytics().setUserProperty("DeviceLevel", "Level_" + deviceLevel);
                    }
                }
                reporter.mIsLowEndDevice = lowMemory;
                if (lowMemory) {
                    // Ad unit ids are gathered for eight type codes in the fixed order shown; on
                    // other devices no initialization list is set.
                    ArrayList<String> list = new ArrayList<>();
                    reporter.addAdUnitIds(7, list);
                    reporter.addAdUnitIds(2, list);
                    reporter.addAdUnitIds(1, list);
                    reporter.addAdUnitIds(8, list);
                    reporter.addAdUnitIds(9, list);
                    reporter.addAdUnitIds(3, list);
                    reporter.addAdUnitIds(14, list);
                    reporter.addAdUnitIds(4, list);
                    settings.setInitializationAdUnitIds(list);
                }
                settings.setCreativeDebuggerEnabled(Logger.debugEnabled);
                ActivityAdapter cmp = (ActivityAdapter) AdManager.getLibraries().get("nf_google_cmp_lib");
                // Consent is granted only when the nf_google_cmp_lib entry exists and is enabled;
                // AppLovin then also records consent and do-not-sell as false before the SDK
                // instance is created.
                if (cmp != null && cmp.enabled) {
                    AppLovinPrivacySettings.setHasUserConsent(true, reporter.mActivity);
                    AppLovinPrivacySettings.setDoNotSell(false, reporter.mActivity);
                    reporter.setConsent(true, Logger.isDebug());
                } else {
                    reporter.setConsent(false, Logger.isDebug());
                }
                AdAnalytics.AnaInit();
                // The settings must be complete here because they are passed to getInstance;
                // initialization reports back through an SdkInitListener wrapping the reporter.
                AppLovinSdk instance = AppLovinSdk.getInstance(settings, reporter.mActivity);
                instance.setMediationProvider("max");
                instance.initializeSdk(new SdkInitListener(reporter));
                // The Amazon adapter is looked up by class name and may be null; the field takes
                // whatever came back, and Init runs only for a non-null adapter, with the
                // lib_amazon_id value.
                AdAdapter adapter = (AdAdapter) AdapterLoader.invokeStatic("com.nf.applovin.ApplovinAmazon", "getInstance", reporter.mActivity, true);
                reporter.amazonAdapter = adapter;
                if (adapter != null) {
                    adapter.Init(reporter.mActivity, reporter.mParaObject.u("lib_amazon_id"));
                }
                return;
        }
    }
}
