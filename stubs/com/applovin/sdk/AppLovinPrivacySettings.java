package com.applovin.sdk;

import android.content.Context;

/** Stand-in part (see AppLovinSdk): the consent handed to the SDK, logged. */
public final class AppLovinPrivacySettings {
    private AppLovinPrivacySettings() {
    }

    /**
     * Only logs; the real SDK stores the consent.
     */
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        AppLovinSdk.log("setHasUserConsent " + hasUserConsent);
    }

    public static void setDoNotSell(boolean doNotSell, Context context) {
        AppLovinSdk.log("setDoNotSell " + doNotSell);
    }
}
