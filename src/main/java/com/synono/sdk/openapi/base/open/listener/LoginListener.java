package com.synono.sdk.openapi.base.open.listener;

import com.synono.sdk.openapi.base.open.model.UserInfo;

/**
 * 登录监听
 */
public interface LoginListener {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailure(int code, String msg);
}
