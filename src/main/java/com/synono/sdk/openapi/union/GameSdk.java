/*
 * Exposes the SDK's public calls through one lazily created instance that passes each request on
 * to helpers held by SdkBase: a core delegate for lifecycle, init and channel lookups, and user,
 * auth, ad, pay, tracker and OAID proxies. Most action methods hand their work to Run.onUiAsync,
 * and a private method then checks the matching proxy; if the proxy is absent, it logs and reports
 * code -1 to the listener. Login, logout and pay first require isSdkReady(), which only turns true
 * once the core delegate reports finished init. A successful init triggers a one-time setup of
 * auth, OAID, tracker, user and pay. Most actions also report a named event to EventReporter after
 * queuing their work.
 */
package com.synono.sdk.openapi.union;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.synono.sdk.openapi.base.open.bean.ADSize;
import com.synono.sdk.openapi.base.open.bean.DeviceInfo;
import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.bean.PayInfo;
import com.synono.sdk.openapi.base.open.bean.PayOrderData;
import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;
import com.synono.sdk.openapi.base.open.bean.UserData;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.helper.AppInfoHelper;
import com.synono.sdk.openapi.base.open.listener.AppSplashListener;
import com.synono.sdk.openapi.base.open.listener.BackPressedListener;
import com.synono.sdk.openapi.base.open.listener.BannerListener;
import com.synono.sdk.openapi.base.open.listener.FullScreenVideoListener;
import com.synono.sdk.openapi.base.open.listener.InitListener;
import com.synono.sdk.openapi.base.open.listener.InteractionExpressListener;
import com.synono.sdk.openapi.base.open.listener.LoginListener;
import com.synono.sdk.openapi.base.open.listener.LogoutListener;
import com.synono.sdk.openapi.base.open.listener.MsgSecCheckListener;
import com.synono.sdk.openapi.base.open.listener.NativeExpressListener;
import com.synono.sdk.openapi.base.open.listener.OpenMiniProgramListener;
import com.synono.sdk.openapi.base.open.listener.PayListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.listener.RewardVideoListener;
import com.synono.sdk.openapi.base.open.listener.ShareListener;
import com.synono.sdk.openapi.base.open.listener.SplashListener;
import com.synono.sdk.openapi.base.open.listener.SubmitEventListener;
import com.synono.sdk.openapi.base.open.model.AppInfo;
import com.synono.sdk.openapi.base.open.model.UserInfo;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

/**
 * 说明：SDK对外能力的开放接口
 */
public class GameSdk extends SdkBase {

    /**
     * Public and volatile so that the double-checked creation in getInstance hands other threads a
     * fully constructed object rather than a half-built one.
     */
    public static volatile GameSdk instance;

    /**
     * Starts deviceInfo as a builder result with nothing set, so the non-null guard in
     * getDeviceInfo passes from the first call; the setters below supply the identifiers later.
     */
    public GameSdk() {
        deviceInfo = DeviceInfo.Builder.create().build();
    }

