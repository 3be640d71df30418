/*
 * Declares one handler that takes an Android Message.
 */
package com.nf.cinterface;

import android.os.Message;

/**
 * Receives the messages the older ActivityService does not handle itself.
 */
public interface CBMessage {
    void onCallBack(Message msg);
}
