/*
 * The base type for ad platform plugins. It keeps the Context given at construction in mContext
 * and requires each subclass to implement initAD.
 */
package com.synono.sdk.core.proxy.plugin.base;

import android.app.Application;
import android.content.Context;

/**
 * 广告平台插件：由 ADBasePlugin 按 ADPluginsConfig 中的类名创建，在 initAD 中登记本平台的广告模型
 */
public abstract class ADProxyBasePlugin {

    protected Context mContext;

    public ADProxyBasePlugin(Context context) {
        this.mContext = context;
    }

    public abstract void initAD(Application app);
}
