/*
 * Pins a design size to the screen height in landscape and to the width otherwise, then rewrites
 * the activity's density, scaledDensity and densityDpi so layouts sized in design units fill that
 * dimension. startAutoSize stores the untouched values on its first call and registers a
 * font-change listener; closeAutoSize writes them back, unregisters the listener and clears them.
 * These fields live on one shared instance, and a zero sNoncompatDensity marks that nothing is
 * stored, so repeated starts keep the first baseline until closeAutoSize resets it.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;

import top.androidman.autolayout.AutoData;
import top.androidman.autolayout.AutoException;
import top.androidman.autolayout.AutoLayout;

import java.lang.ref.WeakReference;

/**
 * 屏幕自适应方案,按设计尺寸修改 DisplayMetrics 的密度
 */
public class AutoScreenSizeUtils {

    public float sNoncompatDensity;
    public float sNoncompatScaledDensity;
    public int sNoncompatDensityDpi;
    public AutoSizeComponentCallbacks autoSizeComponentCallbacks;

    public static volatile AutoScreenSizeUtils autoScreenSizeUtils = new AutoScreenSizeUtils();

    public static AutoScreenSizeUtils getInstance() {
        return autoScreenSizeUtils;
    }

    /**
     * 开启
     */
    public void startAutoSize(Activity activity, int designSize){
        if (activity == null) {
            return;
        }
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AutoLayout.init().height(designSize).multiple(1);
        } else {
            AutoLayout.init().width(designSize).multiple(1);
        }
        AutoData autoData = getAutoData(activity);
        if (autoData == null) {
            return;
        }
        // A zero design size or multiple would leave getTargetDensity dividing by zero, so
        // AutoException is thrown first.
        if (autoData.getWidthNum() == 0 && autoData.getHeightNum() == 0) {
            throw new AutoException("Please set design width or height");
        }
        if (autoData.getMultiple() == 0) {
            throw new AutoException("Please set multiple , it is very important");
        }
        DisplayMetrics appDisplayMetrics = activity.getResources().getDisplayMetrics();
        // Captured only once, so later calls scale from these stored values rather than from
        // metrics this method already rewrote.
        if (sNoncompatDensity == 0) {
            sNoncompatDensity = appDisplayMetrics.density;
            sNoncompatDensityDpi = appDisplayMetrics.densityDpi;
            sNoncompatScaledDensity = appDisplayMetrics.scaledDensity;
            autoSizeComponentCallbacks =
                    new AutoSizeComponentCallbacks(activity);
            // 监听系统字体大小变化,因为需要计算文字缩放值
            // 重新计算缩放值以对scaledDensity进行赋值
            activity.registerComponentCallbacks(autoSizeComponentCallbacks);
        }

        float targetDensity = getTargetDensity(activity, appDisplayMetrics, autoData);
        // Keeps the user's font scale ratio: density 3.0, scaledDensity 3.3 and a target of 2.7
        // give 3.3 / 3.0 * 2.7 = 2.97.
        float targetScaledDensity = sNoncompatScaledDensity / sNoncompatDensity * targetDensity;
        // DENSITY_DEFAULT is 160, so a target of 2.7 gives 432.
        int targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);
        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;
    }

    /**
     * 关闭
     */
    public void closeAutoSize(Activity activity){
        if (activity == null) {
            return;
        }
        // Without a callback nothing was stored, so there is nothing to restore.
        if (autoSizeComponentCallbacks == null) {
            return;
        }
        activity.unregisterComponentCallbacks(autoSizeComponentCallbacks);
        DisplayMetrics appDisplayMetrics = activity.getResources().getDisplayMetrics();
        appDisplayMetrics.density = sNoncompatDensity;
        appDisplayMetrics.scaledDensity = sNoncompatScaledDensity;
        appDisplayMetrics.densityDpi = sNoncompatDensityDpi;
        // Zeroing lets the next startAutoSize capture fresh values and register a new callback.
        sNoncompatDensity = 0;
        sNoncompatDensityDpi = 0;
        sNoncompatScaledDensity = 0;
        autoSizeComponentCallbacks = null;
    }

    private AutoData getAutoData(Activity activity) {
        return AutoLayout.init().getAutoData();
    }

    /**
     * Divides the screen's pixels by the design size over the multiple: with multiple 1, a 1080 px
     * width and a 360 design width give 3.0. The height branch uses heightPixels; unless isIgnore
     * holds, the status bar height comes off both sides, e.g. (2340 - 66) / (640 - 66) ≈ 3.96 for
     * a 66 px bar and a 640 design height. Returns 0 when neither isWidth nor isHeight holds.
     */
    private float getTargetDensity(Context context, DisplayMetrics appDisplayMetrics, AutoData autoData) {
        float targetDensity = 0;
        if (autoData.isWidth()) {
            float multiple = autoData.getWidthNum() / autoData.getMultiple();
            targetDensity = (float) appDisplayMetrics.widthPixels / multiple;
        } else if (autoData.isHeight()) {
            float multiple = autoData.getHeightNum() / autoData.getMultiple();
            if (autoData.isIgnore()) {
                int noAreaBtn = appDisplayMetrics.heightPixels;
                targetDensity = (float) noAreaBtn / multiple;
                Log.e("SmartLayout", "targetDensity_yes = " + targetDensity);
            } else {
                // 扣除状态栏高度后再计算
                int statusBarHeight = -1;
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                }
                Log.e("SmartLayout", "statusBarHeight = " + statusBarHeight);
                int noAreaBtn = appDisplayMetrics.heightPixels - statusBarHeight;
                targetDensity = (float) noAreaBtn / (multiple - statusBarHeight / autoData.getMultiple());
                Log.e("SmartLayout", "targetDensity_no = " + targetDensity);
            }
        }
        return targetDensity;
    }

    /**
     * Keeps the activity weakly so the shared instance does not hold it alive; on a configuration
     * change with a positive fontScale it copies the current scaledDensity into the stored
     * baseline used by the next startAutoSize.
     */
    public class AutoSizeComponentCallbacks implements ComponentCallbacks {

        public WeakReference<Activity> mActivity;

        public AutoSizeComponentCallbacks(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            Activity activity = mActivity.get();
            if (activity != null && newConfig != null && newConfig.fontScale > 0) {
                DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
                sNoncompatScaledDensity = activityDisplayMetrics.scaledDensity;
            }
        }

        @Override
        public void onLowMemory() {

        }
    }

}
