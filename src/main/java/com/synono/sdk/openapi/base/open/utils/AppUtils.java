/*
 * Keeps a process-wide Application reference and reads the app's version name. When init has not
 * run yet, getContext falls back to the framework's ActivityThread and caches the result in the
 * same field.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.lang.reflect.Method;

/**
 * App 工具类
 */
public class AppUtils {

    /**
     * volatile so a value set on one thread, by init or by the reflective lookup, is seen by the
     * others.
     */
    private static volatile Application sApplication;

    /**
     * 保存 Application，由 SdkBase.attachBaseContext 调用
     *
     * @param application Application
     */
    public static void init(Application application) {
        // A null argument is ignored, keeping any Application already stored.
        if (application != null) {
            sApplication = application;
        }
    }

    /**
     * 获取 Application 上下文；未初始化时通过反射 ActivityThread.currentApplication() 获取
     *
     * @return Context
     */
    public static Context getContext() {
        if (sApplication == null) {
            // Runs only while nothing is cached; a failed lookup is logged and the method returns
            // null, so callers must handle that.
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Method method = activityThreadClass.getDeclaredMethod("currentApplication");
                method.setAccessible(true);
                sApplication = (Application) method.invoke(null);
            } catch (Throwable throwable) {
                LogUtils.e("获取Application失败：" + throwable.getMessage());
            }
        }
        return sApplication;
    }

    /**
     * 获取版本名称，失败时返回 ""
     *
     * @param context 上下文
     * @return versionName
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package with no version name yields "" rather than null.
            return packageInfo.versionName == null ? "" : packageInfo.versionName;
        } catch (Exception e) {
            LogUtils.e("获取版本名称失败：" + e.getMessage());
            return "";
        }
    }
}
