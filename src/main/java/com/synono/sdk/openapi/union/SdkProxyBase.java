/*
 * Runs the SDK's startup: it shows splash screens, sends the signed app-info init request, and
 * leads the user through consent and permissions before reporting that init succeeded. The
 * constructor loads an optional plugin proxy by reflection and builds the listeners that connect
 * the pieces. init() sends the app-info request. The JY side and the plugin each report success
 * through their own listener, and whichever finishes second starts the chain: user agreement
 * dialog, then permission notice, then runtime permission request, then app settings dialog, then
 * finishInit. isInitSuc, isPluginInitSuc and initCallback are shared by both listeners, finishInit
 * and notifyInitFailure. Each dialog field is non-null only while its dialog is showing, because
 * its dismiss listener clears it.
 */
package com.synono.sdk.openapi.union;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;

import com.synono.sdk.openapi.JYSDK;
import com.synono.sdk.openapi.base.open.factory.PluginFactory;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.helper.AppInfoHelper;
import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.http.BaseHttp;
import com.synono.sdk.openapi.base.open.listener.AppSplashListener;
import com.synono.sdk.openapi.base.open.listener.BackPressedListener;
import com.synono.sdk.openapi.base.open.listener.CheckAppUpgradeListener;
import com.synono.sdk.openapi.base.open.listener.InitListener;
import com.synono.sdk.openapi.base.open.listener.PermissionListener;
import com.synono.sdk.openapi.base.open.model.AppInfo;
import com.synono.sdk.openapi.base.open.permission.PermissionCheckUtils;
import com.synono.sdk.openapi.base.open.provider.RXActivityLifecycleProvider;
import com.synono.sdk.openapi.base.open.provider.RXFragmentLifecycleProvider;
import com.synono.sdk.openapi.base.open.proxy.APIBaseProxy;
import com.synono.sdk.openapi.base.open.utils.JsonUtils;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.base.open.utils.MD5Utils;
import com.synono.sdk.openapi.base.open.utils.NotificationUtils;
import com.synono.sdk.openapi.base.open.utils.ProcessUtils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.base.open.utils.SPUtils;
import com.synono.sdk.openapi.base.open.utils.TimeUtils;
import com.synono.sdk.openapi.base.open.view.dialog.ConfirmDialog;
import com.synono.sdk.openapi.base.open.view.dialog.PermissionGuideLineDialog;
import com.synono.sdk.openapi.base.open.view.dialog.UserAgreementDialog;
import com.synono.sdk.openapi.base.open.view.dialog.WebViewDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 应用代理层基类
 */
public abstract class SdkProxyBase implements APIBaseProxy {
    /**
     * Built from the init response's data in startInit. initPluginOrFail checks its game status,
     * while the consent checks read settings from AppInfoHelper instead.
     */
    public AppInfo appInfo;                              // 应用信息对象
    public AppSplashListener splashListener;             // 用户闪屏监听器
    public AppSplashListener jySplashListener;           // JY内置闪屏监听器
    public AppSplashListener pluginSplashListener;       // 第三方闪屏监听器
    /**
     * Written by showSplashOnLaunch from the launcher activity's configuration just before the
     * splash starts, then passed to SplashManager by showSplash.
     */
    public int orientation;                              // 当前屏幕方向
    /**
     * splashStart and splashEnd record splash events that already fired, so onAppSplashListener
     * can replay them to a listener registered afterwards.
     */
    public boolean splashStart = false;                  // 闪屏是否开始展示回调已完成
    public boolean splashEnd = false;                    // 闪屏是否结束展示回调已完成
    /**
     * Uses the same unit as TimeUtils.getTimeStamp(), which the code divides by 1000 to get
     * seconds, so the 2000 check in startInit is a two-second window. It is updated only by calls
     * that pass the earlier checks.
     */
    public long lastInitTime = 0;                        // 上次初始化请求时间(防止频繁请求)
    /**
     * Each init listener sets its own flag when it finishes first. The listener that finishes
     * second sees the other flag set and starts the consent flow. finishInit sets both flags.
     */
    public boolean isInitSuc = false;                    // SDK初始化状态（JY）
    public boolean isPluginInitSuc = false;              // SDK初始化状态(第三方)
    /**
     * The caller's listener, saved by startInit. finishInit and notifyInitFailure each call it and
     * then null it, so it receives at most one result.
     */
    public InitListener initCallback;                    // 初始化回调对象
    public InitListener jyInitListener;                  // 初始化监听器(JY)
    public InitListener pluginInitListener;              // 初始化监听器(第三方)
    /**
     * Null when PluginFactory returns nothing. The constructor then treats the plugin side as
     * already initialized.
     */
    public APIBaseProxy pluginProxy;                     // 第三方SDK实现类对象

