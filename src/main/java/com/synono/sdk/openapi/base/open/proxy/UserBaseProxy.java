/*
 * Contract an account provider implements. initUser receives the Application, and login and logout
 * take the current Activity plus a listener for their outcome. The remaining methods receive
 * loading, role, level and stage events from the game, most of them carrying a JYGameInfo
 * snapshot.
 */
package com.synono.sdk.openapi.base.open.proxy;

import android.app.Activity;
import android.app.Application;

import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.listener.LoginListener;
import com.synono.sdk.openapi.base.open.listener.LogoutListener;

/**
 * 账号代理
 */
public interface UserBaseProxy {

    void initUser(Application application);

    void login(Activity activity, LoginListener listener);

    void logout(Activity activity, LogoutListener listener);

    void loadingStart();

    void loadingEnd();

    void loginFinish(JYGameInfo gameInfo);

    void createRole(JYGameInfo gameInfo);

    void enterGame(JYGameInfo gameInfo);

    void roleLevel(JYGameInfo gameInfo);

    void stageStart(int stage);

    void stageEnd(int stage, boolean completed);
}
