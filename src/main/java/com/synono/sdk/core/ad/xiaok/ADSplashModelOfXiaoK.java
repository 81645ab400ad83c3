/*
 * Shows a splash ad through the HNSplashMgr singleton and relays its callbacks to the
 * ADSplashListener given to loadSplash. loadSplash checks the activity, the container and the
 * config. It then registers for lifecycle events, calls onCreate on the manager, installs a new
 * callback for this call, and calls showSplash. Unlike the reward video model, every lifecycle
 * event of any activity is forwarded to the manager while this model is registered. A per-instance
 * click flag, reset on each load, limits clicks to one per load.
 */
package com.synono.sdk.core.ad.xiaok;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.hn.union.ad.sdk.api.HNSplashMgr;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.listener.ADSplashListener;
import com.synono.sdk.core.ad.model.ADSplashModel;
import com.synono.sdk.core.ad.xiaok.helper.ActivityLifecycleHelper;
import com.synono.sdk.core.ad.xiaok.listener.ActivityLifecycleListener;

public class ADSplashModelOfXiaoK extends ADSplashModel implements ActivityLifecycleListener {

    /**
     * Reset at the start of each loadSplash and checked in onAdClick, so only the first click per
     * load reaches the listener.
     */
    private boolean hasClicked = false;//点击行为

    public ADSplashModelOfXiaoK() {
        ActivityLifecycleHelper.getInstance().addActivityLifecycleListener(this);
    }

    @Override
    public void destroy(String sceneId) {
        // The model leaves the lifecycle listeners until its next load.
        ActivityLifecycleHelper.getInstance().removeActivityLifecycleListener(this);
    }

    @Override
    public void loadSplash(final ADSplashListener listener) {
        ADLogHelper.i("加载小K开屏广告, ADID:" + this.mConfig.adId);

        final Activity activity = getValidActivity();
        // Both the activity and the container must be available; if either is missing, the load
        // fails with -1 before any SDK call.
        final ViewGroup adContainer = getValidViewGroup();
        if (activity == null || adContainer == null) {
            ADLogHelper.e("拉取小K开屏广告被终止,当前上下文已被销毁");
            if (listener != null) {
                listener.onAdFailed(this.mConfig, -1, "拉取小K开屏广告被终止,当前上下文已被销毁");
            }
            return;
        }

        if (TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId) || TextUtils.isEmpty(mConfig.platform)) {
            ADLogHelper.e("小K开屏广告APP_ID/广告位ID配置错误");
            if (listener != null) {
                listener.onAdFailed(this.mConfig, -1, "小K开屏广告APP_ID/广告位ID配置错误");
            }
            return;
        }

        this.hasClicked = false;
        try {
            if (listener != null) {
                listener.onAdWillLoad(this.mConfig);
            }

            // Registering here restores lifecycle forwarding after destroy removed it.
            ActivityLifecycleHelper.getInstance().addActivityLifecycleListener(this);
            // The manager gets onCreate for the current activity with no saved state before the
            // splash is created.
            HNSplashMgr.getInstance().onCreate(activity, null);
            // The callback captures this call's listener and config. onAdReady only logs, because
            // showSplash is called right after createSplash.
            HNSplashMgr.getInstance().createSplash(new IHNAdListener() {

                @Override
                public void onAdReady() {
                    ADLogHelper.d("小K开屏广告接收回调：onAdReady");
                }

                @Override
                public void onAdFailed(HNAdError hnAdError) {
                    ADLogHelper.d("小K开屏广告接收回调：onAdFailed");

                    int code = -1;
                    String msg = "广告加载失败";

                    if (hnAdError != null) {
                        code = hnAdError.getErrorCode();
                        msg = hnAdError.getErrorMsg();
                    }
                    ADLogHelper.e(String.format("小K开屏广告加载失败：code：%s | msg：%s", code, msg));
                    if (listener != null) {
                        listener.onAdLoadFailed(mConfig, code, msg);
                    }

                }

                @Override
                public void onAdShow() {
                    ADLogHelper.d("小K开屏广告显示成功");
                    if (listener != null) {
                        listener.onAdShowSuccess(mConfig);
                    }
                }

                // A splash ad has nothing to reward, so this callback is ignored.
                @Override
                public void onAdReward() {
                }

                @Override
                public void onAdClick() {
                    ADLogHelper.d("小K开屏广告被点击");

                    if (listener != null && hasClicked == false) {
                        ADLogHelper.d("小K开屏广告被点击，记录本次点击行为");
                        hasClicked = true;
                        listener.onAdClicked(mConfig);
                    }
                }

                @Override
                public void onAdDismissed() {
                    ADLogHelper.d("小K开屏广告关闭");
                    if (listener != null) {
                        listener.onAdClose(mConfig);
                    }
                }
            });
            // Load errors come back through onAdFailed as onAdLoadFailed, while exceptions thrown
            // here are reported as onAdFailed with -2.
            HNSplashMgr.getInstance().showSplash(mConfig.adId, mConfig.sceneId);
        } catch (Exception e) {
            ADLogHelper.e("小K开屏广告初始化失败: " + e.getLocalizedMessage());
            if (listener != null) {
                listener.onAdFailed(this.mConfig, -2, e.getLocalizedMessage());
            }
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Events from every activity are passed on with no activity filter.
        HNSplashMgr.getInstance().onCreate(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        HNSplashMgr.getInstance().onStart();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        HNSplashMgr.getInstance().onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        HNSplashMgr.getInstance().onPause();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        HNSplashMgr.getInstance().onStop();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        HNSplashMgr.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        HNSplashMgr.getInstance().onDestroy();
    }

}
