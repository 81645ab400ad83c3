/*
 * A plain holder with public fields that describes one attempt on one platform. Fields are written
 * directly and stay null or 0 until filled.
 */
package com.synono.sdk.core.ad.config;

import com.synono.sdk.openapi.base.open.bean.ADSize;

/**
 * 一次平台尝试所用的在线配置
 */
public class ADOnlineConfig {

    public String sceneId;      // 广告场景Id
    public String appId;        // 平台应用Id
    public String adId;         // 平台广告位Id
    public String platform;     // 平台代码
    public int adStyle;         // 广告类型：1000 开屏 ... 1006 原生自渲染
    public ADSize adSize;       // 广告位置与尺寸（Banner、原生模板）
}
