/*
 * Records each callback it receives as one string, in arrival order. Error and failure callbacks
 * add their code and message; lifecycle callbacks add the activity's simple class name. Because
 * one object implements every ad listener and the lifecycle listener, a test can hand it to any
 * show or preload call and compare the whole sequence as one string.
 */
package com.synono.sdk.core;

import android.app.Activity;
import android.os.Bundle;

import com.synono.sdk.core.ad.xiaok.listener.ActivityLifecycleListener;
import com.synono.sdk.openapi.base.open.listener.BannerListener;
import com.synono.sdk.openapi.base.open.listener.FullScreenVideoListener;
import com.synono.sdk.openapi.base.open.listener.InteractionExpressListener;
import com.synono.sdk.openapi.base.open.listener.NativeExpressListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.listener.RewardVideoListener;
import com.synono.sdk.openapi.base.open.listener.SplashListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's ad listener of every kind, and an activity lifecycle listener of the ad platforms:
 * toString() lists the callbacks it received, in order.
 */
public class AdCalls implements PreLoadADListener, SplashListener, BannerListener, RewardVideoListener,
        FullScreenVideoListener, InteractionExpressListener, NativeExpressListener, ActivityLifecycleListener {

    /**
     * Never cleared, so each instance records a single scenario and the tests make a new one per
     * call.
     */
    private final List<String> calls = new ArrayList<>();

    @Override
    public String toString() {
        // Uses List.toString, giving text like [onPreWillLoad, onPerLoadSuccess]; a list of these
        // objects therefore prints as nested brackets, which AdFailureTest compares.
        return calls.toString();
    }

    @Override
    public void onError(int code, String msg) {
        // Full-screen, banner, interstitial and reward shows all report their failures here (see
        // AdFailureTest), so the entry does not name the ad kind.
        calls.add("onError " + code + " " + msg);
    }

    @Override
    public void onPreWillLoad() {
        calls.add("onPreWillLoad");
    }

    @Override
    public void onPreError(int code, String msg) {
        calls.add("onPreError " + code + " " + msg);
    }

    @Override
    public void onPerLoadSuccess() {
        calls.add("onPerLoadSuccess");
    }

    @Override
    public void onPerLoadFailure(int code, String msg) {
        // Preload failures arrive here with the channel's code and message, e.g. "onPerLoadFailure
        // 40020 无广告填充".
        calls.add("onPerLoadFailure " + code + " " + msg);
    }

    @Override
    public void onLoadSuccess() {
        calls.add("onLoadSuccess");
    }

    @Override
    public void onTimeOver() {
        calls.add("onTimeOver");
    }

    @Override
    public void onSkip() {
        calls.add("onSkip");
    }

    @Override
    public void onShow() {
        calls.add("onShow");
    }

    @Override
    public void onClick() {
        calls.add("onClick");
    }

    @Override
    public void onComplete() {
        calls.add("onComplete");
    }

    @Override
    public void onRewardVerify() {
        calls.add("onRewardVerify");
    }

    @Override
    public void onClose() {
        calls.add("onClose");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // getSimpleName drops the package, so AdShowTest can match "onActivityResumed
        // SplashActivity".
        calls.add("onActivityCreated " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        calls.add("onActivityStarted " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        calls.add("onActivityResumed " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        calls.add("onActivityPaused " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        calls.add("onActivityStopped " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        calls.add("onActivitySaveInstanceState " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        calls.add("onActivityDestroyed " + activity.getClass().getSimpleName());
    }
}
