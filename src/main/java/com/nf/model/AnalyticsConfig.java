/*
 * Holds one rule as parsed, plus three key strings that SetKeyValue derives from EventKey; they
 * stay null until it runs.
 */
package com.nf.model;

import java.util.List;

/**
 * One BI rule, read from JSON (the bundled config's "RemoteConfigs", or a remote *_event_json
 * value): when the counted value of EventName meets a threshold of a list, EventManager reports
 * an event named from EventKey to Firebase (FirebaseList) or Singular (SingularList).
 */
public class AnalyticsConfig extends ModelBase {
    public String EventName;
    /** Prefix of the reported event names, and the key of the rule's counter. */
    public String EventKey;
    /** 100 lifetime, 101 counted per running day, 102 within TimeValue hours of first open, 103 per ad impression. */
    public int TimeType;
    /** Only 1 is processed. */
    public int Status;
    public long TimeValue;
    /** 50401: the rule applies only while Evaluator (a JEval expression over #{ecpm}) is true. */
    public int ConditionType;
    public String Evaluator;
    /** Thresholds in the event's units: days, minutes, seconds, counts or USD. */
    public List<Double> FirebaseList;
    public List<Double> SingularList;

    public String EventKeyIdx;
    public String EventSingularKey;
    public String EventSingularKeyIdx;

    /** Derives the stored keys: the Singular counter and both threshold indexes. */
    public void SetKeyValue() {
        // With EventKey "ad_show" this gives "ad_show_idx", "ad_show_singular" and
        // "ad_show_singular_idx"; a null EventKey gives "null_idx" and the like.
        EventKeyIdx = EventKey + "_idx";
        EventSingularKey = EventKey + "_singular";
        EventSingularKeyIdx = EventSingularKey + "_idx";
    }

    public List<Double> GetFirebaseList() {
        return FirebaseList;
    }

    public List<Double> GetSingularList() {
        return SingularList;
    }
}
