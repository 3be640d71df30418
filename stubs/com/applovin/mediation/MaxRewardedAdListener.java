package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK's rewarded-ad listener (see com.applovin.sdk.AppLovinSdk). */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);

    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);
}
