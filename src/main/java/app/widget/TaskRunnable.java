/*
 * Runs one deferred action chosen by an integer id, on a single Object target whose runtime type
 * must match what that id's branch casts it to. Most ids forward the target to one method; id 5
 * conditionally flushes a session, id 6 builds and records an app start trace with subtraces, and
 * any id outside 0 to 28 shows an ad banner. Both fields are final, so one instance always runs
 * the same branch.
 */
package app.widget;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.mediation.ads.MaxAdView;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.util.Timer;
import com.inmobi.media.a9_2;
import com.inmobi.media.c3_2;
import com.inmobi.media.ef_2;
import com.inmobi.media.n0_2$c;
import com.inmobi.media.p1_2;
import com.inmobi.media.q9_2;
import com.inmobi.media.u6_2;
import com.inmobi.media.z6_2;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import com.inmobi.unifiedId.InMobiUnifiedIdService;
import com.ironsource.ak;
import com.ironsource.bf_2;
import com.ironsource.c6_2;
import com.ironsource.hi;
import com.ironsource.jr;
import com.ironsource.k5_2;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;
import com.ironsource.ob_2;
import com.ironsource.qo;
import com.ironsource.sm;
import com.ironsource.vq;
import com.ironsource.xf_2;
import com.nf.applovin.ad.AdBanner;
import com.nf.notification.NFNotification;

import events.Callback;
import perf.ApplicationProcessState;
import perf.TraceMetric;
import session.Session;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