    /**
     * 获得对外暴露接口
     * @return 对外暴露接口
     */
    public static GameSdk getInstance() {
        // Double-checked locking: the outer check keeps later calls free of the lock, and the
        // inner check stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (GameSdk.class) {
                if (instance == null) {
                    instance = new GameSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 设置是否开启SDK调试模式
     * @param isDebug true/false
     */
    public void setDebugMode(boolean isDebug) {
        // Only passes the flag to SdkBase; this class keeps no copy of it.
        updateDebugMode(isDebug);
    }

    /**
     * 设置是否开启SDK日志信息
     * @param enabled true/false
     */
    public void setLogEnabled(boolean enabled) {
        updateLogEnabled(enabled);
    }

    /**
     * 设置当前游戏的关联Activity
     * @param activity Activity
     */
    public void setCurrentActivity(Activity activity) {
        // The stored Activity is what getActivity returns later, so set it again whenever the game
        // switches Activity.
        updateCurrentActivity(activity);
    }

    /**
     * 获得当前游戏的关联Application
     * @return android.app.Application
     */
    public Application getApplication() {
        return currentApplication();
    }

    /**
     * 获得当前游戏的上下文携带对象
     * @return android.content.Context
     */
    public Context getContext() {
        return currentContext();
    }

    /**
     * 获得当前游戏的Activity
     * @return android.app.Activity
     */
    public Activity getActivity() {
        return currentActivity();
    }

    /**
     * 获得当前游戏的打包渠道
     * @return 打包渠道
     */
    public String getMetaChannel(Context context) {
        // Read through SdkBase directly; unlike getChannel, the core delegate is never consulted
        // and there is no fallback step.
        return readMetaChannel(context);
    }

    public String getAppVersion(Context context) {
        return readAppVersion(context);
    }

    /**
     * 传递IMEI到SDK
     * @param imei IMEI
     */
    public void setImei(String imei) {
        // Only stored; it reaches DeviceInfo the next time getDeviceInfo rebuilds it, so an
        // earlier DeviceInfo the caller kept does not change.
        this.imei = imei;
    }

    /**
     * 传递UUID到SDK
     * @param uuid UUID
     */
    public void setUuid(String uuid) {
        // Like setImei, stored here and picked up only when getDeviceInfo next runs.
        this.uuid = uuid;
    }

    /**
     * 传递AndroidId到SDK
     * @param androidId AndroidId
     */
    public void setAndroidId(String androidId) {
        // Like setImei, stored here and picked up only when getDeviceInfo next runs.
        this.androidId = androidId;
    }

    /**
     * 获得当前设备信息
     * @return 设备信息实例
     */
    public DeviceInfo getDeviceInfo() {
        // While deviceInfo is non-null, which the constructor ensures, each call rebuilds it from
        // the current imei, uuid, androidId and getOAID(). Getting the OAID through getOAID()
        // means it is an empty string when there is no OAID proxy.
        if (deviceInfo != null) {
            deviceInfo = DeviceInfo.Builder.create()
                    .setIMEI(imei)
                    .setOAID(getOAID())
                    .setUUID(uuid)
                    .setAndroidID(androidId)
                    .build();
        }
        return deviceInfo;
    }

    /**
     * 传递游戏角色相关信息到SDK
     * @param info JYGameInfo
     */
    public void setGameInfo(JYGameInfo info) {
        // Stored as given. The role calls below take their own JYGameInfo argument and do not read
        // this field.
        this.gameInfo = info;
    }

    /**
     * 获得游戏角色相关信息
     * @return JYGameInfo
     */
    public JYGameInfo getGameInfo() {
        return gameInfo;
    }

    /**
     * 检测和提示版本更新信息
     * @param info UpgradeInfo
     */
    public void showUpgrade(Activity activity, UpgradeInfo info) {
        // Passes the activity and upgrade data straight to SdkBase, on the calling thread, with no
        // readiness check.
        checkUpgrade(activity, info);
    }

    /**
     * 检测输入文本是否有风险
     * @param content 输入文本
     * @param listener MsgSecCheckListener
     */
    public void checkMsgSec(String content, MsgSecCheckListener listener) {
        // Passes straight to SdkBase; the listener gets its answer from there, not from this
        // class.
        checkMsgSecurity(content, listener);
    }

    /**
     * 处理返回键事件
     * @param activity Activity
     */
    public void handleBackPress(Activity activity) {
        // Passes a null listener. With no core delegate nothing happens at all; with one, the
        // delegate alone decides how the back press is handled.
        onBackPressed(activity, null);
    }

    /**
     * SDK是否已完成初始化
     * @return true/false
     */
    public boolean isSdkReady() {
        // False until a core delegate exists and reports that init has finished. Login, logout and
        // pay use this as a gate and return without any callback when it is false.
        if (coreDelegate != null) {
            return coreDelegate.isInitComplete();
        }
        return false;
    }

    /**
     * 初始化SDK
     * @param activity 当前Activity
     */
    public void initSdk(Activity activity) {
        // The SDK object itself is passed as the InitListener, so the result arrives at its
        // inherited callbacks rather than at a caller-supplied listener.
        init(activity, this);
    }

    /**
     * 判断用户是否已经登录
     * @return 是否登录
     */
    public boolean isLoggedIn() {
        // Logged in means userData exists and has a non-empty user id; a null userData and an
        // empty id both count as logged out.
        return userData != null && !TextUtils.isEmpty(userData.getUserId());
    }

    /**
     * 开始登录
     * @param activity 当前页面
     */
    public void startLogin(Activity activity) {
        // Routes through login below with this object as the LoginListener, so the readiness gate
        // and the repeated-login checks all apply.
        login(activity, this);
    }

    /**
     * 开始注销
     * @param activity 当前页面
     */
    public void startLogout(Activity activity) {
        // Routes through logout below with this object as the LogoutListener.
        logout(activity, this);
    }

    /**
     * 开始支付
     * @param activity 当前页面
     * @param payInfo  支付数据
     */
    public void startPay(Activity activity, PayOrderData payInfo) {
        // Routes through pay below with this object as the PayListener; the same readiness, login
        // and order checks apply.
        pay(activity, payInfo, this);
    }

    /**
     * 获得应用信息，若核心代理不存在则返回null
     * @return 应用信息
     */
    public AppInfo getAppInfo() {
        // Returns null when there is no core delegate, so callers must check before use.
        if (coreDelegate != null) {
            return coreDelegate.getAppInfo();
        }
        return null;
    }

    /**
     * 获得渠道标记
     * @param context 上下文对象
     * @return 渠道标记
     */
    public String getChannelId(Context context) {
        // Returns an empty string, not null, when there is no core delegate; getChannel below
        // instead falls back to the default channel.
        if (coreDelegate != null) {
            return coreDelegate.getChannelId(context);
        }
        return "";
    }

    /**
     * 获得用户信息
     * @return UserInfo 用户信息
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 获得用户数据
     * @return UserData 用户数据
     */
    public UserData getUserData() {
        return userData;
    }

    @Override
    public void attachBaseContext(Application application) {
        // SdkBase handles the context first, then the delegate gets the same Application, if one
        // exists.
        super.attachBaseContext(application);
        if(coreDelegate != null){
            coreDelegate.attachBaseContext(application);
        }
    }

    @Override
    public void applicationOnCreate(Application application) {
        // After SdkBase's own handling, ad setup is requested here at application creation, before
        // the delegate runs, rather than after SDK init like the other subsystems.
        super.applicationOnCreate(application);
        // 初始化广告系统
        initAD(application);
        if(coreDelegate != null){
            coreDelegate.applicationOnCreate(application);
        }
    }

    @Override
    public void applicationOnTerminate(Application application) {
        super.applicationOnTerminate(application);
        if(coreDelegate != null){
            coreDelegate.applicationOnTerminate(application);
        }
    }

    @Override
    public void applicationOnConfigurationChanged(Application application, Configuration newConfig) {
        // From here to applicationOnTrimMemory the calls only forward to the core delegate and are
        // dropped when it is absent; SdkBase is not called.
        if(coreDelegate != null){
            coreDelegate.applicationOnConfigurationChanged(application, newConfig);
        }
    }

    @Override
    public void applicationOnLowMemory(Application application) {
        if(coreDelegate != null){
            coreDelegate.applicationOnLowMemory(application);
        }
    }

    @Override
    public void applicationOnTrimMemory(Application application, int level) {
        // level is passed unchanged, so the delegate interprets the trim level itself.
        if(coreDelegate != null){
            coreDelegate.applicationOnTrimMemory(application, level);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // The Activity lifecycle calls from here on forward to the core delegate only when it
        // exists; the host has to route each Activity callback here for the delegate to see it.
        if(coreDelegate != null){
            coreDelegate.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if(coreDelegate != null){
            coreDelegate.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if(coreDelegate != null){
            coreDelegate.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if(coreDelegate != null){
            coreDelegate.onPause(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if(coreDelegate != null){
            coreDelegate.onRestart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if(coreDelegate != null){
            coreDelegate.onStop(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // requestCode, resultCode and data pass through untouched, so any matching of request
        // codes happens inside the delegate.
        if(coreDelegate != null){
            coreDelegate.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if(coreDelegate != null){
            coreDelegate.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        if(coreDelegate != null){
            coreDelegate.onSaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        if(coreDelegate != null){
            coreDelegate.onRestoreInstanceState(activity, savedInstanceState);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if(coreDelegate != null){
            coreDelegate.onConfigurationChanged(activity, newConfig);
        }
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        // hasFocus is passed as received, with no change in state on this side.
        if(coreDelegate != null){
            coreDelegate.onWindowFocusChanged(activity, hasFocus);
        }
    }
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Arrays are passed as received; the delegate pairs permissions with grantResults.
        if(coreDelegate != null){
            coreDelegate.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed(Activity activity, BackPressedListener listener) {
        // With a delegate, the listener is the delegate's to answer. Without one, it is told false
        // right away, so a caller waiting on it is not left hanging.
        if(coreDelegate != null){
            coreDelegate.onBackPressed(activity, listener);
        } else {
            if(listener != null){
                listener.handleBackPressed(false);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if(coreDelegate != null){
            coreDelegate.onDestroy(activity);
        }
    }

    @Override
    public void onAppSplashListener(AppSplashListener listener) {
        // Without a core delegate, the listener gets onSplashStart and then onSplashEnd back to
        // back, so code that waits for the splash to end goes on at once.
        if(coreDelegate != null){
            coreDelegate.onAppSplashListener(listener);
        } else {
            if(listener != null){
                listener.onSplashStart();
                listener.onSplashEnd();
            }
        }
    }

    @Override
    public void showAppSplash(Activity activity, int position, AppSplashListener listener) {
        // No fallback here: with no core delegate the listener is never called, unlike
        // onAppSplashListener above.
        if(coreDelegate != null){
            coreDelegate.showAppSplash(activity, position, listener);
        }
    }

    @Override
    public void init(final Activity activity, final InitListener initListener) {
        // prepareInit runs before coreDelegate is read, so any delegate it sets up is already
        // visible to the check below.
        prepareInit(activity);
        // With no core delegate, neither the success nor the failure callback reaches
        // initListener.
        if(coreDelegate != null){
            coreDelegate.init(activity, new InitListener() {

                @Override
                public void onInitSuccess() {
                    // firstInit limits subsystem setup to the first success that has an
                    // Application; later successes only notify the listener. If
                    // currentApplication() is null, firstInit stays true and setup is tried again
                    // on the next success. Auth, OAID, tracker, user and pay are requested in that
                    // order, and each request hands its work to Run.onUiAsync.
                    Application application = currentApplication();
                    if (application != null && firstInit) {
                        firstInit = false;
                        // 登录平台初始化
                        initAuth(application);
                        // OAID初始化
                        initOAID(application);
                        // 统计系统初始化
                        initTracker(application);
                        // 用户系统初始化
                        initUser(application);
                        // 支付系统初始化
                        initPay(application);
                    }
                    // The caller hears of success only after the five setup requests have been
                    // issued; their work is not awaited here.
                    if (initListener != null) {
                        initListener.onInitSuccess();
                    }
                }

                @Override
                public void onInitFailure(int code, String message) {
                    // The code and message pass through unchanged. firstInit is not touched, so a
                    // later successful init still runs the one-time setup.
                    if (initListener != null) {
                        initListener.onInitFailure(code, message);
                    }
                }
            });
        }
    }

    @Override
    public String getChannel(Context context) {
        // Example: the delegate returns an empty string, so readDefaultChannel is used; with no
        // delegate, channel stays empty and the same fallback applies. Only a non-empty delegate
        // value is returned as it is.
        String channel = "";
        if(coreDelegate != null){
            channel = coreDelegate.getChannel(context);
        }
        return TextUtils.isEmpty(channel) ? readDefaultChannel(context) : channel;
    }

    @Override
    public void submitEvent(String eventKey, Object value, SubmitEventListener listener) {
        // Null or empty keys are dropped before they reach the delegate, and the listener is not
        // called.
        if (TextUtils.isEmpty(eventKey)) {
            return;
        }
        if(coreDelegate != null){
            coreDelegate.submitEvent(eventKey, value, listener);
        }
    }

    @Override
    public void initUser(final Application application) {
        // Setup methods defer to Run.onUiAsync; the private method reads userProxy when the posted
        // work runs, not when initUser is called.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                initUserInternal(application);
            }
        });
    }

    private void initUserInternal(Application application) {
        // A missing user proxy is skipped silently here, whereas the user action calls below log
        // an error.
        if(userProxy != null){
            userProxy.initUser(application);
        }
    }

    @Override
    public void login(final Activity activity, final LoginListener listener) {
        // The gate is checked on the calling thread before anything is posted. On failure the
        // method logs and returns: no listener callback and no reported event.
        if (!isSdkReady()) {
            LogUtils.e("SDK初始化未完成，请先完成SDK初始化！");
            return;
        }
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                loginInternal(listener, activity);
            }
        });
        // The event is reported as soon as the work is posted, before loginInternal decides
        // anything, so repeated and rejected attempts are counted too.
        EventReporter.getInstance().report("sdk_login");
    }

    private void loginInternal(LoginListener listener, Activity activity) {
        // loggingIn is set below and cleared by SdkBase when the login answers. Until then a later
        // login returns here without a callback, and a logout fails.
        if (loggingIn) {
            LogUtils.i("正在登录中，请勿重复请求登录！");
            return;
        }
        // Already logged in: the listener gets onLoginSuccess with the cached userInfo instead of
        // a new login reaching the proxy.
        if (isLoggedIn()) {
            LogUtils.i("账号已登录，请勿重复请求登录！");
            if (listener != null) {
                listener.onLoginSuccess(userInfo);
            }
            return;
        }
        // The checks run in order: in-progress login, existing login, user proxy present, game
        // status. The flag is set only just before handing off, so a rejected attempt never leaves
        // it set.
        if(userProxy != null){
            // A null AppInfo is treated the same as a game whose status is off, and both give
            // onLoginFailure with -1.
            AppInfo appInfo = AppInfoHelper.getInstance().getAppInfo();
            if (appInfo != null && appInfo.isGameStatus()) {
                loggingIn = true;
                userProxy.login(activity, listener);
            } else {
                LogUtils.e("暂无法处理该请求，当前游戏已下架！");
                if (listener != null) {
                    listener.onLoginFailure(-1, "暂无法处理该请求，当前游戏已下架！");
                }
            }
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
            if (listener != null) {
                listener.onLoginFailure(-1, "暂无法处理该请求，账号系统未完成初始化！");
            }
        }
    }

    @Override
    public void logout(final Activity activity, final LogoutListener listener) {
        // Same gate as login: when init is not finished, the call returns with no callback and no
        // event.
        if (!isSdkReady()) {
            LogUtils.e("SDK初始化未完成，请先完成SDK初始化！");
            return;
        }
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                logoutInternal(listener, activity);
            }
        });
        // Reported right after posting, regardless of how logoutInternal then decides.
        EventReporter.getInstance().report("sdk_logout");
    }

    private void logoutInternal(LogoutListener listener, Activity activity) {
        // The checks mirror loginInternal, but an in-progress login here is a reported failure
        // (-1) rather than a silent return, and not being logged in also fails with -1.
        if (loggingIn) {
            LogUtils.i("正在登录中，暂不能注销账号！");
            if (listener != null) {
                listener.onLogoutFailure(-1, "正在登录中，暂不能注销账号！");
            }
            return;
        }
        if (!isLoggedIn()) {
            LogUtils.i("账号未登录，暂不能注销账号！");
            if (listener != null) {
                listener.onLogoutFailure(-1, "账号未登录，暂不能注销账号！");
            }
            return;
        }
        // Logout sets no in-progress flag, so each request that passes the checks above goes to
        // the proxy.
        if(userProxy != null){
            AppInfo appInfo = AppInfoHelper.getInstance().getAppInfo();
            if (appInfo != null && appInfo.isGameStatus()) {
                userProxy.logout(activity, listener);
            } else {
                LogUtils.e("暂无法处理该请求，当前游戏已下架！");
                if (listener != null) {
                    listener.onLogoutFailure(-1, "暂无法处理该请求，当前游戏已下架！");
                }
            }
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
            if (listener != null) {
                listener.onLogoutFailure(-1, "暂无法处理该请求，账号系统未完成初始化！");
            }
        }
    }

    @Override
    public void loadingStart() {
        // No readiness or login check: the call is always posted, and without a user proxy it is
        // only logged, with no callback to report it.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                loadingStartInternal();
            }
        });
    }

    private void loadingStartInternal() {
        if(userProxy != null) {
            userProxy.loadingStart();
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
        }
    }

    @Override
    public void loadingEnd() {
        // Posted the same way as loadingStart; the two calls are passed to the proxy
        // independently, and nothing here checks that they come in pairs.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                loadingEndInternal();
            }
        });
    }

    private void loadingEndInternal() {
        if(userProxy != null) {
            userProxy.loadingEnd();
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
        }
    }

    @Override
    public void loginFinish(final JYGameInfo gameInfo) {
        // The parameter shadows the gameInfo field, so the proxy receives this argument, not what
        // setGameInfo stored.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                loginFinishInternal(gameInfo);
            }
        });
    }