    /**
     * File name joined to the directory from StorageDirProvider. saveKefuConfig writes it and
     * getKefuQq reads it.
     */
    public final String kefuConfigName = "jysdk_kefu_config";    // 客服QQ配置文件名称
    /**
     * Each dialog field below is assigned when its dialog is built and nulled in that dialog's
     * dismiss listener. The show methods test for null, so a second request while a dialog is open
     * does nothing.
     */
    public UserAgreementDialog userAgreementDialog;             // 用户协议弹窗
    public ConfirmDialog disagreeExitDialog;               // 不同意用户协议退出游戏弹窗
    public PermissionGuideLineDialog permissionGuideDialog;     // 进入APP前的权限告知弹窗
    public ConfirmDialog appSettingDialog;              // APP应用设置页面权限请求引导弹窗
    public ConfirmDialog exitGameDialog;                // 返回按钮点击退出游戏弹窗
    public WebViewDialog webViewDialog;                // WebView弹窗
    //需要动态申请的权限
    public final String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,       //获取手机设备信息权限
            Manifest.permission.READ_EXTERNAL_STORAGE,  //读取内置SD存储权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE, //读取或写入内置SD存储权限
            Manifest.permission.ACCESS_COARSE_LOCATION, //读取位置信息权限
            Manifest.permission.ACCESS_FINE_LOCATION    //读取位置信息权限
    };

    /**
     * 初始化数据
     */
    public SdkProxyBase() {
        // 反射获取第三方SDK代理实现类
        pluginProxy = (APIBaseProxy) PluginFactory.newPluginNoParam("com.synono.sdk.core.proxy.plugin.channel.APIPlugin");
        // With no plugin there is nothing to wait for, so the JY listener's success goes straight
        // into the consent flow.
        if (pluginProxy == null) {
            isPluginInitSuc = true;
        }

        // 第三方闪屏装载监听
        pluginSplashListener = new AppSplashListener() {

            // Plugin splash start is the first splash event when a plugin exists. The JY splash
            // that follows does not forward its own start, so the user's listener gets
            // onSplashStart only once.
            @Override
            public void onSplashStart() {
                LogUtils.d("第三方闪屏开始");

                // Set before posting to the UI thread, so a listener registered in between still
                // receives the start through the replay in onAppSplashListener.
                splashStart = true;
                // 切换到UI线程执行代码
                Run.onUiAsync(() -> dispatchSplashStart());
            }

            // Reads splashListener when the posted task runs, not when it was posted. A null
            // listener here means the event is delivered later by replay.
            private void dispatchSplashStart() {
                if (splashListener != null) {
                    splashListener.onSplashStart();
                }
            }

            // The plugin splash does not end the sequence. The JY splash, or its immediate skip,
            // follows, so the user's onSplashEnd waits for it.
            @Override
            public void onSplashEnd() {
                LogUtils.d("第三方闪屏结束");

                // Chains into the JY splash with jySplashListener, which sends the final end
                // event.
                showSplash();
            }
        };

        // JY闪屏装载监听
        jySplashListener = new AppSplashListener() {

            @Override
            public void onSplashStart() {
                LogUtils.d("JY闪屏开始");

                // splashStart is recorded even when a plugin exists. Forwarding happens only
                // without a plugin, because the plugin listener already sent the start.
                splashStart = true;
                // 第三方闪屏不存在，则直接回调开始状态
                if (pluginProxy == null) {
                    // 切换到UI线程执行代码
                    Run.onUiAsync(() -> dispatchSplashStart());
                }
            }

            private void dispatchSplashStart() {
                if (splashListener != null) {
                    splashListener.onSplashStart();
                }
            }

            @Override
            public void onSplashEnd() {
                LogUtils.d("JY闪屏结束");

                // The JY splash end is always the last event of the sequence, with or without a
                // plugin.
                splashEnd = true;
                // 切换到UI线程执行代码
                Run.onUiAsync(() -> dispatchSplashEnd());
            }

            // The listener is cleared after onSplashEnd, so a later splash run cannot end it
            // twice. A listener registered afterwards still gets both events by replay.
            private void dispatchSplashEnd() {
                if (splashListener != null) {
                    splashListener.onSplashEnd();
                    splashListener = null;
                }
            }
        };

        // JY初始化监听回调
        jyInitListener = new InitListener() {
            // Called by startInit's request handler only when the game status is on.
            @Override
            public void onInitSuccess() {
                // isPluginInitSuc is true either because the plugin finished first or because no
                // plugin exists. The flow then decides between the agreement dialog, the
                // permission notice or finishing.
                if (isPluginInitSuc) {
                    //判断是否显示用户协议弹窗
                    boolean showUserAgreement = AppInfoHelper.getInstance().getAppInfo().isSelfProtectVisible();
                    //用户是否已同意用户协议
                    boolean userAgreementStatus = SPUtils.getInstance(JYSDK.getInstance().getApplicationBaseContext()).getBoolean("jy_sdk_user_agreement", false);
                    //上次显示用户协议窗口的时间
                    long hasShowUserAgreementTime = SPUtils.getInstance(JYSDK.getInstance().getContextActivity()).getLong("jy_sdk_has_show_user_agreement_time", 0);
                    // The interval is in minutes and the saved time is in seconds. Example: shown
                    // at 1,000 s, now 1,600 s, so (1600-1000)/60 = 10 minutes; with an interval of
                    // 30, 10 < 30 counts as within the interval and the dialog is skipped. A saved
                    // time of 0 (never shown) or an interval of 0 never counts as within.
                    int selfProtectInterval = AppInfoHelper.getInstance().getAppInfo().getSelfProtectInterval();
                    //当前时间和上次弹窗时间间隔（分钟）是否仍在间隔时间内
                    boolean withinInterval = hasShowUserAgreementTime > 0L && selfProtectInterval > 0
                            && (TimeUtils.getTimeStamp() / 1000 - hasShowUserAgreementTime) / 60f < selfProtectInterval;
                    //上次显示权限弹窗的时间
                    long hasShowPermissionGuideTime = SPUtils.getInstance(JYSDK.getInstance().getContextActivity()).getLong("jy_sdk_has_show_permission_guideline_time", 0);
                    //上次显示APP应用设置权限的时间
                    long hasShowAppPermissionTime = SPUtils.getInstance(JYSDK.getInstance().getContextActivity()).getLong("jy_sdk_has_show_app_setting_permission_time", 0);
                    // The agreement dialog needs all three conditions: enabled in AppInfo, not
                    // shown within the interval, and not yet agreed. Otherwise the flow moves on
                    // to permissions.
                    if (showUserAgreement && !withinInterval && !userAgreementStatus) {
                        //显示用户协议弹窗
                        showUserAgreementOnUi();
                    } else {
                        // hasPermissions covers the whole permissions array, so one missing
                        // permission is enough to show the notice first.
                        if (!PermissionCheckUtils.hasPermissions(JYSDK.getInstance().getContextActivity(), permissions)) {
                            //切换UI线程，先展示权限告知弹窗（点击按钮后请求权限）
                            showPermissionGuideOnUi();
                        } else {
                            finishInit();
                        }
                    }
                } else {
                    // The plugin is still initializing. pluginInitListener will see this flag when
                    // it succeeds and run the consent flow instead.
                    isInitSuc = true;
                }
            }

            // Clears this side's flag and sends the failure to the caller. initCallback is nulled
            // afterwards, so a later failure from the other side reaches no one.
            @Override
            public void onInitFailure(int errorCode, String errorMsg) {
                isInitSuc = false;
                //初始化失败
                notifyInitFailure(errorCode, errorMsg);
            }
        };

        // 第三方初始化监听回调
        pluginInitListener = new InitListener() {
            // Same logic as the JY listener, with the flag roles swapped. Whichever listener
            // succeeds second continues the flow.
            @Override
            public void onInitSuccess() {
                // isInitSuc is true here only if the JY request already succeeded with the game
                // status on.
                if (isInitSuc) {
                    //判断是否显示用户协议弹窗
                    boolean showUserAgreement = AppInfoHelper.getInstance().getAppInfo().isSelfProtectVisible();
                    //用户是否已同意用户协议
                    boolean userAgreementStatus = SPUtils.getInstance(JYSDK.getInstance().getApplicationBaseContext()).getBoolean("jy_sdk_user_agreement", false);
                    //上次显示用户协议窗口的时间
                    long hasShowUserAgreementTime = SPUtils.getInstance(JYSDK.getInstance().getContextActivity()).getLong("jy_sdk_has_show_user_agreement_time", 0);
                    int selfProtectInterval = AppInfoHelper.getInstance().getAppInfo().getSelfProtectInterval();
                    //当前时间和上次弹窗时间间隔（分钟）是否仍在间隔时间内
                    boolean withinInterval = hasShowUserAgreementTime > 0L && selfProtectInterval > 0
                            && (TimeUtils.getTimeStamp() / 1000 - hasShowUserAgreementTime) / 60f < selfProtectInterval;
                    //上次显示权限弹窗的时间
                    long hasShowPermissionGuideTime = SPUtils.getInstance(JYSDK.getInstance().getContextActivity()).getLong("jy_sdk_has_show_permission_guideline_time", 0);
                    //上次显示APP应用设置权限的时间
                    long hasShowAppPermissionTime = SPUtils.getInstance(JYSDK.getInstance().getContextActivity()).getLong("jy_sdk_has_show_app_setting_permission_time", 0);
                    if (showUserAgreement && !withinInterval && !userAgreementStatus) {
                        //显示用户协议弹窗
                        showUserAgreementOnUi();
                    } else {
                        if (!PermissionCheckUtils.hasPermissions(JYSDK.getInstance().getContextActivity(), permissions)) {
                            showPermissionGuideOnUi();
                        } else {
                            finishInit();
                        }
                    }
                } else {
                    // The JY request has not succeeded yet. Its listener will see this flag and
                    // continue the flow.
                    isPluginInitSuc = true;
                }
            }

            @Override
            public void onInitFailure(int errorCode, String errorMsg) {
                // A plugin failure also ends the caller's init with an error, even if the JY side
                // succeeded.
                isPluginInitSuc = false;
                //初始化失败
                notifyInitFailure(errorCode, errorMsg);
            }
        };
    }

    /**
     * Expected to be called from the Application's onCreate, before any activity exists, so the
     * lifecycle callbacks are in place when the launcher activity is created.
     */
    @Override
    public void applicationOnCreate(Application application) {
        // Other processes of the same app get no lifecycle hooks and send no BI report.
        if (ProcessUtils.isMainProcess(application)) {
            // 注册生命周期监听器
            registerLifecycleCallbacks(application);
            // 上报BI事件
            reportInitEvent(application);
        }
    }

    /**
     * 闪屏状态监听
     *
     * @param splashListener 闪屏状态监听器
     */
    @Override
    public void onAppSplashListener(AppSplashListener splashListener) {
        // Replaces any earlier listener. The replay below runs synchronously on the caller's
        // thread, not through Run.onUiAsync.
        this.splashListener = splashListener;
        // Example: if both splashes ended before this call, the new listener receives
        // onSplashStart and then onSplashEnd immediately.
        if (splashStart && splashListener != null) {
            splashListener.onSplashStart();
        }
        if (splashEnd && splashListener != null) {
            splashListener.onSplashEnd();
        }
    }

    /**
     * 显示闪屏
     *
     * @param activity       游戏主界面Activity
     * @param orientation    屏幕方向
     * @param splashListener 闪屏状态监听器（暂未用到）
     */
    @Override
    public void showAppSplash(Activity activity, int orientation, AppSplashListener splashListener) {
        // The plugin gets pluginSplashListener, not the caller's listener, so the JY splash always
        // follows the plugin splash.
        if (pluginProxy != null) {
            pluginProxy.showAppSplash(activity, orientation, pluginSplashListener);
        } else {
            showSplash();
        }
    }

    /**
     * 获取JY和第三方的SDK初始化状态
     *
     * @return true 初始化完成  false 初始化未完成
     */
    public boolean isInitComplete() {
        // True only after both sides succeeded, or after finishInit set both flags.
        return isInitSuc && isPluginInitSuc;
    }

    /**
     * 初始化SDK
     *
     * @param activity     游戏主界面Activity
     * @param initListener 初始化监听器
     */
    @Override
    public void init(Activity activity, InitListener initListener) {
        // Returns before any network work on a missing context, activity or PID, or on a repeat
        // call within two seconds. In those cases initListener is never called.
        startInit(activity, initListener);
    }

    /**
     * 退出页面回调
     *
     * @param activity        当前的Activity（可能为空，使用前一定要判断是否为空）
     * @param backPressedListener 退出监听器
     */
    @Override
    public void onBackPressed(Activity activity, BackPressedListener backPressedListener) {
        //如果弹窗已展示，则不再处理功能
        if (exitGameDialog != null && exitGameDialog.isShowing()) {
            // The back press counts as handled, so the host does not also run its own back
            // behavior while the dialog is open.
            if (backPressedListener != null) {
                backPressedListener.handleBackPressed(true);
            }
            // Returning here stops a second dialog from being created on top of the first.
            return;
        }
        // With an activity the dialog is posted and the press is reported handled. Without one,
        // false lets the host run its default back handling.
        if (activity != null) {
            // 切换到主线程弹出退出提示框
            activity.runOnUiThread(() -> {
                showExitGameDialog(activity);
            });
            //通知屏蔽启动按键逻辑
            if (backPressedListener != null) {
                backPressedListener.handleBackPressed(true);
            }
        } else {
            //通知执行启动按键逻辑
            if (backPressedListener != null) {
                backPressedListener.handleBackPressed(false);
            }
        }
    }

    /**
     * 退出游戏弹窗
     */
    private void showExitGameDialog(Activity activity) {
        // The cancel button exits the game and the confirm button only closes the dialog. Touching
        // outside or pressing back also dismisses it.
        LogUtils.d("退出游戏---弹出提示框");
        (exitGameDialog = new ConfirmDialog.Builder(activity, ResourcesUtils.getStyleId(activity, "jy_sdk_isfloating_dialog")).setTitle(ResourcesUtils.getStringFromResources(activity, "jy_sdk_exit_game_title")).setMsg(ResourcesUtils.getStringFromResources(activity, "jy_sdk_exit_game_tip")).setCancelText(ResourcesUtils.getStringFromResources(activity, "jy_sdk_exit_game_click_exit")).setConfirmText(ResourcesUtils.getStringFromResources(activity, "jy_sdk_exit_game_click_continue")).setCancelCilck(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出游戏
                LogUtils.e("点击了退出游戏");
                // Notifications are cancelled before the process is killed, because nothing runs
                // after killProcess.
                NotificationUtils.cancelAllNotification(activity);
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }).setConfirmClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击继续游戏
                LogUtils.d("点击了继续游戏");
            }
        }).build()).setOnDismissListener(dialog -> {
            // 对话框消失时清除
            clearExitGameDialog(dialog);
        });
        // Cancelable settings are applied after show(). Dismissal by any route calls
        // clearExitGameDialog, so the next back press can open a fresh dialog.
        exitGameDialog.show();
        exitGameDialog.setCancelable(true);
        exitGameDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 清除退出游戏弹窗资源
     *
     * @param dialog 退出Dialog
     */
    private void clearExitGameDialog(DialogInterface dialog) {
        // Nulling the field lets onBackPressed build a new dialog next time.
        exitGameDialog = null;
    }

    /**
     * 注册生命周期监听器(监听到各种状态，做代码处理)
     *
     * @param application 应用程序对象
     */
    public void registerLifecycleCallbacks(Application application) {
        // 注册当前Activity跟踪
        ActivityTracker.getInstance().register(application);

        // 注册全局Activity生命周期监听器
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            // 如果首个Activity创建，调用提供器初始化启动闪屏
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Fires for every activity. showSplashOnLaunch only acts for the launcher
                // activity's class.
                showSplashOnLaunch(activity);
            }

            // Activity开启回调,activity生命周期的变化（Created -->> start -->> resume）
            @Override
            public void onActivityStarted(Activity activity) {
                // Each lifecycle callback is forwarded to RXActivityLifecycleProvider without
                // checking which activity it came from.
                notifyActivityStarted(activity);
            }

            // Activity恢复回调
            @Override
            public void onActivityResumed(Activity activity) {
                notifyActivityResumed(activity);
            }

            // Activity暂停回调
            @Override
            public void onActivityPaused(Activity activity) {
                notifyActivityPaused(activity);
            }

            // Activity停止回调
            @Override
            public void onActivityStopped(Activity activity) {
                notifyActivityStopped(activity);
            }

            // handleSaveInstanceState does nothing with the bundle.
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                // 处理保留状态
                handleSaveInstanceState(outState);
            }

            // exitOnDestroy ends the process only when the destroyed activity has the main
            // activity's class.
            @Override
            public void onActivityDestroyed(Activity activity) {
                // 退出APP
                exitOnDestroy(activity);
            }
        });
    }

    /**
     * 上报BI事件
     *
     * @param context 上下文对象
     */
    public void reportInitEvent(Context context) {
        // An empty PID stops the report, matching the PID check in startInit.
        String pid = SDKConfigHelper.getInstance().getSDKConfigValue("pid");
        String gameChannel = JYSDK.getInstance().getChannel(context);
        String adChannel = "";
        if (TextUtils.isEmpty(pid)) {
            LogUtils.e("请检查SDK PID是否配置正确");
            return;
        } else {
            LogUtils.d("当前PID: " + pid);
        }
        // ver, channel and trace_id always go into the bundle. ad_channel is added after the
        // reflective lookup below.
        Bundle paramsBundle = new Bundle();
        paramsBundle.putString("pid", pid);
        paramsBundle.putString("ver", SdkBuildInfo.VERSION_NAME);
        paramsBundle.putString("channel", gameChannel);
        paramsBundle.putString("trace_id", TraceIdProvider.getInstance().getTraceId());
        // Class.forName throws when the optional class is absent. The catch then leaves adChannel
        // as "".
        try {
            // 通过反射读取广告渠道
            Class cls = Class.forName("com.bytedance.hume.readapk.HumeSDK");
            if (cls != null) {
                Method method = cls.getMethod("getChannel", Context.class);
                if (method != null) {
                    method.setAccessible(true);
                    // Invoked as a static method, so the receiver argument is null and only the
                    // context is passed.
                    adChannel = (String) method.invoke(null, context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result from the reflective call becomes "".
        paramsBundle.putString("ad_channel", !TextUtils.isEmpty(adChannel) ? adChannel : "");
        BIReporter.report(context, paramsBundle);
    }

    /**
     * 展示JY闪屏，或在关闭时直接回调闪屏状态
     */
    private void showSplash() {
        // 获取是否使用JY的闪屏（true：开启JY闪屏 | false：关闭JY闪屏）
        boolean openSplash = true;
        // Default true: only the exact strings "true" or "false" change it. Example: "TRUE" or "1"
        // fails the equals checks, so the JY splash still shows.
        try {
            String openSplashSwitchStr = SDKConfigHelper.getInstance().getSDKConfigValue("open_splash");
            if (!TextUtils.isEmpty(openSplashSwitchStr) && (openSplashSwitchStr.equals("true") || openSplashSwitchStr.equals("false"))) {
                openSplash = Boolean.parseBoolean(openSplashSwitchStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 调用SDK自身的闪屏
        if (openSplash) {
            LogUtils.d("展示JY闪屏");

            // Without an Application, SplashManager is not called and jySplashListener never
            // fires, so the user's listener gets no end event.
            Application application = JYSDK.getInstance().getApplication();
            if (application != null) {
                SplashManager.getInstance().show(application, orientation, jySplashListener);
            }
        } else {
            LogUtils.d("不展示JY闪屏");

            // Skipping the splash still fires start and end synchronously, so the splash state and
            // the user's listener advance as if it had been shown.
            if (jySplashListener != null) {
                jySplashListener.onSplashStart();
                jySplashListener.onSplashEnd();
            }
        }
    }

    /**
     * 开始执行初始化请求
     *
     * @param initListener 初始化监听器
     */
    private void startInit(Activity activity, InitListener initListener) {
        // 获取Application上下文
        Context context = JYSDK.getInstance().getApplicationBaseContext();
        // Requires the application context to be set up, which the log message links to
        // JYApplication.
        if (context == null) {
            LogUtils.e("请检查application是否继承JYApplication或Manifest是否已添加JYApplication");
            return;
        }

        // 校验游戏主界面Activity
        if (activity == null) {
            LogUtils.e("请检查是否在游戏主界面初始化SDK，并传入当前游戏主界面Activity");
            return;
        }

        String pid = SDKConfigHelper.getInstance().getSDKConfigValue("pid");
        if (TextUtils.isEmpty(pid)) {
            LogUtils.e("请检查SDK PID是否配置正确");
            return;
        }
        long curTime = TimeUtils.getTimeStamp();
        // Example: a call at 10,000 and another at 11,500 gives 1,500 < 2,000, so the second is
        // rejected. A rejected call does not move lastInitTime.
        if (curTime - lastInitTime < 2000) {
            // 防止频繁初始化请求
            LogUtils.e("请勿频繁请求SDK初始化接口");
            return;
        }
        // Recorded before the completeness check, so a call that is answered immediately also
        // starts a new window.
        lastInitTime = TimeUtils.getTimeStamp();

        // SDK已经初始化完成
        if (isInitComplete()) {
            // Already complete: success is reported at once, with no request and no dialogs.
            if (initListener != null) {
                initListener.onInitSuccess();
            }
            return;
        }

        // 保存初始化回调处理对象
        this.initCallback = initListener;
        // The JY request already succeeded, so only the plugin still needs to run.
        // initPluginOrFail also fails fast if the game status is off.
        if (isInitSuc) {
            //初始化第三方
            initPluginOrFail(activity);
            return;
        }

        // 开始构造初始化请求参数
        Map<String, String> parameters = new HashMap<>();
        // The timestamp used in the signature is the same value sent as t.
        long requestTime = TimeUtils.getTimeStamp();
        // The signature is the MD5 of the PID, a fixed string and the timestamp, concatenated in
        // that order.
        String sign = MD5Utils.getMD5Str(pid + "YOUR_SIGN_SALT" + requestTime);
        parameters.put("pid", pid);                         // PID
        parameters.put("t", String.valueOf(requestTime));   // 当前时间戳
        parameters.put("sign", sign);                       // 签名

        // 发送网络请求
        BaseHttp.get("https://sdk.gamesdk.example/api/v1/app/info", parameters, null, new BaseHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtils.d("初始化请求成功：" + result);
                // Stays -1 unless a code string parses. Example: "abc" throws, the exception is
                // caught, and failure is reported with -1.
                int code = -1;
                // An empty body reaches no branch below, so no listener is called.
                if (!TextUtils.isEmpty(result)) {
                    Map<String, String> keyMap = JsonUtils.getKeyMap(result);
                    String codeStr = keyMap.get("code");  // 状态码
                    String data = keyMap.get("data");      // 初始化数据
                    String msg = keyMap.get("msg");        // 消息描述
                    if (!TextUtils.isEmpty(codeStr)) {
                        try {
                            code = Integer.parseInt(codeStr);
                            // Success needs code 0 and a non-empty data field. Any other code,
                            // such as 5, falls through to the failure report with the server's
                            // msg.
                            if (code == 0) {
                                if (!TextUtils.isEmpty(data)) {
                                    Map<String, String> dataKeys = JsonUtils.getKeyMap(data);
                                    // Stored for initPluginOrFail, then the kefu config file is
                                    // refreshed from it.
                                    appInfo = AppInfo.createAppInfo(dataKeys);

                                    // 缓存客服QQ
                                    saveKefuConfig(context, appInfo);

                                    LogUtils.d("初始化成功：" + appInfo.toString());
                                    // 如果初始化监听器存在，则通知初始化成功（已下架的游戏由initPluginOrFail回调失败）
                                    if (jyInitListener != null && appInfo.isGameStatus()) {
                                        // With the game status off, only initPluginOrFail runs,
                                        // and it reports the failure.
                                        jyInitListener.onInitSuccess();
                                    }
                                    // 初始化第三方
                                    initPluginOrFail(activity);
                                    // Returning skips the shared failure report below.
                                    return;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    // 初始化失败或抛异常，回调初始化监听器失败
                    if (TextUtils.isEmpty(msg)) {
                        // Missing or empty messages get a generic text, so callers always receive
                        // a non-empty msg.
                        msg = "unknown error";
                    }
                    LogUtils.e("初始化失败：" + "code：" + code + " | msg：" + msg);
                    if (jyInitListener != null) {
                        jyInitListener.onInitFailure(code, msg);
                    }
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                // HTTP-level failures pass the transport's own code and message to the JY failure
                // path.
                LogUtils.d("初始化请求失败：" + "code：" + code + " | msg：" + msg);
                if (jyInitListener != null) {
                    jyInitListener.onInitFailure(code, msg);
                }
            }

            @Override
            public void requestNoConnect(String url, String errorStr, String func) {
                // No connection is reported with -1, the same code used for parse failures.
                LogUtils.d("初始化请求失败：" + "当前无网络连接");
                if (jyInitListener != null) {
                    jyInitListener.onInitFailure(-1, "当前无网络连接");
                }
            }
        });
        // 上报BI初始化请求事件
        EventReporter.getInstance().reportEvent("sdk_init");
    }

    /**
     * 初始化第三方
     *
     * @param activity 游戏主界面Activity
     */
    private void initPluginOrFail(Activity activity) {
        // 如果App信息初始化成功了，则进入后续处理阶段（下一步初始化第三方或权限引导）
        if (appInfo != null && appInfo.isGameStatus()) {
            // A null plugin needs no call: isPluginInitSuc was set in the constructor, and the JY
            // listener already continued the flow.
            if (pluginProxy != null) {
                // 初始化第三方
                pluginProxy.init(activity, pluginInitListener);
            }
        } else {
            // Also reached when appInfo is null, for example when init is retried after JY success
            // without a stored response.
            LogUtils.e("暂无法处理该请求，当前游戏已下架！");

            //回调初始化失败
            notifyInitFailure(-1, "暂无法处理该请求，当前游戏已下架！");
        }
    }

    /******************************* 用户协议弹窗处理 ****************************************************/
    /**
     * 用户协议弹窗处理（UI线程）
     */
    private void showUserAgreementOnUi() {
        // No current activity means the dialog is silently skipped and init stays pending.
        Activity activity = JYSDK.getInstance().getContextActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                showUserAgreementDialog(activity);
            });
        }
    }

    /**
     * 用户协议弹窗展示
     *
     * @param activity
     */
    private void showUserAgreementDialog(Activity activity) {
        //如果弹窗已展示，则不再处理功能
        if (userAgreementDialog == null) {
            // 协议标题
            String protocol = ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_protocol");
            // The statement text must contain both titles. Otherwise indexOf returns -1 and
            // setSpan rejects the negative range.
            String privacy = ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_privacy");
            SpannableString statementSpanText = new SpannableString(ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_statement"));
            // 准备协议链接内容
            int protocolLength = protocol.length();
            int privacyLength = privacy.length();
            // Only the first occurrence of each title becomes clickable.
            int protocolStart = statementSpanText.toString().indexOf(protocol);
            int privacyStart = statementSpanText.toString().indexOf(privacy);
            // 给文字字符串添加点击事件，span指定默认文字的范围，实现点击事件
            statementSpanText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // 点击事件(服务协议)
                    String protocol = ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_protocol");
                    // The URL from AppInfo is used when present. Otherwise a fixed document URL
                    // template is filled with the related company value.
                    String url = !TextUtils.isEmpty(AppInfoHelper.getInstance().getAppInfo().getUserAgreementUrl()) ? AppInfoHelper.getInstance().getAppInfo().getUserAgreementUrl() : String.format("https://doc.gamesdk.example/agreement/%s/index.html", AppInfoHelper.getInstance().getAppInfo().getRelatedCompany());
                    showWebViewOnUi(activity, protocol, url);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The parent draw state is applied first, then only the color is changed, so
                    // other link styling stays.
                    super.updateDrawState(ds);
                    // 设置字体颜色
                    ds.setColor(activity.getResources().getColor(ResourcesUtils.getColorId(activity, "jy_sdk_color_169bd5")));
                }
            }, protocolStart, protocolStart + protocolLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            statementSpanText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // 点击事件(隐私协议)
                    String privacy = ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_privacy");
                    // Same fallback rule as the agreement link, using the privacy URL and the
                    // privacy template.
                    String url = !TextUtils.isEmpty(AppInfoHelper.getInstance().getAppInfo().getPrivacyPolicyUrl()) ? AppInfoHelper.getInstance().getAppInfo().getPrivacyPolicyUrl() : String.format("https://doc.gamesdk.example/privacy/%s/index.html", AppInfoHelper.getInstance().getAppInfo().getRelatedCompany());
                    showWebViewOnUi(activity, privacy, url);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // 设置字体颜色
                    ds.setColor(activity.getResources().getColor(ResourcesUtils.getColorId(activity, "jy_sdk_color_169bd5")));
                }
            }, privacyStart, privacyStart + privacyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            (userAgreementDialog = UserAgreementDialog.Builder.create(activity).setTitleText(ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_title")).setContentText(ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_content")).setStatementText(statementSpanText).setDisagreeBtnText(ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_disagree")).setAgreeBtnText(ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_agree")).setDisagreeBtnClickListener(v -> onDisagreeClicked(v)).setAgreeBtnClickListener(v -> onAgreeClicked(activity, v)).build()).setOnDismissListener(dialog -> {
                // 对话框消失时清除
                clearUserAgreementDialog(dialog);
            });
            // Saved in seconds right after showing. The init listeners compare this value against
            // the interval in minutes.
            userAgreementDialog.show();
            //记录当前弹窗展示时间,保存SecondTime(秒)
            SPUtils.getInstance(activity).putLong("jy_sdk_has_show_user_agreement_time", TimeUtils.getTimeStamp() / 1000);
        }
    }

    /**
     * 不同意者处理事件
     *
     * @param v 事件源View
     */
    private void onDisagreeClicked(View v) {
        // Comes from AppInfo. When false, refusing the agreement still completes init.
        boolean isOpen = AppInfoHelper.getInstance().getAppInfo().isSelfProtectDisagreeExit();
        if (isOpen) {
            // 不同意后再次提示将退出游戏
            showDisagreeExitDialogOnUi();
        } else {
            // Completes init without asking for permissions and without storing agreement.
            finishInit();
        }
    }

    /**
     * 同意者处理事件
     *
     * @param v 事件源View
     */
    private void onAgreeClicked(Activity activity, View v) {
        // 保存用户已同意用户协议
        SPUtils.getInstance(activity).putBoolean("jy_sdk_user_agreement", true);
        // 协议接受后，缺少权限时先展示权限告知弹窗（点击按钮后请求权限）
        if (!PermissionCheckUtils.hasPermissions(activity, permissions)) {
            // Agreement is stored first, so the next init skips this dialog even if the permission
            // step is interrupted.
            showPermissionGuideOnUi();
        } else {
            // With all permissions already granted, this still goes through requestAppPermissions,
            // which ends in finishInit or the settings dialog.
            scheduleRequestPermissions(activity);
        }
    }

    /**
     * 清除用户协议弹窗资源
     *
     * @param dialog 用户协议弹窗
     */
    private void clearUserAgreementDialog(DialogInterface dialog) {
        // Lets the agreement dialog be built again, for example after returning from the
        // disagree-exit prompt.
        userAgreementDialog = null;
    }

    /******************************* 不同意用户协议则退出游戏 ****************************************************/
    /**
     * 展示不同意退出游戏弹窗（UI线程）
     */
    private void showDisagreeExitDialogOnUi() {
        // Like the other UI helpers, does nothing without a current activity.
        Activity activity = JYSDK.getInstance().getContextActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                showDisagreeExitDialog(activity);
            });
        }
    }

    /**
     * 展示不同意退出游戏弹窗
     */
    private void showDisagreeExitDialog(Activity activity) {
        // 弹窗已存在则不再处理
        if (disagreeExitDialog != null) {
            // Prevents stacked exit prompts from repeated disagree clicks.
            return;
        }
        (disagreeExitDialog = new ConfirmDialog.Builder(activity).setTitle(null).setMsg(ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_disagree_exit_game_tip")).setMsgLineSpacing(1.2f, 1.2f).setCancelText(ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_disagree_and_exit_game")).setConfirmText(ResourcesUtils.getStringFromResources(activity, "jy_sdk_user_agreement_back_and_continue")).setCancelCilck(view -> {
            //  点击取消按钮（不同意并退出游戏）
            activity.finish();
            // finish() alone would leave the process alive, so the process is killed and
            // System.exit follows.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }).setConfirmClick(view -> {
            // 点击确认按钮（返回并同意游戏协议）
            showUserAgreementAgain(view);
        }).build()).setOnDismissListener(dialog -> {
            // 对话框消失时清除
            clearDisagreeExitDialog(dialog);
        });
        // Returning via confirm reopens the agreement dialog and does not restore any earlier
        // choice.
        disagreeExitDialog.show();
    }

    /**
     * 再次显示同意游戏协议界面
     *
     * @param view 事件源View
     */
    private void showUserAgreementAgain(View view) {
        // 确认再次展示用户协议
        showUserAgreementOnUi();
    }

    /**
     * 清除不同意用户协议处理资源
     *
     * @param dialog 不同意用户协议处理弹窗
     */
    private void clearDisagreeExitDialog(DialogInterface dialog) {
        // Cleared on any dismissal, so another refusal shows the prompt again.
        disagreeExitDialog = null;
    }

    /******************************* 权限请求相关 ****************************************************/

    /**
     * 展示权限请求申明弹窗
     */
    private void showPermissionGuideOnUi() {
        // The activity may be null. scheduleRequestPermissions then returns at once and init stays
        // pending.
        Activity activity = JYSDK.getInstance().getContextActivity();
        // 未开启自动申请权限时不展示告知弹窗，直接走权限流程（即完成初始化）
        String openRequestPermissions = SDKConfigHelper.getInstance().getSDKConfigValue("open_request_permissions");
        // Any non-empty value that Boolean.parseBoolean treats as false skips the notice. Example:
        // "false" or "no" skips it, while an empty value or "true" shows it.
        if (!TextUtils.isEmpty(openRequestPermissions) && !Boolean.parseBoolean(openRequestPermissions)) {
            scheduleRequestPermissions(activity);
            return;
        }
        // The permission notice needs a current activity to be shown on.
        if (activity != null) {
            activity.runOnUiThread(() -> {
                showPermissionGuideDialog(activity);
            });
        }
    }

    /**
     * 展示权限请求申明弹窗
     *
     * @param activity
     */
    private void showPermissionGuideDialog(Activity activity) {
        //如果弹窗已展示，则不再处理功能
        if (permissionGuideDialog == null) {
            (permissionGuideDialog = PermissionGuideLineDialog.Builder.create(activity).setIKnowBtnClickListener(view -> {
                // "我知道了"按钮点击处理
                onPermissionGuideConfirmed(activity, view);
            }).build()).setOnDismissListener(dialog -> {
                // 对话框消失时清除
                clearPermissionGuideDialog(dialog);
            });
            // The time is stored in seconds, but the init listeners read it into a variable that
            // no branch uses.
            permissionGuideDialog.show();
            //记录当前弹窗展示时间,保存SecondTime(秒)
            SPUtils.getInstance(activity).putLong("jy_sdk_has_show_permission_guideline_time", TimeUtils.getTimeStamp() / 1000);
        }
    }

    /**
     * "我知道了"按钮点击处理
     *
     * @param view 事件源View
     */
    private void onPermissionGuideConfirmed(Activity activity, View view) {
        // 再次处理下一个流程（请求权限）
        scheduleRequestPermissions(activity);
    }

    /**
     * 清除权限请求申明弹窗资源
     *
     * @param dialog 权限请求申明弹窗
     */
    private void clearPermissionGuideDialog(DialogInterface dialog) {
        // Cleared on dismissal. The notice's button is what moves on to the permission request.
        permissionGuideDialog = null;
    }

    /**
     * 显示APP应用设置权限弹窗（UI线程）
     */
    private void showAppSettingDialogOnUi() {
        // Without a current activity the settings dialog is never shown, so the finishInit
        // triggered by its dismissal never runs.
        Activity activity = JYSDK.getInstance().getContextActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                showAppSettingPermissionDialog(activity);
            });
        }
    }

    /**
     * 显示APP应用设置权限弹窗
     */
    private void showAppSettingPermissionDialog(Activity activity) {
        // Guards against a second dialog if permission failures arrive twice.
        if (appSettingDialog != null) {
            return;
        }
        // 是否存在外部存储权限
        boolean externalStoragePermission = PermissionCheckUtils.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 是否存在手机设备信息获取权限
        boolean readPhoneStatePermission = PermissionCheckUtils.hasPermissions(activity, Manifest.permission.READ_PHONE_STATE);
        // 是否存在位置信息获取权限
        boolean locationPermission = PermissionCheckUtils.hasPermissions(activity, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // 存储未授权的权限说明
        String permissionOfExternalStorage = "";
        String permissionOfReadPhoneState = "";
        String permissionOfAccessLocation = "";
        // Each missing group adds one description. Both storage permissions count as one group,
        // and both location permissions as another.
        if (!externalStoragePermission) {
            permissionOfExternalStorage = ResourcesUtils.getStringFromResources(activity, "jy_sdk_permission_of_external_storage");
        }
        // The phone-state line is also added when the UUID is empty, even if the permission is
        // granted.
        if (!readPhoneStatePermission || TextUtils.isEmpty(JYSDK.getInstance().getUUID(activity))) {
            permissionOfReadPhoneState = ResourcesUtils.getStringFromResources(activity, "jy_sdk_permission_of_read_phone_state");
        }
        if (!locationPermission) {
            permissionOfAccessLocation = ResourcesUtils.getStringFromResources(activity, "jy_sdk_permission_of_access_location");
        }
        // 统一拼接权限描述
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(permissionOfExternalStorage)) {
            list.add(permissionOfExternalStorage);
        }
        if (!TextUtils.isEmpty(permissionOfReadPhoneState)) {
            list.add(permissionOfReadPhoneState);
        }
        if (!TextUtils.isEmpty(permissionOfAccessLocation)) {
            list.add(permissionOfAccessLocation);
        }
        // Joins the descriptions with "、". Example: storage and location missing gives "A、B", with
        // no separator after the last item.
        StringBuilder content = new StringBuilder();
        for (String item : list) {
            content.append(item);
            if (list.indexOf(item) != (list.size() - 1)) {
                content.append("、");
            }
        }
        // 弹窗文案格式化
        String msg = String.format(ResourcesUtils.getStringFromResources(activity, "jy_sdk_app_setting_permission_intention"), content.toString());
        (appSettingDialog = new ConfirmDialog.Builder(activity).setTitle(ResourcesUtils.getStringFromResources(activity, "jy_sdk_app_setting_permission_tip")).setMsg(msg).setMsgGravity(Gravity.START | Gravity.CENTER_VERTICAL).setMsgLineSpacing(1.2f, 1.2f).setCancelText(ResourcesUtils.getStringFromResources(activity, "jy_sdk_app_setting_permission_click_no")).setConfirmText(ResourcesUtils.getStringFromResources(activity, "jy_sdk_app_setting_permission_click_yes")).setCancelCilck(view -> {
            // Cancel only logs. The dismiss listener still completes init.
            LogUtils.i("权限引导弹窗点击-取消");
        }).setConfirmClick(view -> {
            LogUtils.i("权限引导弹窗点击-设置");
            // FLAG_ACTIVITY_NEW_TASK is added before the app's details settings page is opened.
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }).build()).setOnDismissListener(dialog -> {
            // 监听弹窗消失事件
            onAppSettingDialogDismissed(dialog);
        });
        // Either button dismisses the dialog, and the dismiss handler then calls finishInit. The
        // user's choice does not block init.
        appSettingDialog.show();
        // 记录当前弹窗展示时间,保存SecondTime(秒)
        SPUtils.getInstance(activity).putLong("jy_sdk_has_show_app_setting_permission_time", TimeUtils.getTimeStamp() / 1000);
    }

    /**
     * APP应用设置权限弹窗消失事件
     *
     * @param dialog APP应用设置权限弹窗
     */
    private void onAppSettingDialogDismissed(DialogInterface dialog) {
        // 初始化完成
        finishInit();
        // 清除APP应用设置权限弹窗缓存对象
        appSettingDialog = null;
    }

    /**
     * 请求权限流程
     *
     * @param activity 请求权限的Activity
     */
    private void scheduleRequestPermissions(Activity activity) {
        // A null activity ends the flow here without a callback.
        if (activity == null) {
            return;
        }
        // 切换到UI线程，请求权限
        activity.runOnUiThread(() -> {
            // Posted to the UI thread because a permission request must be started from it.
            requestAppPermissions(activity);
        });
    }

    /**
     * 请求APP运行权限
     */
    private void requestAppPermissions(Activity activity) {
        //是否自动申请权限（SDK默认开启【true】）
        boolean autoRequestPermissions = true;
        // Same key as showPermissionGuideOnUi. Empty means the default true, and "false" turns
        // automatic requests off.
        String openRequestPermissions = SDKConfigHelper.getInstance().getSDKConfigValue("open_request_permissions");
        if (!TextUtils.isEmpty(openRequestPermissions)) {
            try {
                autoRequestPermissions = Boolean.parseBoolean(openRequestPermissions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (autoRequestPermissions) {
            LogUtils.d("权限请求【开启】");
            // Only the permissions requested through JYSDK are checked. Success and failure both
            // lead to finishInit, directly or after the settings dialog.
            JYSDK.getInstance().requestPermission(activity, new PermissionListener() {
                @Override
                public void onSuccess() {
                    LogUtils.d("权限获取成功");

                    // 初始化完毕（此处只存在权限通过的场景）
                    finishInit();
                }

                @Override
                public void onFailure(String[] failList) {
                    // Logs each denied permission on its own line before offering the settings
                    // page.
                    LogUtils.e("权限获取失败: " + '\n');

                    for (String permission : failList) {
                        LogUtils.e("---" + permission);
                    }
                    // 权限不通过：展示APP应用设置权限弹窗，弹窗消失时初始化完毕
                    showAppSettingDialogOnUi();
                }
            });
        } else {
            // 不自动申请权限(手动申请权限)
            LogUtils.i("权限请求【关闭】");
            // With automatic requests off, init completes and the host app requests permissions
            // itself.
            finishInit();
        }
    }

    /******************************* 加载WebView弹窗 ****************************************************/

    /**
     * 展示WebView弹窗
     *
     * @param activity
     * @param webViewTitle
     * @param webUrl
     */
    private void showWebViewOnUi(Activity activity, String webViewTitle, String webUrl) {
        // Dialogs must be built on the UI thread. Link clicks already arrive there, but posting
        // keeps every caller consistent.
        if (activity != null) {
            activity.runOnUiThread(() -> {
                showWebViewDialog(webViewTitle, webUrl, activity);
            });
        }
    }

    /**
     * 展示WebView弹窗
     *
     * @param activity
     * @param webViewTitle
     * @param webUrl
     */
    private void showWebViewDialog(String webViewTitle, String webUrl, Activity activity) {
        // Needs no WebView dialog already showing, plus a non-empty title and URL. Otherwise the
        // click is ignored.
        if (webViewDialog == null && !TextUtils.isEmpty(webViewTitle) && !TextUtils.isEmpty(webUrl)) {
            (webViewDialog = WebViewDialog.Builder.create(activity).setTitle(webViewTitle).setUrl(webUrl).build()).setOnDismissListener(dialog -> {
                // 对话框消失时清除
                clearWebViewDialog(dialog);
            });
            webViewDialog.show();
        }
    }

    /**
     * 清除WebView弹窗资源
     *
     * @param dialog WebView弹窗
     */
    private void clearWebViewDialog(DialogInterface dialog) {
        // Cleared on dismissal so the next link click can open a new WebView dialog.
        webViewDialog = null;
    }

    /******************************* 生命周期回调相关 ****************************************************/

    /**
     * 显示启动闪屏(判断是否为启动的首个Activity，如果是，则展示闪屏)
     *
     * @param activity 正在创建的Activity
     */
    private void showSplashOnLaunch(Activity activity) {
        // RXActivityLifecycleProvider is notified for every activity creation, before the launcher
        // check.
        RXActivityLifecycleProvider.getInstance().onCreate();
        // 判读是否首个Activity
        if (activity != null) {
            // The launcher activity is found through the package's launch intent. A missing intent
            // or component means no splash.
            PackageManager manager = activity.getPackageManager();
            if (manager != null) {
                Intent intent = manager.getLaunchIntentForPackage(activity.getPackageName());
                if (intent != null) {
                    ComponentName component = intent.getComponent();
                    if (component != null) {
                        String launchClass = component.getClassName();
                        String activityClass = activity.getClass().getName();
                        // Matched by class name. Recreating the launcher activity, such as after
                        // rotation, shows the splash again.
                        if (activityClass != null && activityClass.equals(launchClass)) {
                            // 调用第三方方法(如果有第三方的代码，则调用第三方代码，如果没有第三方代码，则调用JY的内置闪屏)
                            // 记录当前屏幕方向
                            orientation = activity.getResources().getConfiguration().orientation;

                            // The orientation just recorded is what showSplash passes to
                            // SplashManager.
                            showAppSplash(activity, orientation, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Activity开启回调
     */
    private void notifyActivityStarted(Activity activity) {
        RXActivityLifecycleProvider.getInstance().onStart();
    }

    /**
     * Activity恢复回调
     */
    private void notifyActivityResumed(Activity activity) {
        RXActivityLifecycleProvider.getInstance().onResume();
    }

    /**
     * Activity暂停回调
     */
    private void notifyActivityPaused(Activity activity) {
        RXActivityLifecycleProvider.getInstance().onPause();
    }

    /**
     * Activity停止回调
     */
    private void notifyActivityStopped(Activity activity) {
        RXActivityLifecycleProvider.getInstance().onStop();
    }

    /**
     * Activity销毁处理(游戏主界面销毁时结束进程)
     */
    private void exitOnDestroy(Activity activity) {
        // A null activity is ignored, so only a real destroy of a real activity can end the
        // process.
        if (activity == null) {
            return;
        }
        // Without a context activity nothing is compared, so no activity's destruction ends the
        // process.
        Activity contextActivity = JYSDK.getInstance().getContextActivity();
        String activityClass = activity.getClass().getName();
        // Activities are matched by class name, not instance. Destroying any instance of the main
        // activity's class kills the process, unless it is only being recreated for a new
        // configuration.
        if (contextActivity != null && activityClass.equals(contextActivity.getClass().getName())
                && !activity.isChangingConfigurations()) {
            //生命周期提供
            RXActivityLifecycleProvider.getInstance().onDestroy();
            // Both lifecycle providers get onDestroy before notifications are cleared and the
            // process is killed.
            RXFragmentLifecycleProvider.getInstance().onDestroy();

            // 删除所有通知
            NotificationUtils.cancelAllNotification(activity);

            // 结束当前进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 保存Activity实例状态回调（空实现）
     */
    private void handleSaveInstanceState(Bundle outState) {

    }

    /******************************* 其他操作 ****************************************************/

    /**
     * 初始化完毕
     */
    private void finishInit() {
        // 标记初始化结束
        isInitSuc = true;
        // Both flags are forced true, so later init calls return success at once, even when
        // consent was refused without exiting.
        isPluginInitSuc = true;
        // 回调初始化监听器成功，并清除初始化监听器
        if (initCallback != null) {
            // Nulled after use, so a second path reaching finishInit, such as a later dialog
            // dismissal, cannot report success twice.
            initCallback.onInitSuccess();
            initCallback = null;
        }
        // 检查App是否有更新
        checkAppUpgrade(JYSDK.getInstance().getContextActivity());
    }

    /**
     * 初始化通知失败回调
     *
     * @param code 状态码
     * @param msg  消息描述
     */
    private void notifyInitFailure(int code, String msg) {
        // Only the first failure reaches the caller, because the callback is cleared after it.
        if (initCallback != null) {
            initCallback.onInitFailure(code, msg);
            initCallback = null;
        }
    }

    /**
     * 检测APP更新
     *
     * @param activity 启动该检测的Activity(应用的游戏主页)
     */
    private void checkAppUpgrade(Activity activity) {
        // Runs after every finishInit, with no listener for the result.
        UpgradeChecker.getInstance().check(activity, (CheckAppUpgradeListener) null);
    }

    /**
     * 获取用户客服QQ号
     *
     * @param context 上下文
     * @return 用户客服QQ号
     */
    public String getKefuQq(Context context) {
        // Returns "" when there is no storage path or file. It returns null when the file parses
        // but has no "kefu_qq" key.
        String kefuQQ = "";

        // The single-pass do/while lets each break skip straight to the return.
        do {
            // 配置文件不存在则直接返回
            File file = null;
            String storagePath = StorageDirProvider.getInstance().getStorageDir(context);
            if (!TextUtils.isEmpty(storagePath)) {
                file = new File(storagePath, kefuConfigName);
                if (!file.exists()) {
                    break;
                }
            } else {
                break;
            }

            FileInputStream fis = null;
            try {
                StringBuilder builder = new StringBuilder();

                // The file is read in 2048-byte chunks and each chunk is decoded as UTF-8.
                byte[] buf = new byte[2048];
                int len;
                fis = new FileInputStream(file);
                while ((len = fis.read(buf)) != -1) {
                    builder.append(new String(buf, 0, len, "UTF-8"));
                }
                // An empty file leaves the value as "".
                if (builder.length() > 0) {
                    Map<String, String> parameters = JsonUtils.getKeyMap(builder.toString());
                    if (parameters != null && !parameters.isEmpty()) {
                        kefuQQ = parameters.get("kefu_qq");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } while (false);

        return kefuQQ;
    }

    /**
     * 保存客服QQ配置
     *
     * @param context 上下文
     * @param appInfo App信息
     */
    private void saveKefuConfig(Context context, AppInfo appInfo) {
        // Called only after a successful init response, so the file always reflects the latest
        // AppInfo.
        if (appInfo == null) {
            return;
        }
        File file = null;
        // 获取配置文件
        String storagePath = StorageDirProvider.getInstance().getStorageDir(context);
        if (!TextUtils.isEmpty(storagePath)) {
            file = new File(storagePath, kefuConfigName);
        } else {
            return;
        }

        FileOutputStream fos = null;
        try {
            // The file is created if missing, then overwritten in full with a one-key JSON object
            // that getKefuQq reads back.
            if (!file.exists()) {
                file.createNewFile();
            }
            JSONObject data = new JSONObject();
            data.put("kefu_qq", appInfo.getKefuQQ());

            fos = new FileOutputStream(file);
            // Written with the platform default charset. getKefuQq decodes with UTF-8.
            fos.write(data.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
