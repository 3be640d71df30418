package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player (the engine is not rebuilt here): a plain view where the
 * game would render, and the message channel to the game's scripts, which logs each message as
 * "object.method(arg)" under the tag "Unity".
 */
public class UnityPlayer extends FrameLayout {
    public static final String TAG = "Unity";

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(24, 24, 40));
    }

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        // Only logs; no game object gets the message, as it would in Unity.
        Log.i(TAG, gameObject + "." + method + "(" + arg + ")");
    }
}
