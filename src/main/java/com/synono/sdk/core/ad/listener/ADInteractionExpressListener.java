/*
 * Callbacks that an interstitial model reports to its wrapper. They are the same set as the Banner
 * listener: load, render and show results, clicks, closing, a general failure and app-download
 * progress. Each carries the ADOnlineConfig of its attempt, and failures add a code and message.
 */
package com.synono.sdk.core.ad.listener;

import com.synono.sdk.core.ad.config.ADOnlineConfig;

/**
 * 广告平台模型 -> 包装器：插屏广告回调
 */
public interface ADInteractionExpressListener {

    void onAdWillLoad(ADOnlineConfig config);

    void onAdLoadSuccess(ADOnlineConfig config);

    void onAdLoadFailed(ADOnlineConfig config, int code, String msg);

    void onAdShowSuccess(ADOnlineConfig config);

    void onAdRenderSuccess(ADOnlineConfig config);

    void onAdRenderFailed(ADOnlineConfig config, int code, String msg);

    void onAdClicked(ADOnlineConfig config);

    void onAdClose(ADOnlineConfig config);

    void onAdFailed(ADOnlineConfig config, int code, String msg);

    void onAdStartDownload(ADOnlineConfig config);

    void onAdDownloadFinished(ADOnlineConfig config);

    void onAdDownloadFailed(ADOnlineConfig config);

    void onAdInstalled(ADOnlineConfig config);
}
