/*
 * The static OnEvent method forwards event tokens to the delegate a subclass registers through
 * setDelegate. Before registration, calls are silently dropped.
 */
package com.nf.base;

public class AdjustBase {

    static  AdjustBase mDelegate;

    protected void setDelegate( AdjustBase ourInstance ){

        mDelegate = ourInstance;
    }


    public static void OnEvent(final String eventToken) {
        if (mDelegate != null) {
            mDelegate.onEvent(eventToken);
        }
    }

    public void onEvent(final String eventToken) {

    }
}
