/*
 * Sends analytics and fetches server-side settings over HTTP. report, normally called once at
 * launch, fills the shared biAppInfo and deviceInfo maps and appInfo. Every later call builds a
 * fresh parameter map from commonParams, which adds pid, a millisecond timestamp and a signature,
 * and then merges its own event fields on top. Fire-and-forget events go through send, which only
 * logs failures via LOG_CALLBACK; queries go through query, which decodes the response envelope
 * into code, msg and data. Activation runs once per install and is remembered in SPUtils.
 */
package com.synono.sdk.openapi.union;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.constants.ParamsConstants;
import com.synono.sdk.openapi.base.open.constants.SPConstants;
import com.synono.sdk.openapi.base.open.constants.UrlConstants;
import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.http.BaseHttp;
import com.synono.sdk.openapi.base.open.listener.ABTestListener;
import com.synono.sdk.openapi.base.open.listener.FuncStatusListener;
import com.synono.sdk.openapi.base.open.listener.GameNoticeListener;
import com.synono.sdk.openapi.base.open.listener.OnlineConfigListener;
import com.synono.sdk.openapi.base.open.utils.AppUtils;
import com.synono.sdk.openapi.base.open.utils.JsonUtils;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.base.open.utils.MD5Utils;
import com.synono.sdk.openapi.base.open.utils.SPUtils;
import com.synono.sdk.openapi.base.open.utils.TimeUtils;
import com.synono.sdk.openapi.base.open.utils.UUIDUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BI上报：SDK事件发往DLOG，游戏事件发往GLOG，监控与错误日志发往SENTRY，广告日志发往AD_TONGJI。
 * 每个请求都带上 biAppInfo、deviceInfo、t 和 sign（MD5(pid + "YOUR_SIGN_SALT" + t)）。
 * 查询类接口（功能开关、在线参数、公告、A/B测试）按服务端 {"code":0,"data":...} 回调监听，
 * 回调在主线程（由 BaseHttp 保证）。
 */
public class BIReporter {

    /**
     * BI公共参数（pid、ver、channel、trace_id、ad_channel、包名、版本、uuid、platform）
     */
    public static final Map<String, String> biAppInfo = new ConcurrentHashMap<>();

    /**
     * 设备参数（imei、oaid、android_id、brand、model、system、system_version、screen）
     */
    public static final Map<String, String> deviceInfo = new ConcurrentHashMap<>();

    /**
     * 提供给游戏的应用信息，toString() 为 JSON 文本
     */
    public static final JSONObject appInfo = new JSONObject();

    /**
     * 大数据运行日志开关
     */
    public static volatile boolean logEnabled = false;

