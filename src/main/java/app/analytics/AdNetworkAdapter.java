package app.analytics;

import com.nf.ad.AdInfo;

import app.core.AdManager;

public class AdNetworkAdapter extends AnalyticsAdapter {

        public double readDouble(String adId) {
            return 0.0;
        }

        public long readLong() {
            return  0L;
        }

    /**
     * Returns 0 when the registry has no network adapter, instead of failing on null.
     */
    public static double queryDouble(String adId) {
        AdNetworkAdapter adAdapter = AdManager.getAdapterRegistry().getNetworkAdapter();
        return adAdapter != null ? adAdapter.readDouble(adId) : 0;
    }

    /**
     * Same zero fallback as queryDouble.
     */
    public static long queryLong() {
        AdNetworkAdapter adAdapter = AdManager.getAdapterRegistry().getNetworkAdapter();
        return adAdapter != null ? adAdapter.readLong() : 0;
    }

    public String getName() {
        return "";
    }

    public  void reset() {}

    public void clearState() {}

    public void onAdShown(AdInfo info) {}

    public void recordEvent(String eventName, String eventDetail) {}
}
