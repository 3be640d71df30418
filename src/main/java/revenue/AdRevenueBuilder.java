/*
 * Each pooled builder owns one SingularAdData, made with it and reused across recycles.
 */
package revenue;

import com.singular.sdk.SingularAdData;

import pool.Poolable;

/**
 * A pooled Singular ad-revenue record; its user empties it before it goes back to the pool.
 */
public class AdRevenueBuilder extends Poolable {
    public final SingularAdData adData = new SingularAdData();
}
