/*
 * Declares one handler that takes a single untyped argument.
 */
package com.nf.cinterface;

/**
 * A one-argument callback of the older API.
 */
public interface CallBack1 {
    void onCallBack(Object data);
}
