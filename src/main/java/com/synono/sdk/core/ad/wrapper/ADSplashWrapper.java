/*
 * Loads a splash ad for a scene by reading the online config for ad style 1000, then trying each
 * configured platform in priority order until one responds. loadSplash stores the activity,
 * container and caller listener in fields, checks that the config is enabled and non-empty, resets
 * index and starts loadOneByOne. loadOneByOne takes the next platform, builds its per-platform
 * config and model through the factory, and posts loadSplashModel to the UI thread. A blank
 * platform, missing model or onAdFailed moves on to the next entry. Each attempt arms a 15-second
 * timer that reports -500 unless a later callback clears it, and lifecycle events are logged
 * through BISysHelper and forwarded to the SplashListener.
 */
package com.synono.sdk.core.ad.wrapper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.synono.sdk.core.ad.ADTool;
import com.synono.sdk.core.ad.config.ADConfig;
import com.synono.sdk.core.ad.config.ADOnlineConfig;
import com.synono.sdk.core.ad.factory.ADSplashFactory;
import com.synono.sdk.core.ad.listener.ADSplashListener;
import com.synono.sdk.core.ad.model.ADSplashModel;
import com.synono.sdk.openapi.base.open.handler.Action;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.helper.BISysHelper;
import com.synono.sdk.openapi.base.open.listener.SplashListener;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ADSplashWrapper {

    /**
     * 广告流程
     * 第一步 读取在线广告配置
     * 第二步 根据在线配置调用相应的广告逻辑模块
     * 第三步 请求广告填充，并统一抛出各种回调给使用者
     */

    public int index = 0;
    /**
     * Weak references, so every use goes through getValidActivity or getValidViewGroup, which
     * return null once the object has been collected.
     */
    public WeakReference<Activity> mActivityRef;
    public WeakReference<ViewGroup> mViewGroupRef;
    /**
     * Replaced on each loadSplash call, so every error and lifecycle callback, including a pending
     * timeout, reaches the most recent listener.
     */
    public SplashListener mSplashListener;
    /**
     * Keyed by platform name and recreated by each loadSplash; a platform listed twice overwrites
     * its earlier model.
     */
    public Map<String, ADSplashModel> adMap;

    /**
     * In milliseconds: 15 * 1000 = 15000, i.e. 15 seconds per attempt.
     */
    public final int SPLASH_AD_TIMEOUT = 15 * 1000;

    /**
     * Null when no attempt is being timed; set by createSplashADTimer and set back to null by
     * clearSplashADTimer.
     */
    public volatile Timer timer;

    /**
     * Cancels any earlier timer first, so at most one timeout is pending; a timeout reports -500
     * to the caller but does not try the next platform.
     */
    private void createSplashADTimer() {
        clearSplashADTimer();
        timer = new Timer();
        TimerTask timeTask = new TimerTask() {
            @Override
            public void run() {
                // run executes on the Timer's own thread, so the timeout handling is posted to the
                // UI thread before it touches the timer or the listener.
                Run.onUiAsync(this::onTimeout);
            }

            private void onTimeout() {
                clearSplashADTimer();
                if (mSplashListener != null) {
                    mSplashListener.onError(-500, "开屏广告加载超时");
                }
            }
        };
        // One-shot schedule: the task runs once after the delay, never repeatedly.
        timer.schedule(timeTask, SPLASH_AD_TIMEOUT);
    }

    private void clearSplashADTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    /**
     * Returns adMap, or a new empty map that is not stored when adMap is null.
     */
    private Map<String, ADSplashModel> getModels() {
        if (adMap == null) {
            return new HashMap<>();
        }
        return adMap;
    }

    /**
     * All four lookups use ad style 1000 for the given scene, the same style that loadOneByOne
     * writes into each per-platform config.
     */
    private final ADConfig getConfig(String sceneId) {
        Map<String, String> appId = ADTool.getADTool().getManager().getConfigWrapper().getAppIdMap(sceneId, 1000);
        Map<String, String> adId = ADTool.getADTool().getManager().getConfigWrapper().getAdIdMap(sceneId, 1000);
        boolean hasAD = ADTool.getADTool().getManager().getConfigWrapper().hasAd(sceneId, 1000);
        List<String> list = ADTool.getADTool().getManager().getConfigWrapper().getADSort(sceneId, 1000);
        return new ADConfig()
                .setHasAD(hasAD)
                .setPlatformList(list)
                .setAppId(appId)
                .setAdId(adId);
    }

    /**
     * Returns null when no reference was set, the activity was collected, or it is finishing.
     */
    private Activity getValidActivity() {
        if (mActivityRef != null) {
            Activity activity = mActivityRef.get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Only checks that the reference still resolves; it does not check which activity the
     * container belongs to.
     */
    private ViewGroup getValidViewGroup() {
        if (mViewGroupRef != null) {
            ViewGroup viewGroup = mViewGroupRef.get();
            if (viewGroup != null) {
                return viewGroup;
            }
        }
        return null;
    }

    /**
     * Returns the stored container when it belongs to the activity, or adds a new full-size
     * FrameLayout to the activity's content view. Returns null when the activity is gone or
     * finishing.
     */
    public ViewGroup getSplashContainer() {
        Activity activity = getValidActivity();
        if (activity != null) {
            ViewGroup viewGroup = getValidViewGroup();
            // A container whose context is a different activity is not reused; instead a new
            // FrameLayout filling the content view is added to this activity.
            if (viewGroup == null || viewGroup.getContext() != activity) {
                viewGroup = new FrameLayout(activity);
                ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ViewGroup contentView = activity.findViewById(android.R.id.content);
                contentView.addView(viewGroup, layoutParams);
            }
            return viewGroup;
        }
        return null;
    }

    /**
     * 不需要创建解析容器，内部直接添加到 activity 容器上
     */
    public void loadSplash(Activity activity, String sceneId, SplashListener listener) {
        this.adMap = new HashMap<>();
        this.mSplashListener = listener;
        LogUtils.d("加载开屏广告");
        mActivityRef = new WeakReference<>(activity);
        // mViewGroupRef still holds the previous call's value here. A container from an earlier
        // load is reused while it is still reachable and on this activity; otherwise a new one is
        // made.
        mViewGroupRef = new WeakReference<>(getSplashContainer());
        ADConfig mADConfig = getConfig(sceneId);
        mADConfig.setSceneId(sceneId);
        // Disabled is checked before empty, so a disabled scene reports -400 even if it has no
        // platforms, while an enabled empty one reports -300.
        if (!mADConfig.hasAD()) {
            LogUtils.e("广告已被禁用,请检查在线配置");
            if (mSplashListener != null) {
                mSplashListener.onError(-400, "开屏广告已被禁用，请检查在线配置");
            }
            return;
        }
        if (mADConfig.size() == 0) {
            LogUtils.e("开屏广告配置为空");
            if (mSplashListener != null) {
                mSplashListener.onError(-300, "当前无开屏广告");
            }
            return;
        }
        // Starts the new load from the highest-priority platform.
        index = 0;
        loadOneByOne(mADConfig);
    }

    /**
     * 需要传递一个外部创建的容器
     */
    public void loadSplash(Activity activity, ViewGroup viewGroup, String sceneId, SplashListener listener) {
        this.adMap = new HashMap<>();
        this.mSplashListener = listener;
        LogUtils.d("加载开屏广告");
        mActivityRef = new WeakReference<>(activity);
        // The caller's container is used as given, without checking that it belongs to the
        // activity.
        mViewGroupRef = new WeakReference<>(viewGroup);
        ADConfig mADConfig = getConfig(sceneId);
        mADConfig.setSceneId(sceneId);
        if (!mADConfig.hasAD()) {
            LogUtils.e("广告已被禁用,请检查在线配置");
            if (mSplashListener != null) {
                mSplashListener.onError(-400, "开屏广告已被禁用，请检查在线配置");
            }
            return;
        }
        if (mADConfig.size() == 0) {
            LogUtils.e("开屏广告配置为空");
            if (mSplashListener != null) {
                mSplashListener.onError(-300, "当前无开屏广告");
            }
            return;
        }
        index = 0;
        loadOneByOne(mADConfig);
    }

    /**
     * Each call consumes one entry of the sort list, and the chain ends with -100 either when the
     * activity or container has been released or when every entry has been tried.
     */
    private void loadOneByOne(ADConfig mADConfig) {
        Activity activity = getValidActivity();
        ViewGroup viewGroup = getValidViewGroup();
        if (activity == null || viewGroup == null) {
            LogUtils.e("Activity/ViewGroup为空");
            if (mSplashListener != null) {
                mSplashListener.onError(-100, "开屏广告Activity/ViewGroup被释放");
            }
            return;
        }
        //一条一条尝试分别调用拉取广告
        if (index >= mADConfig.size()) {
            LogUtils.e("开屏广告配置全部尝试加载完毕");
            if (mSplashListener != null) {
                mSplashListener.onError(-100, "开屏广告配置为空");
            }
            return;
        }
        //按优先级依次取下一个平台
        String platform = mADConfig.getSortList().get(index);
        // Advanced before the attempt, so a retry from any failure path picks the following entry.
        index++;
        // A blank entry is skipped by calling again directly, not through the UI thread.
        if (!TextUtils.isEmpty(platform)) {
            ADOnlineConfig config = new ADOnlineConfig();
            config.appId = mADConfig.getAppId(platform);
            config.adId = mADConfig.getAdId(platform);
            config.sceneId = mADConfig.getSceneId();
            config.platform = platform;
            config.adStyle = 1000;
            ADSplashModel adSplashModel = ADSplashFactory.getInstance().createAdModel(platform);
            if (adSplashModel == null) {
                // When the factory has no model for this platform, the next platform is tried
                // through a call posted to the UI thread.
                LogUtils.e("未完成开屏 Model初始化: " + platform);  //空指针，进行下一个的调用
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        //重新使用方法,尝试下一个的请求
                        loadOneByOne(mADConfig);
                    }
                });
            } else {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        // Stored so loadSplashModel can fetch the model by platform name.
                        getModels().put(platform, adSplashModel);
                        //调用加载开屏的代码
                        loadSplashModel(platform, config, mADConfig);
                    }
                });
            }
        } else {
            //重新使用方法,尝试下一个的请求
            loadOneByOne(mADConfig);
        }
    }

    /**
     * Runs after a UI post, so it checks the activity and container again; on release it calls
     * loadOneByOne, whose own check then reports -100 and stops.
     */
    private void loadSplashModel(String platform, ADOnlineConfig config, ADConfig adConfig) {
        Activity activity = getValidActivity();
        ViewGroup viewGroup = getValidViewGroup();
        if (activity == null || viewGroup == null) {
            LogUtils.e("开屏广告Activity/ViewGroup MayBe Released");
            //尝试下一个的请求
            loadOneByOne(adConfig);
            return;
        }
        //调用
        ADSplashModel model = getModels().get(platform);
        if (model == null) {
            LogUtils.e("开屏广告Model MayBe Released");
            //直接尝试下一个
            loadOneByOne(adConfig);
            return;
        }
        // Armed before initConfig and loadSplashAD, so a platform that never calls back still
        // produces the -500 timeout after 15 seconds.
        createSplashADTimer();
        model.initConfig(config);
        model.loadSplashAD(activity, viewGroup, new ADSplashListener() {
            @Override
            public void onAdWillLoad(ADOnlineConfig config) {
                // Each event is logged with a numeric code: 1 will load, 2 loaded, 3 load failed,
                // 10 shown, 20 skipped, 40 time over, 200 clicked, 300 closed.
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 1);
            }

            @Override
            public void onAdLoadSuccess(ADOnlineConfig config) {
                // Load success does not clear the timer; it keeps running until show, skip, time
                // over, close or a failure clears it.
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 2);
                if (mSplashListener != null) {
                    mSplashListener.onLoadSuccess();
                }
            }

            @Override
            public void onAdLoadFailed(ADOnlineConfig config, int errorCode, String errorMsg) {
                // Ends the whole load with the platform's error code; no further platform is
                // tried, and an empty message is replaced by a default text.
                clearSplashADTimer();
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 3);
                if (mSplashListener != null) {
                    mSplashListener.onError(errorCode, TextUtils.isEmpty(errorMsg) ? "广告加载失败" : errorMsg);
                }
            }

            @Override
            public void onAdFailed(ADOnlineConfig config, int errorCode, String errorMsg) {
                // Unlike onAdLoadFailed, this sends no log and no caller error; it just moves on
                // to the next platform in the sort list.
                clearSplashADTimer();
                //加载失败了，直接尝试下一个
                loadOneByOne(adConfig);
            }

            @Override
            public void onAdShowSuccess(ADOnlineConfig config) {
                clearSplashADTimer();
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 10);
            }

            @Override
            public void onAdTimeOver(ADOnlineConfig config) {
                clearSplashADTimer();
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 40);
                if (mSplashListener != null) {
                    mSplashListener.onTimeOver();
                }
            }

            @Override
            public void onAdSkip(ADOnlineConfig config) {
                clearSplashADTimer();
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 20);
                if (mSplashListener != null) {
                    mSplashListener.onSkip();
                }
            }

            @Override
            public void onAdClicked(ADOnlineConfig config) {
                // A click neither clears the timer nor ends the attempt; it is only logged and
                // forwarded.
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 200);
                if (mSplashListener != null) {
                    mSplashListener.onClick();
                }
            }

            @Override
            public void onAdClose(ADOnlineConfig config) {
                // Close clears the timer as well, so a close that arrives without a prior show
                // still cancels the pending timeout.
                clearSplashADTimer();
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 300);
                if (mSplashListener != null) {
                    mSplashListener.onClose();
                }
            }
        });
    }
}
