package com.synono.sdk.openapi.base.open.proxy;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.synono.sdk.openapi.base.open.listener.OpenMiniProgramListener;
import com.synono.sdk.openapi.base.open.listener.ShareListener;

/**
 * 第三方分享与小程序代理
 */
public interface AuthBaseProxy {

    void initAuth(Application application);

    void shareWX(Activity activity, String shareCode, Bitmap bitmap, String title, String desc, ShareListener listener);

    void shareWXTimeLine(Activity activity, String shareCode, Bitmap bitmap, String title, String desc, ShareListener listener);

    void shareQQ(Activity activity, String title, String targetUrl, String summary, String imageUrl, String appName, ShareListener listener);

    void shareQQZone(Activity activity, String title, String targetUrl, String summary, String imageUrl, String appName, ShareListener listener);

    void openWXMiniProgram(Activity activity, String wechatGameId, String path, OpenMiniProgramListener listener);
}
