/*
 * Handles a failed consent-info request through the ConsentController passed as target. It
 * schedules a retry while retries remain and gives up with a listener callback once they are
 * spent.
 */
package consent;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import app.callback.AdListener;

/**
 * The consent request failed (kind 11): it is asked again after a short wait, up to
 * {@link #RETRIES} times; after that the waiting listener hears 1 (ads not allowed).
 */
public final class ConsentInfoFailureCallback implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    static final int RETRIES = 3;
    static final long RETRY_DELAY_MS = 2000L;

    private final Object target;
    private final int kind;

    public ConsentInfoFailureCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        // The target must be a ConsentController; any other object throws ClassCastException here.
        ConsentController controller = (ConsentController) target;
        Log.e("nf_google_cmp_lib", "consent request failed " + formError.getErrorCode() + "," + formError.getMessage());
        // Cleared first, so the controller is not marked as requesting during the wait or after
        // giving up.
        controller.requesting = false;
        // Starting from 0, failures one to three each raise attempts and retry after two seconds.
        // The fourth failure finds attempts at 3 and gives up, so there are four requests in all.
        if (controller.attempts < RETRIES) {
            controller.attempts++;
            controller.scheduleRequest(RETRY_DELAY_MS);
            return;
        }
        // Reset so that a later request gets its full round of retries again.
        controller.attempts = 0;
        controller.loading = false;
        AdListener listener = controller.callback;
        if (listener != null) {
            listener.onCallBack(1, null);
        }
    }
}
