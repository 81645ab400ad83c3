/*
 * Loads and shows feed-type HNAd native express ads, keeping one HNAd, one callback object and one
 * preload flag per scene ID. preLoadNativeExpress starts a hidden request, and when the callback's
 * onAdReady arrives it marks the scene as preloaded. A later loadNativeExpress consumes that flag
 * and reveals the cached ad; without it, loadNativeExpress calls showAd again. The callback object
 * sends HNAd events to whichever listener the latest preload or load call set. The constructor
 * subscribes to activity lifecycle events, which are forwarded to the ads created with that same
 * activity, and destroying that activity drops its scenes' entries.
 */
package com.synono.sdk.core.ad.xiaok;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.synono.sdk.core.ad.config.ADOnlineConfig;
import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.listener.ADNativeExpressListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.ADNativeExpressModel;
import com.synono.sdk.core.ad.xiaok.helper.ActivityLifecycleHelper;
import com.synono.sdk.core.ad.xiaok.listener.ActivityLifecycleListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 原生模板广告 - 小K
 */
public class ADNativeExpressModelOfXiaoK extends ADNativeExpressModel implements ActivityLifecycleListener {
    // 按场景ID保存的原生模板广告
    private Map<String, HNAd> mNativeExpressAdMap = new ConcurrentHashMap<String, HNAd>();
    /**
     * One callback object per scene ID, reused across preload and load calls, so the HNAd built
     * with it keeps reporting to the listeners set by the latest call.
     */
    private Map<String, ImplIECAdListener> implIECAdListenerMap = new ConcurrentHashMap<String, ImplIECAdListener>();
    /**
     * True only after a preload's onAdReady and until a load consumes it; set false on a failed or
     * aborted preload. loadNativeExpress treats a missing key as false.
     */
    private Map<String, Boolean> hasPreLoadADMap = new ConcurrentHashMap<String, Boolean>();
    // 广告对象所属的Activity（创建广告时的Activity）
    private Map<HNAd, Activity> mNativeExpressActivityMap = new ConcurrentHashMap<HNAd, Activity>();

    /**
     * Registering once per instance lets lifecycle forwarding cover every ad that any later
     * preload or load creates.
     */
    public ADNativeExpressModelOfXiaoK () {
        super();
        //监听Activity生命周期
        ActivityLifecycleHelper.getInstance().addActivityLifecycleListener(this);
    }

