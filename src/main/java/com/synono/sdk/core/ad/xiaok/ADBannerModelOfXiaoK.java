/*
 * Loads and shows banner ads through HNAd. For each scene id taken from mConfig it keeps one ad,
 * one callback adapter and one preload flag, and it records the Activity each ad was created in.
 * preLoadBannner starts an ad hidden. Once onAdReady marks the scene preloaded, the next
 * loadBanner makes that ad visible instead of calling showAd again. The inner adapter routes HNAd
 * callbacks to whichever listener is set at the moment, and lifecycle events reach only ads whose
 * recorded Activity matches the one reported.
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
import com.synono.sdk.core.ad.listener.ADBannerListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.ADBannerModel;
import com.synono.sdk.core.ad.xiaok.helper.ActivityLifecycleHelper;
import com.synono.sdk.core.ad.xiaok.listener.ActivityLifecycleListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Package: com.synono.sdk.core.ad.xiaok
 * @Description: 小K横幅广告
 */
public class ADBannerModelOfXiaoK extends ADBannerModel implements ActivityLifecycleListener{

    /*----------------------------------------- 属性 -----------------------------------------*/
    //广告对象列表
    private Map<String, HNAd> mBannerAdMap = new ConcurrentHashMap<>();
    //是否已经准备好预加载广告
    private Map<String, Boolean> hasPreLoadBannerADMap = new ConcurrentHashMap<>();
    //广告监听器列表
    private Map<String, ImplIECAdListener> implIECAdListenerMap = new ConcurrentHashMap<>();
    //广告对象所属的Activity（创建广告时的Activity）
    private Map<HNAd, Activity> mBannerActivityMap = new ConcurrentHashMap<>();

    /**
     * 注册Activity生命周期监听
     */
    public ADBannerModelOfXiaoK() {
        // Registering here means every instance receives lifecycle callbacks from the moment it is
        // built, before any ad exists.
        ActivityLifecycleHelper.getInstance().addActivityLifecycleListener(this);
    }

    /*----------------------------------------- 公开方法 -----------------------------------------*/

    /**
     * 是否含有预加载的广告
     * @param viewGroup 广告标签容器
     */
    @Override
    public boolean hasPreLoadAD(ViewGroup viewGroup){
        // The answer depends on neither the container nor the preload flags; preload state is read
        // inside loadBanner instead.
        return false;
    }

