/*
 * Declares the calls a host app forwards to an SDK implementation: Application callbacks, Activity
 * lifecycle and result callbacks, plus SDK operations such as init, channel lookup, event
 * submission, back-press handling and the splash screen. Every method except getChannel returns
 * void, so the outcomes of init, submitEvent, onBackPressed and the splash flow reach the caller
 * only through the listener arguments. The host mirrors its own callbacks one to one, passing the
 * same Activity or Application instance it received. Implementations therefore see the platform
 * event order exactly as the host delivers it.
 */
package com.synono.sdk.openapi.base.open.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.synono.sdk.openapi.base.open.listener.AppSplashListener;
import com.synono.sdk.openapi.base.open.listener.BackPressedListener;
import com.synono.sdk.openapi.base.open.listener.InitListener;
import com.synono.sdk.openapi.base.open.listener.SubmitEventListener;

/**
 * An implementation gets no callbacks on its own; any method the host does not forward, such as
 * onRequestPermissionsResult or onNewIntent, never reaches it. submitEvent takes params as a plain
 * Object, so the accepted shape is decided by the implementation.
 */
public interface APIBaseProxy {



    /**
     * 启动页监听
     */
    void onAppSplashListener(AppSplashListener appSplashListener);

    /**
     * SDK 初始化
     */
    void init(Activity activity, InitListener initListener);

    /**
     * 渠道名
     */
    String getChannel(Context context);

    /**
     * 上报统计
     */
    void submitEvent(String eventName, Object params, SubmitEventListener submitEventListener);

    /**
     * 返回键监听
     */
    void onBackPressed(Activity activity, BackPressedListener backPressedListener);

    /**
     * 在 Application.onCreate 前调用
     */
    void attachBaseContext(Application application);

    /**
     * 应用生命周期 onCreate
     */
    void applicationOnCreate(Application application);

    /**
     * 应用生命周期 onConfigurationChanged
     */
    void applicationOnConfigurationChanged(Application application, Configuration config);

    /**
     * 应用生命周期 onLowMemory
     */
    void applicationOnLowMemory(Application application);

    /**
     * 应用生命周期 onTrimMemory
     */
    void applicationOnTrimMemory(Application application, int level);

    /**
     * 应用生命周期 onTerminate
     */
    void applicationOnTerminate(Application application);

    /**
     * 页面窗口焦点变化
     */
    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    /**
     * 页面 onActivityResult
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 页面生命周期 onCreate
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * 页面生命周期 onStart
     */
    void onStart(Activity activity);

    /**
     * 页面生命周期 onResume
     */
    void onResume(Activity activity);

    /**
     * 页面生命周期 onPause
     */
    void onPause(Activity activity);

    /**
     * 页面生命周期 onStop
     */
    void onStop(Activity activity);

    /**
     * 页面生命周期 onDestroy
     */
    void onDestroy(Activity activity);

    /**
     * 页面生命周期 onRestart
     */
    void onRestart(Activity activity);

    /**
     * 页面生命周期 onSaveInstanceState
     */
    void onSaveInstanceState(Activity activity, Bundle savedInstanceState);

    /**
     * 页面生命周期 onRestoreInstanceState
     */
    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);

    /**
     * 页面生命周期 onConfigurationChanged
     */
    void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * 页面生命周期 onNewIntent
     */
    void onNewIntent(Activity activity, Intent intent);

    /**
     * 权限请求结果回调
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * 启动页展示
     */
    void showAppSplash(Activity activity, int position, AppSplashListener listener);
}
