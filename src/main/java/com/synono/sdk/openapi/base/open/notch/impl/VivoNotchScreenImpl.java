/*
 * Reports whether the device has a notch and where it is, using a reflective platform feature
 * query plus fixed sizes scaled by screen density. hasNotch delegates to isNotch. getNotchRect
 * scales the fixed width and height through getDensity and passes them to NotchScreenUtils, which
 * places a single rectangle. No state is kept, so the methods can be called in any order.
 */
package com.synono.sdk.openapi.base.open.notch.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;

import com.synono.sdk.openapi.base.open.notch.base.INotchScreen;
import com.synono.sdk.openapi.base.open.utils.NotchScreenUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * desc   : Vivo刘海屏/水滴屏
 * </pre>
 */
public class VivoNotchScreenImpl implements INotchScreen {

    /**
     * Check Notch.
     *
     * @return If this method return true,it means this android phone's contains Notch.
     * Otherwise phone has no notch.
     */
    public static boolean isNotch() {
        boolean ret = false;
        try {
            final Class<?> ftFeatureClz = Class.forName("android.util.FtFeature");
            Method method = ftFeatureClz.getMethod("isFeatureSupport", new Class[] { int.class });
            // The method is invoked statically, with the class itself as receiver; any failure on
            // this reflective path, such as the class or method being absent, is caught below and
            // leaves the result false.
            ret = (boolean) method.invoke(ftFeatureClz, new Object[] { 0x00000020 });
        } catch (Exception e) {
            Log.e("tag", "get error() ", e);
        }
        return ret;
    }
    
    public static int getNotchHeight(Context context) {
        float density;
        if (context != null) {
            density = getDensity(context);
        } else {
            density = 0;
        }
        // The constant 27 is scaled by density and truncated, so a density of 2.75 gives 74.25,
        // returned as 74; a null context gives 0.
        return (int) (27 * density);
    }
    
    public static int getNotchWidth(Context context) {
        float density;
        if (context != null) {
            density = getDensity(context);
        } else {
            density = 0;
        }
        return (int) (100 * density);
    }
    
    public static float getDensity(Context context) {
        DisplayMetrics dm;
        float density;
        if (context != null) {
            dm = context.getResources().getDisplayMetrics();
            density = dm.density;
        } else {
            density = 0;
        }
        return density;
    }
    
    @Override
    public boolean hasNotch(Activity activity) {
        return isNotch();
    }
    
    @Override
    public List<Rect> getNotchRect(Activity activity) {
        // A null activity yields null rather than an empty list; otherwise the list holds exactly
        // one rectangle.
        if (activity != null) {
            List<Rect> rectList = new ArrayList<>();
            Rect rect = NotchScreenUtils.calculateNotchRect(activity, getNotchWidth(activity), getNotchHeight(activity));
            rectList.add(rect);
            return rectList;
        }
        return null;
    }
    
    @Deprecated
    @Override
    public void setDisplayInNotch(Activity activity) {
        // nothing.
    }
    
}
