/*
 * Turns counted app activity into threshold analytics events on two channels. Type 1 goes to the
 * primary and secondary analytics adapters, and type 2 goes to the adapter registered as
 * "nf_singular_lib". trackEvent picks the configs with Status 1 for an event name and time window,
 * then runs processEvent once per channel list. processEvent keeps a running count and the index
 * of the next threshold, both in the revenue state's counters and in stored longs, and builds a
 * bundle when a threshold is hit. accumulateRevenue does the same with stored float revenue
 * totals. Bundles go out at once when reporting is enabled and otherwise wait in queue, which
 * OnlineTimerTask drains one bundle per run.
 */
package app.analytics;

import android.content.SharedPreferences;
import android.util.Log;

import com.nf.model.AnalyticsConfig;
import com.nf.util.NFBundle;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.jeval.EvaluationException;
import net.sourceforge.jeval.Evaluator;

import com.nf.adapter.AdapterManager;
import app.core.AdManager;
import evaluator.EvaluatorHolder;
import app.remote.AnalyticsConfigStore;
import app.util.AnalyticsHelper;
import app.util.Logger;

public final class EventManager {
    /**
     * Time of the previous OnlineTimerTask run; the next run subtracts it to get elapsed online
     * time.
     */
    public long lastTime;
    /**
     * Holds only a true result of isReportingEnabled, so a false one is checked again on each
     * call.
     */
    public boolean enabledCache = false;
    /**
     * NFBundle objects built while reporting was disabled, waiting in order for OnlineTimerTask to
     * send them.
     */
    public final ArrayList queue = new ArrayList();
    public long savedTime;
    /**
     * Subtracted from the elapsed time of the next timer run, then reset to 0 by that run.
     */
    public long pausedTime;
    public long totalCount = 0L;
    /**
     * While true, OnlineTimerTask does nothing: no flushing and no online time.
     */
    public boolean paused = false;
    public boolean busy = false;
    public long lastSessionTime;
    /**
     * Set by OnlineTimerTask while it sends a queued bundle, so a second flush does not start
     * meanwhile.
     */
    public boolean flushing = false;

    /**
     * Type 1 bundles are logged with their name on each analytics adapter that is present. Type 2
     * bundles only report their name through onEventSent on the singular adapter. Any other type
     * sends nothing.
     */
    public final void dispatchBundle(NFBundle bundle) {
        if (bundle.type == 1) {
            if (AdManager.getPrimaryAnalytics() != null){
                AdManager.getPrimaryAnalytics().logEvent(bundle.name, bundle);
            }
            if (AdManager.getSecondaryAnalytics() != null) {
                AdManager.getSecondaryAnalytics().logEvent(bundle.name, bundle);
            }
        } else if (bundle.type == 2) {
            AnalyticsAdapter singularAdapter = null;
            final AdapterManager adapterReg = AdManager.getAdapterRegistry();
            if (adapterReg.mBaseAdapters.containsKey("nf_singular_lib")) {
                singularAdapter = (AnalyticsAdapter)adapterReg.mBaseAdapters.get("nf_singular_lib");
            }
            if (singularAdapter != null) {
                singularAdapter.onEventSent(bundle.name);
            }
        }
        // The bundle is recycled in every case, so it must not be used after this call, and
        // recycling has to come after both sends.
        bundle.recycle();
    }

