package com.google.android.play.core.review.testing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/** Stand-in for Play Core's fake review manager for debug builds: the flow completes. */
public class FakeReviewManager implements ReviewManager {
    public FakeReviewManager(Context context) {
    }

    @Override
    public Task<ReviewInfo> requestReviewFlow() {
        Log.i(TAG, "requestReviewFlow (debug)");
        return Task.forResult(new ReviewInfo());
    }

    @Override
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        Log.i(TAG, "launchReviewFlow (debug)");
        return Task.forResult(null);
    }
}
