/*
 * Base layer of the SDK's public facade. It holds the application, its base context and a weak
 * reference to the game's main activity, creates the core SdkProxy and the user and ad plugins,
 * and implements the init, login, logout and pay result callbacks. Each callback updates the
 * shared login state, logs or reports to BISysHelper, and ends in notifyGlobalListener, which
 * hands the result code to the game's SDKGlobalListener on the main thread. The usual order is
 * attachBaseContext, then applicationOnCreate, then prepareInit with the activity; each later step
 * fills in application and context when the earlier ones were skipped.
 */
package com.synono.sdk.openapi.union;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.synono.sdk.openapi.base.open.bean.DeviceInfo;
import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.bean.PayInfo;
import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;
import com.synono.sdk.openapi.base.open.bean.UserData;
import com.synono.sdk.openapi.base.open.constants.UrlConstants;
import com.synono.sdk.openapi.base.open.factory.PluginFactory;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.helper.BISysHelper;
import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.helper.SDKGlobalListenerHelper;
import com.synono.sdk.openapi.base.open.helper.UserDBHelper;
import com.synono.sdk.openapi.base.open.helper.WebSocketHelper;
import com.synono.sdk.openapi.base.open.http.BaseHttp;
import com.synono.sdk.openapi.base.open.listener.InitListener;
import com.synono.sdk.openapi.base.open.listener.LoginListener;
import com.synono.sdk.openapi.base.open.listener.LogoutListener;
import com.synono.sdk.openapi.base.open.listener.MsgSecCheckListener;
import com.synono.sdk.openapi.base.open.listener.PayListener;
import com.synono.sdk.openapi.base.open.listener.SDKGlobalListener;
import com.synono.sdk.openapi.base.open.model.UserInfo;
import com.synono.sdk.openapi.base.open.proxy.ADBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.APIBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.AuthBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.OAIDBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.PayBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.TrackerBaseProxy;
import com.synono.sdk.openapi.base.open.proxy.UserBaseProxy;
import com.synono.sdk.openapi.base.open.utils.AppUtils;
import com.synono.sdk.openapi.base.open.utils.JsonUtils;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.base.open.utils.MD5Utils;
import com.synono.sdk.openapi.base.open.utils.ProcessUtils;
import com.synono.sdk.openapi.base.open.utils.TimeUtils;
import com.synono.sdk.openapi.base.open.utils.UUIDUtils;
import com.synono.sdk.openapi.ui.activity.AppCrashActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 说明：SDK对外能力的基础层（GameSdk 的父类）
 * 持有应用/上下文/游戏主界面、核心代理与各插件，并作为 GameSdk 自身传入的初始化、登录、注销、支付监听，
 * 把每个结果交给游戏通过 JYSDK.initSDKGlobalListener 设置的 SDKGlobalListener。
 * <p>
 * 全局监听结果码（onResult(code, data, error)）：
 * 1000 初始化成功 / 1001 初始化失败，
 * 2000 登录成功（data 为 UserData）/ 2001 登录失败，
 * 3000 注销成功（与 UserPlugin 一致）/ 3001 注销失败，
 * 4000 支付成功（data 为 PayInfo）/ 4001 支付失败（data 为 PayInfo）。
 * 失败时 error 带原始错误码与描述；成功时 error 为空（code 0，msg ""）。
 */
