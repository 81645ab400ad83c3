package com.synono.sdk.openapi.base.open.listener;

/**
 * 打开小程序监听
 */
public interface OpenMiniProgramListener {
    void onSuccess(String extMsg);

    void onFailure(int code, String msg);
}
