package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the User Messaging Platform's consent information (see UserMessagingPlatform). A
 * request succeeds on the main looper and leaves the status a test chose ({@link #statusOnRequest},
 * by default 1, not required), or fails with {@link #requestError} when a test set one.
 */
public class ConsentInformation {
    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    /** The status a request leaves; only a test changes it. */
    public int statusOnRequest = ConsentStatus.NOT_REQUIRED;
    /** The error the next requests fail with; only a test sets it. */
    public FormError requestError;
    /** The status the consent form leaves when it is answered; only a test changes it. */
    public int statusAfterForm = ConsentStatus.OBTAINED;
    /** The error the consent form fails with; only a test sets it. */
    public FormError formError;

    /**
     * Kept only in memory, so it starts unknown in each process; the real SDK persists the consent
     * status on the device.
     */
    private int status = ConsentStatus.UNKNOWN;
    private final Handler main = new Handler(Looper.getMainLooper());

    public enum PrivacyOptionsRequirementStatus { NOT_REQUIRED, REQUIRED, UNKNOWN }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /**
     * The activity and parameters are ignored.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener success,
                                         OnConsentInfoUpdateFailureListener failure) {
        Log.i(UserMessagingPlatform.TAG, "requestConsentInfoUpdate");
        main.post(() -> {
            if (requestError != null) {
                failure.onConsentInfoUpdateFailure(requestError);
            } else {
                status = statusOnRequest;
                success.onConsentInfoUpdateSuccess();
            }
        });
    }

    public int getConsentStatus() {
        return status;
    }

    void setConsentStatus(int status) {
        this.status = status;
    }

    public boolean canRequestAds() {
        return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
    }

    /**
     * Derived from the status here; the real SDK takes it from the server's response.
     */
    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return status == ConsentStatus.REQUIRED || status == ConsentStatus.OBTAINED
                ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    public void reset() {
        Log.i(UserMessagingPlatform.TAG, "reset");
        status = ConsentStatus.UNKNOWN;
    }
}
