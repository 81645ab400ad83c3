/*
 * Process-wide holder for the logged-in account. setUserInfo stores a UserInfo together with the
 * UserData derived from it, clear drops both, and readers get null while nobody is logged in.
 */
package com.synono.sdk.openapi.union;

import com.synono.sdk.openapi.base.open.bean.UserData;
import com.synono.sdk.openapi.base.open.model.UserInfo;

/**
 * 当前登录的账号（登录时设置，登出时清除）
 */
public class AccountManager {

    /**
     * Created eagerly; getInstance returns whatever this field currently holds.
     */
    public static volatile AccountManager INSTANCE = new AccountManager();

    public volatile UserInfo userInfo;
    public volatile UserData userData;

    public AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * 获取当前登录的账号信息，未登录为 null
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 获取当前登录的账号数据，未登录为 null
     */
    public UserData getUserData() {
        return userData;
    }

    /**
     * 保存登录的账号，同时生成账号数据
     *
     * @param userInfo 账号信息
     */
    public synchronized void setUserInfo(UserInfo userInfo) {
        // setUserInfo and clear are synchronized, so writers cannot interleave and the two fields
        // always come from the same call once it finishes. userData is rebuilt from the new
        // userInfo on every call.
        this.userInfo = userInfo;
        this.userData = UserInfo.createUserData(userInfo);
    }

    /**
     * 清除账号（登出）
     */
    public synchronized void clear() {
        this.userInfo = null;
        this.userData = null;
    }
}
