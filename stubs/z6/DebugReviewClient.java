package z6;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/** Stand-in for Play Core's fake review client for debug builds, as this build names it: the flow completes. */
public class DebugReviewClient implements ReviewManager {
    public DebugReviewClient(Activity activity) {
    }

    @Override
    public Task<ReviewInfo> a() {
        Log.i(TAG, "requestReviewFlow (debug)");
        return Task.forResult(new ReviewInfo());
    }

    @Override
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        Log.i(TAG, "launchReviewFlow (debug)");
        return Task.forResult(null);
    }
}