public abstract class SdkBase implements APIBaseProxy, UserBaseProxy, ADBaseProxy, AuthBaseProxy, PayBaseProxy,
        TrackerBaseProxy, OAIDBaseProxy, InitListener, LoginListener, LogoutListener, PayListener {

    /**
     * Each operation has a success code ending in 000 and a failure code one higher;
     * notifyGlobalListener passes them as the first onResult argument.
     */
    public static final int CODE_INIT_SUCCESS = 1000;
    public static final int CODE_INIT_FAILURE = 1001;
    public static final int CODE_LOGIN_SUCCESS = 2000;
    public static final int CODE_LOGIN_FAILURE = 2001;
    public static final int CODE_LOGOUT_SUCCESS = 3000;
    public static final int CODE_LOGOUT_FAILURE = 3001;
    public static final int CODE_PAY_SUCCESS = 4000;
    public static final int CODE_PAY_FAILURE = 4001;

    /**
     * 打包渠道在 AndroidManifest 中的 meta-data 名称
     */
    public static final String META_CHANNEL_KEY = "JY_CHANNEL";

    protected DeviceInfo deviceInfo;                     // 设备信息
    protected String imei;                               // IMEI
    protected String uuid;                               // UUID
    protected String androidId;                          // AndroidId
    protected JYGameInfo gameInfo;                       // 游戏角色信息
    protected boolean firstInit = true;                  // 是否首次初始化成功（各子系统只初始化一次）
    /**
     * These fields are volatile, like userInfo and userData, because the result callbacks that
     * write them may run off the main thread, which notifyGlobalListener also allows for.
     */
    protected volatile boolean loggingIn = false;        // 是否正在登录中
    protected volatile UserInfo userInfo;                // 当前登录账号信息
    protected volatile UserData userData;                // 当前登录账号数据

    protected SdkProxy coreDelegate;                     // 核心代理（JY初始化、闪屏、返回键、生命周期）
    protected UserBaseProxy userProxy;                   // 账号插件
    protected ADBaseProxy adProxy;                       // 广告插件
    protected AuthBaseProxy authProxy;                   // 分享/小程序插件（本渠道没有）
    protected PayBaseProxy payProxy;                     // 支付插件（本渠道没有）
    protected TrackerBaseProxy trackerProxy;             // 归因统计插件（本渠道没有）
    protected OAIDBaseProxy oaidProxy;                   // OAID插件（本渠道没有）

    protected Application application;                   // 当前应用
    protected Context context;                           // 应用基础上下文
    /**
     * Held weakly so the SDK does not keep a finished activity alive; currentActivity returns null
     * once it has been collected.
     */
    protected WeakReference<Activity> activityRef;       // 游戏主界面

    /**
     * 创建核心代理与插件（插件不存在时为null）
     */
    public SdkBase() {
        // Only the user and ad plugins are looked up by class name; authProxy, payProxy,
        // trackerProxy and oaidProxy are not assigned here and stay null unless a subclass sets
        // them.
        coreDelegate = new SdkProxy();
        userProxy = (UserBaseProxy) PluginFactory.newPluginNoParam("com.synono.sdk.core.proxy.plugin.channel.UserPlugin");
        adProxy = (ADBaseProxy) PluginFactory.newPluginNoParam("com.synono.sdk.core.proxy.plugin.channel.ADPlugin");
    }

    /******************************* 状态与工具 ****************************************************/

    /**
     * api调试模式（SDK日志开关）
     */
    protected void updateDebugMode(boolean isDebug) {
        LogUtils.openDebug(isDebug);
    }

    /**
     * 大数据运行日志开关
     */
    protected void updateLogEnabled(boolean enabled) {
        BIReporter.setLogEnabled(enabled);
    }

    /**
     * 记录游戏主界面
     */
    protected void updateCurrentActivity(Activity activity) {
        // A null activity keeps the previous reference instead of clearing it.
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
    }

    protected Application currentApplication() {
        return application;
    }

    /**
     * 应用基础上下文，为null表示应用没有继承JYApplicationLike
     */
    protected Context currentContext() {
        return context;
    }

    /**
     * 游戏主界面（init/openApiCheck 传入的Activity，不是最上层Activity）
     */
    protected Activity currentActivity() {
        // The field is read once into a local, so a concurrent update cannot swap it between the
        // null check and get.
        WeakReference<Activity> ref = activityRef;
        return ref != null ? ref.get() : null;
    }

    /**
     * 打包渠道（AndroidManifest meta-data "JY_CHANNEL"），没有时为""
     */
    protected String readMetaChannel(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // GET_META_DATA is needed for metaData to be filled in; without it the bundle is null
            // and the method returns "".
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                Object value = info.metaData.get(META_CHANNEL_KEY);
                if (value != null) {
                    // String.valueOf is used because Android stores a numeric-looking meta-data
                    // value as a number, for example 123 comes back as an Integer, not a String.
                    return String.valueOf(value);
                }
            }
        } catch (Exception e) {
            // A missing package or any other failure is logged and falls through to the
            // empty-string result.
            LogUtils.e("读取打包渠道失败：" + e.getMessage());
        }
        return "";
    }

    /**
     * 应用版本名称
     */
    protected String readAppVersion(Context context) {
        return context == null ? "" : AppUtils.getVersionName(context);
    }

    /**
     * 默认渠道：SDK配置channel -> 打包渠道 -> SdkBuildInfo.CHANNEL
     */
    protected String readDefaultChannel(Context context) {
        // Example: an empty config channel and no manifest entry gives SdkBuildInfo.CHANNEL; a
        // non-empty config value wins over the manifest entry.
        String channel = SDKConfigHelper.getInstance().getSDKConfigValue("channel");
        if (TextUtils.isEmpty(channel)) {
            channel = readMetaChannel(context);
        }
        return TextUtils.isEmpty(channel) ? SdkBuildInfo.CHANNEL : channel;
    }

    /**
     * 客服QQ（初始化时保存在 jysdk_kefu_config 文件中），没有时为""
     *
     * @param context 上下文
     * @return 客服QQ号
     */
    public String readKefuQQ(Context context) {
        if (coreDelegate == null) {
            return "";
        }
        // A null from the delegate is turned into "", so callers never receive null.
        String kefuQQ = coreDelegate.getKefuQq(context);
        return kefuQQ == null ? "" : kefuQQ;
    }

    /**
     * 展示指定的版本更新信息
     */
    protected void checkUpgrade(Activity activity, UpgradeInfo info) {
        UpgradeChecker.getInstance().check(activity, info);
    }

    /**
     * 文本内容安全检测
     */
    protected void checkMsgSecurity(String content, final MsgSecCheckListener listener) {
        // The request carries pid, the content, the timestamp t and a sign that is the MD5 of pid,
        // a fixed string and that same timestamp, so t must be exactly the value that was signed.
        String pid = SDKConfigHelper.getInstance().getSDKConfigValue("pid");
        long requestTime = TimeUtils.getTimeStamp();
        Map<String, String> parameters = new HashMap<>();
        parameters.put("pid", pid);
        parameters.put("content", content);
        parameters.put("t", String.valueOf(requestTime));
        parameters.put("sign", MD5Utils.getMD5Str(pid + "YOUR_SIGN_SALT" + requestTime));
        BaseHttp.post(UrlConstants.MSG_SEC_CHECK_URL, parameters, null, new BaseHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtils.d("内容安全检测结果：" + result);
                Map<String, String> keyMap = JsonUtils.getKeyMap(result);
                // code starts at -1, so a missing or non-numeric code field counts as failure;
                // only 0 means success and passes the data field to the listener.
                int code = -1;
                try {
                    code = Integer.parseInt(keyMap.get("code"));
                } catch (Exception e) {
                }
                // The result is parsed and logged even without a listener, then dropped.
                if (listener == null) {
                    return;
                }
                if (code == 0) {
                    listener.onSuccess(keyMap.get("data"));
                } else {
                    String msg = keyMap.get("msg");
                    // An empty or absent msg is replaced so the listener always receives some
                    // text.
                    listener.onFailure(code, TextUtils.isEmpty(msg) ? "unknown error" : msg);
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                LogUtils.e("内容安全检测失败：code：" + code + " | msg：" + msg);
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void requestNoConnect(String url, String errorStr, String func) {
                LogUtils.e("内容安全检测失败：当前无网络连接");
                if (listener != null) {
                    // No connection is reported as -1, the same code as an unreadable server
                    // reply, so callers cannot tell the two apart by code alone.
                    listener.onFailure(-1, "当前无网络连接");
                }
            }
        });
    }

    /**
     * 初始化前准备：记录游戏主界面
     */
    protected void prepareInit(Activity activity) {
        if (activity == null) {
            return;
        }
        updateCurrentActivity(activity);
        // application and context are set here only when attachBaseContext has not already set
        // them, and with the same base-context fallback.
        if (application == null) {
            application = activity.getApplication();
            if (application != null) {
                context = application.getBaseContext() != null ? application.getBaseContext() : application;
                AppUtils.init(application);
            }
        }
    }

    /**
     * 设置游戏的全局监听
     *
     * @param listener SDKGlobalListener
     */
    public void setSdkGlobalListener(SDKGlobalListener listener) {
        SDKGlobalListenerHelper.getInstance().setSDKGlobalListener(listener);
    }

    /******************************* 应用生命周期 ****************************************************/

    @Override
    public void attachBaseContext(Application application) {
        this.application = application;
        // The base context is preferred; the application itself is used when it has none.
        this.context = application.getBaseContext() != null ? application.getBaseContext() : application;
        AppUtils.init(application);
        // 读取SDK配置
        SDKConfigHelper.getInstance().loadConfig(application);
        ProcessUtils.setWebDataDirectorySuffix(application);
    }

    @Override
    public void applicationOnCreate(Application application) {
        // Lets applicationOnCreate work even when attachBaseContext was not called first.
        if (this.application == null) {
            attachBaseContext(application);
        }
        // The crash handler, uuid and androidId are set up only in the main process; other
        // processes leave uuid and androidId null.
        if (ProcessUtils.isMainProcess(application)) {
            installCrashHandler(application);
            uuid = UUIDUtils.getUUID(application);
            try {
                // A failed read is logged and leaves androidId null instead of aborting app start.
                androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                LogUtils.e("获取AndroidId失败：" + e.getMessage());
            }
        }
    }

    @Override
    public void applicationOnTerminate(Application application) {
        // Closes the connection that onLoginSuccess opens, synchronously on the calling thread.
        WebSocketHelper.getInstance().close();
    }

    /**
     * 主进程未捕获异常：打开崩溃页面（新任务）并结束当前进程
     */
    private void installCrashHandler(final Application application) {
        // Replaces the default handler for every thread of the main process; any earlier handler
        // is neither kept nor called.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e(LogUtils.TAG, "应用崩溃：" + Log.getStackTraceString(e));
                try {
                    Intent intent = new Intent(application, AppCrashActivity.class);
                    // NEW_TASK is required to start an activity from an Application context, and
                    // CLEAR_TASK removes the crashed task's activities first.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    application.startActivity(intent);
                } catch (Throwable throwable) {
                    Log.e(LogUtils.TAG, "打开崩溃页面失败：" + throwable.getMessage());
                }
                // The process is killed even when opening the crash page failed, so the app never
                // continues after an uncaught exception.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /******************************* 结果监听（GameSdk 以自身作为监听） ****************************************************/

    @Override
    public void onInitSuccess() {
        LogUtils.d("SDK初始化成功");
        notifyGlobalListener(CODE_INIT_SUCCESS, null, 0, "");
    }

    @Override
    public void onInitFailure(int code, String msg) {
        LogUtils.e("SDK初始化失败：code：" + code + " | msg：" + msg);
        notifyGlobalListener(CODE_INIT_FAILURE, null, code, msg);
    }

    @Override
    public void onLoginSuccess(UserInfo info) {
        // Cleared on both success and failure, so a new login attempt can start either way.
        loggingIn = false;
        LogUtils.d("登录成功：" + (info != null ? info.toString() : ""));
        if (info != null) {
            // 本地账号记录按登录时间排序
            info.getBuilder().setLocalLoginTime(TimeUtils.getTimeStamp());
        }
        // Account state and local storage are updated before the game is notified, so its onResult
        // already sees the new account.
        userInfo = info;
        userData = UserInfo.createUserData(info);
        AccountManager.getInstance().setUserInfo(info);
        UserDBHelper.updateUserInfo(info);
        // The login log uses status 1 with the account's login type; a null info reports type 0,
        // while failures log status 0 with the message.
        BISysHelper.getInstance().sendLoginLog(1, info != null ? info.getLocalLoginType() : 0, "");
        // 防沉迷长连接（阻塞式连接，放到后台线程）
        Run.onBackground(() -> WebSocketHelper.getInstance().connect());
        notifyGlobalListener(CODE_LOGIN_SUCCESS, userData, 0, "");
    }

    @Override
    public void onLoginFailure(int code, String msg) {
        loggingIn = false;
        LogUtils.e("登录失败：code：" + code + " | msg：" + msg);
        BISysHelper.getInstance().sendLoginLog(0, 0, msg);
        notifyGlobalListener(CODE_LOGIN_FAILURE, null, code, msg);
    }

    @Override
    public void onLogoutSuccess() {
        LogUtils.d("注销成功");
        // The in-memory account is cleared before the connection is closed and the game is
        // notified.
        userInfo = null;
        userData = null;
        AccountManager.getInstance().clear();
        // The close runs in the background like connect, so the game may be notified before it
        // finishes.
        Run.onBackground(() -> WebSocketHelper.getInstance().close());
        notifyGlobalListener(CODE_LOGOUT_SUCCESS, null, 0, "");
    }

    @Override
    public void onLogoutFailure(int code, String msg) {
        LogUtils.e("注销失败：code：" + code + " | msg：" + msg);
        notifyGlobalListener(CODE_LOGOUT_FAILURE, null, code, msg);
    }

    @Override
    public void onPaySuccess(PayInfo payInfo) {
        LogUtils.d("支付成功：" + (payInfo != null ? payInfo.toString() : ""));
        // The BI pay log gets status 1 and cause 0 on success; on failure it gets status 0 and the
        // failure code as cause.
        reportPay(payInfo, 1, 0);
        notifyGlobalListener(CODE_PAY_SUCCESS, payInfo, 0, "");
    }

    @Override
    public void onPayFailure(PayInfo payInfo, int code, String msg) {
        LogUtils.e("支付失败：code：" + code + " | msg：" + msg);
        reportPay(payInfo, 0, code);
        notifyGlobalListener(CODE_PAY_FAILURE, payInfo, code, msg);
    }

    /**
     * 支付结果上报（status 1 成功 / 0 失败，cause 为错误码）
     */
    private void reportPay(PayInfo payInfo, int status, int cause) {
        // A null payInfo skips BI reporting, but the caller still notifies the game, with null
        // data.
        if (payInfo != null) {
            // The time sent is the moment of reporting, not of the payment, and the currency is
            // always CNY.
            BISysHelper.getInstance().sendPayLog(payInfo.getPayType(), payInfo.getOrderId(),
                    String.valueOf(TimeUtils.getTimeStamp()), payInfo.getPrice(), status, cause, "CNY");
        }
    }

    /**
     * 回调游戏的全局监听（在主线程）
     */
    private void notifyGlobalListener(final int code, final Object data, int errorCode, String errorMsg) {
        // The listener is looked up on every call, so one set after init still gets later results;
        // when none is set the result is only logged and lost.
        final SDKGlobalListener listener = SDKGlobalListenerHelper.getInstance().getInnerSDKGlobalListener();
        if (listener == null) {
            LogUtils.i("未设置SDK全局监听，结果未回调：" + code);
            return;
        }
        // Success paths pass code 0 and "", so the game always gets a non-null error object, and a
        // null message becomes "".
        final SDKGlobalListener.Error error = SDKGlobalListener.Error.Builder.create()
                .setCode(errorCode).setMsg(errorMsg != null ? errorMsg : "").build();
        // Example: a login result that arrives on a network thread is posted to the UI thread and
        // delivered later, while one already on the main thread is delivered before this method
        // returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onResult(code, data, error);
        } else {
            Run.onUiAsync(() -> listener.onResult(code, data, error));
        }
    }
}
