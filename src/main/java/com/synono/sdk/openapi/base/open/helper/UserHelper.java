/*
 * Exposes a shared instance that reads the logged-in account. Each getter calls
 * AccountManager.getInstance() on every use, so the result always matches AccountManager's state
 * at the moment of the call.
 */
package com.synono.sdk.openapi.base.open.helper;

import com.synono.sdk.openapi.base.open.bean.UserData;
import com.synono.sdk.openapi.base.open.model.UserInfo;
import com.synono.sdk.openapi.union.AccountManager;

/**
 * 用户账号相关的帮助类
 */
public class UserHelper {
    
    public static volatile UserHelper helper = new UserHelper();

    public static UserHelper getInstance() {
        return helper;
    }

    public UserHelper() {

    }

    /**
     * 获取当前登录的账号基本信息
     */
    public UserInfo getCurrentUserInfo() {
        return AccountManager.getInstance().getUserInfo();
    }

    /**
     * 获取当前登录的账号详细信息
     */
    public UserData getCurrentUserData() {
        return AccountManager.getInstance().getUserData();
    }
}