    /**
     * For each threshold in the channel's list, adds value to a float total stored for that
     * threshold. When the total passes the threshold, sends an event carrying the total and resets
     * the stored total to 0. An analyticsType other than 1 or 2 leaves diffs null, and nothing
     * happens.
     */
    public final void accumulateRevenue(AnalyticsConfig config, int analyticsType, double value) {
        final String eventKey;
        final String sPrefix;
        List diffs = null;
        if (analyticsType == 1) {
            diffs = config.GetFirebaseList();
            eventKey = "FF";
        } else {
            sPrefix = "";
            if (analyticsType == 2) {
                diffs = config.GetSingularList();
                eventKey = "SS";
            } else eventKey = sPrefix;
        }
        if (diffs != null) {
            for (int i = 0; i < diffs.size(); ++i) {
                float fValue = 0.0f;
                final double centValue = (Double) diffs.get(i);
                // Builds the event name from the threshold with its dot removed: 0.01 becomes
                // "001", so EventName "Total_Ads_Revenue" gives "Total_Ads_Revenue_001".
                final String centValueStr = String.valueOf(centValue).replace(".", "");
                final String eventCall = config.EventName + "_" + centValueStr;
                // That one event uses a fixed key. Every other event gets the "FF" or "SS" prefix,
                // so the two channels keep separate totals.
                final String storageKey = eventCall.equals("Total_Ads_Revenue_001") ? "TaichiTroasCache" : eventKey + eventCall;
                final SharedPreferences sharedPreferences = AnalyticsHelper.preferences();
                double oldRevenue = sharedPreferences != null ? sharedPreferences.getFloat(storageKey, fValue) : fValue;
                // Worked case: a stored 0.008 plus a value of 0.003 gives 0.011, which passes the
                // 0.01 threshold, so 0.011 is sent as "value" and the stored total goes back to 0.
                // The sum is kept as a float.
                float newRevenue = (float)(oldRevenue + value);
                if (newRevenue > centValue) {
                    NFBundle bundle = NFBundle.ofString("currency", "USD");
                    bundle.bundle.putDouble("value", newRevenue);
                    bundle.name = eventCall;
                    bundle.type = analyticsType;
                    if (isReportingEnabled()) {
                        dispatchBundle(bundle);
                    } else {
                        queue.add(bundle);
                    }
                    // fValue is still 0 here, so this resets the total for the next round.
                    AnalyticsHelper.saveFloat(storageKey, fValue);
                } else {
                    // Below the threshold, the running total is kept for the next call.
                    AnalyticsHelper.saveFloat(storageKey, newRevenue);
                }
            }
        }
    }

