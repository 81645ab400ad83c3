/*
 * Holds the endpoint addresses the SDK calls, grouped by the inline comments. Only part of them
 * are built from BASE_URL or ACCOUNT_BASE_URL; the rest spell out their host in full. Because
 * every value is a compile-time constant, readers embed the resolved string, so an edit needs
 * those classes rebuilt. Entries with "%s" are templates that must be passed through String.format
 * with arguments in slot order.
 */
package com.synono.sdk.openapi.base.open.constants;

public class UrlConstants {
    // sdk api
    public static final String BASE_URL = "https://sdk.gamesdk.example";
    public static final String WX_LOGIN_GET_USER_INFO_URL = BASE_URL + "/api/v1/android/users/wxlogin";
    /**
     * Both this entry and GET_USER_INFO_URL are full literals rather than ACCOUNT_BASE_URL plus a
     * path, so editing ACCOUNT_BASE_URL leaves them unchanged.
     */
    public static final String GET_TEMP_ACCOUNT =  "https://sdk-account.gamesdk.example/api/v2/account/temp_account";
    public static final String GET_USER_INFO_URL = "https://sdk-account.gamesdk.example/api/v2/account/info";
    public static final String ACTIVATE_URL = BASE_URL + "/api/v1/android/users/activate";
    public static final String QUERY_AREA_URL = BASE_URL + "/api/v1/area/query_by_ip";
    public static final String MSG_SEC_CHECK_URL = BASE_URL + "/api/v2/sensitive_word/check";
    // 功能开关、在线参数、游戏公告
    public static final String FUNC_STATUS_URL = BASE_URL + "/api/v1/app/func_status";
    public static final String ONLINE_CONFIG_URL = BASE_URL + "/api/v1/app/online_config";
    public static final String NOTICES_URL = BASE_URL + "/api/v1/notices";
    // ACCOUNT
    public static final String ACCOUNT_BASE_URL = "https://sdk-account.gamesdk.example";
    public static final String SEND_VERIFICATION_CODE_URL = ACCOUNT_BASE_URL + "/api/v2/verification_codes";
    public static final String ACCOUNT_LOGIN_URL = ACCOUNT_BASE_URL + "/api/v2/account/account_login";
    public static final String QQ_BINDING_URL = ACCOUNT_BASE_URL + "/api/v2/account/qq_binding";
    public static final String WX_BINDING_URL = ACCOUNT_BASE_URL + "/api/v2/account/wechat_binding";
    public static final String MOBILE_PHONE_BINDING_URL = ACCOUNT_BASE_URL + "/api/v2/account/mobile_binding";
    public static final String RESET_PASSWORD_URL = ACCOUNT_BASE_URL + "/api/v2/account/edit_password";
    public static final String MOBILE_PHONE_LOGIN_URL = ACCOUNT_BASE_URL + "/api/v2/account/mobile_login";
    public static final String MOBILE_PHONE_REGISTER_URL = ACCOUNT_BASE_URL + "/api/v2/account/mobile_register";
    public static final String REAL_NAME_AUTH_URL = ACCOUNT_BASE_URL + "/api/v2/fcm/commit";
    public static final String VERIFY_VERIFICATION_CODE_URL = ACCOUNT_BASE_URL + "/api/v2/verification_codes/check_code";
    // WebSocket
    public static final String WEB_SOCKET_URL  = "wss://sdkws.gamesdk.example/?pid=%s&uid=%s&uuid=%s&people_id=%s&real_name_auth_status=%s&t=%s&sign=%s";
    //AB测试
    public static final String AB_TEST_URL  = "https://sdk.gamesdk.example/api/v1/ab_plans";
    // check app upgrade
    public static final String CHECK_APP_UPGRADE = "https://packtool-api.gamesdk.example/api/open/apk_version/check";

    // AD TRACK
    public static final String AD_TRACK_URL = "https://sdk.gamesdk.example/api/v2/ad_track/event";

    // APP
    public static final String GET_APP_INFO = "https://sdk.gamesdk.example/api/v1/app/info";

    /**
     * Both purchase entries repeat COMMON_URL's host as a literal instead of building on it, so
     * the two must be kept in step by hand.
     */
    public static final String VERIFY_PAY_URL = "https://common-currency-api.game.gamesdk.example/api/v1/purchase/verify";
    public static final String CREATE_PURCHASE_ORDER_URL = "https://common-currency-api.game.gamesdk.example/api/v1/purchase/pre_orders";

    public static final String PLATFORM_LOGIN_VERIFY_URL = "https://sdk-account.gamesdk.example/api/v2/third_platform_login/validate";

    public static final String WEB_PURCHASE_URL = "https://payweb.gamesdk.example/wx/h5/pay.html";

    /**
     * The single "%s" fills one path segment. For example, formatting with "abc" gives
     * ".../agreement/abc/index.html", and SDK_PRIVACY_URL works the same way under "privacy".
     */
    public static final String SDK_PROTOCOL_URL = "https://doc.gamesdk.example/agreement/%s/index.html";
    public static final String SDK_PRIVACY_URL = "https://doc.gamesdk.example/privacy/%s/index.html";

    // 上报日志
    public static final String SENTRY_URL = "https://sentry.glog.gamesdk.example/d.html";
    public static final String DLOG_URL = "https://dlog.sdk.gamesdk.example/d.html";
    public static final String GLOG_URL = "https://glog.app.gamesdk.example/d.html";

    // BI统计
    public static final String AD_TONGJI_URL = "https://sdk.gamesdk.example/api/v1/android/ad/log";
    public static final String AD_CONFIGLIST_URL= "https://sdk.gamesdk.example/api/v1/android/ad/config_list";
    public static final String AD_CONFIG_URL= "https://sdk.gamesdk.example/api/v1/android/ad/config";

    // COMMON
    public static final String COMMON_URL = "https://common-currency-api.game.gamesdk.example";
}
