package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import w6.PlayCoreContext;

/**
 * Stand-in for Play Core's review client, as this build names it (see ReviewManager): the review
 * flow completes, unless a test made the Play service unavailable.
 */
public class b_2 implements ReviewManager {
    public b_2(PlayCoreContext context) {
    }

    @Override
    public Task<ReviewInfo> a() {
        Log.i(TAG, "requestReviewFlow");
        if (PlayCoreContext.serviceUnavailable) {
            return Task.forException(new IllegalStateException("Play Store service unavailable"));
        }
        return Task.forResult(new ReviewInfo());
    }

    @Override
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        Log.i(TAG, "launchReviewFlow");
        return Task.forResult(null);
    }
}