    /**
     * 开启/关闭大数据运行日志
     */
    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * 应用启动上报（主进程），保存公共参数，首次启动时激活
     *
     * @param context 上下文对象
     * @param bundle  pid、ver、channel、trace_id、ad_channel
     */
    public static void report(Context context, Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // Values are read with getString, so a non-string bundle entry is stored as "".
                // Bundle keys are written first, so one named like the package, version or uuid
                // keys is overwritten below.
                put(biAppInfo, key, bundle.getString(key));
            }
        }
        if (context != null) {
            // The application context is used, so nothing stored below refers to an Activity.
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            put(biAppInfo, ParamsConstants.PACKAGE_NAME, appContext.getPackageName());
            try {
                PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
                put(biAppInfo, ParamsConstants.VERSION_NAME, packageInfo.versionName);
                // versionCode is the int field turned into text; on failure both version keys keep
                // any earlier value or stay absent.
                put(biAppInfo, ParamsConstants.VERSION_CODE, String.valueOf(packageInfo.versionCode));
            } catch (Exception e) {
                LogUtils.e("获取应用版本失败：" + e.getMessage());
            }
            // Generating the UUID also stores its creation time, which is why the read on the next
            // line finds a value even on first launch.
            put(biAppInfo, ParamsConstants.UUID, UUIDUtils.getUUID(appContext));
            put(biAppInfo, ParamsConstants.UUID_CREATE_TIME,
                    String.valueOf(SPUtils.getInstance(appContext).getLong(ParamsConstants.UUID_CREATE_TIME, 0)));
            initDeviceInfo(appContext);
        }
        // platform is written even with a null context, so it is always present.
        put(biAppInfo, ParamsConstants.PLATFORM, "android");
        try {
            // Only these six keys are copied into appInfo; a missing one becomes "", so the JSON
            // always holds all six.
            for (String key : new String[]{ParamsConstants.PID, ParamsConstants.CHANNEL, ParamsConstants.VER,
                    ParamsConstants.PACKAGE_NAME, ParamsConstants.VERSION_NAME, ParamsConstants.VERSION_CODE}) {
                appInfo.put(key, nullToEmpty(biAppInfo.get(key)));
            }
        } catch (Exception e) {
            LogUtils.e("生成应用信息失败：" + e.getMessage());
        }
        Map<String, String> params = new HashMap<>();
        put(params, "event", "sdk_launch");
        // The launch event is sent after the maps are filled, so it carries the new common
        // parameters; activation follows and may issue a second request.
        send(UrlConstants.DLOG_URL, params);
        activate(context);
    }

    /**
     * 首次启动激活，保存激活次数与时间
     */
    private static void activate(Context context) {
        if (context == null) return;
        final SPUtils spUtils = SPUtils.getInstance(context);
        // A stored activation time above 0 means activation already succeeded, so later launches
        // skip the request. A failed attempt stores nothing and is retried on the next launch.
        if (spUtils.getLong(SPConstants.SP_ACTIVE_TIME, 0) > 0) return;
        query(UrlConstants.ACTIVATE_URL, new HashMap<String, String>(), new ResultCallback() {
            @Override
            public void onResult(int code, String msg, String data) {
                if (code != 0) {
                    LogUtils.e("激活失败：code：" + code + " | msg：" + msg);
                    return;
                }
                long activateTimes = 1;
                try {
                    // A missing or non-numeric activate_times makes parseLong throw, leaving the
                    // default of 1; data {"activate_times":3} stores 3.
                    activateTimes = Long.parseLong(JsonUtils.getKeyMap(data).get(ParamsConstants.ACTIVATE_TIMES));
                } catch (Exception e) {
                }
                spUtils.putLong(SPConstants.SP_ACTIVE_NUM, activateTimes);
                // The time is written last and is the value activate checks, so it marks
                // completion.
                spUtils.putLong(SPConstants.SP_ACTIVE_TIME, TimeUtils.getTimeStamp());
                LogUtils.d("激活成功：activate_times：" + activateTimes);
            }
        });
    }

    /**
     * 读取设备参数
     */
    private static void initDeviceInfo(Context context) {
        if (context == null) return;
        // Re-putting the current value keeps an IMEI or OAID already set, or else creates the key
        // with "", so both keys are in every request.
        put(deviceInfo, "imei", deviceInfo.get("imei"));
        put(deviceInfo, "oaid", deviceInfo.get("oaid"));
        try {
            put(deviceInfo, "android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            // A lookup error stores "" rather than leaving the key out.
            put(deviceInfo, "android_id", "");
        }
        put(deviceInfo, ParamsConstants.BRAND, Build.BRAND);
        put(deviceInfo, ParamsConstants.MODEL, Build.MODEL);
        put(deviceInfo, ParamsConstants.SYSTEM, "android");
        put(deviceInfo, ParamsConstants.SYSTEM_VERSION, Build.VERSION.RELEASE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taken from the context's ordinary display metrics, e.g. "1080x2340", not the real
        // metrics that ScreenUtils reads.
        put(deviceInfo, ParamsConstants.SCREEN, metrics.widthPixels + "x" + metrics.heightPixels);
        // Runs last, so a readable IMEI replaces the placeholder set above.
        fetchImei();
    }

    /**
     * 读取IMEI（需要READ_PHONE_STATE，Android 10 起系统不再提供）
     */
    public static void fetchImei() {
        String imei = null;
        try {
            Context context = AppUtils.getContext();
            // The lookup is skipped on Android 10 and later and when no context is available.
            // Catching Throwable also covers the SecurityException thrown when the permission is
            // missing.
            if (context != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    imei = telephonyManager.getDeviceId();
                }
            }
        } catch (Throwable e) {
            LogUtils.e("获取IMEI失败：" + e.getMessage());
        }
        // An empty result leaves deviceInfo and GameSdk unchanged, so an earlier value survives.
        if (!TextUtils.isEmpty(imei)) {
            put(deviceInfo, "imei", imei);
            GameSdk.getInstance().setImei(imei);
        }
    }

    /**
     * SDK接口调用事件（EventReporter）
     */
    public static void reportSdkEvent(String event) {
        Map<String, String> params = new HashMap<>();
        put(params, "event", event);
        // SDK-level events go to DLOG_URL and game events to GLOG_URL; apart from that, these
        // reporting methods differ only in the event fields they add.
        send(UrlConstants.DLOG_URL, params);
    }

    /**
     * 性能分析
     */
    public static void reportLoading(String point) {
        Map<String, String> params = new HashMap<>();
        put(params, "event", "loading");
        put(params, "point", point);
        send(UrlConstants.GLOG_URL, params);
    }

    /**
     * 游戏登录完成
     */
    public static void reportGameLogin(JYGameInfo gameInfo) {
        reportGameInfo("game_login", gameInfo);
    }

    /**
     * 创建角色
     */
    public static void reportCreateRole(JYGameInfo gameInfo) {
        reportGameInfo("create_role", gameInfo);
    }

    /**
     * 进入游戏
     */
    public static void reportEnterGame(JYGameInfo gameInfo) {
        reportGameInfo("enter_game", gameInfo);
    }

    /**
     * 角色等级
     */
    public static void reportLevel(JYGameInfo gameInfo) {
        reportGameInfo("role_level", gameInfo);
    }

    /**
     * 角色/账号事件；创建时间为0时使用本地首次上报的时间
     */
    private static void reportGameInfo(String event, JYGameInfo gameInfo) {
        Map<String, String> params = new HashMap<>();
        put(params, "event", event);
        // A null gameInfo still sends the event, carrying only the common parameters and the event
        // name.
        if (gameInfo != null) {
            put(params, ParamsConstants.SERVER_ID, gameInfo.getServer_id());
            put(params, ParamsConstants.SERVER_NAME, gameInfo.getServer_name());
            put(params, ParamsConstants.ROLE_ID, gameInfo.getRole_id());
            put(params, ParamsConstants.ROLE_NAME, gameInfo.getRole_name());
            put(params, ParamsConstants.ROLE_LEVEL, String.valueOf(gameInfo.getRole_level()));
            // Role and user creation times pass through createTime, so a game that reports 0 still
            // sends a stable value for each id.
            put(params, ParamsConstants.ROLE_CREATE_TIME, String.valueOf(
                    createTime(SPConstants.SP_ROLE_CREATE_TIME, gameInfo.getRole_id(), gameInfo.getRole_create_time())));
            put(params, ParamsConstants.USER_ID, gameInfo.getUser_id());
            put(params, ParamsConstants.USER_NAME, gameInfo.getUser_name());
            put(params, ParamsConstants.USER_LEVEL, String.valueOf(gameInfo.getUser_level()));
            put(params, ParamsConstants.USER_CREATE_TIME, String.valueOf(
                    createTime(SPConstants.SP_USER_CREATE_TIME, gameInfo.getUser_id(), gameInfo.getUser_create_time())));
            put(params, ParamsConstants.VIP_LEVEL, String.valueOf(gameInfo.getVip_level()));
        }
        send(UrlConstants.GLOG_URL, params);
    }

    /**
     * keyFormat takes the id as its format argument, giving one stored entry per role or user. A
     * positive given value is stored and returned, replacing any earlier one. With given 0 the
     * stored value is returned, or, if there is none, the current time in seconds is stored and
     * returned: a first call at 5000123 ms stores 5000, and later calls with 0 for that id keep
     * returning it.
     */
    private static long createTime(String keyFormat, String id, long given) {
        Context context = AppUtils.getContext();
        // An empty id or no context returns given unchanged, without storing anything.
        if (TextUtils.isEmpty(id) || context == null) return given;
        SPUtils spUtils = SPUtils.getInstance(context);
        String key = String.format(keyFormat, id);
        if (given > 0) {
            spUtils.putLong(key, given);
            return given;
        }
        long saved = spUtils.getLong(key, 0);
        if (saved <= 0) {
            saved = TimeUtils.getTimeStamp() / 1000;
            spUtils.putLong(key, saved);
        }
        return saved;
    }

    /**
     * 关卡
     */
    public static void reportStage(String type, int stageId, String event) {
        Map<String, String> params = new HashMap<>();
        put(params, "event", "stage");
        put(params, ParamsConstants.TYPE, type);
        put(params, "stage_id", String.valueOf(stageId));
        put(params, "stage_event", event);
        send(UrlConstants.GLOG_URL, params);
    }

    /**
     * 自定义事件
     */
    public static void reportEvent(String name) {
        reportEventWithParams(name, null);
    }

    /**
     * 自定义事件（参数以JSON文本放在 params 中）
     */
    public static void reportEventWithParams(String name, Map<String, String> eventParams) {
        Map<String, String> params = new HashMap<>();
        put(params, "event", "custom");
        put(params, ParamsConstants.NAME, name);
        // Null params become ""; otherwise the map is serialised as one JSON object, e.g.
        // {"k":"v"}.
        put(params, "params", eventParams != null ? new JSONObject(eventParams).toString() : "");
        send(UrlConstants.GLOG_URL, params);
    }

    /**
     * 广告日志
     */
    public static void reportAdLog(String sceneId, String appId, String adId, int adStyle, String platform, int action) {
        // Unlike send, this builds commonParams directly and POSTs to AD_TONGJI_URL. The ad fields
        // are written into the same map, so a shared key overwrites the common value.
        Map<String, String> params = commonParams();
        put(params, "scene_id", sceneId);
        put(params, "app_id", appId);
        put(params, "ad_id", adId);
        put(params, "ad_style", String.valueOf(adStyle));
        put(params, "ad_platform", platform);
        put(params, "action", String.valueOf(action));
        if (logEnabled) {
            Log.d(LogUtils.TAG, "BI上报：" + UrlConstants.AD_TONGJI_URL + " " + params);
        }
        // Uses the same LOG_CALLBACK as the other fire-and-forget calls: success is ignored and
        // failure is only logged.
        BaseHttp.post(UrlConstants.AD_TONGJI_URL, params, null, LOG_CALLBACK);
    }

    /**
     * 广告日志（SDK内部广告模块）
     */
    public static void reportAd(String sceneId, String appId, String adId, int adStyle, String platform, int action) {
        // Delegates unchanged, so both ad paths produce the same request.
        reportAdLog(sceneId, appId, adId, adStyle, platform, action);
    }

    /**
     * 获取功能开关状态：data 为 {"status":1}（1/true 为开启）
     */
    public static void getFuncStatus(final String key, final FuncStatusListener listener) {
        Map<String, String> params = new HashMap<>();
        put(params, "key", key);
        query(UrlConstants.FUNC_STATUS_URL, params, new ResultCallback() {
            @Override
            public void onResult(int code, String msg, String data) {
                // The request is sent even without a listener; the result is then dropped.
                if (listener == null) return;
                if (code == 0) {
                    String status = JsonUtils.getKeyMap(data).get(ParamsConstants.STATUS);
                    // "1", or "true" in any case, counts as on; anything else, including a missing
                    // status, counts as off. For example {"status":"TRUE"} is on and {"status":2}
                    // is off.
                    listener.onSuccess(key, "1".equals(status) || "true".equalsIgnoreCase(status));
                } else {
                    listener.onFailure(key, code, msg);
                }
            }
        });
    }

    /**
     * 获取在线参数：data 为参数对象的JSON文本
     */
    public static void getOnlineConfig(final OnlineConfigListener listener) {
        query(UrlConstants.ONLINE_CONFIG_URL, new HashMap<String, String>(), (code, msg, data) -> {
            if (listener != null) {
                // data is the raw text of the response's data field; for an object that is its
                // JSON text.
                if (code == 0) listener.onSuccess(data);
                else listener.onFailure(code, msg);
            }
        });
    }

    /**
     * 监控报警
     */
    public static void sentry(String event, String level, Map<String, String> extra) {
        Map<String, String> params = new HashMap<>();
        put(params, ParamsConstants.TYPE, "sentry");
        put(params, "event", event);
        put(params, "level", level);
        // A null extra becomes ""; otherwise the map is serialised as one JSON object.
        put(params, ParamsConstants.EXTRA, extra != null ? new JSONObject(extra).toString() : "");
        send(UrlConstants.SENTRY_URL, params);
    }

    /**
     * 拉取游戏公告：data 为公告列表的JSON文本
     */
    public static void pullNotice(int num, String sort, final GameNoticeListener listener) {
        Map<String, String> params = new HashMap<>();
        put(params, "num", String.valueOf(num));
        put(params, "sort", sort);
        query(UrlConstants.NOTICES_URL, params, (code, msg, data) -> {
            if (listener != null) {
                if (code == 0) listener.onSuccess(data);
                else listener.onFailure(code, msg);
            }
        });
    }

    /**
     * 游戏公告动作行为
     */
    public static void reportNoticeAction(int noticeId, String action, String gameId) {
        Map<String, String> params = new HashMap<>();
        put(params, "event", "notice_action");
        put(params, "notice_id", String.valueOf(noticeId));
        put(params, "action", action);
        put(params, "game_id", gameId);
        send(UrlConstants.GLOG_URL, params);
    }

    /**
     * 游戏错误日志
     */
    public static void reportErrorLog(String event, String level, String filePath, int line, String msg) {
        Map<String, String> params = new HashMap<>();
        put(params, ParamsConstants.TYPE, "error_log");
        put(params, "event", event);
        put(params, "level", level);
        put(params, "file", filePath);
        put(params, "line", String.valueOf(line));
        put(params, "msg", msg);
        send(UrlConstants.SENTRY_URL, params);
    }

    /**
     * A/B测试：data 为 {"plan_id":...,"group":...} 的JSON文本
     */
    public static void abTest(String planId, final ABTestListener listener) {
        Map<String, String> params = new HashMap<>();
        put(params, "plan_id", planId);
        query(UrlConstants.AB_TEST_URL, params, (code, msg, data) -> {
            if (listener != null) {
                if (code == 0) listener.onSuccess(data);
                else listener.onFailure(code, msg);
            }
        });
    }

    /**
     * 登录结果
     */
    public static void reportLogin(int result, int way, String errMsg) {
        Map<String, String> params = new HashMap<>();
        put(params, "event", "login_result");
        put(params, "result", String.valueOf(result));
        put(params, "way", String.valueOf(way));
        put(params, "err_msg", errMsg);
        send(UrlConstants.DLOG_URL, params);
    }

    /**
     * 支付结果
     */
    public static void reportPay(int payType, String orderNo, String time, double price, int status, int cause, String currency) {
        Map<String, String> params = new HashMap<>();
        put(params, "event", "pay");
        put(params, ParamsConstants.PAY_TYPE, String.valueOf(payType));
        put(params, "order_no", orderNo);
        put(params, ParamsConstants.TIME, time);
        // String.valueOf on a double gives text such as "6.0" for 6.
        put(params, ParamsConstants.PRICE, String.valueOf(price));
        put(params, ParamsConstants.STATUS, String.valueOf(status));
        put(params, "cause", String.valueOf(cause));
        put(params, "currency", currency);
        send(UrlConstants.GLOG_URL, params);
    }

    /**
     * 公共参数：biAppInfo + deviceInfo + pid + t + sign
     */
    private static Map<String, String> commonParams() {
        // Builds device info lazily if report has not filled it yet. With no context,
        // initDeviceInfo returns at once and the map stays empty, so this check repeats on the
        // next call.
        if (deviceInfo.isEmpty()) {
            initDeviceInfo(AppUtils.getContext());
        }
        // Copying into a new HashMap gives each request its own map, so event fields never change
        // the shared maps.
        Map<String, String> params = new HashMap<>(biAppInfo);
        params.putAll(deviceInfo);
        String pid = nullToEmpty(SDKConfigHelper.getInstance().getSDKConfigValue("pid"));
        long t = TimeUtils.getTimeStamp();
        // The pid from SDKConfigHelper replaces any pid copied from biAppInfo; a missing pid
        // becomes "".
        put(params, ParamsConstants.PID, pid);
        put(params, ParamsConstants.T, String.valueOf(t));
        // The signature covers only pid, the fixed salt and t in milliseconds, so it changes on
        // every call; the event fields are not part of it.
        put(params, ParamsConstants.SIGN, MD5Utils.getMD5Str(pid + "YOUR_SIGN_SALT" + t));
        return params;
    }

    /**
     * 发送日志（GET，忽略返回内容）
     */
    private static void send(String url, Map<String, String> eventParams) {
        Map<String, String> params = commonParams();
        // Event fields are added last, so a key shared with the common parameters takes the
        // event's value.
        params.putAll(eventParams);
        if (logEnabled) {
            Log.d(LogUtils.TAG, "BI上报：" + url + " " + params);
        }
        // Sent as GET with a null third argument; the response body is ignored.
        BaseHttp.get(url, params, null, LOG_CALLBACK);
    }

    /**
     * 查询接口（GET），按 {"code":0,"data":...} 解析后回调
     */
    private static void query(String url, Map<String, String> queryParams, final ResultCallback callback) {
        Map<String, String> params = commonParams();
        params.putAll(queryParams);
        if (logEnabled) {
            Log.d(LogUtils.TAG, "BI请求：" + url + " " + params);
        }
        BaseHttp.get(url, params, null, new BaseHttp.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // Example: {"code":0,"msg":"ok","data":{"status":1}} gives code 0, msg "ok" and
                // data "{\"status\":1}".
                Map<String, String> keyMap = JsonUtils.getKeyMap(result);
                String msg = nullToEmpty(keyMap.get("msg"));
                int code = -1;
                try {
                    // A missing or non-numeric code throws and leaves -1.
                    code = Integer.parseInt(keyMap.get("code"));
                } catch (Exception e) {
                }
                String data = nullToEmpty(keyMap.get("data"));
                // code 不为 0 或没有 data 都算失败
                if (code == 0 && TextUtils.isEmpty(data)) {
                    code = -1;
                }
                // Example: {"code":0} with no data becomes code -1, and because msg is empty it
                // becomes "unknown error"; {"code":3,"msg":"x"} keeps both values.
                if (code != 0 && TextUtils.isEmpty(msg)) {
                    msg = "unknown error";
                }
                callback.onResult(code, msg, data);
            }

            @Override
            public void requestFailure(int code, String msg) {
                // A transport failure reported with code 0 is mapped to -1, so callers see 0 only
                // on a decoded success.
                callback.onResult(code == 0 ? -1 : code, nullToEmpty(msg), "");
            }

            @Override
            public void requestNoConnect(String url, String errorStr, String func) {
                // When offline, always reports -1 with a fixed message and empty data.
                callback.onResult(-1, "当前无网络连接", "");
            }
        });
    }

    /**
     * Shared by every fire-and-forget request. Static fields initialise in source order when the
     * class loads, so this one is set before any static method can use it.
     */
    private static final BaseHttp.DataCallBack LOG_CALLBACK = new BaseHttp.DataCallBack() {
        @Override
        public void requestSuccess(String result) {
        }

        @Override
        public void requestFailure(int code, String msg) {
            LogUtils.e("BI上报失败：code：" + code + " | msg：" + msg);
        }

        @Override
        public void requestNoConnect(String url, String errorStr, String func) {
            LogUtils.e("BI上报失败：当前无网络连接");
        }
    };

    /**
     * ConcurrentHashMap rejects null values, so every write into biAppInfo and deviceInfo goes
     * through here; the request maps follow the same rule, so no parameter is ever null.
     */
    private static void put(Map<String, String> map, String key, String value) {
        map.put(key, nullToEmpty(value));
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Private, so only lambdas and anonymous classes in this class implement it; code is 0 only on
     * success.
     */
    private interface ResultCallback {
        void onResult(int code, String msg, String data);
    }
}
