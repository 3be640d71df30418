package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play Core's review client factory (see ReviewManager): the review flow completes,
 * unless a test made the Play service unavailable.
 */
public final class ReviewManagerFactory {
    /** Whether the Play service refuses requests; only a test sets it. */
    public static boolean serviceUnavailable;

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                Log.i(TAG, "requestReviewFlow");
                if (serviceUnavailable) {
                    return Task.forException(new IllegalStateException("Play Store service unavailable"));
                }
                return Task.forResult(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
                // Shows no review dialog, unlike the Play Store, and always completes
                // successfully.
                Log.i(TAG, "launchReviewFlow");
                return Task.forResult(null);
            }
        };
    }
}
