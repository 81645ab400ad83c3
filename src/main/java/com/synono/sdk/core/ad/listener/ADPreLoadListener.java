/*
 * Preload progress callbacks with no ADOnlineConfig argument. Only the error callbacks take a code
 * and message.
 */
package com.synono.sdk.core.ad.listener;

/**
 * 广告平台模型 -> 包装器：预加载回调
 */
public interface ADPreLoadListener {

    void onADPreWillLoad();

    void onADPreError(int code, String msg);

    void onADPerLoadSuccess();

    void onADPerLoadFailure(int code, String msg);

    void onADError(int code, String msg);
}
