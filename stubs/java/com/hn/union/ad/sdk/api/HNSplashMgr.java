/*
 * Stand-in for the channel SDK's splash ads (HN union SDK, com.hn.union.ad.sdk.api.HNSplashMgr),
 * which is not available from Maven Central. Only the members the project calls. showSplash shows a
 * full-screen placeholder on the activity last given to onCreate and drives the listener given to
 * createSplash as HNAd does (same knobs): onAdReady, onAdShow, [onAdClick], onAdDismissed when it
 * has played or 跳过 is tapped; onAdFailed when HNAd.setFailure is set. Lifecycle calls do nothing.
 */
package com.hn.union.ad.sdk.api;

import android.app.Activity;
import android.os.Bundle;

import com.hn.union.ad.sdk.platform.IHNAdListener;

import java.lang.ref.WeakReference;

public class HNSplashMgr {

    private static final HNSplashMgr INSTANCE = new HNSplashMgr();

    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private IHNAdListener listener;

    public static HNSplashMgr getInstance() {
        return INSTANCE;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        activityRef = new WeakReference<>(activity);
    }

    public void createSplash(IHNAdListener listener) {
        this.listener = listener;
    }

    public void showSplash(String adId, String sceneId) {
        new HNAd(activityRef.get(), listener, null).showAd(adId, sceneId);
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
