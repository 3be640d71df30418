/*
 * Pooled event carrying only a type tag that the adapters dispatch on.
 */
package ads;

import pool.Poolable;

/**
 * A pooled ad event handed to the analytics adapters; eventType says what it carries
 * ("AdRevenue" for com.nf.ad.data.AdRevenueData).
 */
public class AdEvent extends Poolable {
    public String eventType;
}
