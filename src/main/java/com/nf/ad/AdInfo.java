/*
 * Carries one ad result as plain public fields; nothing is checked or derived here.
 */
package com.nf.ad;

/**
 * One ad result: what the game receives as JSON (OnVideoAdReward) and what the analytics adapters
 * log for a paid impression. Revenue is in USD.
 */
public class AdInfo {
    public int mType;
    public int mStatus;
    public String mPlaceId;
    public double mRevenue;
    /**
     * Starts as "" where the other strings start as null.
     */
    public String mAdPlatform = "";
    public String adSourceName;
    public String mNetWorkId;
    public String mFormat;
    public String adUnitId;
}
