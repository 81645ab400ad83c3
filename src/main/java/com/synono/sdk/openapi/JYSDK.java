package com.synono.sdk.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;

import com.synono.sdk.openapi.base.inner.view.floatview.AccessFloatView;
import com.synono.sdk.openapi.base.open.bean.ADSize;
import com.synono.sdk.openapi.base.open.bean.DeviceInfo;
import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.bean.PayOrderData;
import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;
import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.listener.ABTestListener;
import com.synono.sdk.openapi.base.open.listener.AppSplashListener;
import com.synono.sdk.openapi.base.open.listener.BannerListener;
import com.synono.sdk.openapi.base.open.listener.FullScreenVideoListener;
import com.synono.sdk.openapi.base.open.listener.FuncStatusListener;
import com.synono.sdk.openapi.base.open.listener.GameNoticeListener;
import com.synono.sdk.openapi.base.open.listener.InteractionExpressListener;
import com.synono.sdk.openapi.base.open.listener.MsgSecCheckListener;
import com.synono.sdk.openapi.base.open.listener.NativeExpressListener;
import com.synono.sdk.openapi.base.open.listener.OnlineConfigListener;
import com.synono.sdk.openapi.base.open.listener.OpenMiniProgramListener;
import com.synono.sdk.openapi.base.open.listener.PermissionListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.listener.RewardVideoListener;
import com.synono.sdk.openapi.base.open.listener.SDKGlobalListener;
import com.synono.sdk.openapi.base.open.listener.ShareListener;
import com.synono.sdk.openapi.base.open.listener.SplashListener;
import com.synono.sdk.openapi.base.open.listener.SubmitEventListener;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.base.open.utils.PermissionUtils;
import com.synono.sdk.openapi.base.open.utils.UUIDUtils;
import com.synono.sdk.openapi.union.BIReporter;
import com.synono.sdk.openapi.union.GameSdk;

import java.util.Map;

/**
 * @describe：SDK-Core Api Factory
 */
public class JYSDK {

    /**
     * This facade keeps no state of its own, and every call below forwards to the GameSdk or
     * BIReporter singleton. volatile stops another thread from seeing a reference to a JYSDK whose
     * construction has not finished.
     */
    public static volatile JYSDK instance;

