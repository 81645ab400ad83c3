/*
 * Supplies the JSON key names read from a scene's platform configuration. There is one key for the
 * platform-to-app-id map, one slot-id key and one load-order key per ad type, and two keys that
 * switch the scene off. Each key is a non-final instance method that returns a fixed string.
 */
package com.synono.sdk.core.ad.config;

/**
 * 广告场景平台配置（服务端 ad_hub_platforms）中的JSON键名
 */
public class ADKey {

    /**
     * 平台 -> 应用ID
     */
    public String JsonKeyOfAppId() {
        return "app_id";
    }

    /*---各类型广告：平台 -> 广告位ID---*/

    public String JsonKeyOfSplash() {
        return "splash";
    }

    public String JsonKeyOfBanner() {
        return "banner";
    }

    public String JsonKeyOfRewardVideo() {
        return "reward_video";
    }

    public String JsonKeyOfFullScreenVideo() {
        return "full_screen_video";
    }

    public String JsonKeyOfInterAction() {
        return "interaction";
    }

    public String JsonKeyOfNative() {
        return "native";
    }

    public String JsonKeyOfNativeExpress() {
        return "native_express";
    }

    /*---各类型广告：平台加载顺序---*/

    public String JsonKeyOfSplashSort() {
        // Every sort key is the matching slot key with "_sort" appended. For example, "splash"
        // becomes "splash_sort" and "native_express" becomes "native_express_sort".
        return "splash_sort";
    }

    public String JsonKeyOfBannerSort() {
        return "banner_sort";
    }

    public String JsonKeyOfRewardVideoSort() {
        return "reward_video_sort";
    }

    public String JsonKeyOfFullScreenVideoSort() {
        return "full_screen_video_sort";
    }

    public String JsonKeyOfInterActionSort() {
        return "interaction_sort";
    }

    public String JsonKeyOfNativeSort() {
        return "native_sort";
    }

    public String JsonKeyOfNativeExpressSort() {
        return "native_express_sort";
    }

    /*---开关---*/

    /**
     * 为 true 时禁用该场景的广告
     */
    public String JsonKeyOfDisableAll() {
        return "disable_all";
    }

    /**
     * 与应用版本名相同时禁用该场景的广告
     */
    public String JsonKeyOfDisableVersion() {
        return "disable_version";
    }
}
