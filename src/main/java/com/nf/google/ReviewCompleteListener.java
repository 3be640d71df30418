/*
 * Handles the result of a review info request with one of two outcomes, never both.
 */
package com.nf.google;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

import app.promo.MarketLauncher;
import app.util.Logger;

/**
 * The answer to a review request: the review flow runs when it can; otherwise the store page of
 * the app opens instead.
 */
public class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {
    private final ReviewManager review;
    private final Activity activity;

    public ReviewCompleteListener(ReviewManager review, Activity activity) {
        this.review = review;
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            review.reviewClient.launchReviewFlow(activity, task.getResult());
            // Returning here keeps a successful request from also opening the store page.
            return;
        }
        Logger.warn("nf_google_play_core_lib", "NFReview request failed: ", String.valueOf(task.getException()));
        // The launcher is created on first need and kept in its static field for later fallbacks.
        if (MarketLauncher.instance == null) {
            MarketLauncher.instance = new MarketLauncher();
        }
        MarketLauncher.instance.openStorePage(activity);
    }
}
