package com.synono.sdk.openapi.base.open.helper;

import com.synono.sdk.openapi.base.open.listener.SDKGlobalListener;

/**
 * SDK全局监听帮助类
 * 保存游戏通过 JYSDK.initSDKGlobalListener 设置的全局监听（SdkBase.setSdkGlobalListener 存于此处）。
 */
public class SDKGlobalListenerHelper {

    public static volatile SDKGlobalListenerHelper helper = new SDKGlobalListenerHelper();

    public static SDKGlobalListenerHelper getInstance() {
        return helper;
    }

    private volatile SDKGlobalListener sdkGlobalListener;

    public SDKGlobalListenerHelper() {

    }

    /**
     * 保存游戏的全局监听
     *
     * @param listener SDKGlobalListener
     */
    public void setSDKGlobalListener(SDKGlobalListener listener) {
        this.sdkGlobalListener = listener;
    }

    /**
     * 获取游戏的全局监听
     *
     * @return SDKGlobalListener，未设置时为null
     */
    public SDKGlobalListener getInnerSDKGlobalListener() {
        return sdkGlobalListener;
    }
}
