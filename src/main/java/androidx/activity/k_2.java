package androidx.activity;

import a9.c_2;
import a9.d_2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import callback.AdListener;
import consent.ConsentController;
import core.AdManager;
import utils.AnalyticsHelper;
import utils.Logger;

import com.applovin.communicator.AppLovinCommunicatorMessage;
import com.applovin.impl.communicator.MessagingServiceImpl;
import com.applovin.mediation.ads.MaxAdView;
import com.chartboost.sdk.impl.gd;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.util.Timer;
import com.inmobi.media.c1_2;
import com.inmobi.media.i8_2;
import com.inmobi.media.n6_2;
import com.inmobi.media.p1_2;
import com.inmobi.media.qe_2;
import com.inmobi.media.rb_2;
import com.inmobi.media.u2_2;
import com.inmobi.media.u6_2;
import com.inmobi.media.v9_2;
import com.inmobi.unifiedId.InMobiUnifiedIdService;
import com.inmobi.unifiedId.InMobiUserDataModel;
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;
import com.nf.applovin.ad.AdBanner;
import com.nf.applovin.ad.AdNative;
import com.nf.applovin.ad.AdReward;
import com.nf.notification.NFNotification;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.widget.b1_2;

/**
 * Runs one action picked by b on target c. Default covers 0 and any value outside 1 to 28.
 */
public final class k_2 implements Runnable {
    public final int b;
    public final Object c;

    public k_2(Object target, int taskId) {
        b = taskId;
        c = target;
    }

    @Override
    public final void run() {
        switch (b) {
            default:
                // The consent form did not load in time: report it and release the waiting callback.
                ConsentController controller = (ConsentController) c;
                // Acts only while the form is still loading, so a timeout after a finished load
                // does nothing.
                if (controller.loading) {
                    Logger.log("nf_google_cmp_lib", "CMP load time out");
                    AnalyticsHelper.setString("cmp_pop_show", "time_out");
                    if (AdManager.getAnalytics() != null) {
                        AdManager.getAnalytics().onConsentTimeout();
                    }
                    NFNotification.PushDataList("CommonCMP", "CMPPolicy");
                    // Mode 1 is recorded before the callback gets 1. Clearing the callback keeps
                    // this path from calling it twice.
                    controller.mode = 1;
                    AdListener listener = controller.callback;
                    if (listener != null) {
                        listener.onCallBack(1, null);
                        controller.callback = null;
                    }
                    return;
                }
                return;
            case 1:
                ((Toolbar) c).o();
                return;
            case 2:
                ((b1_2) c).a();
                return;
            case 3:
                Context context = (Context) c;
                // Each run makes a new single-thread executor with zero core threads and zero
                // keep-alive, so its thread ends once the task is done.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue())
                        .execute(new f.g_2(context, 1));
                return;
            case 4:
                MessagingServiceImpl.b((AppLovinCommunicatorMessage) c);
                return;
            case 5:
                gd.a((gd) c);
                return;
            case 6:
                DefaultDrmSessionManager.d_2 session = (DefaultDrmSessionManager.d_2) c;
                // Flag d makes release run only once: the session is released and removed from the
                // owner's set before being marked.
                if (!session.d) {
                    DrmSession drmSession = session.c;
                    if (drmSession != null) {
                        drmSession.b(session.b);
                    }
                    session.this$0.n.remove(session);
                    session.d = true;
                }
                return;
            case 7:
                ((com.google.android.exoplayer2.source.m_2) c).H = true;
                return;
            case 8:
                AppStartTrace trace = (AppStartTrace) c;
                // Only the first run records anything. The timing goes into a sub-metric named
                // "_experiment_preDrawFoQ" inside g, and its duration is r.c minus now.c.
                if (trace.r == null) {
                    Objects.requireNonNull(trace.d);
                    trace.r = new Timer();
                    c9.m_2.b_2 metricBuilder = trace.g;
                    c9.m_2.b_2 builder = c9.m_2.A();
                    builder.n("_experiment_preDrawFoQ");
                    builder.l(trace.h().b);
                    Timer now = trace.h();
                    Timer stopTimer = trace.r;
                    Objects.requireNonNull(now);
                    builder.m(stopTimer.c - now.c);
                    metricBuilder.j(builder.build());
                    trace.j(trace.g);
                }
                return;
            case 9:
                d_2 holder = (d_2) c;
                c_2 listeners = holder.n;
                // Both listeners get the same enabled value.
                boolean enabled = holder.s;
                listeners.d.a(enabled);
                listeners.e.a(enabled);
                return;
            case 10:
                com.inmobi.ads.controllers.a_2.d((com.inmobi.ads.controllers.a_2) c);
                return;
            case 11:
                com.inmobi.ads.controllers.b_2.a((com.inmobi.ads.controllers.b_2) c);
                return;
            case 12:
                com.inmobi.ads.controllers.d_2.B((com.inmobi.ads.controllers.d_2) c);
                return;
            case 13:
                com.inmobi.media.a_2.b((com.inmobi.media.a_2) c);
                return;
            case 14:
                c1_2.b((com.inmobi.media.g_2) c);
                return;
            case 15:
                i8_2.a((i8_2) c);
                return;
            case 16:
                n6_2.b((n6_2) c);
                return;
            case 17:
                p1_2.f((p1_2) c);
                return;
            case 18:
                qe_2.a((qe_2) c);
                return;
            case 19:
                rb_2.c((rb_2) c);
                return;
            case 20:
                u2_2.b_2.a((List) c);
                return;
            case 21:
                u6_2.b((u6_2) c);
                return;
            case 22:
                v9_2.b((v9_2) c);
                return;
            case 23:
                InMobiUnifiedIdService.a((InMobiUserDataModel) c);
                return;
            case 24:
                com.ironsource.lifecycle.b_2.b((com.ironsource.lifecycle.b_2) c);
                return;
            case 25:
                TestSuiteActivity.c((TestSuiteActivity) c);
                return;
            case 26:
                AdBanner banner = (AdBanner) c;
                Objects.requireNonNull(banner);
                try {
                    MaxAdView adView = banner.adView;
                    if (adView != null) {
                        // The extra parameter is set before stopAutoRefresh, and only for a loaded
                        // banner. The value 8 is View.GONE.
                        if (banner.mIsLoaded) {
                            adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                            banner.adView.stopAutoRefresh();
                        }
                        banner.adView.setVisibility(8);
                    }
                    View container = banner.adContainer;
                    if (container != null) {
                        container.setVisibility(8);
                    }
                } catch (Exception e) {
                    // Failures are reported rather than rethrown, so hiding never ends the task
                    // with an exception.
                    NFNotification.PushData("Firebase_Data_Log", "LogException", e);
                }
                return;
            case 27:
                AdNative nativeAd = (AdNative) c;
                Objects.requireNonNull(nativeAd);
                try {
                    ViewGroup container = nativeAd.nativeContainer;
                    if (container != null) {
                        // Views are removed before the container is hidden, leaving it empty the
                        // next time it is shown.
                        container.removeAllViews();
                        nativeAd.nativeContainer.setVisibility(8);
                    }
                } catch (Exception e) {
                    Logger.logException("nf_max_lib", e);
                }
                return;
            case 28:
                ((AdReward) c).rewardedAd.showAd();
                return;
        }
    }
}