    public final void processEvent(AnalyticsConfig config, long count, int analyticsType, double value) {
        // ConditionType 50401 gates the event on an expression over "ecpm", which is set to value.
        // An evaluation error counts as false, and the event is dropped before any count changes.
        if (config.ConditionType == 50401) {
            String evaluator = config.Evaluator;
            boolean eval;
            try {
                Evaluator expressionEvaluator = EvaluatorHolder.evaluator;
                // The evaluator is one shared holder instance, so earlier functions and variables
                // are cleared before each use.
                expressionEvaluator.clearFunctions();
                expressionEvaluator.clearVariables();
                String ecpm = Double.toString(value);
                expressionEvaluator.putVariable("ecpm", ecpm);
                eval = expressionEvaluator.getBooleanResult(evaluator);
                Logger.log("nf_common_lib", "NFEvaluator ", evaluator, " ", "ecpm", "=", ecpm, " getBooleanResult=", Logger.formatBool(eval));
            } catch (EvaluationException e) {
                Log.e("nf_common_lib", "NFEvaluator Error=" + e.getMessage());
                eval = false;
            }

            if (!eval) {
                return;
            }
        }
        // Each channel uses its own counter key, so a count is added once per channel list.
        String eventKey = config.EventKey;
        if (analyticsType == 2) {
            eventKey = config.EventSingularKey;
        }
        AnalyticsConfigStore revenueState = AdManager.getRevenueState();
        Long cachedCount;
        // The counters map caches the stored longs; a key is read from storage only the first time
        // it is used.
        if (revenueState.counters.containsKey(eventKey)) {
            cachedCount = (Long) revenueState.counters.get(eventKey);
        } else {
            cachedCount = AnalyticsHelper.loadLong(eventKey);
            revenueState.counters.put(eventKey, cachedCount);
        }
        long previousCount = cachedCount;
        // Retention passes the day number as is; other events add to the stored total
        if (!config.EventName.equals("Retention")) {
            // The new total is written both to the map and to storage, so it survives a restart.
            count = previousCount + count;
            Long updatedCount = count;
            AdManager.getRevenueState().counters.put(eventKey, updatedCount);
            AnalyticsHelper.saveLong(eventKey, updatedCount);
        }
        boolean shouldReport = false;
        // This key stores the index of the next threshold to check. Thresholds are taken in list
        // order, and each report moves on to the next one.
        String idxKey = config.EventKeyIdx;
        if (analyticsType == 2) {
            idxKey = config.EventSingularKeyIdx;
        }
        AnalyticsConfigStore idxState = AdManager.getRevenueState();
        Long cachedIdx;
        if (idxState.counters.containsKey(idxKey)) {
            cachedIdx = (Long) idxState.counters.get(idxKey);
        } else {
            cachedIdx = AnalyticsHelper.loadLong(idxKey);
            idxState.counters.put(idxKey, cachedIdx);
        }
        int eventIdx = cachedIdx.intValue();
        List diffList = null;
        double targetValue = 0.0;
        double targetValue2 = 0.0;
        String suffix = "n";
        String eventLabel = "BI Firebase ";
        if (analyticsType == 1) {
            diffList = config.GetFirebaseList();
        } else if (analyticsType == 2) {
            diffList = config.GetSingularList();
        }
        if (analyticsType == 2) {
            eventLabel = "BI Singular ";
        }
        if (diffList != null) {
            // Retention reports whenever the day number equals any entry in the list, with the
            // suffix "d". It does not use the index.
            if (config.EventName.equals("Retention")) {
                suffix = "d";
                for (int i = 0; i < diffList.size(); ++i) {
                    double daysTarget = (Double) diffList.get(i);
                    if (daysTarget == count) {
                        targetValue = daysTarget;
                        targetValue2 = daysTarget;
                        shouldReport = true;
                        Logger.logDetail("nf_common_lib_bi", eventLabel, "Day", Logger.formatLong(count));
                        break;
                    }
                }
            } else {
                // Once the index reaches the end of the list, this channel reports nothing more
                // for the config.
                if (eventIdx < diffList.size()) {
                    targetValue2 = (Double) diffList.get(eventIdx);
                    if (config.EventName.equals("AdsTime")) {
                        suffix = "s";
                        // AdsTime thresholds are seconds and counts are milliseconds: a threshold
                        // of 30 reports once the count exceeds 30000.
                        targetValue = 1000.0 * targetValue2;
                        shouldReport = (count > targetValue);
                    } else if (config.EventName.equals("Online") || config.EventName.equals("OnlineOnce")) {
                        suffix = "m";
                        // Online thresholds are minutes: 5 becomes 300000 ms, and the event
                        // reports once the count exceeds that.
                        targetValue = targetValue2 * 60.0 * 1000;
                        shouldReport = count > targetValue;
                        if (shouldReport) {
                            boolean canReportAny = AdManager.getRevenueState().isActive();
                            if (canReportAny && config.EventName.equals("Online")) {
                                // At the last threshold of a TimeType 100 Online event, the name
                                // uses the previous threshold with "m+". A single threshold has
                                // no previous one and keeps its own name.
                                if (config.TimeType == 100 && eventIdx > 0 && eventIdx == diffList.size() - 1) {
                                    targetValue2 = (Double) diffList.get(eventIdx - 1);
                                    suffix = "m+";
                                }
                            }
                        }
                    } else {
                        targetValue = targetValue2;
                        // Other events need an exact match. A total that steps past the threshold
                        // without equalling it does not report, and the index stays where it is.
                        shouldReport = count == targetValue2;
                    }
                }
            }
        }
        if (shouldReport) {
            // The event name uses the threshold cut to an int, so EventKey plus a threshold of 5
            // and "m" gives EventKey followed by "5m".
            final int targetValueFinal = (int) targetValue2;
            String finalEvent = "";
            // The index moves forward before the send, so each threshold reports once even when
            // the bundle only goes to the queue.
            Long nextIdx = eventIdx + 1L;
            AdManager.getRevenueState().counters.put(idxKey, nextIdx);
            AnalyticsHelper.saveLong(idxKey, nextIdx);
            finalEvent = config.EventKey + targetValueFinal + suffix;

            boolean canReportAny = AdManager.getRevenueState().isActive();
            boolean completeGame = config.EventName.equalsIgnoreCase("GameEnd");
            boolean complete1D = completeGame && config.TimeType == 102;
            boolean complete = completeGame && config.TimeType == 100;
            // When the revenue state is active, GameEnd and TimeType 100 Online events get fixed
            // names. For example, GameEnd with TimeType 102 and a threshold of 3 becomes
            // "firstday_complete_3".
            if (canReportAny && complete1D) {
                finalEvent = "firstday_complete_" + targetValueFinal;
            } else if (canReportAny && complete) {
                finalEvent = "game_complete_" + targetValueFinal;
            } else if (canReportAny && !completeGame && config.EventName.equalsIgnoreCase("Online") && config.TimeType == 100) {
                // With thresholds [5, 10] and the index at 1, the last threshold gives
                // "duration_5m+".
                finalEvent = "duration_" + targetValueFinal + suffix;
            }
            // nf_value carries targetValue rather than the threshold: for a 5 minute Online event
            // it is "300000".
            NFBundle strBundle = NFBundle.ofString("nf_value", String.valueOf((int)targetValue));
            strBundle.name = finalEvent;
            strBundle.type = analyticsType;
            if (isReportingEnabled()) {
                dispatchBundle(strBundle);
            } else {
                queue.add(strBundle);
            }
            Logger.log("nf_common_lib_bi", eventLabel, finalEvent, " targetValue=", Logger.formatDouble(targetValue), " targetValue2=", Logger.formatDouble(targetValue2),
                    ",curCount =", Logger.formatLong(count));
        }
    }

