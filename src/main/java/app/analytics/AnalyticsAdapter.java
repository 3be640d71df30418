/*
 * Base for analytics adapters on FBBase: an enabled flag plus empty hooks for ad events, sent
 * events, logged events and revenue.
 */
package app.analytics;

import com.nf.base.FBBase;
import com.nf.util.NFBundle;

import ads.AdEvent;

public class AnalyticsAdapter extends FBBase {
    public boolean enabled;

    public void onAdEvent(AdEvent event) {}

    public void onEventSent(String eventName) {}

    public void logEvent(String name, NFBundle params) {}

    public void logRevenue(String source, double cost, Object extras) {}
}
