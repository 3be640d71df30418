/*
 * Handles the closing of the consent form that loadForm shows. It logs whether the show worked,
 * maps the platform's consent status onto the controller's status name and ready flag, and
 * refreshes and reloads the current ad. It then tells the controller's callback whether ads can
 * now be requested. It writes the controller's fields directly and clears showTriggered last.
 */
package consent;

import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.nf.notification.NFNotification;

import app.callback.AdListener;

import java.util.Objects;

import app.util.AnalyticsHelper;
import app.util.Logger;

import app.core.AdManager;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentController controller;
    /**
     * True when consent status was REQUIRED at the time loadForm ran.
     */
    public final boolean showRequested;

    public ConsentDismissListener(ConsentController controller, boolean showRequested) {
        this.controller = controller;
        this.showRequested = showRequested;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        ConsentController consentController = this.controller;
        boolean requested = this.showRequested;
        // Fails at once with a NullPointerException if the listener was built without a
        // controller.
        Objects.requireNonNull(consentController);
        if (formError != null) {
            Logger.debug("nf_google_cmp_lib", "CMP show fail");
            // Clearing this after a failure lets scheduleRequest start another request.
            consentController.requesting = false;
            Log.e("nf_google_cmp_lib", formError.getErrorCode() + ",e:" + formError.getMessage());
        } else {
            Logger.debug("nf_google_cmp_lib", "CMP loadAndShowConsentFormIfRequired");
        }
        // For example, a form that was expected and closed without error logs show_success. A form
        // that was not expected logs not_request even if an error came back.
        if (requested) {
            AnalyticsHelper.logEvent("cmp_pop_show", formError != null ? "show_fail" : "show_success");
        } else {
            AnalyticsHelper.logEvent("cmp_pop_show", "not_request");
        }
        // Read after the form closes, so it reflects whatever the user chose.
        int consentStatus = consentController.consentInformation.getConsentStatus();
        // Unknown, required and obtained set ready. Not required only records the name. Any other
        // value changes nothing.
        if (consentStatus != ConsentInformation.ConsentStatus.UNKNOWN) {
            if (consentStatus != ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                if (consentStatus != ConsentInformation.ConsentStatus.REQUIRED) {
                    if (consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
                        consentController.consentStatusName = "obtained";
                        AnalyticsHelper.logEvent("cmp_pop_status", "obtained");
                        consentController.ready = true;
                    }
                } else {
                    consentController.consentStatusName = "request";
                    AnalyticsHelper.logEvent("cmp_pop_status", "request");
                    consentController.ready = true;
                }
            } else {
                consentController.consentStatusName = "not_required";
                AnalyticsHelper.logEvent("cmp_pop_status", "not_required");
            }
        } else {
            consentController.consentStatusName = "unknown";
            AnalyticsHelper.logEvent("cmp_pop_status", "unknown");
            consentController.ready = true;
        }
        // getCurrentAd is called again for each step, and the ad is refreshed before it is
        // reloaded.
        if (AdManager.getCurrentAd() != null) {
            AdManager.getCurrentAd().refresh();
            AdManager.getCurrentAd().reload();
        }
        // When ads can be requested, enabled is set, so later onShow calls answer 0 at once; the
        // CMPPolicy notification is pushed and the callback gets 3. Otherwise the callback gets 1.
        if (consentController.consentInformation.canRequestAds()) {
            consentController.enabled = true;
            NFNotification.PushDataList("CommonCMP", "CMPPolicy");
            AdListener adListener = consentController.callback;
            if (adListener != null) {
                adListener.onCallBack(3, null);
            }
        } else {
            AdListener adListener = consentController.callback;
            if (adListener != null) {
                adListener.onCallBack(1, null);
            }
        }
        // Cleared even after a failed show, so a later onShow can trigger the form again.
        consentController.showTriggered = false;
    }
}
