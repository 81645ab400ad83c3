/*
 * Maps user actions to HNCUnionSDK. Login runs the platform login on the UI thread and turns its
 * result into the SDK's own UserInfo with a channel-prefixed user id. Logout succeeds locally
 * without calling the platform. Role creation, game entry and level-up each send the same role
 * report through uploadRoleData, using the current context activity. The stage, loading,
 * login-finish and initUser hooks do nothing.
 */
package com.synono.sdk.core.proxy.plugin.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.hn.union.hnu.pub.HNCUnionSDK;
import com.hn.union.hnu.spg.intface.IHNELoginResultListener;
import com.hn.union.hnu.spg.model.UserInfo;
import com.synono.sdk.channel.library.helper.PlatformLogHelper;
import com.synono.sdk.core.proxy.plugin.base.UserBasePlugin;
import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.helper.SDKGlobalListenerHelper;
import com.synono.sdk.openapi.base.open.listener.LoginListener;
import com.synono.sdk.openapi.base.open.listener.LogoutListener;
import com.synono.sdk.openapi.base.open.listener.SDKGlobalListener;
import com.synono.sdk.openapi.union.SdkBase;

/**
 * @describe 用户登录以及游戏数据上报
 */
public class UserPlugin extends UserBasePlugin {

    @Override
    public void login(Activity activity, LoginListener loginListener) {
        // A null activity returns without ever calling loginListener.
        if (activity == null) return;
        activity.runOnUiThread(() -> HNCUnionSDK.login(activity, new IHNELoginResultListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                PlatformLogHelper.d("平台登录成功：" + (userInfo != null ? userInfo.toString() : ""));
                String userId = "";
                String nickname = "";
                if (userInfo != null) {
                    userId = userInfo.getUserId();
                    nickname = userInfo.getUserName();
                }
                // If the platform gives no user id, the device UUID from JYSDK is used in its
                // place.
                if (TextUtils.isEmpty(userId)) {
                    userId = JYSDK.getInstance().getUUID(activity);
                }
                // Example: channel "abc" and platform id "1001" become "abc_1001". The nickname is
                // passed as the platform returned it, or empty when userInfo is null.
                String lkUserId = String.format("%s_%s", SDKConfigHelper.getInstance().getSDKConfigValue("channel"), userId);
                com.synono.sdk.openapi.base.open.model.UserInfo lkUserInfo = com.synono.sdk.openapi.base.open.model.UserInfo.Builder.create()
                        .setUserId(lkUserId).setNickname(nickname).build();
                if (loginListener != null) {
                    loginListener.onLoginSuccess(lkUserInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                PlatformLogHelper.e("平台登录失败：" + msg);
                if (loginListener != null) {
                    // Every failure reports code -1 with the platform's message.
                    loginListener.onLoginFailure(-1, msg);
                }
            }
        }));
    }

    @Override
    public void logout(Activity activity, LogoutListener logoutListener) {
        PlatformLogHelper.d("注销账号");
        // A supplied listener is told of success directly. Only when there is none is the inner
        // global listener sent CODE_LOGOUT_SUCCESS with an empty error. HNCUnionSDK is never asked
        // to log out.
        if (logoutListener != null) {
            logoutListener.onLogoutSuccess();
        } else {
            SDKGlobalListener globalListener = SDKGlobalListenerHelper.getInstance().getInnerSDKGlobalListener();
            if (globalListener != null) {
                globalListener.onResult(SdkBase.CODE_LOGOUT_SUCCESS, null, SDKGlobalListener.Error.Builder.create().build());
            }
        }
    }

    @Override
    public void createRole(JYGameInfo gameInfo) {
        PlatformLogHelper.d("创建角色上报");
        // May be null, in which case uploadRoleData sends nothing. The same holds for enterGame
        // and roleLevel.
        Activity contextActivity = JYSDK.getInstance().getContextActivity();
        uploadRoleData(contextActivity, gameInfo);
    }

    @Override
    public void enterGame(JYGameInfo gameInfo) {
        PlatformLogHelper.d("进入游戏上报");
        Activity contextActivity = JYSDK.getInstance().getContextActivity();
        uploadRoleData(contextActivity, gameInfo);
    }

    @Override
    public void roleLevel(JYGameInfo gameInfo) {
        PlatformLogHelper.d("等级升级上报");
        Activity contextActivity = JYSDK.getInstance().getContextActivity();
        uploadRoleData(contextActivity, gameInfo);
    }

    /**
     * Stage and loading events are not reported to the platform.
     */
    @Override
    public void stageStart(int stage) {

    }

    @Override
    public void stageEnd(int stage, boolean completed) {

    }

    @Override
    public void loadingStart() {

    }

    @Override
    public void loadingEnd() {

    }

    @Override
    public void loginFinish(JYGameInfo gameInfo) {

    }

    /**
     * Application-level user setup does nothing here. Platform setup happens in APIPlugin's
     * application callbacks.
     */
    @Override
    public void initUser(Application application) {

    }
}
