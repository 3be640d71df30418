/*
 * Builds analytics events and hands them to NFNotification.Push, addressed to "Firebase_onEvent" /
 * "LogEvent_NFBundle". The fixed-name wrappers pair a per-section prefix with an ad-format suffix,
 * for example "nf_max_lib_rv". The generic Analytics_* wrappers instead append a suffix such as
 * "_rv" to a caller-supplied event name. Every path ends in one of the two Analytics overloads at
 * the bottom. Those overloads build an NFBundle with nf_name, an optional nf_value and an optional
 * nf_error. The class keeps no state, so calls can come in any order.
 */
package com.nf.analytics;

import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;
import com.nf.util.NFString;

/**
 * 统计接口工具类
 *
 * 规则：
 * 添加了统计则发送消息给基础服务的NFFirebase函数进行统计
 */
public class NFAnalytics {

	//-----------------------------------------------------------------------------
	//TradPlus

	public static void AnalyticsTp_s(String name, String placeId) {
		// The two-argument overloads pass -1, the sentinel that makes Analytics leave out the
		// nf_error key entirely.
		AnalyticsTp_s(name, placeId, -1);
	}

	public static void AnalyticsTp_s(String name, String placeId, int error) {
		// The event name is fixed here. placeId only affects the nf_value entry, not the event
		// name.
		Analytics("nf_tp_lib_s", name, placeId, error);
	}

	public static void AnalyticsTp_b(String name, String placeId) {
		AnalyticsTp_b(name, placeId, -1);
	}

	public static void AnalyticsTp_b(String name, String placeId, int error) {
		Analytics("nf_tp_lib_b", name, placeId, error);
	}

	public static void AnalyticsTp_nb(String name, String placeId) {
		AnalyticsTp_nb(name, placeId, -1);
	}

	public static void AnalyticsTp_nb(String name, String placeId, int error) {
		Analytics("nf_tp_lib_nb", name, placeId, error);
	}

	public static void AnalyticsTp_int(String name, String placeId) {
		AnalyticsTp_int(name, placeId, -1);
	}

	public static void AnalyticsTp_int(String name, String placeId, int error) {
		Analytics("nf_tp_lib_int", name, placeId, error);
	}

	public static void AnalyticsTp_rv(String name, String placeId) {
		// This goes straight to Analytics with -1 rather than through the three-argument overload,
		// which gives the same event.
		Analytics("nf_tp_lib_rv", name, placeId, -1);
	}

	public static void AnalyticsTp_rv(String name, String placeId, int error) {
		Analytics("nf_tp_lib_rv", name, placeId, error);
	}

	public static void AnalyticsTp_na(String name, String placeId) {
		Analytics("nf_tp_lib_na", name, placeId, -1);
	}

	public static void AnalyticsTp_Na(String name, String placeId, int error) {
		Analytics("nf_tp_lib_na", name, placeId,error);
	}
	//-----------------------------------------------------------------------------
	//Mintegral

	public static void AnalyticsMi_b(String name, String placeId) {
		Analytics("nf_mint_lib_b", name, placeId, -1);
	}

	public static void AnalyticsMi_nb(String name, String placeId) {
		Analytics("nf_mint_lib_nb", name, placeId, -1);
	}

	public static void AnalyticsMi_int(String name, String placeId) {
		Analytics("nf_mint_lib_int", name, placeId, -1);
	}
	/**
	 * A String error selects the String overload of Analytics, which always adds nf_error. That
	 * includes a null or empty error, unlike the int path.
	 */
	public static void AnalyticsMi_int(String name, String placeId, String error) {
		Analytics("nf_mint_lib_int", name, placeId, error);
	}

	public static void AnalyticsMi_rv(String name, String placeId) {
		Analytics("nf_mint_lib_rv", name, placeId, -1);
	}


	//------------------------------------------------------------------------
	//TransAd

	public static void AnalyticsTrans_b(String name, String placeId) {
		Analytics("nf_trans_lib_b", name, placeId, -1);
	}

	public static void AnalyticsTrans_f(String name, String placeId) {
		Analytics("nf_trans_lib_f", name, placeId, -1);
	}

	public static void AnalyticsTrans_int(String name, String placeId) {
		Analytics("nf_trans_lib_int", name, placeId, -1);
	}

	public static void AnalyticsTrans_rv(String name, String placeId) {
		Analytics("nf_trans_lib_rv", name, placeId, -1);
	}
	

	//------------------------------------------------------------------------
	//AppLovin

	public static void AnalyticsMax_b(String name, String placeId) {
		Analytics("nf_max_lib_b", name, placeId, -1);
	}

	public static void AnalyticsMax_nb(String name, String placeId) {
		Analytics("nf_max_lib_nb", name, placeId, -1);
	}

	public static void AnalyticsMax_int(String name, String placeId) {
		Analytics("nf_max_lib_int", name, placeId, -1);
	}

	public static void AnalyticsMax_rv(String name, String placeId) {
		Analytics("nf_max_lib_rv", name, placeId, -1);
	}


	//------------------------------------------------------------------------
	//Max2

