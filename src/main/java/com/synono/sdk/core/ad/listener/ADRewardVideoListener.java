/*
 * Callbacks that a reward video model reports to its wrapper. They are the full-screen video set
 * plus onAdRewardVerify and four app-download events. Each carries the ADOnlineConfig of the
 * current attempt, and every failure callback adds a code and message.
 */
package com.synono.sdk.core.ad.listener;

import com.synono.sdk.core.ad.config.ADOnlineConfig;

/**
 * 广告平台模型 -> 包装器：激励视频回调
 */
public interface ADRewardVideoListener {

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

    void onAdRewardVerify(ADOnlineConfig config);

    void onAdStartDownload(ADOnlineConfig config);

    void onAdDownloadFinished(ADOnlineConfig config);

    void onAdDownloadFailed(ADOnlineConfig config);

    void onAdInstalled(ADOnlineConfig config);
}
