/*
 * Stand-in for the channel SDK (HN union SDK, com.hn.union.*), which is not available from Maven
 * Central. Only the members the project calls. The kinds of HNAd.
 */
package com.hn.union.ad.sdk.api;

public enum HNAdType {
    BANNER,
    FEED,
    INTERSTITIAL,
    REWARDVIDEO,
    FULLVIDEO
}