    /**
     * 预加载Banner广告
     */
    @Override
    public void preLoadBannner(String sceneId, ADPreLoadListener adPreLoadListener) {
        // The sceneId argument is not read; every map key in this method comes from
        // mConfig.sceneId.
        ADLogHelper.i("预加载小K Banner, ADID:" + mConfig.adId);
        // Both must be valid to go on, but the container is only checked here and is not passed to
        // HNAd.
        final Activity activity = getValidActivity();
        final ViewGroup viewGroup = getValidViewGroup();
        if (activity == null || viewGroup == null) {
            ADLogHelper.e("预加载小K Banner广告被终止,当前上下文已被销毁");
            if(hasPreLoadBannerADMap != null) {
                // Clearing the flag keeps a later loadBanner for this scene from treating an older
                // ad as already loaded, so it calls showAd instead.
                hasPreLoadBannerADMap.put(mConfig.sceneId, false);
            }
            if (adPreLoadListener != null) {
                adPreLoadListener.onADPreError(-1,"当前上下文已被销毁");
            }
            return;
        }
        //初始化配置参数
        if (TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId) || TextUtils.isEmpty(mConfig.platform)) {
            // All three values must be non-empty; TextUtils.isEmpty counts null as empty too. This
            // failure uses onADPreError with -1, while exceptions below use onADPerLoadFailure
            // with -2.
            ADLogHelper.e("预加载小K Banner广告失败：APP_ID/广告位ID配置错误");
            if(hasPreLoadBannerADMap != null) {
                hasPreLoadBannerADMap.put(mConfig.sceneId, false);
            }
            if (adPreLoadListener != null) {
                adPreLoadListener.onADPreError(-1, "APP_ID/广告位ID配置错误");
            }
            return;
        }
        //开始预加载
        try {
            // Will-load is reported before any ad work, so an exception thrown afterwards still
            // reaches the same listener as a failure.
            if (adPreLoadListener != null) {
                adPreLoadListener.onADPreWillLoad();
            }
            if(mBannerAdMap == null){
                mBannerAdMap = new ConcurrentHashMap<>();
            }
            if(implIECAdListenerMap == null){
                implIECAdListenerMap = new ConcurrentHashMap<>();
            }
            // The adapter is reused per scene because an existing HNAd was built with it; updating
            // its fields redirects that ad's later callbacks.
            ImplIECAdListener implIECAdListener = implIECAdListenerMap.get(mConfig.sceneId);
            if(implIECAdListener == null){
                implIECAdListener = new ImplIECAdListener();
            }
            implIECAdListener.setAdConfig(mConfig);
            // Invisible mode makes onAdReady hide the ad. Clearing the banner listener keeps
            // preload results away from a previous load's listener.
            implIECAdListener.setAdVisible(false);
            implIECAdListener.setAdPreLoadListener(adPreLoadListener);
            implIECAdListener.setAdBannerListener(null);
            HNAd bannerAd = mBannerAdMap.get(mConfig.sceneId);
            if(bannerAd == null){
                bannerAd = new HNAd(activity, implIECAdListener, HNAdType.BANNER);
            }
            implIECAdListener.setBannerAd(bannerAd);
            // Loading is asynchronous: the preload flag becomes true only when onAdReady later
            // fires, or false in onAdFailed.
            bannerAd.showAd(mConfig.adId, mConfig.sceneId);
            // The maps are written only after showAd returns, so if showAd throws, a newly built
            // ad and adapter are not stored.
            implIECAdListenerMap.put(mConfig.sceneId, implIECAdListener);
            mBannerAdMap.put(mConfig.sceneId, bannerAd);
            // putIfAbsent keeps the Activity an ad was first created in, even when a later call
            // runs under another Activity.
            mBannerActivityMap.putIfAbsent(bannerAd, activity);
        } catch (Exception e) {
            // Code -2 separates exceptions from the -1 failures of the checks above.
            ADLogHelper.e("预加载小K 广告Banner初始化失败: " + e.getLocalizedMessage());
            if(hasPreLoadBannerADMap != null) {
                hasPreLoadBannerADMap.put(mConfig.sceneId, false);
            }
            if (adPreLoadListener != null) {
                adPreLoadListener.onADPerLoadFailure(-2, e.getLocalizedMessage());
            }
        }
    }

    /**
     * 加载Banner广告
     */
    @Override
    public void loadBanner(String sceneId, final ADBannerListener adBannerListener) {
        // As in preloading, the key is mConfig.sceneId, not the sceneId argument.
        ADLogHelper.i("加载小K Banner, ADID:" + mConfig.adId);
        final Activity activity = getValidActivity();
        final ViewGroup viewGroup = getValidViewGroup();
        if (activity == null || viewGroup == null) {
            ADLogHelper.e("拉取Banner广告被终止,当前上下文已被销毁");
            if (adBannerListener != null) {
                // Here the failure goes to onAdFailed, while errors reported later by HNAd arrive
                // through onAdLoadFailed in the adapter.
                adBannerListener.onAdFailed(mConfig, -1, "拉取Banner广告被终止,当前上下文已被销毁");
            }
            return;
        }
        //初始化配置参数
        if (TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId) || TextUtils.isEmpty(mConfig.platform)) {
            if (adBannerListener != null) {
                // The log line is written only when a listener is present.
                ADLogHelper.e("小K广告APP_ID/广告位ID配置错误");
                adBannerListener.onAdFailed(mConfig, -1, "小K广告APP_ID/广告位ID配置错误");
            }
            return;
        }
        //开始加载
        try {
            if (adBannerListener != null) {
                adBannerListener.onAdWillLoad(mConfig);
            }
            if(mBannerAdMap == null){
                mBannerAdMap = new ConcurrentHashMap<>();
            }
            if(implIECAdListenerMap == null){
                implIECAdListenerMap = new ConcurrentHashMap<>();
            }
            ImplIECAdListener implIECAdListener = implIECAdListenerMap.get(mConfig.sceneId);
            if(implIECAdListener == null){
                implIECAdListener = new ImplIECAdListener();
            }
            implIECAdListener.setAdConfig(mConfig);
            // Resetting the click flag lets the first click after each load be reported once.
            implIECAdListener.setHasClicked(false);
            // From here callbacks reach only the banner listener. A preload still in flight
            // therefore reports its onAdReady as a visible load success.
            implIECAdListener.setAdVisible(true);
            implIECAdListener.setAdPreLoadListener(null);
            implIECAdListener.setAdBannerListener(adBannerListener);
            HNAd bannerAd = mBannerAdMap.get(mConfig.sceneId);
            implIECAdListener.setBannerAd(bannerAd);
            //判断是否使用预加载过的
            boolean isUsePreLoad = false;
            // A missing flag counts as not preloaded; checking for null first keeps the unboxing
            // from throwing.
            if (hasPreLoadBannerADMap != null && hasPreLoadBannerADMap.get(mConfig.sceneId) != null){
                isUsePreLoad = hasPreLoadBannerADMap.get(mConfig.sceneId);
            }
            // Example: preloading scene "s" ends in onAdReady storing true. The next loadBanner
            // finds the ad and true, clears the flag, reports success and shows it without calling
            // showAd. A second loadBanner then sees false and calls showAd on the same ad.
            if (bannerAd != null && isUsePreLoad) {
                ADLogHelper.d("使用预加载小K Banner广告");
                if(hasPreLoadBannerADMap != null) {
                    hasPreLoadBannerADMap.put(mConfig.sceneId, false);
                }
                // The preloaded ad has loaded: this load reports it like onAdReady does.
                if (adBannerListener != null) {
                    adBannerListener.onAdLoadSuccess(mConfig);
                }
                bannerAd.setVisibility(true);
            } else {
                if (bannerAd == null) {
                    bannerAd = new HNAd(activity, implIECAdListener, HNAdType.BANNER);
                    implIECAdListener.setBannerAd(bannerAd);
                }
                // This path also covers a preload that is still pending or that failed: the
                // existing ad is asked to load again.
                bannerAd.showAd(mConfig.adId, mConfig.sceneId);
            }
            // The adapter, the possibly new ad and its Activity are stored so preloads, loads,
            // destroy and lifecycle calls find them under this scene.
            implIECAdListenerMap.put(mConfig.sceneId, implIECAdListener);
            mBannerAdMap.put(mConfig.sceneId, bannerAd);
            mBannerActivityMap.putIfAbsent(bannerAd, activity);
        } catch (Exception e) {
            ADLogHelper.e("小K广告Banner初始化失败: " + e.getLocalizedMessage());
            if (adBannerListener != null) {
                adBannerListener.onAdFailed(mConfig, -2, e.getLocalizedMessage());
            }
        }
    }

    /**
     * 销毁Banner广告
     */
    @Override
    public void destroy(String sceneId) {
        ImplIECAdListener implIECAdListener;
        // Marking the adapter invisible makes any later onAdReady for this scene hide the ad
        // rather than show it.
        if(implIECAdListenerMap != null && (implIECAdListener = implIECAdListenerMap.get(sceneId)) != null){
            implIECAdListener.setAdVisible(false);
        }
        HNAd bannerAd;
        // The ad is only hidden and stays in the maps, so a later load reuses the same HNAd.
        // HNAd.onDestroy is called only when its Activity is destroyed.
        if(mBannerAdMap != null && (bannerAd = mBannerAdMap.get(sceneId)) != null){
            bannerAd.setVisibility(false);
        }
    }

    /*----------------------------------------- Activity生命周期回调 -----------------------------------------*/

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A stored banner receives only the events of the activity it was created with.
        if(mBannerAdMap != null){
            // The match uses ==, so only the exact Activity instance recorded at creation counts.
            for (HNAd bannerAd : mBannerAdMap.values()) {
                if(bannerAd != null && mBannerActivityMap.get(bannerAd) == activity){
                    bannerAd.onStart();
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if(mBannerAdMap != null){
            for (HNAd bannerAd : mBannerAdMap.values()) {
                // The same matching as for start: each stored ad whose recorded Activity is this
                // one is resumed.
                if(bannerAd != null && mBannerActivityMap.get(bannerAd) == activity){
                    bannerAd.onResume();
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if(mBannerAdMap != null){
            for (HNAd bannerAd : mBannerAdMap.values()) {
                // Ads created in other Activities keep running when this Activity pauses.
                if(bannerAd != null && mBannerActivityMap.get(bannerAd) == activity){
                    bannerAd.onPause();
                }
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if(mBannerAdMap != null){
            for (HNAd bannerAd : mBannerAdMap.values()) {
                // Only ads recorded for this Activity are stopped.
                if(bannerAd != null && mBannerActivityMap.get(bannerAd) == activity){
                    bannerAd.onStop();
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if(mBannerAdMap != null){
            for (HNAd bannerAd : mBannerAdMap.values()) {
                // Each matching ad receives the same outState bundle.
                if(bannerAd != null && mBannerActivityMap.get(bannerAd) == activity){
                    bannerAd.onSaveInstanceState(outState);
                }
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The destroyed banners leave the maps, so a later load for their scene creates a new one.
        if(mBannerAdMap != null){
            // ConcurrentHashMap iterators tolerate removal during the loop, so entries can be
            // dropped while iterating. All four maps are cleared for the scene, including its
            // preload flag.
            for (Map.Entry<String, HNAd> entry : mBannerAdMap.entrySet()) {
                HNAd bannerAd = entry.getValue();
                if(bannerAd != null && mBannerActivityMap.get(bannerAd) == activity){
                    bannerAd.onDestroy();
                    mBannerAdMap.remove(entry.getKey());
                    implIECAdListenerMap.remove(entry.getKey());
                    hasPreLoadBannerADMap.remove(entry.getKey());
                    mBannerActivityMap.remove(bannerAd);
                }
            }
        }
    }

    /**
     * 广告监听器
     */
    private class ImplIECAdListener implements IHNAdListener {

        //Banner广告对象
        private HNAd bannerAd;
        //广告配置
        private ADOnlineConfig adConfig;
        //是否已经点击
        private boolean hasClicked = false;
        //广告是否可见
        private boolean isAdVisible = false;
        //广告预加载监听器
        private ADPreLoadListener adPreLoadListener;
        //广告监听器
        private ADBannerListener adBannerListener;

        /**
         * One adapter serves a scene across both preloading and loading. These setters change
         * where the ad's later callbacks go without rebuilding the ad.
         */
        public void setBannerAd(HNAd bannerAd) {
            this.bannerAd = bannerAd;
        }

        public HNAd getBannerAd() {
            return bannerAd;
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

        public void setAdBannerListener(ADBannerListener adBannerListener) {
            this.adBannerListener = adBannerListener;
        }

        public ADBannerListener getAdBannerListener() {
            return adBannerListener;
        }

        /**
         * 广告加载成功
         */
        @Override
        public void onAdReady() {
            // Example: during preloading the preload listener is set and the ad is invisible. The
            // flag becomes true, success is reported, the ad is hidden and the method returns.
            // During loading the preload listener is null and the ad is visible, so the banner
            // listener gets success and the ad is shown.
            ADLogHelper.d("小K Banner广告接收回调：onAdReady");
            if (adPreLoadListener != null) {
                ADLogHelper.d("预加载小K Banner广告成功");
                if(hasPreLoadBannerADMap != null){
                    // The flag is keyed by the scene of the config current when the callback runs.
                    hasPreLoadBannerADMap.put(adConfig.sceneId, true);
                }
                adPreLoadListener.onADPerLoadSuccess();
                //预加载时不可见
                if(bannerAd != null){
                    bannerAd.setVisibility(false);
                }
            }
            // This check also applies when neither listener is set, so an invisible ad is always
            // hidden here.
            if (!isAdVisible) {
                //广告不可见时隐藏
                if(bannerAd != null){
                    bannerAd.setVisibility(false);
                }
                return;
            }
            if (adBannerListener != null) {
                ADLogHelper.d("小K Banner广告加载成功");
                // If no banner listener is set, the ad is neither reported nor made visible.
                adBannerListener.onAdLoadSuccess(adConfig);
                //可见时可见
                if(bannerAd != null){
                    bannerAd.setVisibility(true);
                }
            }
        }

        /**
         * 广告展示
         */
        @Override
        public void onAdShow() {
            ADLogHelper.d("小K Banner广告展示成功");
            if (adBannerListener != null) {
                adBannerListener.onAdShowSuccess(adConfig);
            }
        }

        /**
         * 广告失败
         */
        @Override
        public void onAdFailed(HNAdError error) {
            ADLogHelper.d("小K Banner广告接收回调：onAdFailed");
            // These defaults are used when HNAd passes a null error.
            int errorCode = -1;
            String errorMsg = "广告加载失败";
            if (error != null) {
                errorCode = error.getErrorCode();
                errorMsg = error.getErrorMsg();
            }
            // Preloading clears the banner listener and loading clears the preload listener, so at
            // most one of these two branches runs.
            if (adPreLoadListener != null) {
                ADLogHelper.e(String.format("预加载小K Banner广告失败：code：%s | msg：%s", errorCode, errorMsg));
                if(hasPreLoadBannerADMap != null){
                    hasPreLoadBannerADMap.put(adConfig.sceneId, false);
                }
                adPreLoadListener.onADPerLoadFailure(errorCode, errorMsg);
            }
            if (adBannerListener != null) {
                ADLogHelper.e(String.format("小K Banner广告加载失败：code：%s | msg：%s", errorCode, errorMsg));
                adBannerListener.onAdLoadFailed(adConfig, errorCode, errorMsg);
            }
        }

        /**
         * 广告点击
         */
        @Override
        public void onAdClick() {
            ADLogHelper.i("小K Banner广告被点击");
            // Repeated clicks after the first are only logged until the next loadBanner resets the
            // flag; preloading does not reset it.
            if (adBannerListener != null && !hasClicked) {
                ADLogHelper.d("小K Banner广告被点击，记录本次点击行为");
                hasClicked = true;
                adBannerListener.onAdClicked(adConfig);
            }
        }

        /**
         * 广告关闭
         */
        @Override
        public void onAdDismissed() {
            ADLogHelper.d("小K Banner广告关闭");
            if (adBannerListener != null) {
                // Closing is passed through on every call, with no de-duplication as there is for
                // clicks.
                adBannerListener.onAdClose(adConfig);
            }
        }

        /**
         * Banner广告无奖励回调
         */
        @Override
        public void onAdReward() {

        }
    }
}
