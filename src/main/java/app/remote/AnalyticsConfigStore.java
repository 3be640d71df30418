/*
 * Holds in memory what the rule engine reads: rule lists keyed by event name, a counter map, and
 * the subset of rules that reset daily. onRunningDaysChanged ties this cache to the stored prefs
 * by clearing both for the daily rules.
 */
package app.remote;

import com.nf.model.AnalyticsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AnalyticsHelper;

/**
 * The BI rules and their counters: the rules grouped by EventName (filled from the bundled config
 * at start, merged with remote *_event_json values), and the counters and threshold indexes that
 * EventManager keeps in the prefs, cached here.
 */
public final class AnalyticsConfigStore {
    /**
     * Empty until it is filled, and isActive is false while it is empty.
     */
    public final Map<String, List<AnalyticsConfig>> eventConfigs = new HashMap<>();
    /** The TimeType 101 rules: their counters start again on each new running day. */
    public final List<AnalyticsConfig> startupConfigs = new ArrayList<>();
    /**
     * Counters keyed by the same strings the prefs use, as onRunningDaysChanged shows.
     */
    public final Map<String, Long> counters = new HashMap<>();
    /** Whether "Total_Ads_Revenue" rules exist: 4 none, 5 some; any other value is not looked up yet. */
    public int mode;

    /**
     * HashMap.get gives null, not an empty list, for an event with no rules.
     */
    public List<AnalyticsConfig> findConfigs(String eventName) {
        return eventConfigs.get(eventName);
    }

    public List<AnalyticsConfig> getEvents(String eventName) {
        return findConfigs(eventName);
    }

    public List<AnalyticsConfig> getConfigs(String eventName) {
        return findConfigs(eventName);
    }

    /** While BI rules are loaded, GameEnd and Online rules report under their fixed event names. */
    public boolean isActive() {
        return !eventConfigs.isEmpty();
    }

    /** A new running day: the counters and indexes of the TimeType 101 rules go back to 0. */
    public void onRunningDaysChanged() {
        for (AnalyticsConfig config : startupConfigs) {
            // Four keys per rule: the counter and index for analytics, and the matching Singular
            // counter and index.
            for (String key : new String[]{config.EventKey, config.EventKeyIdx, config.EventSingularKey, config.EventSingularKeyIdx}) {
                // The cache entry is dropped and the stored value set to 0, so both sources read 0
                // after the reset.
                counters.remove(key);
                AnalyticsHelper.saveLong(key, 0L);
            }
        }
    }
}
