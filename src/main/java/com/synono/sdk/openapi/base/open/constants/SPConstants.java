/*
 * Holds the preference keys that the SDK writes to and reads from local key-value storage. Most of
 * them share one prefix so they stay apart from an app's own keys. Keys ending in "%s" are
 * templates that must be filled in with String.format before use. Changing any value strands the
 * data already saved under the old key.
 */
package com.synono.sdk.openapi.base.open.constants;

public class SPConstants {
    /**
     * This field is not final, so code can reassign it at runtime, and every later reader then
     * gets the new key. It is also not a compile-time constant, so readers fetch its current
     * value.
     */
    public static String SP_HAS_AGREED_PROTOCOL_PRIVACY = "jy_sdk_has_agreed_protocol_privacy";
    /**
     * "JYUUID" does not follow the shared prefix pattern, so renaming it to match would lose the
     * saved id.
     */
    public static final String SP_UUID = "JYUUID";

    // ad track
    public static final String SP_AD_TRACKER_AID = "jy_sdk_bi_ad_tracker_of_aid";
    public static final String SP_AD_TRACKER_CAMPAIGNID = "jy_sdk_bi_ad_tracker_of_campaign_id";
    public static final String SP_AD_TRACKER_CID = "jy_sdk_bi_ad_tracker_of_cid";
    public static final String SP_AD_TRACKER_DEVICE_ID = "jy_sdk_bi_ad_tracker_of_device_id";
    public static final String SP_AD_TRACKER_ADPOS = "jy_sdk_bi_ad_tracker_of_ad_pos";

    // notice
    public static final String SP_SHOW_NOTICE_TIME_TOTAL = "jy_sdk_bi_show_notice_time_total_by_%s";      /** 公告弹出次数-按公告总次数统计 key:公告id Integer  */
    public static final String SP_SHOW_NOTICE_TIME_DAILY = "jy_sdk_bi_show_notice_time_daily_by_%s";      /** 公告弹出次数-按每天次数统计 key:公告id Integer  */

    // 激活信息
    public static final String SP_ACTIVE_NUM = "jy_sdk_bi_active_num";
    public static final String SP_ACTIVE_TIME = "jy_sdk_bi_active_create_time";
    public static final String SP_SHOW_FLOAT_WINDOW_SHAKE_NEVER_REMIND ="jy_sdk_show_float_window_shake_never_remind";
    // 公告个数
    public static final String SP_GAME_NOTICEID_TOTAL = "jy_sdk_bi_game_noticeId_total_num";

    /**
     * Filled in the same way, for example with "7" it yields "jy_sdk_role_create_time_for_7",
     * which keeps one create time per filled-in value.
     */
    public static final String SP_ROLE_CREATE_TIME = "jy_sdk_role_create_time_for_%s";
    public static final String SP_USER_CREATE_TIME = "jy_sdk_user_create_time_for_%s";
    public static final String SP_USER_AGREEMENT = "jy_sdk_user_agreement";
    public static final String SP_FLOAT_VIEW_LOCATION = "jy_sdk_float_view_location_on_window";
    public static final String SP_API_CHECK_FLOAT_VIEW_LOCATION = "jy_sdk_api_check_float_view_location_on_window";
    public static final String SP_HAS_SHOW_USER_AGREEMENT_TIME = "jy_sdk_has_show_user_agreement_time";
    public static final String SP_HAS_SHOW_APP_SETTING_PERMISSION_TIME = "jy_sdk_has_show_app_setting_permission_time";
    public static final String SP_HAS_SHOW_PERMISSION_GUIDELINE_TIME = "jy_sdk_has_show_permission_guideline_time";

    /**
     * Uses a fixed key with no placeholder, so only one value is shared across the whole app.
     */
    public static final String SP_APP_IS_FIRST_LAUNCH = "jy_sdk_app_is_first_launch";
    public static final String SP_APP_UPGRADE_LAST_SHOW_TIME = "jy_sdk_app_upgrade_last_show_time";
}
