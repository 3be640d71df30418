package app.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.nf.webview.WebviewActivity;

import java.util.Objects;

/**
 * Handles webview downloads by passing the URL to an installed app that can view it. The app is
 * started in a new task from the owning activity, and if no app can open it, the download is
 * dropped without notice.
 */
public final class WebviewDownloadListener implements DownloadListener {
    public final WebviewActivity activity;

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Context context = activity;
        // Throws NullPointerException if the listener was built with a null activity.
        Objects.requireNonNull(context);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.setFlags(268435456); // FLAG_ACTIVITY_NEW_TASK
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no installed app opens this address
        }
    }

    public WebviewDownloadListener(WebviewActivity activity) {
        this.activity = activity;
    }
}
