package com.synono.sdk.openapi.base.open.helper;

import android.content.Context;

import com.synono.sdk.openapi.base.open.model.AppInfo;
import com.synono.sdk.openapi.union.GameSdk;

/**
 * 应用信息帮助类
 */
public class AppInfoHelper {

    public static volatile AppInfoHelper helper = new AppInfoHelper();

    public static AppInfoHelper getInstance() {
        return helper;
    }

    public AppInfoHelper() {

    }

    /**
     * 获取初始化请求得到的应用信息（核心代理保存的应用信息）
     *
     * @return 应用信息，初始化成功前为null
     */
    public AppInfo getAppInfo() {
        return GameSdk.getInstance().getAppInfo();
    }

    /**
     * 获取客服QQ号（读取初始化时保存的 jysdk_kefu_config 文件）
     *
     * @param context 上下文
     * @return 客服QQ号，没有时为""
     */
    public String getKefuQQ(Context context) {
        return GameSdk.getInstance().readKefuQQ(context);
    }
}
