package com.singular.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Singular's ad revenue record (see Singular): the values as JSON. */
public class SingularAdData extends JSONObject {
    /**
     * Built with no platform, currency or revenue, unlike the real record, whose constructor takes
     * them.
     */
    private SingularAdData with(String key, String value) {
        try {
            put(key, value);
        } catch (JSONException ignored) {
            // a non-null key never fails
        }
        return this;
    }

    public SingularAdData withAdUnitId(String value) {
        return with("ad_unit_id", value);
    }

    public SingularAdData withAdGroupId(String value) {
        return with("ad_group_id", value);
    }

    public SingularAdData withNetworkName(String value) {
        return with("ad_network_name", value);
    }

    public SingularAdData withAdType(String value) {
        return with("ad_type", value);
    }

    public SingularAdData withImpressionId(String value) {
        return with("ad_impression_id", value);
    }

    public SingularAdData withAdPlacementName(String value) {
        return with("ad_placement_name", value);
    }
}
