/*
 * Only the shared instance and a stored flag; nothing here reads the flag, while the real logger
 * gates logcat output on it.
 */
package com.google.firebase.perf.logging;

/** Stand-in for Firebase Performance's logcat switch (see Trace). */
public final class AndroidLogger {
    private static final AndroidLogger instance = new AndroidLogger();

    private boolean logcatEnabled;

    public static AndroidLogger getInstance() {
        return instance;
    }

    public void setLogcatEnabled(boolean logcatEnabled) {
        this.logcatEnabled = logcatEnabled;
    }
}
