package com.synono.sdk.openapi.base.open.listener;

/**
 * 注销监听
 */
public interface LogoutListener {
    void onLogoutSuccess();

    void onLogoutFailure(int code, String msg);
}
