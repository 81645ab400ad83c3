/*
 * Holds a fixed list with one plugin class name. Collections.singletonList makes it immutable, so
 * callers cannot add plugins through getAdProxyPluginList.
 */
package com.synono.sdk.core.proxy.plugin.config;

import java.util.Collections;
import java.util.List;

/**
 * 广告平台插件列表（ADProxyBasePlugin 的类名），应用启动时由 ADBasePlugin 逐个创建并初始化
 */
public class ADPluginsConfig {

    private static final List<String> AD_PROXY_PLUGINS = Collections.singletonList(
            "com.synono.sdk.core.ad.xiaok.ADProxyPluginOfXiaoK");

    public static List<String> getAdProxyPluginList() {
        return AD_PROXY_PLUGINS;
    }
}
