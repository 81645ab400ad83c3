/*
 * Returns the full physical display size in pixels by reading real metrics from the Activity's
 * default display.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕工具类
 */
public class ScreenUtils {

    /**
     * 获取屏幕宽度（包含虚拟按键）
     */
    public static int getHasVirtualWidth(Activity activity) {
        return getRealMetrics(activity).widthPixels;
    }

    /**
     * 获取屏幕高度（包含虚拟按键）
     */
    public static int getHasVirtualHight(Activity activity) {
        return getRealMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getRealMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics does not subtract system decoration such as the navigation bar, unlike
        // getMetrics, and its values follow the current rotation.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
