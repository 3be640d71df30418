package app.promo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.loader.AdapterLoader;

public final class MarketLauncher {
    public static MarketLauncher instance;

    /**
     * Opens the store page for this app's own package. The first intent is limited to the Play
     * Store app, and the plain VIEW intent is the fallback when nothing resolves.
     */
    public final void openStorePage(Activity activity) {
        String googlePlayStoreUrl = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        String mAppPackageName = "com.android.vending";
        Uri uri = Uri.parse(googlePlayStoreUrl);
        try {
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            if (mAppPackageName != null && !mAppPackageName.isEmpty()) {
                intent.setPackage(mAppPackageName);
            }
            // When no activity resolves the restricted intent, a VIEW intent with the same https
            // URI and no package is started instead.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                activity.startActivity(new Intent("android.intent.action.VIEW", uri));
            }
            // Logged only if startActivity did not throw.
            AdapterLoader.logEvent("launch_market_success");
        } catch (ActivityNotFoundException e) {
            Log.e("OpenGPStore", "GoogleMarket Intent not found");
            AdapterLoader.logEvent("launch_market_fail");
        }
    }
}
