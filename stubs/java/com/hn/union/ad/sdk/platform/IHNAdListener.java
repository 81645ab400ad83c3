/*
 * Stand-in for the channel SDK (HN union SDK, com.hn.union.*), which is not available from Maven
 * Central. Only the members the project calls. Callbacks of one ad (HNAd, HNSplashMgr), always on
 * the main looper.
 */
package com.hn.union.ad.sdk.platform;

public interface IHNAdListener {

    void onAdReady();

    void onAdFailed(HNAdError error);

    void onAdShow();

    void onAdReward();

    void onAdClick();

    void onAdDismissed();
}
