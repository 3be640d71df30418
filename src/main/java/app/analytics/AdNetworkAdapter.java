/*
 * Stub network adapter whose instance methods return zero or an empty string, or do nothing. The
 * static helpers look up the network adapter registered with AdManager and return 0 when none is
 * registered. Subclasses can override the stubs, since none of them is final.
 */
package app.analytics;

import com.nf.ad.AdInfo;

import app.core.AdManager;

public class AdNetworkAdapter extends AnalyticsAdapter {

        public double readDouble(String key) {
            return 0.0;
        }

        public long readAppUpdateLong() {
            return  0L;
        }

    /**
     * Falls back to 0 so callers get a number even before any network adapter is registered.
     */
    public static double queryDouble(String key) {
        AdNetworkAdapter adAdapter = AdManager.getAdapterRegistry().getNetworkAdapter();
        return adAdapter != null ? adAdapter.readDouble(key) : 0;
    }

    public static long queryAppUpdateLong() {
        AdNetworkAdapter adAdapter = AdManager.getAdapterRegistry().getNetworkAdapter();
        return adAdapter != null ? adAdapter.readAppUpdateLong() : 0;
    }

    public String getAppUpdateInfo() {
        return "";
    }

    public  void logCmpEvents() {}

    public void updateConsent() {}

    public void onAdShown(AdInfo info) {}

    public void setUserProperty(String key, String value) {}
}
