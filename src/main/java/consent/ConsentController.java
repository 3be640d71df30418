/*
 * Runs a consent flow through the User Messaging Platform and reports the outcome to an
 * AdListener. onShow records whether this is the first flow and logs it. It then takes one of four
 * paths: it answers 0 at once when consent is already settled, does nothing when a show is
 * pending, posts a show task, or starts a consent-info request through scheduleRequest. The
 * loading, requesting and showTriggered flags keep calls from overlapping. ConsentDismissListener
 * writes the results back into this object, and release clears everything and schedules a fresh
 * request one minute later.
 */
package consent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;

import app.ads.tasks.AdTask;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.nf.notification.NFNotification;

import app.main.ActivityAdapter;

import app.callback.AdListener;

import app.promo.MainThreadPoster;

import app.dispatch.RequestTask;

import app.ads.tasks.AdTaskRunnable;

import app.core.AdManager;

import app.util.AnalyticsHelper;
import app.util.Logger;

public final class ConsentController extends ActivityAdapter {
    /**
     * One shared instance, created on the first getInstance call; it keeps the current Activity,
     * which is why the static-field-leak lint check is suppressed.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static ConsentController instance;
    /**
     * Gets 0 when consent was already settled, and from ConsentDismissListener gets 3 when ads can
     * be requested and 1 otherwise.
     */
    public AdListener callback;
    public Application application;
    public int attempts;
    public ConsentInformation consentInformation;
    /**
     * Set by ConsentDismissListener to unknown, request, not_required or obtained, and only logged
     * here.
     */
    public String consentStatusName;
    /**
     * Set at the start of onShow and cleared on every path except the one that starts a request,
     * so onShow returns early until something else clears it.
     */
    public boolean loading = false;
    /**
     * Mode 0 makes requestConsentInfo also post a delayed follow-up task.
     */
    public int mode;
    /**
     * Guards scheduleRequest so only one request is pending; release clears it, and so does a
     * failed form show.
     */
    public boolean requesting;
    /**
     * Set when onShow posts the show task and cleared when the form is dismissed; while it is set,
     * onShow does nothing further.
     */
    public boolean showTriggered;

    public ConsentController() {
        this.callback = null;
        this.LogVersionName("nf_google_cmp_lib", "com.nf.google.cmp.BuildConfig");
    }

    public static ConsentController getInstance() {
        if (instance == null) {
            instance = new ConsentController();
        }
        return instance;
    }

