/*
 * Runnable that applies one of three UI actions to its target, first casting the target to the
 * type its kind selects. The actions are placing a loaded native ad view into its container,
 * asking a ConsentController to load its form, or showing the splash loading view, which is
 * inflated on first use.
 */
package app.ads.tasks;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nf.applovin.ad.AdNative;
import com.unity3d.player.R;

import java.util.Objects;

import app.util.Logger;

import consent.ConsentController;
import app.promo.SplashAdController;

/** Runs the action chosen by {@code kind} against {@code target}. */
public final class AdTaskRunnable implements Runnable {
    /**
     * 0 shows a native ad in its container, 1 loads the consent form, 2 shows the loading view;
     * any other value does nothing.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    // A target of the wrong type for the kind throws ClassCastException. A null ad
                    // throws from requireNonNull before the try block, so that error is not
                    // logged.
                    AdNative nativeAd = (AdNative) target;
                    Objects.requireNonNull(nativeAd);
                    try {
                        ViewGroup container = nativeAd.nativeContainer;
                        // Acts only when both the container and a loaded view exist. Existing
                        // children are removed first, so the container ends up holding just the ad
                        // view, and then TryLoadAd is called with 30000.
                        if (container != null && nativeAd.loadedAdView != null) {
                            container.removeAllViews();
                            nativeAd.nativeContainer.setVisibility(View.VISIBLE);
                            nativeAd.nativeContainer.addView(nativeAd.loadedAdView);
                            nativeAd.TryLoadAd(30000L);
                        }
                    } catch (Exception error) {
                        // Errors are logged under nf_max_lib and are not rethrown.
                        Logger.logException("nf_max_lib", error);
                    }
                    return;
                }
            case 1:
                ((ConsentController) target).loadForm();
                return;
            case 2:
                {
                    SplashAdController controller = (SplashAdController) target;
                    View loadingView = controller.loadingView;
                    // The first call inflates nf_ad_loading_activity, stores it in
                    // controller.loadingView and adds it to the activity at full size, centred
                    // horizontally. Later calls only make the stored view visible again, and
                    // UiRunnable kind 2 hides it.
                    if (loadingView == null) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        View view = LayoutInflater.from(controller.activity).inflate(R.layout.nf_ad_loading_activity, null);
                        controller.loadingView = view;
                        if (view != null) {
                            controller.activity.addContentView(view, params);
                        }
                    } else {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            default:
                return;
        }
    }

    public AdTaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