    private void loginFinishInternal(JYGameInfo gameInfo) {
        if(userProxy != null) {
            // Without a user proxy the report is lost after logging; nothing is queued for retry.
            userProxy.loginFinish(gameInfo);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
        }
    }

    @Override
    public void createRole(final JYGameInfo gameInfo) {
        // Like loginFinish: the argument is posted as given and reaches the user proxy, with no
        // readiness check and no reported event.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                createRoleInternal(gameInfo);
            }
        });
    }

    private void createRoleInternal(JYGameInfo gameInfo) {
        if(userProxy != null) {
            userProxy.createRole(gameInfo);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
        }
    }

    @Override
    public void enterGame(final JYGameInfo gameInfo) {
        // Posted without a readiness or login check; only a missing user proxy is detected, and
        // only logged.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                enterGameInternal(gameInfo);
            }
        });
    }

    private void enterGameInternal(JYGameInfo gameInfo) {
        if(userProxy != null) {
            userProxy.enterGame(gameInfo);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
        }
    }

    @Override
    public void roleLevel(final JYGameInfo gameInfo) {
        // Same flow as enterGame; the level data comes from the JYGameInfo the caller passes.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                roleLevelInternal(gameInfo);
            }
        });
    }

    private void roleLevelInternal(JYGameInfo gameInfo) {
        if(userProxy != null) {
            userProxy.roleLevel(gameInfo);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
        }
    }

    @Override
    public void stageStart(final int stage) {
        // stage is passed to the proxy unchanged; no range check is made here.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                stageStartInternal(stage);
            }
        });
    }

    private void stageStartInternal(int stage) {
        if(userProxy != null) {
            userProxy.stageStart(stage);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
        }
    }

    @Override
    public void stageEnd(final int stage, final boolean completed) {
        // Both stage and completed are captured as finals and passed through unchanged when the
        // posted work runs.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                stageEndInternal(stage, completed);
            }
        });
    }

    private void stageEndInternal(int stage, boolean completed) {
        if(userProxy != null) {
            userProxy.stageEnd(stage, completed);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
        }
    }

    @Override
    public void initAuth(final Application application) {
        // Requested once, from the first successful init; a missing auth proxy is skipped with no
        // log.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                initAuthInternal(application);
            }
        });
    }

    private void initAuthInternal(Application application) {
        if(authProxy != null){
            authProxy.initAuth(application);
        }
    }

    @Override
    public void shareWX(final Activity activity, final String shareCode, final Bitmap bitmap, final String title, final String desc, final ShareListener listener) {
        // All sharing goes through the auth proxy. If it is absent, the listener gets
        // onShareFailure with -1.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                shareWxInternal(activity, shareCode, bitmap, title, desc, listener);
            }
        });
        // Each share and mini-program call reports its own event name right after posting, whether
        // or not a proxy exists.
        EventReporter.getInstance().report("third_party_of_share_wx");
    }

    private void shareWxInternal(Activity activity, String shareCode, Bitmap bitmap, String title, String desc, ShareListener listener) {
        if(authProxy != null){
            authProxy.shareWX(activity, shareCode, bitmap, title, desc, listener);
        }else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
            if (listener != null) {
                listener.onShareFailure(-1, "暂无法处理该请求，账号系统未完成初始化！");
            }
        }
    }

    @Override
    public void shareWXTimeLine(final Activity activity, final String shareCode, final Bitmap bitmap, final String title, final String desc, final ShareListener listener) {
        // Same flow as shareWX, but passed to the proxy's timeline method under its own event
        // name.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                shareWxTimeLineInternal(activity, shareCode, bitmap, title, desc, listener);
            }
        });
        EventReporter.getInstance().report("third_party_of_share_wx_time_line");
    }

    private void shareWxTimeLineInternal(Activity activity, String shareCode, final Bitmap bitmap, String title, String desc, ShareListener listener) {
        if(authProxy != null){
            authProxy.shareWXTimeLine(activity, shareCode, bitmap, title, desc, listener);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
            if (listener != null) {
                listener.onShareFailure(-1, "暂无法处理该请求，账号系统未完成初始化！");
            }
        }
    }

    @Override
    public void shareQQ(final Activity activity, final String title, final String targetUrl, final String summary, final String imageUrl, final String appName, final ShareListener listener) {
        // The six arguments reach the proxy in the order received; none are checked for null or
        // empty here.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                shareQqInternal(activity, title, targetUrl, summary, imageUrl, appName, listener);
            }
        });
        EventReporter.getInstance().report("third_party_of_share_qq");
    }

    private void shareQqInternal(Activity activity, String title, String targetUrl, String summary, String imageUrl, String appName, ShareListener listener) {
        if(authProxy != null){
            authProxy.shareQQ(activity, title, targetUrl, summary, imageUrl, appName, listener);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
            if (listener != null) {
                listener.onShareFailure(-1, "暂无法处理该请求，账号系统未完成初始化！");
            }
        }
    }

    @Override
    public void shareQQZone(final Activity activity, final String title, final String targetUrl, final String summary, final String imageUrl, final String appName, final ShareListener listener) {
        // Same arguments and failure path as shareQQ, sent to the proxy's zone method.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                shareQqZoneInternal(activity, title, targetUrl, summary, imageUrl, appName, listener);
            }
        });
        EventReporter.getInstance().report("third_party_of_share_qq_zone");
    }

    private void shareQqZoneInternal(Activity activity, String title, String targetUrl, String summary, String imageUrl, String appName, ShareListener listener) {
        if(authProxy != null){
            authProxy.shareQQZone(activity, title, targetUrl, summary, imageUrl, appName, listener);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
            if (listener != null) {
                listener.onShareFailure(-1, "暂无法处理该请求，账号系统未完成初始化！");
            }
        }
    }

    @Override
    public void openWXMiniProgram(final Activity activity, final String wechatGameId, final String path, final OpenMiniProgramListener listener) {
        // Failure without an auth proxy uses the listener's onFailure with -1, not a share
        // callback.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                openWxMiniProgramInternal(activity, wechatGameId, path, listener);
            }
        });
        EventReporter.getInstance().report("third_party_of_open_wx_mini_program");
    }

    private void openWxMiniProgramInternal(Activity activity, String wechatGameId, String path, OpenMiniProgramListener listener) {
        if(authProxy != null){
            authProxy.openWXMiniProgram(activity, wechatGameId, path, listener);
        } else {
            LogUtils.e("暂无法处理该请求，账号系统未完成初始化！");
            if (listener != null) {
                listener.onFailure(-1, "暂无法处理该请求，账号系统未完成初始化！");
            }
        }
    }

    @Override
    public void initAD(final Application application) {
        // Requested from applicationOnCreate; a missing ad proxy is skipped silently.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                initADInternal(application);
            }
        });
    }

    private void initADInternal(Application application) {
        if(adProxy != null){
            adProxy.initAD(application);
        }
    }

    @Override
    public void preLoadBanner(final Activity activity, final String posId, final ADSize adSize, final PreLoadADListener listener) {
        // Two preLoadBanner overloads exist, one taking an ADSize and one a ViewGroup; each has
        // its own private method and event name. Without an ad proxy, the listener gets
        // onPerLoadFailure with -1.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                preLoadBannerInternal(activity, posId, adSize, listener);
            }
        });
        EventReporter.getInstance().report("ad_pre_load_banner_by_adsize");
    }

    private void preLoadBannerInternal(Activity activity, String posId, ADSize adSize, PreLoadADListener listener) {
        if(adProxy != null){
            adProxy.preLoadBanner(activity, posId, adSize, listener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (listener != null) {
                listener.onPerLoadFailure(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    @Override
    public void preLoadBanner(final Activity activity, final String posId, final ViewGroup viewGroup, final PreLoadADListener listener) {
        // The ViewGroup form of the banner preload; its failure path matches the ADSize form.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                preLoadBannerViewInternal(activity, posId, viewGroup, listener);
            }
        });
        EventReporter.getInstance().report("ad_pre_load_banner_by_viewgroup");
    }

    private void preLoadBannerViewInternal(Activity activity, String posId, ViewGroup viewGroup, PreLoadADListener listener) {
        if(adProxy != null){
            adProxy.preLoadBanner(activity, posId, viewGroup, listener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (listener != null) {
                listener.onPerLoadFailure(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    @Override
    public void preLoadRewardVideo(final Activity activity, final String posId, final PreLoadADListener listener) {
        // posId is passed as given; the ad proxy decides how an unknown or empty id is handled.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                preLoadRewardVideoInternal(activity, posId, listener);
            }
        });
        EventReporter.getInstance().report("ad_pre_load_rewardvideo");
    }

    private void preLoadRewardVideoInternal(Activity activity, String posId, PreLoadADListener listener) {
        if(adProxy != null){
            adProxy.preLoadRewardVideo(activity, posId, listener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (listener != null) {
                listener.onPerLoadFailure(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    @Override
    public void preLoadFullScreenVideo(final Activity activity, final String posId, final PreLoadADListener listener) {
        // Same pattern as the reward video preload: posted, then onPerLoadFailure(-1) without an
        // ad proxy.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                preLoadFullScreenVideoInternal(activity, posId, listener);
            }
        });
        EventReporter.getInstance().report("ad_pre_load_fullscreenvideo");
    }

    private void preLoadFullScreenVideoInternal(Activity activity, String posId, PreLoadADListener listener) {
        if(adProxy != null){
            adProxy.preLoadFullScreenVideo(activity, posId, listener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (listener != null) {
                listener.onPerLoadFailure(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    @Override
    public void preLoadInteractionExpress(final Activity activity, final String posId, final PreLoadADListener listener) {
        // Same pattern as the other preloads, under its own event name.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                preLoadInteractionExpressInternal(activity, posId, listener);
            }
        });
        EventReporter.getInstance().report("ad_pre_load_interaction_express");
    }

    private void preLoadInteractionExpressInternal(Activity activity, String posId, PreLoadADListener listener) {
        if(adProxy != null){
            adProxy.preLoadInteractionExpress(activity, posId, listener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (listener != null) {
                listener.onPerLoadFailure(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    @Override
    public void preLoadNativeExpress(final Activity activity, final String posId, final ADSize adSize, final PreLoadADListener listener) {
        // Takes an ADSize like the first banner preload, but calls the proxy's native express
        // method.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                preLoadNativeExpressInternal(activity, posId, adSize, listener);
            }
        });
        EventReporter.getInstance().report("ad_pre_load_native_express");
    }

    private void preLoadNativeExpressInternal(Activity activity, String posId, ADSize adSize, PreLoadADListener listener) {
        if(adProxy != null){
            adProxy.preLoadNativeExpress(activity, posId, adSize, listener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (listener != null) {
                listener.onPerLoadFailure(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    @Override
    public void showSplash(final Activity activity, final String posId, final SplashListener listener) {
        // A splash without a container; when there is no ad proxy, the listener's onError gets -1.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                showSplashInternal(activity, posId, listener);
            }
        });
        EventReporter.getInstance().report("ad_show_splash_by_default");
    }

    private void showSplashInternal(Activity activity, String posId, SplashListener listener) {
        if(adProxy != null){
            adProxy.showSplash(activity, posId, listener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (listener != null) {
                listener.onError(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    @Override
    public void showSplash(final Activity activity, final ViewGroup viewGroup, final String posId, final SplashListener listener) {
        // Overload with the container second and posId third; this order differs from the ADSize
        // banner call, so check argument order when switching between them.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                showSplashViewInternal(activity, viewGroup, posId, listener);
            }
        });
        EventReporter.getInstance().report("ad_show_splash_by_viewgroup");
    }

    private void showSplashViewInternal(Activity activity, ViewGroup viewGroup, String posId, SplashListener listener) {
        if(adProxy != null){
            adProxy.showSplash(activity, viewGroup, posId, listener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (listener != null) {
                listener.onError(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    @Override
    public void showBanner(final Activity activity, final ADSize adSize, final String posId, final BannerListener listener) {
        // Shows a banner sized by ADSize; when there is no ad proxy, onError gets -1.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                showBannerInternal(activity, adSize, posId, listener);
            }
        });
        EventReporter.getInstance().report("ad_show_banner_by_adsize");
    }

    private void showBannerInternal(Activity activity, ADSize adSize, String posId, BannerListener listener) {
        if(adProxy != null){
            adProxy.showBanner(activity, adSize, posId, listener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (listener != null) {
                listener.onError(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    @Override
    public void showBanner(final Activity activity, final ViewGroup viewGroup, final String posId, final BannerListener listener) {
        // The ViewGroup banner variant, with its own private method and event name.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                showBannerViewInternal(activity, viewGroup, posId, listener);
            }
        });
        EventReporter.getInstance().report("ad_show_banner_by_viewgroup");
    }

    private void showBannerViewInternal(Activity activity, ViewGroup viewGroup, String posId, BannerListener listener) {
        if(adProxy != null){
            adProxy.showBanner(activity, viewGroup, posId, listener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (listener != null) {
                listener.onError(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    @Override
    public void hideBanner(final String posId) {
        // No listener: without an ad proxy, the request is only logged, though the event is still
        // reported.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                hideBannerInternal(posId);
            }
        });
        EventReporter.getInstance().report("ad_hide_banner");
    }

    private void hideBannerInternal(String posId) {
        if(adProxy != null){
            adProxy.hideBanner(posId);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
        }
    }

    @Override
    public void showRewardVideo(final Activity activity, final String posId, final RewardVideoListener listener) {
        // Reward video shows go straight to the ad proxy; this class does not check that a preload
        // happened first.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                showRewardVideoInternal(activity, posId, listener);
            }
        });
        EventReporter.getInstance().report("ad_show_rewardvideo");
    }

    private void showRewardVideoInternal(Activity activity, String posId, RewardVideoListener listener) {
        if(adProxy != null){
            adProxy.showRewardVideo(activity, posId, listener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (listener != null) {
                listener.onError(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    @Override
    public void showFullScreenVideo(final Activity activity, final String posId, final FullScreenVideoListener listener) {
        // Same flow as showRewardVideo, with FullScreenVideoListener receiving the -1 error.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                showFullScreenVideoInternal(activity, posId, listener);
            }
        });
        EventReporter.getInstance().report("ad_show_fullscreenvideo");
    }

    private void showFullScreenVideoInternal(Activity activity, String posId, FullScreenVideoListener listener) {
        if(adProxy != null){
            adProxy.showFullScreenVideo(activity, posId, listener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (listener != null) {
                listener.onError(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    @Override
    public void showInteractionExpress(final Activity activity, final String posId, final InteractionExpressListener listener) {
        // Same flow; the InteractionExpressListener gets onError(-1) when the ad proxy is missing.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                showInteractionExpressInternal(activity, posId, listener);
            }
        });
        EventReporter.getInstance().report("ad_show_interaction_express");
    }

    private void showInteractionExpressInternal(Activity activity, String posId, InteractionExpressListener listener) {
        if(adProxy != null){
            adProxy.showInteractionExpress(activity, posId, listener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (listener != null) {
                listener.onError(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    @Override
    public void showNativeExpress(final Activity activity, final ADSize adSize, final String posId, final NativeExpressListener listener) {
        // Argument order is activity, adSize, posId, matching showBanner's ADSize overload.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                showNativeExpressInternal(activity, adSize, posId, listener);
            }
        });
        EventReporter.getInstance().report("ad_show_native_express");
    }

    private void showNativeExpressInternal(Activity activity, ADSize adSize, String posId, NativeExpressListener listener) {
        if(adProxy != null){
            adProxy.showNativeExpress(activity, adSize, posId, listener);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
            if (listener != null) {
                listener.onError(-1, "暂无法处理该请求，广告系统未完成初始化！");
            }
        }
    }

    @Override
    public void hideNativeExpress(final String posId) {
        // Like hideBanner: there is no listener, so without an ad proxy the call is only logged.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                hideNativeExpressInternal(posId);
            }
        });
        EventReporter.getInstance().report("ad_hide_native_express");
    }

    private void hideNativeExpressInternal(String posId) {
        if(adProxy != null){
            adProxy.hideNativeExpress(posId);
        } else {
            LogUtils.e("暂无法处理该请求，广告系统未完成初始化！");
        }
    }

    /**
     * 初始化支付系统
     * @param application Application
     */
    @Override
    public void initPay(final Application application) {
        // Requested once, from the first successful init; a missing pay proxy is skipped silently.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                initPayInternal(application);
            }
        });
    }

    private void initPayInternal(Application application) {
        if(payProxy != null){
            payProxy.initPay(application);
        }
    }

    @Override
    public void pay(final Activity activity, final PayOrderData orderData, final PayListener listener) {
        // Same readiness gate as login: it fails on the calling thread, with no callback and no
        // event.
        if (!isSdkReady()) {
            LogUtils.e("SDK初始化未完成，请先完成SDK初始化！");
            return;
        }
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                payInternal(orderData, activity, listener);
            }
        });
        EventReporter.getInstance().report("sdk_pay");
    }

    private void payInternal(PayOrderData orderData, Activity activity, PayListener listener) {
        // Each of the checks from here to the order id (not logged in, null order, zero price,
        // empty order id) logs and returns without calling the listener. Only a price of exactly
        // zero is rejected by the price check.
        if (!isLoggedIn()) {
            LogUtils.i("暂不能支付，请先登录！");
            return;
        }
        if (orderData == null) {
            LogUtils.e("支付实体不能为null，请检查！");
            return;
        }
        if (orderData.getPrice() == 0) {
            LogUtils.e("支付金额不能为0，请检查！");
            return;
        }
        if (TextUtils.isEmpty(orderData.getOrderId())) {
            LogUtils.e("支付CP订单号是必须的，请检查！");
            return;
        }
        // Built only to be passed to onPayFailure; the proxy itself receives the original
        // orderData.
        PayInfo info = PayInfo.Builder.create()
                .setOrderId(orderData.getOrderId())
                .setPrice(orderData.getPrice())
                .setProductId(orderData.getProductId())
                .setProductName(orderData.getProductName())
                .setExtra(orderData.getExtra())
                .setNotify_url(orderData.getNotify_url())
                .build();
        if(payProxy != null){
            AppInfo appInfo = AppInfoHelper.getInstance().getAppInfo();
            if (appInfo != null && appInfo.isGameStatus()) {
                // Two AppInfo flags apply in turn: game status, then open purchase. Example:
                // status on but purchase closed gives onPayFailure(info, -1, ...) without reaching
                // the proxy.
                if (appInfo.isOpenPurchase()) {
                    payProxy.pay(activity, orderData, listener);
                } else {
                    LogUtils.e("暂无法处理该请求，当前游戏内购已关闭！");
                    if (listener != null) {
                        listener.onPayFailure(info, -1, "暂无法处理该请求，当前游戏内购已关闭！");
                    }
                }
            } else {
                LogUtils.e("暂无法处理该请求，当前游戏已下架！");
                if (listener != null) {
                    listener.onPayFailure(info, -1, "暂无法处理该请求，当前游戏已下架！");
                }
            }
        } else {
            LogUtils.e("暂无法处理该请求，支付系统未完成初始化！");
            if (listener != null) {
                listener.onPayFailure(info, -1, "暂无法处理该请求，支付系统未完成初始化！");
            }
        }
    }

    @Override
    public void initTracker(final Application application) {
        // Requested once, from the first successful init; a missing tracker proxy is skipped
        // silently.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                initTrackerInternal(application);
            }
        });
    }

    private void initTrackerInternal(Application application) {
        if(trackerProxy != null){
            trackerProxy.initTracker(application);
        }
    }

    @Override
    public void initOAID(final Context context) {
        // Requested once, from the first successful init; until a proxy exists, the OAID getters
        // below return their defaults.
        Run.onUiAsync(new Run.UIRunnable() {
            @Override
            public void onRun() {
                initOaidInternal(context);
            }
        });
    }

    private void initOaidInternal(Context context) {
    if(oaidProxy != null){
        oaidProxy.initOAID(context);
    }
    }

    @Override
    public boolean isSupportOaid() {
        // False when there is no OAID proxy.
        if(oaidProxy != null){
            return oaidProxy.isSupportOaid();
        }
        return false;
    }

    @Override
    public int getErrorCode() {
        // Returns 0 when there is no OAID proxy, so a 0 can come from either the proxy or this
        // default.
        if(oaidProxy != null){
            return oaidProxy.getErrorCode();
        }
        return 0;
    }

    @Override
    public String getOAID() {
        // Returns an empty string without an OAID proxy; getDeviceInfo copies whatever this
        // returns into the new DeviceInfo.
        if(oaidProxy != null){
            return oaidProxy.getOAID();
        }
        return "";
    }
}
