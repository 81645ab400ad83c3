/*
 * Callbacks that a splash model reports to its wrapper: load results, a general failure, showing,
 * time running out, skip, clicks and closing. Each carries the ADOnlineConfig of the attempt.
 */
package com.synono.sdk.core.ad.listener;

import com.synono.sdk.core.ad.config.ADOnlineConfig;

/**
 * 广告平台模型 -> 包装器：开屏广告回调
 */
public interface ADSplashListener {

    void onAdWillLoad(ADOnlineConfig config);

    void onAdLoadSuccess(ADOnlineConfig config);

    void onAdLoadFailed(ADOnlineConfig config, int code, String msg);

    void onAdFailed(ADOnlineConfig config, int code, String msg);

    void onAdShowSuccess(ADOnlineConfig config);

    void onAdTimeOver(ADOnlineConfig config);

    void onAdSkip(ADOnlineConfig config);

    void onAdClicked(ADOnlineConfig config);

    void onAdClose(ADOnlineConfig config);
}
