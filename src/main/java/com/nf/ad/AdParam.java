/*
 * Pools show requests so each one reuses an object instead of allocating; the caller fills the
 * fields after Create and hands the object back with Recycle.
 */
package com.nf.ad;

import pool.ObjectPool;
import pool.Poolable;

/**
 * A pooled show request: the ad type, the game's placement, and for a native ad its position
 * (px) and size (dp, 0 for the default).
 */
public class AdParam extends Poolable {
    public int mType;
    public String mCpPlaceId;
    public int mValue;
    public int mPosX;
    public int mPosY;
    public int mWidth;
    public int mHeight;

    public static AdParam Create() {
        AdParam param = ObjectPool.obtain(AdParam.class);
        // A pooled object may still hold a previous request's fields, so clearing here keeps a
        // request from inheriting an old placement or position.
        param.Clear();
        return param;
    }

    @Override
    public void Clear() {
        mType = 0;
        mCpPlaceId = null;
        mValue = 0;
        mPosX = 0;
        mPosY = 0;
        mWidth = 0;
        mHeight = 0;
    }

    public void Recycle() {
        ObjectPool.recycle(this);
    }
}
