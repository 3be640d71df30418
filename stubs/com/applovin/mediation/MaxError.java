/*
 * Declares only code and message; the SDK's error declares more getters.
 */
package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK's error (see com.applovin.sdk.AppLovinSdk). */
public interface MaxError {
    int getCode();

    String getMessage();
}
