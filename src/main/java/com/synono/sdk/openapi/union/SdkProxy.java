/*
 * Forwards every application and activity lifecycle callback, plus event submission and channel
 * lookup, to the plugin proxy held by SdkProxyBase, and does nothing for each call when that field
 * is null. Only applicationOnCreate also runs base-class logic, and it calls the plugin before
 * super. The two getters do not go through the plugin. getAppInfo returns the base class's appInfo
 * field, and getChannelId reads the channel from SDK configuration. Callers must therefore pick
 * between getChannel, which can return null, and getChannelId, which never does.
 */
package com.synono.sdk.openapi.union;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.synono.sdk.openapi.base.open.helper.SDKConfigHelper;
import com.synono.sdk.openapi.base.open.listener.SubmitEventListener;
import com.synono.sdk.openapi.base.open.model.AppInfo;

/**
 * 应用代理层（核心代理）
 * SdkProxyBase 负责 JY 初始化、用户协议、权限、闪屏与返回键；其余生命周期与事件转发给第三方插件（pluginProxy）。
 * 没有第三方插件时，转发的调用不做任何处理。
 */
public class SdkProxy extends SdkProxyBase {

    /**
     * 获取初始化请求得到的应用信息
     *
     * @return 应用信息，初始化成功前为null
     */
    public AppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * 获取渠道标记（SDK配置中的channel）
     *
     * @param context 上下文对象
     * @return 渠道标记，未配置时为""
     */
    public String getChannelId(Context context) {
        // The channel is read from the SDK config key "channel" and does not depend on
        // pluginProxy, so it can differ from what getChannel returns.
        String channel = SDKConfigHelper.getInstance().getSDKConfigValue("channel");
        // Both null and empty become "", so callers of this method never receive null.
        return TextUtils.isEmpty(channel) ? "" : channel;
    }

    @Override
    public String getChannel(Context context) {
        // With no plugin, the result is null rather than "". Code that builds strings from it must
        // check for null, unlike with getChannelId.
        if (pluginProxy != null) {
            return pluginProxy.getChannel(context);
        }
        return null;
    }

    @Override
    public void submitEvent(String eventName, Object params, SubmitEventListener submitEventListener) {
        // The listener is only handed to the plugin. With no plugin, submitEventListener is never
        // called back, so callers waiting on it get no success or failure.
        if (pluginProxy != null) {
            pluginProxy.submitEvent(eventName, params, submitEventListener);
        }
    }

    @Override
    public void attachBaseContext(Application application) {
        // Only the plugin sees attachBaseContext. The base class's own attachBaseContext, if it
        // has one, is not called here.
        if (pluginProxy != null) {
            pluginProxy.attachBaseContext(application);
        }
    }

    @Override
    public void applicationOnCreate(Application application) {
        // 先通知第三方，SdkProxyBase 上报BI时需要第三方提供的渠道
        if (pluginProxy != null) {
            pluginProxy.applicationOnCreate(application);
        }
        // super is called after the plugin has run. Swapping these two calls would let the base
        // class run before the plugin's applicationOnCreate.
        super.applicationOnCreate(application);
    }

    @Override
    public void applicationOnConfigurationChanged(Application application, Configuration config) {
        if (pluginProxy != null) {
            pluginProxy.applicationOnConfigurationChanged(application, config);
        }
    }

    @Override
    public void applicationOnLowMemory(Application application) {
        if (pluginProxy != null) {
            pluginProxy.applicationOnLowMemory(application);
        }
    }

    @Override
    public void applicationOnTrimMemory(Application application, int level) {
        if (pluginProxy != null) {
            pluginProxy.applicationOnTrimMemory(application, level);
        }
    }

    @Override
    public void applicationOnTerminate(Application application) {
        if (pluginProxy != null) {
            pluginProxy.applicationOnTerminate(application);
        }
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        // From here on, each activity callback goes only to the plugin. The base-class versions of
        // these methods are not invoked from this class.
        if (pluginProxy != null) {
            pluginProxy.onWindowFocusChanged(activity, hasFocus);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // data is passed through as received and may be null when the started activity returned no
        // result.
        if (pluginProxy != null) {
            pluginProxy.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (pluginProxy != null) {
            pluginProxy.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (pluginProxy != null) {
            pluginProxy.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (pluginProxy != null) {
            pluginProxy.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (pluginProxy != null) {
            pluginProxy.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (pluginProxy != null) {
            pluginProxy.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (pluginProxy != null) {
            pluginProxy.onDestroy(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (pluginProxy != null) {
            pluginProxy.onRestart(activity);
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle savedInstanceState) {
        if (pluginProxy != null) {
            pluginProxy.onSaveInstanceState(activity, savedInstanceState);
        }
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        if (pluginProxy != null) {
            pluginProxy.onRestoreInstanceState(activity, savedInstanceState);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (pluginProxy != null) {
            pluginProxy.onConfigurationChanged(activity, newConfig);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (pluginProxy != null) {
            pluginProxy.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The permissions and grantResults arrays are handed over without checks. The plugin
        // receives them in the order the platform delivered them.
        if (pluginProxy != null) {
            pluginProxy.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }
}
