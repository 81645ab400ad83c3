/*
 * Converts density-independent pixels to physical pixels for the context's display, rounding to
 * the nearest whole pixel.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.content.Context;

/**
 * 单位转换工具类
 */
public class ConvertUtils {

    /**
     * dp 转 px
     *
     * @param context 上下文
     * @param dp      dp 值
     * @return px 值
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds: 10dp at density 2.75 is 27.5, which becomes 28.
        return (int) (dp * density + 0.5f);
    }
}
