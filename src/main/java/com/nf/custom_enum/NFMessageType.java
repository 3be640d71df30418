/*
 * Integer codes used as Handler message "what" values and as SDK identifiers; ActivityService
 * switches on several of them to start SDKs or drive the splash.
 */
package com.nf.custom_enum;

public @interface NFMessageType {
    int Push = 1000;
    int PushTest = 1001;
    int ShowSplash = 1002;
    int CloseSplash = 1003;
    int ShowInt_Ad = 1004;
    int ShowSplash_Ad = 1005;

    int Facebook = 4000;
    int Firebase = 5000;

    int HippoAnalytics = 6000;
    int GooglePlayCore = 6100;

    int TradPlus = 3000;
    int OneSignal = 2000;

    int GooglePay = 6000;

}
