/*
 * Tries a browsable VIEW intent for the URL first, and falls back to the activity service's own
 * launcher when no app handles it.
 */
package app.promo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.util.Logger;

/**
 * Opens a page for the game on the main thread (kind 14: the privacy or subscription URL): in a
 * browser, or, when there is none, through the activity service's launchUrl.
 */
public final class OpenUrlTask implements Runnable {
    private final Object target;
    private final Object url;
    private final Object data;
    private final int kind;

    public OpenUrlTask(Object target, Object url, Object data, int kind) {
        this.target = target;
        this.url = url;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 14) {
            return;
        }
        SplashAdController controller = (SplashAdController) target;
        // url must hold a String or the cast throws. BROWSABLE limits the matches to activities
        // that accept links.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            // Throws ActivityNotFoundException when no activity matches, which selects the
            // fallback.
            controller.activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Logger.logThrowable("nf_common_lib", ex);
            // Only that exception is caught; any other failure from startActivity leaves run.
            controller.launchUrl((String) url);
        }
    }
}
