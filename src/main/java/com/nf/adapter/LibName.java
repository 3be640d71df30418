/*
 * Lists the string keys under which AdapterManager stores and looks up adapters.
 */
package com.nf.adapter;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention keeps the annotation for compile-time lint checks of String parameters only;
 * the constants stay ordinary compile-time strings.
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({LibName.MaxLib, LibName.AdmobLib, LibName.FlatLib, LibName.ISLib,
        LibName.AdLib, LibName.OkSpinAd, LibName.LocalNotification, LibName.HippoAnalytics, LibName.Firebase, LibName.GooglePlayCore })
public @interface LibName{
    String MaxLib = "nf_max_lib";
    String AdmobLib = "nf_admob_lib";
    String FlatLib = "nf_flat_lib";
    String ISLib = "nf_is_lib";
    String AdLib = "AdLib";
    String OkSpinAd= "OkSpinAd";
    String LocalNotification = "LocalNotification";
    String HippoAnalytics = "HippoAnalytics";
    String Firebase = "Firebase";

    String GooglePlayCore = "GooglePlayCoreManager";
}
