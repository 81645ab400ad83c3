/*
 * Creates plugin objects by reflection from a class name. On failure it logs at debug level and
 * returns null. newPluginContext prefers a constructor that takes a Context and falls back to the
 * no-argument constructor.
 */
package com.synono.sdk.openapi.base.open.factory;

import android.content.Context;

import com.synono.sdk.openapi.base.open.utils.LogUtils;

/**
 * 插件工厂：按类名创建插件，创建失败返回 null（表示没有该插件）
 */
public class PluginFactory {

    public static Object newPluginNoParam(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            LogUtils.d("插件不存在：" + className);
            return null;
        }
    }

    public static Object newPluginContext(String className, Context context) {
        try {
            return Class.forName(className).getDeclaredConstructor(Context.class).newInstance(context);
        } catch (NoSuchMethodException e) {
            return newPluginNoParam(className);
        } catch (Throwable e) {
            LogUtils.d("插件不存在：" + className);
            return null;
        }
    }
}
