package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for Google's User Messaging Platform (the consent SDK; no form server here). The
 * consent information is one per process; the consent form "shows" only while consent is
 * required, and is answered as the test set on the consent information. Logged under the tag
 * "UserMessagingPlatform".
 */
public final class UserMessagingPlatform {
    public static final String TAG = "UserMessagingPlatform";
    private static ConsentInformation information;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (information == null) {
            information = new ConsentInformation();
        }
        return information;
    }

    /**
     * Shows no form; a required consent is answered at once with statusAfterForm or formError, as
     * a test set them.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation info = getConsentInformation(activity);
        boolean required = info.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
        Log.i(TAG, required ? "consent form shown" : "consent form not required");
        new Handler(Looper.getMainLooper()).post(() -> {
            FormError error = required ? info.formError : null;
            if (required && error == null) {
                info.setConsentStatus(info.statusAfterForm);
            }
            listener.onConsentFormDismissed(error);
        });
    }
}
