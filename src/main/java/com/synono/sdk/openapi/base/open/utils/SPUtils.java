/*
 * Lazily creates one SharedPreferences wrapper for the whole process, offering typed reads with
 * defaults and writes that commit synchronously. The first getInstance call fixes the Context, and
 * later calls ignore their argument.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类，所有数据保存在同一个文件中（Application 上下文）
 */
public class SPUtils {

    public static final String SP_NAME = "jy_sdk_sp";

    /**
     * Written only inside the synchronized block; volatile so the double-checked read outside the
     * lock sees a fully built instance.
     */
    public static volatile SPUtils mInstance;

    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取实例；context 为空时使用 AppUtils.getContext()
     *
     * @param context 上下文
     * @return SPUtils
     */
    public static SPUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SPUtils.class) {
                if (mInstance == null) {
                    // The application context is preferred so the singleton holds no Activity. If
                    // that is null the given context is used, and with no context at all
                    // AppUtils.getContext() supplies one.
                    Context appContext = context != null ? context.getApplicationContext() : null;
                    if (appContext == null) {
                        appContext = context != null ? context : AppUtils.getContext();
                    }
                    mInstance = new SPUtils(appContext);
                }
            }
        }
        return mInstance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    /**
     * 获取字符串，默认 ""
     */
    public String getString(String key) {
        // A missing key and a key stored as "" both read as "".
        return sp.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        // commit blocks the calling thread until the file is written, unlike apply; putLong and
        // putString behave the same, and the boolean result is not used.
        sp.edit().putBoolean(key, value).commit();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }
}
