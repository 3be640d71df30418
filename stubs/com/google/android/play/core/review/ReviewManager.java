package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play Core's in-app review client (no Play Store here): requestReviewFlow asks for
 * a review flow, launchReviewFlow runs it. Logged under the tag "PlayCore".
 */
public interface ReviewManager {
    String TAG = "PlayCore";

    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo info);
}
