/*
 * Holds one ad revenue event, marked "AdRevenue" by an instance initializer, with text fields
 * describing the ad and a revenue amount. Create and Recycle take instances from ObjectPool and
 * hand them back.
 */
package com.nf.ad.data;

import ads.AdEvent;

import pool.ObjectPool;

public class AdRevenueData extends AdEvent {
    public String adPlatform, currency, adType, adUnitId, networkName, adGroupId,impressionId,adPlacementName;
    public double revenue;

    {
        eventType = "AdRevenue";
    }

    public static AdRevenueData Create() {
        AdRevenueData arData = ObjectPool.obtain(AdRevenueData.class);
        // Clear runs on every Create, so an object taken from the pool keeps no field values from
        // its last use.
        arData.Clear();
        return arData;
    }

    @Override
    public void Clear() {
        adPlatform = null;
        currency = null;
        revenue = 0.0d;
        adType = null;
        adUnitId = null;
        networkName = null;
        adGroupId = null;
        impressionId = null;
        adPlacementName = null;
    }
    public void Recycle() {
        ObjectPool.recycle(this);
    }
}
