/*
 * Builds the screen in two layers: the Unity player as the content view, then the overlay layout
 * added on top at full size. After both are in place it hands the overlay's splash image to the
 * splash controller.
 */
package com.nf.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import app.core.AdManager;
import app.main.MainActivity;

/**
 * The Unity game's host activity: the Unity player fills the screen, and over it lies the layer's
 * layout with the splash image (handed to the activity service) and the ad containers.
 */
public class UnityPlayerActivity extends MainActivity {
    protected UnityPlayer mUnityPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Inflated without a parent and added with match-parent params, so it covers the whole
        // player.
        View overlay = LayoutInflater.from(this).inflate(R.layout.nf_main_activity, null);
        addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Looked up only after addContentView, because the image lives in the overlay, not in the
        // player.
        AdManager.getSplashController().imageView = (ImageView) findViewById(R.id.imageView);
    }

    /** Called when the game's SDK start is done (the bridge's initSdk); hosts add their work. */
    public void onStartup() {
    }
}