/** Runs one of several deferred tasks on its target, selected by the task id. */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the switch branch in run; values above 28 or below 0 land in the default banner
     * branch.
     */
    public final int taskId;
    public final Object target;

    /**
     * Takes the target first and the id second, the reverse of the field order.
     */
    public TaskRunnable(Object obj, int i) {
        this.taskId = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Each case returns right after its work, so no case falls through to the next.
        switch (this.taskId) {
            case 0:
                ((Toolbar) this.target).c();
                return;
            case 1:
                com.applovin.exoplayer2.ui.d_2.u((com.applovin.exoplayer2.ui.d_2) this.target);
                return;
            case 2:
                MaxAdViewImpl.i((MaxAdViewImpl) this.target);
                return;
            case 3:
                com.applovin.impl.sdk.network.b_2.f((com.applovin.impl.sdk.network.b_2) this.target);
                return;
            case 4:
                com.google.android.exoplayer2.b0_2 player = (com.google.android.exoplayer2.b0_2) this.target;
                int ignored = com.google.android.exoplayer2.b0_2.b_2.b;
                player.e();
                return;
            case 5:
                Session session = ((Session.Holder) this.target).session;
                // Flushes only when something is pending and at least one of the two low bits of
                // flags is set; flags 4 gives 4 & 3 = 0 and nothing is flushed, while flags 6
                // gives 2 and flushes.
                if (session.pending != null && (3 & session.flags) != 0) {
                    session.flush();
                    return;
                }
                return;
            case 6:
                AppStartTrace appStartTrace = (AppStartTrace) this.target;
                Timer timer = AppStartTrace.y;
                // Fails with NullPointerException here when the target is null, before any trace
                // is built.
                Objects.requireNonNull(appStartTrace);
                TraceMetric.Builder newBuilder = TraceMetric.newBuilder();
                newBuilder.setName("_as");
                newBuilder.setClientStartTimeUs(appStartTrace.g().b);
                Timer startTime = appStartTrace.g();
                // The root trace spans from the g() timer to n, measured on field c; with g().c =
                // 1000 and n.c = 5000 the duration is 4000.
                newBuilder.setDurationUs(appStartTrace.n.c - startTime.c);
                // Capacity 3 is the most subtraces added: _astui always, then _astfd and _asti
                // only when m is set.
                ArrayList arrayList = new ArrayList(3);
                TraceMetric.Builder newBuilder2 = TraceMetric.newBuilder();
                newBuilder2.setName("_astui");
                newBuilder2.setClientStartTimeUs(appStartTrace.g().b);
                Timer uiStartTime = appStartTrace.g();
                newBuilder2.setDurationUs(appStartTrace.l.c - uiStartTime.c);
                arrayList.add(newBuilder2.build());
                // When m is set, the span from l to n is split at m into two subtraces, so their
                // durations sum to n.c minus l.c.
                if (appStartTrace.m != null) {
                    TraceMetric.Builder newBuilder3 = TraceMetric.newBuilder();
                    newBuilder3.setName("_astfd");
                    newBuilder3.setClientStartTimeUs(appStartTrace.l.b);
                    newBuilder3.setDurationUs(appStartTrace.m.c - appStartTrace.l.c);
                    arrayList.add(newBuilder3.build());
                    TraceMetric.Builder newBuilder4 = TraceMetric.newBuilder();
                    newBuilder4.setName("_asti");
                    newBuilder4.setClientStartTimeUs(appStartTrace.m.b);
                    newBuilder4.setDurationUs(appStartTrace.n.c - appStartTrace.m.c);
                    arrayList.add(newBuilder4.build());
                }
                // copyOnWrite must come before the direct call on builder.instance, so the
                // subtraces are added to an instance owned by this builder.
                newBuilder.copyOnWrite();
                TraceMetric.addAllSubtraces(newBuilder.instance, arrayList);
                newBuilder.setTimestamp(appStartTrace.t.d());
                // The finished trace is passed to c's d method together with the
                // FOREGROUND_BACKGROUND process state.
                appStartTrace.c.d(newBuilder.build(), ApplicationProcessState.FOREGROUND_BACKGROUND);
                return;
            // Cases 7 through 28 each cast the target to one parameter type and pass it to a
            // single static method; a target of another type throws ClassCastException before the
            // call.
            case 7:
                a9_2.b((WeakReference) this.target);
                return;
            case 8:
                com.inmobi.media.c0_2.c((Callback) this.target);
                return;
            case 9:
                c3_2.a((c3_2) this.target);
                return;
            case 10:
                ef_2.a((ef_2) this.target);
                return;
            case 11:
                n0_2$c.a((com.inmobi.media.n0_2) this.target);
                return;
            case 12:
                p1_2.e((p1_2) this.target);
                return;
            case 13:
                q9_2.D((q9_2) this.target);
                return;
            case 14:
                u6_2.c((u6_2) this.target);
                return;
            case 15:
                z6_2.b((z6_2) this.target);
                return;
            case 16:
                InMobiUnifiedIdService.b((InMobiUnifiedIdInterface) this.target);
                return;
            case 17:
                ak.Q((ak) this.target);
                return;
            case 18:
                c6_2.d((c6_2) this.target);
                return;
            case 19:
                hi.l((hi) this.target);
                return;
            case 20:
                jr.c((jr) this.target);
                return;
            case 21:
                k5_2.J((k5_2) this.target);
                return;
            case 22:
                TestSuiteActivity.d((TestSuiteActivity) this.target);
                return;
            case 23:
                ob_2.I((ob_2) this.target);
                return;
            case 24:
                // Here the target must be an IronSourceError, not a qo instance.
                qo.h((IronSourceError) this.target);
                return;
            case 25:
                sm.M((sm) this.target);
                return;
            case 26:
                vq.g((bf_2) this.target);
                return;
            case 27:
                com.ironsource.x_2.i((com.ironsource.x_2) this.target);
                return;
            case 28:
                xf_2.f((xf_2) this.target);
                return;
            default:
                // Reached for every id not matched above, so such a task always needs an AdBanner
                // target.
                AdBanner adBanner = (AdBanner) this.target;
                Objects.requireNonNull(adBanner);
                // Exceptions from starting refresh or changing visibility are reported through
                // NFNotification twice, as a logged exception and as its message, instead of
                // escaping run.
                try {
                    MaxAdView maxAdView = adBanner.adView;
                    // The container is still made visible when adView is null; visibility value 0
                    // is View.VISIBLE.
                    if (maxAdView != null) {
                        maxAdView.startAutoRefresh();
                        adBanner.adView.setVisibility(0);
                    }
                    View view = adBanner.adContainer;
                    if (view != null) {
                        view.setVisibility(0);
                    }
                    return;
                } catch (Exception e) {
                    NFNotification.PushData("Firebase_Data_Log", "LogException", e);
                    NFNotification.PushData("postCatchedException", "customize", e.getMessage());
                    return;
                }
        }
    }
}
