package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK's reward (see com.applovin.sdk.AppLovinSdk). */
public interface MaxReward {
}
