/*
 * Runs one of two deferred requests on a target cast according to kind; any other kind does
 * nothing.
 */
package app.dispatch;

import app.analytics.AdNetworkAdapter;
import app.core.AdManager;
import app.promo.SplashAdController;
import app.util.StringUtils;
import consent.ConsentController;

/**
 * A delayed request: kind 5 asks the consent information again; kind 6 (remote app_update_long is
 * 3) opens the update page the remote app_update_info names instead of the store's update flow.
 */
public final class RequestTask implements Runnable {
    private final Object target;
    private final int kind;

    public RequestTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // target must be a ConsentController for kind 5 and a SplashAdController for kind 6, or
        // the cast throws.
        if (kind == 5) {
            ((ConsentController) target).requestConsentInfo();
        } else if (kind == 6) {
            AdNetworkAdapter remoteConfig = AdManager.getAnalytics();
            // With no analytics adapter the URL is empty, which isEmpty rejects, so nothing is
            // launched.
            String url = remoteConfig == null ? "" : remoteConfig.getAppUpdateInfo();
            if (!StringUtils.isEmpty(url)) {
                ((SplashAdController) target).launchUrl(url);
            }
        }
    }
}