	public static void AnalyticsMax2_b(String name, String placeId) {
		Analytics("nf_max2_lib_b", name, placeId, -1);
	}

	public static void AnalyticsMax2_nb(String name, String placeId) {
		Analytics("nf_max2_lib_nb", name, placeId, -1);
	}

	public static void AnalyticsMax2_int(String name, String placeId) {
		Analytics("nf_max2_lib_int", name, placeId, -1);
	}

	public static void AnalyticsMax2_rv(String name, String placeId) {
		Analytics("nf_max2_lib_rv", name, placeId, -1);
	}
	
	//------------------------------------------------------------------------

	/**
	 * 初始化统计
	 */
	public static void Analytics_init(String eventName, String name, String placeId) {
		// The event name is passed on unchanged, with no format suffix.
		Analytics(eventName, name, placeId, -1);
	}

	public static void Analytics_s(String eventName, String name, String placeId) {
		Analytics_s(eventName, name, placeId, -1);
	}
	public static void Analytics_s(String eventName, String name, String placeId, int error) {
		// The suffix is appended to the caller's name. For example, Analytics_s("ad", "load", "")
		// sends event "ad_s" with nf_name "load" and no nf_value, because placeId is empty.
		Analytics(eventName + "_s", name, placeId, error);
	}

	/**
	 * banner广告
	 * 
	 */
	public static void Analytics_b(String eventName, String name, String placeId) {
		Analytics_b(eventName, name, placeId, -1);
	}
	public static void Analytics_b(String eventName, String name, String placeId, int error) {
		Analytics(eventName + "_b", name, placeId, error);
	}
	/**
	 * nativeBanner广告
	 *
	 */
	public static void Analytics_nb(String eventName, String name, String placeId) {
		Analytics_nb(eventName, name, placeId, -1);
	}
	public static void Analytics_nb(String eventName, String name, String placeId, int error) {
		Analytics(eventName + "_nb", name, placeId, error);
	}

	/**
	 * 插屏广告
	 */
	public static void Analytics_int(String eventName, String name, String placeId) {
		Analytics_int( eventName, name,  placeId, -1);
	}

	public static void Analytics_int(String eventName, String name, String placeId,  int error) {
		Analytics(eventName + "_int", name, placeId, error);
	}



	/**
	 * 激励视频广告
	 * 
	 */

	public static void Analytics_rv(String eventName, String name, String placeId) {
		Analytics_rv(eventName, name, placeId, -1);
	}
	public static void Analytics_rv(String eventName,  String name,  String placeId, int error) {
		Analytics(eventName + "_rv", name, placeId, error);
	}

	public static void Analytics_rv_int(String eventName, String name, String placeId) {
		Analytics_rv_int(eventName, name, placeId, -1);
	}
	public static void Analytics_rv_int(String eventName,  String name,  String placeId, int error) {
		// "_rv_int" is a separate suffix, so these events never merge with plain "_rv" or "_int"
		// events.
		Analytics(eventName + "_rv_int", name, placeId, error);
	}

	public static void Analytics_na(String eventName, String name, String placeId) {
		Analytics_na(eventName,  name, placeId, -1);
	}
	public static void Analytics_na(String eventName, String name, String placeId, int error) {
		Analytics(eventName + "_na", name, placeId, error);
	}


	//------------------------------------------------------------------------
	//------------------------------------------------------------------------

	// error 为 -1 时不上报 nf_error
	public static void Analytics(String eventName, String name, String placeId, int error) {

		// CreateAuto seeds the bundle with nf_name. Storing mEventName as well lets the bundle
		// carry its own event name alongside the name passed to Push.
		NFBundle bundle = NFBundle.CreateAuto("nf_name", name);
		bundle.mEventName = eventName;
		// A null or empty placeId omits nf_value. Otherwise the value joins both parts, so name
		// "show" with placeId "p1" becomes "show_p1".
		if(!NFString.IsNullOrEmpty(placeId)) {
			bundle.putBundle("nf_value", name + "_" + placeId);
		}
		// -1 is reserved as "no error", so a real code of -1 can't be reported through this
		// overload. Other codes are sent as decimal text, for example 3 becomes "3".
		if(error != -1) {
			bundle.putBundle("nf_error", error + "");
		}

		// The result of Push is not checked, and nothing is returned to the caller.
		NFNotification.Push("Firebase_onEvent","LogEvent_NFBundle", eventName, bundle);
	}

	//------------------------------------------------------------------------

	public static void Analytics(String eventName, String name, String placeId, String error) {
		NFBundle bundle = NFBundle.CreateAuto("nf_name", name);
		bundle.mEventName = eventName;
		if(!NFString.IsNullOrEmpty(placeId)) {
			bundle.putBundle("nf_value", name + "_" + placeId);
		}
		// Unlike the int overload, there is no sentinel check: nf_error is always written with
		// whatever string was given.
		bundle.putBundle("nf_error", error);

		NFNotification.Push("Firebase_onEvent","LogEvent_NFBundle", eventName, bundle);
	}
}
