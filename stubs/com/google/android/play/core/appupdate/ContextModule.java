package com.google.android.play.core.appupdate;

import android.content.Context;

/** Stand-in for Play Core's app-update context module, which the component is built from. */
public class ContextModule {
    public ContextModule(Context context, int kind) {
    }
}