    /**
     * Only configs with Status 1 are handled. TimeType 100 and 101 always run, TimeType 102 runs
     * only within TimeValue hours of the stored first open time, and any other TimeType is
     * skipped.
     */
    public final void trackEvent(String eventName, long count, long now, double value) {
        List<AnalyticsConfig> configs = AdManager.getRevenueState().findConfigs(eventName);
        if (configs != null) {
            for (int i = 0; i < configs.size(); i++) {
                final AnalyticsConfig config = configs.get(i);
                if (config.Status != 1) {
                    continue;
                }
                long timeSinceGameStart = 0;
                if (config.TimeType == 100 || config.TimeType == 101) {
                    if (config.GetFirebaseList() != null) {
                        processEvent(config, count, 1, value);
                    }
                    if (config.GetSingularList() != null) {
                        processEvent(config, count, 2, value);
                    }
                } else if (config.TimeType == 102) {
                    long firstTimestamp = AnalyticsHelper.loadLong("first_open_time");
                    // A now of 0 means the caller gave no time, so the current clock is used.
                    if (now == 0) {
                        now = System.currentTimeMillis();
                    }
                    timeSinceGameStart = now - firstTimestamp;
                    // TimeValue is in hours: 24 gives 86400000 ms.
                    long timeLimitMs = 3600000L * config.TimeValue;
                    if (timeSinceGameStart <= timeLimitMs) {
                        if (config.GetFirebaseList() != null) {
                            processEvent(config, count, 1, value);
                        }
                        if (config.GetSingularList() != null) {
                            processEvent(config, count, 2, value);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends "purchase_success_times" to both adapters directly, without the queue or the reporting
     * check, and then recycles the bundle.
     */
    @Deprecated
    public final void reportPurchase(String context) {
        NFBundle bundle = NFBundle.ofString("nf_value", context);
        if (AdManager.getPrimaryAnalytics() != null) {
            AdManager.getPrimaryAnalytics().logEvent("purchase_success_times", bundle);
        }
        if (AdManager.getSecondaryAnalytics() != null) {
            AdManager.getSecondaryAnalytics().logEvent("purchase_success_times", bundle);
        }
        bundle.recycle();
    }

    /**
     * Reporting turns on the first time the primary adapter is present and enabled. After that it
     * stays on, even if the adapter is later disabled.
     */
    public final boolean isReportingEnabled() {
        if (!enabledCache) {
            enabledCache = AdManager.getPrimaryAnalytics() != null && AdManager.getPrimaryAnalytics().enabled;
        }
        return enabledCache;
    }
}
