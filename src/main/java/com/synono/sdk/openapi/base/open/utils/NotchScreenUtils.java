/*
 * Places a centred notch of the given size along whichever screen edge the current rotation makes
 * the device's physical top, using the full display size in pixels.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Surface;

/**
 * 刘海屏工具类
 */
public class NotchScreenUtils {

    /**
     * 按屏幕真实尺寸与旋转方向计算刘海区域（窗口像素）
     *
     * @param activity     Activity
     * @param notchWidth   刘海宽度（px）
     * @param notchHeight  刘海高度（px）
     * @return 刘海区域
     */
    public static Rect calculateNotchRect(Activity activity, int notchWidth, int notchHeight) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        int w = size.x;
        int h = size.y;
        // Example with a 300x80 notch: at ROTATION_0 on a 1080x2400 screen the rect is
        // (390,0,690,80). At ROTATION_90 getRealSize reports 2400x1080, so the notch sits on the
        // left edge at (0,390,80,690), with width and height swapping roles. ROTATION_270 mirrors
        // this on the right edge, and ROTATION_180 on the bottom edge.
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
                return new Rect(0, (h - notchWidth) / 2, notchHeight, (h + notchWidth) / 2);
            case Surface.ROTATION_180:
                return new Rect((w - notchWidth) / 2, h - notchHeight, (w + notchWidth) / 2, h);
            case Surface.ROTATION_270:
                return new Rect(w - notchHeight, (h - notchWidth) / 2, w, (h + notchWidth) / 2);
            default:
                return new Rect((w - notchWidth) / 2, 0, (w + notchWidth) / 2, notchHeight);
        }
    }
}
