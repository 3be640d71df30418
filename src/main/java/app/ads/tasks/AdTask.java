/*
 * Runs one deferred action per kind on a target that is cast to the matching type. Two cases hide
 * banner or native views, one shows a rewarded ad, and the default handles a consent timeout. Each
 * case reads and changes its target's fields directly, so the task must run where those views may
 * be touched.
 */
package app.ads.tasks;

import android.view.View;
import android.view.ViewGroup;

import app.callback.AdListener;
import consent.ConsentController;
import app.core.AdManager;
import app.util.AnalyticsHelper;
import app.util.Logger;

import com.applovin.mediation.ads.MaxAdView;
import com.nf.applovin.ad.AdBanner;
import com.nf.applovin.ad.AdNative;
import com.nf.applovin.ad.AdReward;
import com.nf.notification.NFNotification;

import java.util.Objects;

/**
 * Runs one action picked by kind on target: 26 hides a banner, 27 empties and hides a native ad's
 * container, 28 shows a rewarded ad; any other value, 29 among them, is the consent timeout.
 */
public final class AdTask implements Runnable {
    /**
     * Selects the branch in run; every value other than 26, 27 and 28 goes to the consent timeout.
     */
    public final int kind;
    /**
     * Cast in run to ConsentController, AdBanner, AdNative or AdReward according to kind, so the
     * two must agree or the cast throws.
     */
    public final Object target;

    public AdTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // The default branch comes first in the source but still matches only the unlisted kinds.
        // Its return statements keep it from falling into case 26.
        switch (kind) {
            default:
                // The consent form did not load in time: report it and release the waiting callback.
                ConsentController controller = (ConsentController) target;
                // Acts only while the form is still loading, so a timeout after a finished load
                // does nothing.
                if (controller.loading) {
                    Logger.log("nf_google_cmp_lib", "CMP load time out");
                    AnalyticsHelper.setString("cmp_pop_show", "time_out");
                    // The Firebase adapter may not be registered yet, so the CMP event is logged
                    // only when it exists. The stored cmp_pop_show value is written either way.
                    if (AdManager.getAnalytics() != null) {
                        AdManager.getAnalytics().logCmpEvents();
                    }
                    // Notifies the CommonCMP channel whether or not analytics exists.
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
            case 26:
                AdBanner banner = (AdBanner) target;
                // A null banner throws here, outside the try, so the exception leaves run instead
                // of being reported.
                Objects.requireNonNull(banner);
                try {
                    MaxAdView adView = banner.adView;
                    if (adView != null) {
                        // The extra parameter is set before stopAutoRefresh, and only for a loaded
                        // banner.
                        if (banner.mIsLoaded) {
                            adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                            banner.adView.stopAutoRefresh();
                        }
                        // The ad view is hidden whether or not it loaded; only stopping the
                        // refresh depends on mIsLoaded.
                        banner.adView.setVisibility(View.GONE);
                    }
                    View container = banner.adContainer;
                    if (container != null) {
                        container.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Failures are reported rather than rethrown, so hiding never ends the task
                    // with an exception.
                    NFNotification.PushData("Firebase_Data_Log", "LogException", e);
                }
                return;
            case 27:
                AdNative nativeAd = (AdNative) target;
                // As with the banner, a null target fails before the try and is not caught.
                Objects.requireNonNull(nativeAd);
                try {
                    ViewGroup container = nativeAd.nativeContainer;
                    if (container != null) {
                        // Views are removed before the container is hidden, leaving it empty the
                        // next time it is shown.
                        container.removeAllViews();
                        nativeAd.nativeContainer.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Native failures go only to the log, not to the Firebase_Data_Log push used
                    // for banners.
                    Logger.logException("nf_max_lib", e);
                }
                return;
            case 28:
                ((AdReward) target).rewardedAd.showAd();
                return;
        }
    }
}