    @Override
    public void preLoadNativeExpress(final ADPreLoadListener listener) {
        ADLogHelper.i("预加载小K原生模板广告, ADID:" + mConfig.adId);
        // Both a live container and a live activity are required, though only the activity is
        // passed to HNAd; failing either marks the scene as not preloaded and reports code -1.
        ViewGroup adContainer = getValidViewGroup();
        Activity curActivity = getValidActivity();
        if (curActivity == null || adContainer == null) {
            ADLogHelper.e("预加载小K原生模板广告被终止,当前上下文已被销毁");
            if (hasPreLoadADMap != null) {
                hasPreLoadADMap.put(mConfig.sceneId, false);
            }
            if (listener != null) {
                listener.onADPreError(-1, "当前上下文已被销毁");
            }
            return;
        }
        // appId, adId and platform must all be non-empty, although only adId and sceneId reach
        // showAd.
        if (TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId) || TextUtils.isEmpty(mConfig.platform)) {
            ADLogHelper.e("预加载小K原生模板广告失败：原生模板广告APP_ID/广告位ID配置错误");
            if (hasPreLoadADMap != null) {
                hasPreLoadADMap.put(mConfig.sceneId, false);
            }
            if (listener != null) {
                listener.onADPreError(-1, "原生模板广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        // The try also wraps the listener callbacks, so an exception thrown from onADPreWillLoad
        // lands in the catch and is reported with code -2.
        try {
            if (listener != null) {
                listener.onADPreWillLoad();
            }
            if (mNativeExpressAdMap == null) {
                mNativeExpressAdMap = new ConcurrentHashMap<String, HNAd>();
            }
            if (implIECAdListenerMap == null) {
                implIECAdListenerMap = new ConcurrentHashMap<String, ImplIECAdListener>();
            }
            // The scene's callback object is reused if present, so an HNAd cached for this scene,
            // which was built with it, sees the new settings.
            ImplIECAdListener implIECAdListener = implIECAdListenerMap.get(mConfig.sceneId);
            if (implIECAdListener == null) {
                implIECAdListener = new ImplIECAdListener();
            }
            implIECAdListener.setAdConfig(mConfig);
            // With visibility off, onAdReady hides the ad after reporting preload success instead
            // of showing it.
            implIECAdListener.setAdVisible(false);
            implIECAdListener.setAdPreLoadListener(listener);
            // Clearing the display listener keeps a failure or ready event from this preload away
            // from the listener of an earlier load.
            implIECAdListener.setAdNativeExpressListener(null);
            HNAd iecNativeExpressAd = mNativeExpressAdMap.get(mConfig.sceneId);
            if (iecNativeExpressAd == null) {
                // The ad is created with the activity that is current at this point and is reused
                // for the scene on later calls, until that activity is destroyed.
                iecNativeExpressAd = new HNAd(curActivity, implIECAdListener, HNAdType.FEED);
            }
            implIECAdListener.setNativeExpressAd(iecNativeExpressAd);
            // The maps are written only after showAd returns, so if it throws, a newly created
            // HNAd is not cached and the next call builds another.
            iecNativeExpressAd.showAd(mConfig.adId, mConfig.sceneId);
            implIECAdListenerMap.put(mConfig.sceneId, implIECAdListener);
            mNativeExpressAdMap.put(mConfig.sceneId, iecNativeExpressAd);
            // putIfAbsent keeps the activity the HNAd was built with; a reused HNAd stays tied to
            // that activity even when curActivity is a different one.
            mNativeExpressActivityMap.putIfAbsent(iecNativeExpressAd, curActivity);
        } catch (Exception e) {
            ADLogHelper.e("预加载小K原生模板广告初始化失败: " + e.getLocalizedMessage());
            if (hasPreLoadADMap != null) {
                hasPreLoadADMap.put(mConfig.sceneId, false);
            }
            if (listener != null) {
                listener.onADPreError(-2, e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void loadNativeExpress(final ADNativeExpressListener listener) {
        ADLogHelper.i("加载小K原生模板广告, ADID:" + mConfig.adId);
        ViewGroup adContainer = getValidViewGroup();
        Activity curActivity = getValidActivity();
        // This abort leaves hasPreLoadADMap untouched, so a preload that already succeeded can
        // still be used by the next load.
        if (curActivity == null || adContainer == null) {
            ADLogHelper.e("拉取原生模板广告被终止,当前上下文已被销毁");
            if (listener != null) {
                listener.onAdFailed(mConfig, -1, "拉取小K原生模板广告被终止,当前上下文已被销毁");
            }
            return;
        }
        if (TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId) || TextUtils.isEmpty(mConfig.platform)) {
            ADLogHelper.e("小K原生模板广告APP_ID/广告位ID配置错误");
            if (listener != null) {
                listener.onAdFailed(mConfig, -1, "小K原生模板广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        try {
            if (listener != null) {
                listener.onAdWillLoad(mConfig);
            }
            if (mNativeExpressAdMap == null) {
                mNativeExpressAdMap = new ConcurrentHashMap<String, HNAd>();
            }
            if (implIECAdListenerMap == null) {
                implIECAdListenerMap = new ConcurrentHashMap<String, ImplIECAdListener>();
            }
            ImplIECAdListener implIECAdListener = implIECAdListenerMap.get(mConfig.sceneId);
            if (implIECAdListener == null) {
                implIECAdListener = new ImplIECAdListener();
            }
            implIECAdListener.setAdConfig(mConfig);
            // Resetting the click flag lets each load report at most one click.
            implIECAdListener.setHasClicked(false);
            implIECAdListener.setAdVisible(true);
            // From here on onAdReady takes the display branch; a preload request still in flight
            // reports its result to this display listener instead of the preload listener.
            implIECAdListener.setAdPreLoadListener(null);
            implIECAdListener.setAdNativeExpressListener(listener);

            HNAd iecNativeExpressAd = mNativeExpressAdMap.get(mConfig.sceneId);
            implIECAdListener.setNativeExpressAd(iecNativeExpressAd);
            // A missing key counts as not preloaded: with the map holding {"s1": true}, scene "s1"
            // gives true and scene "s2" gets null and gives false.
            boolean hasPreLoad = (hasPreLoadADMap != null && hasPreLoadADMap.get(mConfig.sceneId) != null) && hasPreLoadADMap.get(mConfig.sceneId);
            if (iecNativeExpressAd != null && hasPreLoad) {
                ADLogHelper.d("使用预加载小K原生模板广告");
                if (hasPreLoadADMap != null) {
                    // Consuming the flag means a second load for the same scene takes the else
                    // branch and calls showAd again.
                    hasPreLoadADMap.put(mConfig.sceneId, false);
                }
                // The preloaded ad has loaded: this load reports it like onAdReady does.
                if (listener != null) {
                    listener.onAdLoadSuccess(mConfig);
                }
                // Reveals the ad that onAdReady hid while it was being preloaded; no new request
                // is made on this path.
                iecNativeExpressAd.setVisibility(true);
            } else {
                // Without a usable preload, the scene's existing HNAd is reused if there is one.
                // Only a scene without one (never had one, or its activity was destroyed) gets a
                // new one. Either way showAd starts a fresh request.
                if (iecNativeExpressAd == null) {
                    // The callback's ad reference is updated too, because onAdReady uses it to
                    // toggle visibility.
                    iecNativeExpressAd = new HNAd(curActivity, implIECAdListener, HNAdType.FEED);
                    implIECAdListener.setNativeExpressAd(iecNativeExpressAd);
                }
                iecNativeExpressAd.showAd(mConfig.adId, mConfig.sceneId);
            }

            implIECAdListenerMap.put(mConfig.sceneId, implIECAdListener);
            mNativeExpressAdMap.put(mConfig.sceneId, iecNativeExpressAd);
            // Same rule as in preload: only the first activity recorded for an HNAd is kept.
            mNativeExpressActivityMap.putIfAbsent(iecNativeExpressAd, curActivity);
        } catch (Exception e) {
            ADLogHelper.e("小K原生模板广告初始化失败: " + e.getLocalizedMessage());
            if (listener != null) {
                listener.onAdFailed(mConfig, -2, e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void destroy(String sceneId) {
        if (implIECAdListenerMap != null) {
            ImplIECAdListener implIECAdListener = implIECAdListenerMap.get(sceneId);
            if (implIECAdListener != null) {
                // With visibility off, a ready event that arrives later hides the ad instead of
                // showing it.
                implIECAdListener.setAdVisible(false);
            }
        }
        if (mNativeExpressAdMap != null) {
            HNAd nativeExpressAd = mNativeExpressAdMap.get(sceneId);
            if (nativeExpressAd != null) {
                nativeExpressAd.setVisibility(false);
            }
        }
    }

    /**
     * 回调接口实现
     */
    private class ImplIECAdListener implements IHNAdListener {
        /**
         * After a preload call the display listener is null, and after a load call the preload
         * listener is null, so events go to the listener of the most recent call.
         */
        private ADNativeExpressListener adNativeExpressListener;
        private ADPreLoadListener adPreLoadListener;
        private ADOnlineConfig adConfig;
        /**
         * Limits click reports to one per load; only loadNativeExpress resets it.
         */
        private boolean hasClicked = false;
        /**
         * Gates the display branch of onAdReady; set false by preload and destroy, true by load.
         */
        private boolean isAdVisible = false;
        private HNAd nativeExpressAd;

        public void setNativeExpressAd(HNAd nativeExpressAd) {
            this.nativeExpressAd = nativeExpressAd;
        }

        public HNAd getNativeExpressAd() {
            return nativeExpressAd;
        }

        public void setAdConfig(ADOnlineConfig adConfig) {
            this.adConfig = adConfig;
        }

        public ADOnlineConfig getAdConfig() {
            return adConfig;
        }

        public void setHasClicked(boolean hasClicked) {
            this.hasClicked = hasClicked;
        }

        public boolean isHasClicked() {
            return hasClicked;
        }

        public void setAdVisible(boolean adVisible) {
            isAdVisible = adVisible;
        }

        public boolean isAdVisible() {
            return isAdVisible;
        }

        public void setAdPreLoadListener(ADPreLoadListener adPreLoadListener) {
            this.adPreLoadListener = adPreLoadListener;
        }

        public ADPreLoadListener getAdPreLoadListener() {
            return adPreLoadListener;
        }

        public void setAdNativeExpressListener(ADNativeExpressListener adNativeExpressListener) {
            this.adNativeExpressListener = adNativeExpressListener;
        }

        public ADNativeExpressListener getAdNativeExpressListener() {
            return adNativeExpressListener;
        }

        @Override
        public void onAdShow() {
            ADLogHelper.d("小K原生模板广告展示成功");
            if (adNativeExpressListener != null) {
                adNativeExpressListener.onAdShowSuccess(adConfig);
            }
        }

        @Override
        public void onAdDismissed() {
            ADLogHelper.i("小K原生模板广告关闭");
            if (adNativeExpressListener != null) {
                adNativeExpressListener.onAdClose(adConfig);
            }
        }

        @Override
        public void onAdReward() {
            // 不需要
        }

        @Override
        public void onAdClick() {
            ADLogHelper.i("小K原生模板广告被点击");
            // Later clicks in the same load are only logged. A click arriving after a preload but
            // before any load is not reported because the display listener is null.
            if (adNativeExpressListener != null && !hasClicked) {
                ADLogHelper.d("小K原生模板广告被点击，记录本次点击行为");
                hasClicked = true;
                adNativeExpressListener.onAdClicked(adConfig);
            }
        }

        @Override
        public void onAdFailed(HNAdError hnAdError) {
            ADLogHelper.d("小K原生模板广告接收回调：onAdFailed");
            // A null error is reported as code -1 with a generic message.
            int code;
            String msg;
            if (hnAdError != null) {
                code = hnAdError.getErrorCode();
                msg = hnAdError.getErrorMsg();
            } else {
                code = -1;
                msg = "广告加载失败";
            }
            if (adPreLoadListener != null) {
                ADLogHelper.e(String.format("预加载小K原生模板广告失败：code：%s | msg：%s", code, msg));
                if (hasPreLoadADMap != null) {
                    // adConfig is always set before showAd is called, so its sceneId is available
                    // here.
                    hasPreLoadADMap.put(adConfig.sceneId, false);
                }
                adPreLoadListener.onADPerLoadFailure(code, msg);
            }
            if (adNativeExpressListener != null) {
                ADLogHelper.e(String.format("小K原生模板广告加载失败：code：%s | msg：%s", code, msg));
                adNativeExpressListener.onAdLoadFailed(adConfig, code, msg);
            }
        }

        @Override
        public void onAdReady() {
            ADLogHelper.d("小K原生模板广告接收回调：onAdReady");
            // Preload path: flag the scene as ready, notify, then hide. The visibility check below
            // then hides again and returns, because preload turned visibility off.
            if (adPreLoadListener != null) {
                ADLogHelper.d("预加载小K原生模板广告成功");
                if (hasPreLoadADMap != null) {
                    hasPreLoadADMap.put(adConfig.sceneId, true);
                }
                adPreLoadListener.onADPerLoadSuccess();
                if (nativeExpressAd != null) {
                    nativeExpressAd.setVisibility(false);
                }
            }
            // Also covers a ready event after destroy: the ad stays hidden and no success is
            // reported.
            if (!isAdVisible) {
                if (nativeExpressAd != null) {
                    nativeExpressAd.setVisibility(false);
                }
                return;
            }
            // Load path: success is reported and the ad is made visible only while a display
            // listener is set.
            if (adNativeExpressListener != null) {
                ADLogHelper.d("小K原生模板广告加载成功");
                adNativeExpressListener.onAdLoadSuccess(adConfig);
                if (nativeExpressAd != null) {
                    nativeExpressAd.setVisibility(true);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * The event is forwarded only to the scene ads created with the activity that raised it.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        if (mNativeExpressAdMap != null) {
            for (HNAd nativeExpressAd : mNativeExpressAdMap.values()) {
                // The activity is matched by identity, and an ad with no recorded activity is
                // skipped.
                if(nativeExpressAd != null && mNativeExpressActivityMap.get(nativeExpressAd) == activity) {
                    //控制Activity的Start，对应原生模板广告
                    nativeExpressAd.onStart();
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (mNativeExpressAdMap != null) {
            for (HNAd nativeExpressAd : mNativeExpressAdMap.values()) {
                if(nativeExpressAd != null && mNativeExpressActivityMap.get(nativeExpressAd) == activity) {
                    //控制Activity的Resume，对应原生模板广告
                    nativeExpressAd.onResume();
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pause and stop use the same match, so ads tied to other activities keep running.
        if (mNativeExpressAdMap != null) {
            for (HNAd nativeExpressAd : mNativeExpressAdMap.values()) {
                if(nativeExpressAd != null && mNativeExpressActivityMap.get(nativeExpressAd) == activity) {
                    //控制Activity的Pause，对应原生模板广告
                    nativeExpressAd.onPause();
                }
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mNativeExpressAdMap != null) {
            for (HNAd nativeExpressAd : mNativeExpressAdMap.values()) {
                if(nativeExpressAd != null && mNativeExpressActivityMap.get(nativeExpressAd) == activity) {
                    //控制Activity的Stop，对应原生模板广告
                    nativeExpressAd.onStop();
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // The activity's own outState bundle is passed through to the matching ads.
        if (mNativeExpressAdMap != null) {
            for (HNAd nativeExpressAd : mNativeExpressAdMap.values()) {
                if(nativeExpressAd != null && mNativeExpressActivityMap.get(nativeExpressAd) == activity) {
                    //控制Activity的SaveInstanceState，对应原生模板广告
                    nativeExpressAd.onSaveInstanceState(outState);
                }
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The destroyed ads leave the maps, so a later load or preload for their scene creates a
        // new one.
        if (mNativeExpressAdMap != null) {
            // Removing entries while iterating is allowed here because ConcurrentHashMap iterators
            // are weakly consistent and do not throw ConcurrentModificationException.
            for (Map.Entry<String, HNAd> entry : mNativeExpressAdMap.entrySet()) {
                HNAd nativeExpressAd = entry.getValue();
                if(nativeExpressAd != null && mNativeExpressActivityMap.get(nativeExpressAd) == activity) {
                    //控制Activity的Destroy，对应原生模板广告
                    nativeExpressAd.onDestroy();
                    // Every scene whose ad was built with this activity loses its ad, callback
                    // object and preload flag, so a later load for that scene starts from a new
                    // HNAd.
                    mNativeExpressAdMap.remove(entry.getKey());
                    implIECAdListenerMap.remove(entry.getKey());
                    hasPreLoadADMap.remove(entry.getKey());
                    // Dropping the activity entry ends this map's reference to the destroyed
                    // activity.
                    mNativeExpressActivityMap.remove(nativeExpressAd);
                }
            }
        }
    }
}
