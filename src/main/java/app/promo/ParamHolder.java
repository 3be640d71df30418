/*
 * Holds a parsed JSON parameter object and serves string values from its "Other" section.
 * SplashAdController's handler reads loaded and testIndex to report a failed config read.
 */
package app.promo;

import app.util.Logger;

import com.alibaba.fastjson.JSONObject;

public final class ParamHolder {
    public int testIndex;
    public JSONObject paramObject;
    public JSONObject cachedValue;
    public boolean loaded = false;

    // Reads a value from the "Other" section, caching that section on first use
    public final String getParam(String key) {
        // The section is cached only once found, so while paramObject is null or lacks "Other",
        // every call retries the lookup, and a null paramObject logs an error each time.
        if (this.cachedValue == null) {
            JSONObject jsonObject = this.paramObject;
            if (jsonObject != null) {
                this.cachedValue = jsonObject.getJSONObject("Other");
            } else {
                Logger.logError("mParaObject is null");
            }
        }
        if (this.cachedValue != null) {
            return this.cachedValue.getString(key);
        }
        // An unavailable section yields the empty string; a key missing from a found section is
        // passed through from getString.
        return "";
    }
}