    public static JYSDK getInstance() {
        // This is double-checked locking. The unlocked check skips the monitor once the instance
        // exists. The second check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (JYSDK.class) {
                if (instance == null) {
                    instance = new JYSDK();
                }
            }
        }
        return instance;
    }

    /***************************************
     ***************** Tools ***************
     ***************************************/

    /***
     * api调试模式
     * @param isOpen 是否开启
     */
    public void setDebug(boolean isOpen) {
        // This switches GameSdk's debug mode, which is separate from the BI log switch set by
        // openBIDev.
        GameSdk.getInstance().setDebugMode(isOpen);
    }

    /***
     * 开启大数据运行日志
     * @param isOpen 是否开启
     */
    public void openBIDev(boolean isOpen) {
        GameSdk.getInstance().setLogEnabled(isOpen);
    }

    /***
     * 开启Api限制检测
     * @param activity game activity
     */
    public void openApiCheck(Activity activity) {
        GameSdk.getInstance().setCurrentActivity(activity);
        // 在该界面上显示Api检测悬浮球，点击打开Api检测弹窗
        new AccessFloatView(activity).showFloat();
    }

    public Application getApplication() {
        return GameSdk.getInstance().getApplication();
    }

    /**
     * 获取Application的基础上下文
     *
     * @return context
     */
    public Context getApplicationBaseContext() {
        return GameSdk.getInstance().getContext();
    }

    /**
     * 获取游戏当前的activity
     *
     * @return activity
     */
    public Activity getContextActivity() {
        return GameSdk.getInstance().getActivity();
    }

    /***************************************
     *************** Activity **************
     ***************************************/

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Each lifecycle forward logs its own name, then passes the activity and arguments
        // unchanged to GameSdk. GameSdk sees only the callbacks the host activity relays through
        // these methods.
        LogUtils.d("onCreate");
        GameSdk.getInstance().onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        LogUtils.d("onStart");
        GameSdk.getInstance().onStart(activity);
    }

    public void onResume(Activity activity) {
        LogUtils.d("onResume");
        GameSdk.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        LogUtils.d("onPause");
        GameSdk.getInstance().onPause(activity);
    }

    public void onRestart(Activity activity) {
        LogUtils.d("onRestart");
        GameSdk.getInstance().onRestart(activity);
    }

    public void onStop(Activity activity) {
        LogUtils.d("onStop");
        GameSdk.getInstance().onStop(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtils.d("onActivityResult");
        GameSdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        LogUtils.d("onNewIntent");
        GameSdk.getInstance().onNewIntent(activity, intent);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        LogUtils.d("onSaveInstanceState");
        GameSdk.getInstance().onSaveInstanceState(activity, outState);
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        LogUtils.d("onRestoreInstanceState");
        GameSdk.getInstance().onRestoreInstanceState(activity, savedInstanceState);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        LogUtils.d("onConfigurationChanged");
        GameSdk.getInstance().onConfigurationChanged(activity, newConfig);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        LogUtils.d("onWindowFocusChanged");
        GameSdk.getInstance().onWindowFocusChanged(activity, hasFocus);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d("onRequestPermissionsResult");
        GameSdk.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 处理回退事件
     *
     * @param activity 游戏的当前activity
     */
    public void onBackPressed(Activity activity) {
        LogUtils.d("onBackPressed");
        // This forwards to handleBackPress; nothing here calls the activity's own onBackPressed.
        GameSdk.getInstance().handleBackPress(activity);
    }

    public void onDestroy(Activity activity) {
        LogUtils.d("onDestroy");
        GameSdk.getInstance().onDestroy(activity);
    }

    /***************************************
     *********** initSDKProcess ************
     ***************************************/

    /**
     * 闪屏监听
     *
     * @param listener 闪屏监听
     */
    public void onAppSplashListener(AppSplashListener listener) {
        LogUtils.d("闪屏监听");
        GameSdk.getInstance().onAppSplashListener(listener);
    }

    /***
     * 初始化SDK全局监听
     * @param listener SDK 全局监听
     */
    public void initSDKGlobalListener(SDKGlobalListener listener) {
        LogUtils.d("初始化SDK全局监听");
        GameSdk.getInstance().setSdkGlobalListener(listener);
    }

    /***
     * 判断SDK是否初始化完成
     * @return true=初始化完成
     */
    public boolean isSDKInited() {
        return GameSdk.getInstance().isSdkReady();
    }

    /***
     * SDK初始化
     *
     * @param activity game activity
     */
    public void init(Activity activity) {
        LogUtils.d("JYSDK 初始化");
        GameSdk.getInstance().initSdk(activity);
    }

    /***
     * SDK是否登录
     * @return true=已登录
     */
    public boolean isLogined() {
        return GameSdk.getInstance().isLoggedIn();
    }

    /***
     * SDK登录
     *
     * @param activity game activity
     */
    public void login(Activity activity) {
        GameSdk.getInstance().startLogin(activity);
    }

    /***
     * 退出登录
     *
     * @param activity game activity
     */
    public void logout(Activity activity) {
        GameSdk.getInstance().startLogout(activity);
    }

    /***
     * 游戏内支付
     *
     * @param activity  game activity
     * @param payParams 支付参数信息
     */
    public void pay(Activity activity, PayOrderData payParams) {
        GameSdk.getInstance().startPay(activity, payParams);
    }

    /***************************************
     ********* initRealAdvertise ***********
     ***************************************/

    /***
     *  提前加载BANNER广告
     *
     * @param activity game activity
     * @param adPosId  广告位Id
     * @param adSize   广告大小
     * @param listener BANNER监听
     */
    public void preLoadBanner(Activity activity, String adPosId, ADSize adSize, PreLoadADListener listener) {
        // Here adSize follows adPosId, but showBanner takes the ADSize before adPosId.
        GameSdk.getInstance().preLoadBanner(activity, adPosId, adSize, listener);
    }

    /***
     *  提前加载BANNER广告
     *
     * @param activity        game activity
     * @param adPosId         广告Id
     * @param bannerContainer Banner广告的容器
     * @param listener        BANNER监听
     */
    public void preLoadBanner(Activity activity, String adPosId, ViewGroup bannerContainer, PreLoadADListener listener) {
        GameSdk.getInstance().preLoadBanner(activity, adPosId, bannerContainer, listener);
    }

    /***
     *  提前加载激励视频广告
     *
     * @param activity game activity
     * @param adPosId  广告位Id
     * @param listener 广告监听
     */
    public void preLoadRewardVideo(Activity activity, String adPosId, PreLoadADListener listener) {
        GameSdk.getInstance().preLoadRewardVideo(activity, adPosId, listener);
    }

    /***
     * 提前加载全屏视频广告
     *
     * @param activity game activity
     * @param adPosId  广告位Id
     * @param listener 广告监听
     */
    public void preLoadFullScreenVideo(Activity activity, String adPosId, PreLoadADListener listener) {
        GameSdk.getInstance().preLoadFullScreenVideo(activity, adPosId, listener);
    }

    /***
     * 提前加载插屏广告
     *
     * @param activity game activity
     * @param adPosId  广告位Id
     * @param listener 广告监听
     */
    public void preLoadInteractionExpress(Activity activity, String adPosId, PreLoadADListener listener) {
        GameSdk.getInstance().preLoadInteractionExpress(activity, adPosId, listener);
    }

    /***
     * 提前加载原生模板广告
     *
     * @param activity   game activity
     * @param adPosId    广告位Id
     * @param adSize     展示广告大小
     * @param listener   原生模板广告监听
     */
    public void preLoadNativeExpress(Activity activity, String adPosId, ADSize adSize, PreLoadADListener listener) {
        GameSdk.getInstance().preLoadNativeExpress(activity, adPosId, adSize, listener);
    }

    /***
     * 展示开屏广告
     *
     * @param activity game activity
     * @param adPosId  广告位Id
     * @param listener 闪屏广告监听
     */
    public void showSplash(Activity activity, String adPosId, SplashListener listener) {
        GameSdk.getInstance().showSplash(activity, adPosId, listener);
    }

    /***
     * 展示开屏广告
     * 支持自定义广告展示容器
     *
     * @param activity        game activity
     * @param splashContainer 闪屏广告容器
     * @param adPosId         广告位Id
     * @param listener        闪屏广告监听
     */
    public void showSplash(Activity activity, ViewGroup splashContainer, String adPosId, SplashListener listener) {
        // The container comes before adPosId here, while the ViewGroup overload of preLoadBanner
        // takes it after adPosId.
        GameSdk.getInstance().showSplash(activity, splashContainer, adPosId, listener);
    }

    /***
     * 展示BANNER广告
     *
     * @param activity game activity
     * @param adSize   广告大小
     * @param adPosId  广告位Id
     * @param listener banner广告监听
     */
    public void showBanner(Activity activity, ADSize adSize, String adPosId, BannerListener listener) {
        GameSdk.getInstance().showBanner(activity, adSize, adPosId, listener);
    }

    /***
     * 展示BANNER广告
     * 支持自定义广告展示容器
     *
     * @param activity        game activity
     * @param bannerContainer banner广告容器
     * @param adPosId         广告位Id
     * @param listener        banner广告监听
     */
    public void showBanner(Activity activity, ViewGroup bannerContainer, String adPosId, BannerListener listener) {
        GameSdk.getInstance().showBanner(activity, bannerContainer, adPosId, listener);
    }

    /***
     * 隐藏Banner
     *
     * @param adPosId 广告位Id
     */
    public void hideBanner(String adPosId) {
        GameSdk.getInstance().hideBanner(adPosId);
    }

    /***
     * 展示激励视频广告
     *
     * @param activity game activity
     * @param adPosId  广告位Id
     * @param listener 激励视频广告监听
     */
    public void showRewardVideo(Activity activity, String adPosId, RewardVideoListener listener) {
        GameSdk.getInstance().showRewardVideo(activity, adPosId, listener);
    }

    /***
     * 展示全屏视频广告
     *
     * @param activity game activity
     * @param adPosId  广告位Id
     * @param listener 全屏视频广告监听
     */
    public void showFullScreenVideo(Activity activity, String adPosId, FullScreenVideoListener listener) {
        GameSdk.getInstance().showFullScreenVideo(activity, adPosId, listener);
    }

    /***
     * 展示插屏广告
     *
     * @param activity game activity
     * @param adPosId  广告位Id
     * @param listener 插屏广告监听
     */
    public void showInteractionExpress(Activity activity, String adPosId, InteractionExpressListener listener) {
        GameSdk.getInstance().showInteractionExpress(activity, adPosId, listener);
    }

    /***
     * 展示原生模板广告
     *
     * @param activity        game activity
     * @param adSize          广告大小
     * @param adPosId         广告位Id
     * @param listener        原生模板广告监听
     */
    public void showNativeExpress(Activity activity, ADSize adSize, String adPosId, NativeExpressListener listener) {
        // No container overload exists for native express ads.
        GameSdk.getInstance().showNativeExpress(activity, adSize, adPosId, listener);
    }

    /***
     * 隐藏原生模板广告
     *
     * @param adPosId 广告位Id
     */
    public void hideNativeExpress(String adPosId) {
        GameSdk.getInstance().hideNativeExpress(adPosId);
    }

    /***************************************
     ************** Platform ***************
     ***************************************/

    /***
     * 性能分析：
     *
     * @param buriedPoint 分析片段
     */
    public void sendLoadingLog(String buriedPoint) {
        LogUtils.d("性能分析：" + buriedPoint);
        BIReporter.reportLoading(buriedPoint);
        if ("bi_loading_start".equals(buriedPoint)) {
            GameSdk.getInstance().loadingStart();
        } else if ("bi_loading_end".equals(buriedPoint)) {
            GameSdk.getInstance().loadingEnd();
        }
    }

    /***
     * 游戏登录完成上报
     *
     * @param gameInfo 游戏埋点信息
     */
    public void sendGameLoginLog(JYGameInfo gameInfo) {
        LogUtils.d("游戏登录完成上报");
        BIReporter.reportGameLogin(gameInfo);
        GameSdk.getInstance().loginFinish(gameInfo);
    }

    /***
     * 统计创建角色Bi
     *
     * @param gameInfo 游戏埋点信息
     */
    public void sendCreateRoleLog(JYGameInfo gameInfo) {
        LogUtils.d("创建角色上报");
        BIReporter.reportCreateRole(gameInfo);
        GameSdk.getInstance().createRole(gameInfo);
    }

    /***
     * 统计进入游戏Bi
     *
     * @param gameInfo 游戏埋点信息
     */
    public void sendEnterGameLog(JYGameInfo gameInfo) {
        LogUtils.d("进入游戏上报");
        BIReporter.reportEnterGame(gameInfo);
        GameSdk.getInstance().enterGame(gameInfo);
    }

    /***
     * 等级统计Bi
     *
     * @param gameInfo 游戏埋点信息
     */
    public void sendLevelLog(JYGameInfo gameInfo) {
        LogUtils.d("等级上报");
        BIReporter.reportLevel(gameInfo);
        GameSdk.getInstance().roleLevel(gameInfo);
    }

    /***
     * 关卡统计Bi
     *
     * @param type 关卡类型
     * @param stageId 关卡ID
     * @param event 关卡事件
     */
    public void sendStageLog(String type, int stageId, String event) {
        LogUtils.d("关卡上报：type：" + type + " | stageId：" + stageId + " | event：" + event);
        BIReporter.reportStage(type, stageId, event);
        // the channel hears of the stage too: "start" starts it, any other event ends it ("success" completed)
        if ("start".equals(event)) {
            GameSdk.getInstance().stageStart(stageId);
        } else {
            GameSdk.getInstance().stageEnd(stageId, "success".equals(event));
        }
    }

    /***
     * 事件上报Bi
     *
     * @param eventName 事件名
     */
    public void sendEvent(String eventName) {
        LogUtils.d("自定义事件上报：" + eventName);
        BIReporter.reportEvent(eventName);
    }

    /***
     * 事件上报Bi
     *
     * @param eventName 事件
     * @param params    参数
     */
    public void sendEvent(String eventName, Map<String, String> params) {
        // A null params map is logged as the text "null" and still passed on as null.
        LogUtils.d("自定义事件上报：" + eventName + " | " + (params != null ? params.toString() : "null"));
        BIReporter.reportEventWithParams(eventName, params);
    }

    /***
     * 广告日志上报
     *
     * @param adSceneId 广告场景id
     * @param adStyle   广告样式
     * @param adAction  广告动作
     */
    public void sendAdLog(String adSceneId, int adStyle, int adAction) {
        LogUtils.d("广告日志上报：adSceneId：" + adSceneId + " | adStyle：" + adStyle + " | adAction：" + adAction);
        // Only the scene id, style and action come from the caller. The three other string
        // arguments of reportAdLog are always empty strings.
        BIReporter.reportAdLog(adSceneId, "", "", adStyle, "", adAction);
    }

    /***
     * 获取功能开关状态
     *
     * @param key      key
     * @param listener 监听
     */
    public void getFuncStatus(String key, FuncStatusListener listener) {
        LogUtils.d("获取功能开关：key：" + key);
        BIReporter.getFuncStatus(key, listener);
    }

    /**
     * 在线参数获取接口
     *
     * @param onlineConfigListener 在线参数获取接口监听
     */
    public void getOnlineConfig(OnlineConfigListener onlineConfigListener) {
        LogUtils.d("获取在线参数配置");
        BIReporter.getOnlineConfig(onlineConfigListener);
    }

    /***
     * 监控上报
     *
     * @param event     事件信息
     * @param level     等级
     * @param eventMap  事件参数
     */
    public void sentry(String event, String level, Map<String, String> eventMap) {
        // A null eventMap is logged as empty text and passed on as null.
        LogUtils.d("监控报警：event：" + event + " | level：" + level + " | extra：" + (eventMap != null ? eventMap.toString() : ""));
        BIReporter.sentry(event, level, eventMap);
    }

    /***
     * 拉取游戏公告
     *
     * @param num 个数
     * @param sort 排序
     * @param gameNoticeListener 公告监听
     */
    public void pullNotice(int num, String sort, GameNoticeListener gameNoticeListener) {
        LogUtils.d("获取游戏公告：num：" + num + " | sort：" + sort);
        BIReporter.pullNotice(num, sort, gameNoticeListener);
    }

    /***
     * 游戏公告动作行为上报
     *
     * @param id 公告id
     * @param action 动作
     * @param gameId 事件
     */
    public void sendNoticeAction(int id, String action, String gameId) {
        // gameId is logged under the label event.
        LogUtils.d("游戏公告动作行为上报：noticeId：" + id + " | action：" + action + " | event：" + gameId);
        BIReporter.reportNoticeAction(id, action, gameId);
    }

    /***
     * 游戏错误日志上报
     *
     * @param event     事件
     * @param level     等级
     * @param filePath  文件路径
     * @param errorLine 错误行号
     * @param errorMsg  错误信息
     */
    public void sendErrorLog(String event, String level, String filePath, int errorLine, String errorMsg) {
        // Every argument, including errorMsg and filePath, appears in the debug log line.
        LogUtils.d("错误日志上报：event：" + event + " | level：" + level + " | filePath：" + filePath + " | errorLine：" + errorLine + " | errorMsg：" + errorMsg);
        BIReporter.reportErrorLog(event, level, filePath, errorLine, errorMsg);
    }

    /***
     * A/B测试
     *
     * @param planeId           planeId名称
     * @param experimentListener 监听
     */
    public void abTest(String planeId, ABTestListener experimentListener) {
        LogUtils.d("A/B测试：plane_id：" + planeId);
        BIReporter.abTest(planeId, experimentListener);
    }

    /**
     * 分享 - 微信好友
     *
     * @param activity         game activity
     * @param title            分享标题
     * @param thumbnailBitmap  缩略图
     * @param description      分享摘要
     * @param shareUrl         分享页面链接地址
     * @param shareListener 分享监听
     */
    public void shareWX(Activity activity, String title, Bitmap thumbnailBitmap, String description, String shareUrl, ShareListener shareListener) {
        GameSdk.getInstance().shareWX(activity, title, thumbnailBitmap, description, shareUrl, shareListener);
    }

    /**
     * 分享 - 微信朋友圈
     *
     * @param activity         game activity
     * @param title            分享标题
     * @param thumbnailBitmap  缩略图
     * @param description      分享摘要
     * @param shareUrl         分享页面链接地址
     * @param shareListener 分享监听
     */
    public void shareWXTimeLine(Activity activity, String title, Bitmap thumbnailBitmap, String description, String shareUrl, ShareListener shareListener) {
        GameSdk.getInstance().shareWXTimeLine(activity, title, thumbnailBitmap, description, shareUrl, shareListener);
    }

    /**
     * 分享 - QQ好友
     *
     * @param activity      game activity
     * @param title         分享标题
     * @param summary       分享摘要
     * @param shareUrl      分享页面链接地址
     * @param imageUrl      远程图片链接地址
     * @param appName       分享应用程序名称
     * @param shareListener 分享监听
     */
    public void shareQQ(Activity activity, String title, String summary, String shareUrl, String imageUrl, String appName, ShareListener shareListener) {
        GameSdk.getInstance().shareQQ(activity, title, summary, shareUrl, imageUrl, appName, shareListener);
    }

    /**
     * 分享 - QQ空间
     *
     * @param activity      game activity
     * @param title         分享标题
     * @param summary       分享摘要
     * @param shareUrl      分享页面链接地址
     * @param imageUrl      远程图片链接地址
     * @param appName       分享应用程序名称
     * @param shareListener 分享监听
     */
    public void shareQQZone(Activity activity, String title, String summary, String shareUrl, String imageUrl, String appName, ShareListener shareListener) {
        GameSdk.getInstance().shareQQZone(activity, title, summary, shareUrl, imageUrl, appName, shareListener);
    }

    /**
     * 打开微信小程序
     *
     * @param activity             Activity
     * @param appWxMiniProgramId   小程序ID
     * @param appWxMiniProgramPath 小程序扩展路径
     * @param openMiniProgramListener 打开小程序监听
     */
    public void openWXMiniProgram(Activity activity, String appWxMiniProgramId, String appWxMiniProgramPath, OpenMiniProgramListener openMiniProgramListener) {
        GameSdk.getInstance().openWXMiniProgram(activity, appWxMiniProgramId, appWxMiniProgramPath, openMiniProgramListener);
    }

    /**
     * 重启应用
     *
     * @param context 当前上下文
     */
    public void restartApp(Context context){
        // This package must declare a launcher activity, because getLaunchIntentForPackage returns
        // null without one.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK allows the start from a non-Activity context. CLEAR_TASK drops the existing
        // task, so the launch activity starts on an empty back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The start request has to reach the system before the process is killed. If these two
        // lines were swapped, the process would end without the app being relaunched.
        context.startActivity(intent);
        // This kills the current process at once. Nothing after this call runs in the caller, and
        // any in-memory state that has not been saved is lost.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 权限申请
     *
     * @param activity           当前activity
     * @param permissionListener 权限监听
     */
    public void requestPermission(Activity activity, PermissionListener permissionListener) {
        LogUtils.d("开启权限申请");
        // With no permission array, PermissionUtils decides which permissions are requested.
        PermissionUtils.requestPermission(activity, permissionListener);
    }

    /**
     * 权限授权-指定权限
     *
     * @param activity           当前activity
     * @param permission         需要授权的权限
     * @param permissionListener 权限监听
     */
    public void requestPermission(Activity activity, String[] permission, PermissionListener permissionListener) {
        LogUtils.d("开启权限申请");
        PermissionUtils.requestPermission(activity, permission, permissionListener);
    }

    /**
     * 获取uuid
     *
     * @param context context
     * @return uuid
     */
    public String getUUID(Context context) {
        return UUIDUtils.getUUID(context);
    }

    /**
     * 获取设备信息
     *
     * @return 设备信息
     */
    public DeviceInfo getDeviceInfo() {
        return GameSdk.getInstance().getDeviceInfo();
    }

    /**
     * 获取游戏应用信息
     *
     * @return 应用信息
     */
    public String getAppInfo() {
        // BIReporter.appInfo must be non-null when this runs, since toString is called on it
        // directly.
        return BIReporter.appInfo.toString();
    }

    /**
     * 获取渠道号
     *
     * @param context context
     * @return 渠道号
     */
    public String getChannel(Context context) {
        return GameSdk.getInstance().getChannel(context);
    }

    /**
     * 获取pid
     *
     * @param context context
     * @return pid
     */
    public String getPid(Context context){
       return SDKConfigHelper.getInstance().getSDKConfigValue("pid");
   }

    /**
     * 游戏更新
     *
     * @param activity    game activity
     * @param upgradeInfo 版本更新信息
     */
    public void appUpgrade(Activity activity, UpgradeInfo upgradeInfo) {
        GameSdk.getInstance().showUpgrade(activity, upgradeInfo);
    }

    /***
     * 内容安全检测
     *
     * @param text 文本内容
     * @param msgSecCheckListener 内容安全监听
     */
    public void msgSecCheck(String text, MsgSecCheckListener msgSecCheckListener) {
        // The full text being checked is written to the debug log.
        LogUtils.d("内容安全检测：" + text);
        GameSdk.getInstance().checkMsgSec(text, msgSecCheckListener);
    }

    /***
     * 提交事件
     *
     * @param eventCode  事件Code
     * @param params     事件参数
     * @param submitEventListener 回调
     */
    public void submitEvent(String eventCode, Object params, SubmitEventListener submitEventListener) {
        LogUtils.d("提交事件：" + eventCode);
        // params is typed Object and is passed on unchanged.
        GameSdk.getInstance().submitEvent(eventCode, params,  submitEventListener);
    }

}
