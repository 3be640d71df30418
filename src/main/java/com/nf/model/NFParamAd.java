/*
 * Holds one placement's settings as plain fields; AdInterface copies AutoInit once and reads the
 * rest through its mParam on each use.
 */
package com.nf.model;

/**
 * One ad placement of the MAX library, read from JSON: an element of the bundled config's
 * "nf_max_lib"."Ads" list, or a remote *_ad_json value.
 */
public class NFParamAd extends ModelBase {
    /** 1 top banner, 2 bottom banner, 3 interstitial, 4 rewarded, 5 native, 7 app-open, 8 and 9 native banners, 14 interstitial on return. */
    public int Type;
    /**
     * Returned by AdInterface.GetAdUnitId and passed to the SDK as the ad unit.
     */
    public String UnitId;
    /** The game's placement for the config-ad commands (ShowConfigAd and its kin). */
    public String PlaceId;
    /** 2: the ad is made on its first show rather than at the library's start. */
    public int AutoInit;
    /** Seconds an interstitial waits after the previous one. */
    public int CoolDown;
    /** Seconds after the first open during which no interstitial shows. */
    public int NewUserTime;
}
