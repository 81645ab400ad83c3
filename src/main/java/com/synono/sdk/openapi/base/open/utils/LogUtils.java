/*
 * Gates all SDK logging behind one static switch and writes every enabled message under the shared
 * tag.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.util.Log;

public class LogUtils {

    public static final String TAG = "JYSDK";

    /**
     * Off by default, so nothing is logged until openDebug(true) runs. The flag is read again on
     * every call, so toggling it takes effect at once.
     */
    public static boolean ENABLE = false;

    /**
     * 开启log
     *
     * @param enable 是否开启调试模式
     */
    public static void openDebug(boolean enable) {
        ENABLE = enable;
    }

    /**
     * Writes through Log.d, so its output has debug priority and looks the same as output from d.
     */
    public static void v(String msg) {
        if (ENABLE) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (ENABLE) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (ENABLE) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (ENABLE) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (ENABLE) {
            Log.e(TAG, msg);
        }
    }
}
