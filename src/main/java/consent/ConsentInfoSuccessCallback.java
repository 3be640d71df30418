/*
 * Handles a successful consent-info request. It resets the retry and loading state of the
 * ConsentController passed as target and posts that controller's task 1 to the main thread.
 */
package consent;

import com.google.android.ump.ConsentInformation;

import app.ads.tasks.AdTaskRunnable;
import app.core.AdManager;

/**
 * The consent request succeeded (kind 12): the request is over, the form can be shown from now on,
 * and it is loaded and shown (when consent is required) on the main thread.
 */
public final class ConsentInfoSuccessCallback implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    private final Object target;
    private final int kind;

    public ConsentInfoSuccessCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        ConsentController controller = (ConsentController) target;
        controller.requesting = false;
        // Reset so that a later failure starts a fresh round of retries.
        controller.attempts = 0;
        controller.loading = false;
        controller.showOnLoad = true;
        controller.showTriggered = true;
        AdManager.getMainThreadPoster().post(new AdTaskRunnable(controller, 1));
    }
}
