/*
 * Finds the name of the current process and uses it to keep WebView data separate for each
 * process. getProcessName reads the name from the framework's ActivityThread by reflection.
 * isMainProcess compares that name with the package name, and setWebDataDirectorySuffix gives each
 * non-main process its own WebView data directory on Android 9+.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.Method;

public class ProcessUtils {

    @SuppressWarnings("ConstantConditions")
    public static boolean isMainProcess(Context context) {
        if (context == null) return false;
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        // A null process name, returned when reflection fails, makes this return false.
        return packageName.equals(processName);
    }

    /**
     * 设置WebView相关内容数据目录后缀名
     * Android 9.0 及以上，非主进程以进程名作为后缀名
     */
    @SuppressWarnings("ConstantConditions")
    public static void setWebDataDirectorySuffix(Context context) {
        if (context == null) return;
        try {

            // On Android 9+ the system does not let two processes share one WebView data
            // directory. The suffix must be set before the process creates its first WebView, and
            // failures are caught below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String packageName = context.getPackageName();
                String processName = getProcessName(context);
                if (!packageName.equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getProcessName(Context context) {
        if (context == null) return null;
        try {
            // Calls hidden framework methods through reflection. Any Throwable on the way gives a
            // null name.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            Object activityThread = method.invoke(null);
            Method getProcessNameMethod = activityThreadClass.getDeclaredMethod("getProcessName");
            getProcessNameMethod.setAccessible(true);
            return (String) getProcessNameMethod.invoke(activityThread);
        } catch (Throwable throwable) {
            return null;
        }
    }

}
