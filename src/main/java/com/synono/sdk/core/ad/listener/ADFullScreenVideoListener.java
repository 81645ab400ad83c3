/*
 * Callbacks that a full-screen video model reports to its wrapper: load results, playback start,
 * failure, completion and skip, clicks and closing. Each passes the ADOnlineConfig of the current
 * attempt, and failures also pass a code and message.
 */
package com.synono.sdk.core.ad.listener;

import com.synono.sdk.core.ad.config.ADOnlineConfig;

/**
 * 广告平台模型 -> 包装器：全屏视频回调
 */
public interface ADFullScreenVideoListener {

    void onAdWillLoad(ADOnlineConfig config);

    void onAdFailed(ADOnlineConfig config, int code, String msg);

    void onAdLoadSuccess(ADOnlineConfig config);

    void onAdLoadFailed(ADOnlineConfig config, int code, String msg);

    void onAdPlaySuccess(ADOnlineConfig config);

    void onAdPlayFail(ADOnlineConfig config, int code, String msg);

    void onAdPlayComplete(ADOnlineConfig config);

    void onAdPlaySkip(ADOnlineConfig config);

    void onAdClicked(ADOnlineConfig config);

    void onAdClose(ADOnlineConfig config);
}