    @Override
    public final void Init(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public final boolean isReady() {
        return this.ready;
    }

    @Override
    public final void onShow(Activity activity, int mode, AdListener adListener) {
        String flowName;
        if (this.loading) {
            Logger.debug("nf_google_cmp_lib", "上次请求load没有结束");
            return;
        }
        this.callback = null;
        this.loading = true;
        this.mActivity = activity;
        this.application = activity.getApplication();
        this.callback = adListener;
        this.mode = mode;
        SharedPreferences prefs = AnalyticsHelper.getPrefs();
        // The flag is 0 if the preferences are missing or the key was never written. The first
        // call writes 1, so it logs first_flow and later calls log next_flow; with no preferences
        // every call logs first_flow.
        int flowFlag = prefs != null ? prefs.getInt("cmp_first_flow", 0) : 0;
        if (flowFlag == 0) {
            SharedPreferences editPrefs = AnalyticsHelper.getPrefs();
            if (editPrefs != null) {
                SharedPreferences.Editor edit = editPrefs.edit();
                edit.putInt("cmp_first_flow", 1);
                edit.apply();
            }
        }
        if (flowFlag == 0) {
            flowName = "first_flow";
        } else {
            flowName = "next_flow";
        }
        AnalyticsHelper.logEvent("cmp_pop_source", flowName);
        ConsentInformation currentInfo = UserMessagingPlatform.getConsentInformation(this.application);
        this.consentInformation = currentInfo;
        boolean isRequired = true;
        // Once ready or enabled is set, the listener gets 0 straight away and no request is
        // made.
        if (this.ready || this.enabled) {
            // The logged flag is true only when consent information exists and its privacy-options
            // status is REQUIRED.
            Logger.info("nf_google_cmp_lib", "CMP已经授权 _consentInformationStatus", this.consentStatusName, " ,GDPR isPrivacyOptionsRequired:", Logger.toText(currentInfo == null || currentInfo.getPrivacyOptionsRequirementStatus() != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED ? false : isRequired));
            AdListener resultListener = this.callback;
            if (resultListener != null) {
                resultListener.onCallBack(0, null);
            }
            this.loading = false;
            return;
        }
        Logger.warn("nf_google_cmp_lib", "RequestConsentInfoUpdate()=> request GDPR isPrivacyOptionsRequired:", Logger.toText(currentInfo == null || currentInfo.getPrivacyOptionsRequirementStatus() != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED ? false : isRequired));
        // A pending show wins over showOnLoad. A request starts only when none is pending, and the
        // zero delay makes it run synchronously.
        if (this.showTriggered) {
            this.loading = false;
            Logger.debug("nf_google_cmp_lib", "CMP 已经触发show");
        } else if (this.showOnLoad) {
            Logger.debug("nf_google_cmp_lib", "CMP 执行show");
            this.showTriggered = true;
            Logger.debug("nf_google_cmp_lib", "loadShowForm");
            // The show work is posted to the main thread rather than run inside this call.
            AdManager.getMainThreadPoster().post(new AdTaskRunnable(this, 1));
            this.loading = false;
        } else if (!this.requesting) {
            scheduleRequest(0L);
        }
    }

    @Override
    public final void release() {
        Logger.debug("nf_google_cmp_lib", "CMP 注销");
        // Clearing ready and enabled makes the next onShow go back to requesting instead of
        // answering 0.
        this.enabled = false;
        this.ready = false;
        this.showOnLoad = false;
        this.showTriggered = false;
        NFNotification.PushDataList("CommonCMP", "CMPPolicy");
        ConsentInformation information = this.consentInformation;
        if (information != null) {
            information.reset();
        }
        // requesting must be cleared before the call below, or scheduleRequest would ignore the
        // 60000 ms (one minute) retry.
        this.requesting = false;
        scheduleRequest(60000L);
    }

    public final void loadForm() {
        Logger.debug("nf_google_cmp_lib", "loadForm");
        // Captured before the form opens, so the dismiss listener can tell whether a form was
        // expected; consentInformation must already have been set by onShow.
        boolean formRequired = this.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this.mActivity, new ConsentDismissListener(this, formRequired));
    }

    public final void requestConsentInfo() {
        ConsentRequestParameters parameters = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        if (this.mode == 0) {
            // In mode 0 a follow-up task runs five seconds after the request starts
            MainThreadPoster mainThreadPoster = AdManager.getMainThreadPoster();
            AdTask delayedTask = new AdTask(this, 29);
            Handler handler = mainThreadPoster.handler;
            if (handler != null) {
                // With no handler, the delayed task is not posted, and the request below still
                // goes out.
                handler.postDelayed(delayedTask, 5000L);
            }
        }
        this.consentInformation.requestConsentInfoUpdate(this.mActivity, parameters, new ConsentInfoSuccessCallback(this, 12), new ConsentInfoFailureCallback(this, 11));
    }

    /**
     * requesting is set first, so calls made while a request is pending are ignored. A delay of 0
     * runs the request on the calling thread; any other delay posts a task. With no handler
     * nothing is posted and requesting stays set.
     */
    public final void scheduleRequest(long delay) {
        if (!this.requesting) {
            this.requesting = true;
            if (delay == 0L) {
                requestConsentInfo();
                return;
            }
            MainThreadPoster mainThreadPoster = AdManager.getMainThreadPoster();
            RequestTask requestTask = new RequestTask(this, 5);
            Handler handler = mainThreadPoster.handler;
            if (handler != null) {
                handler.postDelayed(requestTask, delay);
            }
        }
    }
}
