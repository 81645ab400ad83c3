/*
 * Loads full-screen video ads for a scene by walking the platform order from the online config and
 * trying one platform per step until one works or the list runs out. There are two separate
 * chains. Preloading runs through preLoadFullScreenVideo and preLoadFullScreenVideoOneByOne, using
 * the preIndex cursor and mPreLoadADListener. Immediate loading runs through loadFullScreenVideo,
 * loadOneByOne and loadFullScreenVideoModel, using the index cursor and mFullScreenVideoListener.
 * Both chains share mActivityRef and adMap, where models are stored under their platform string,
 * and the immediate chain prefers a model that already has hasPreLoadVideoAD set. Model work is
 * posted through Run.onUiAsync, and each model callback sends a numeric code to BISysHelper before
 * forwarding to the caller's listener.
 */
package com.synono.sdk.core.ad.wrapper;

import android.app.Activity;
import android.text.TextUtils;

import com.synono.sdk.core.ad.ADTool;
import com.synono.sdk.core.ad.config.ADConfig;
import com.synono.sdk.core.ad.config.ADOnlineConfig;
import com.synono.sdk.core.ad.factory.ADFullScreenVideoFactory;
import com.synono.sdk.core.ad.listener.ADFullScreenVideoListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.ADFullScreenVideoModel;
import com.synono.sdk.openapi.base.open.handler.Action;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.helper.BISysHelper;
import com.synono.sdk.openapi.base.open.listener.FullScreenVideoListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * description: 全屏视频广告：包装类
 */
public class ADFullScreenVideoWrapper {

    /**
     * 各个广告平台的实例
     */
    public Map<String, ADFullScreenVideoModel> adMap = new ConcurrentHashMap<>();

    /**
     * 预加载广告索引
     */
    public int preIndex = 0;

    /**
     * 即时广告索引
     */
    public int index = 0;

    /**
     * Platform chosen by the latest loadOneByOne step; the posted action reads this field when it
     * runs rather than a captured local, so a later step can overwrite it first.
     */
    public String currentSortStr;

    /**
     * Activity
     */
    public WeakReference<Activity> mActivityRef;

    /**
     * 广告监听器: 即时广告
     */
    public FullScreenVideoListener mFullScreenVideoListener;

    /**
     * 广告监听器: 预加载广告
     */
    public PreLoadADListener mPreLoadADListener;

    /**
     * When adMap is null it returns a fresh unshared map, so anything put into it is not kept.
     */
    private Map<String, ADFullScreenVideoModel> getModels() {
        return adMap == null ? new ConcurrentHashMap<>() : adMap;
    }

    /**
     * Reads the scene's settings from the config wrapper, always with style 1004; the platform
     * list order becomes the try order for both load chains.
     */
    private final ADConfig getConfig(String sceneId) {
        Map<String, String> appId = ADTool.getADTool().getManager().
                getConfigWrapper().getAppIdMap(sceneId, 1004);
        Map<String, String> adId = ADTool.getADTool().getManager().
                getConfigWrapper().getAdIdMap(sceneId, 1004);
        boolean hasAd = ADTool.getADTool().getManager().
                getConfigWrapper().hasAd(sceneId, 1004);
        List<String> platformList = ADTool.getADTool().getManager().
                getConfigWrapper().getADSort(sceneId, 1004);
        return new ADConfig().setHasAD(hasAd)
                .setPlatformList(platformList)
                .setAppId(appId)
                .setAdId(adId);
    }

    /**
     * 获取合理的Activity
     */
    private Activity getValidActivity() {
        Activity activity = null;
        // 寻找开发者传进来的Activity
        if (mActivityRef != null) {
            activity = mActivityRef.get();
            // A finishing Activity is treated like one that has been collected, so callers see
            // null in both cases.
            if (activity != null && activity.isFinishing()) {
                activity = null;
            }
        }
        return activity;
    }

    /**
     * 预加载全屏视频
     */
    public void preLoadFullScreenVideo(final Activity activity, final String sceneId, PreLoadADListener listener) {
        LogUtils.d("准备预加载全屏视频广告");
        // 初始化设置
        mActivityRef = new WeakReference<>(activity);
        mPreLoadADListener = listener;
        final ADConfig mADConfig = getConfig(sceneId);
        mADConfig.setSceneId(sceneId);
        // The disabled check comes before the empty check, so a disabled scene reports -400 even
        // when its platform list is empty.
        if (!mADConfig.hasAD()) {
            LogUtils.e("广告已被禁用,请检查在线配置");
            if (listener != null) {
                listener.onError(-400, "广告已被禁用，请检查在线配置");
            }
            return;
        }
        if (mADConfig.size() == 0) {
            LogUtils.e("全屏视频广告配置为空");
            if (listener != null) {
                listener.onError(-300, "当前无广告");
            }
            return;
        }
        // Each call restarts at the first platform; models from earlier runs stay in adMap.
        preIndex = 0;
        preLoadFullScreenVideoOneByOne(mADConfig);
    }

    /**
     * Tries the platform at preIndex. The cursor is advanced before any posted work, so a retry
     * from a failure callback picks the next entry. Example: with the list [a, "", b], if a fails
     * preIndex becomes 1; the blank entry is skipped at once, taking preIndex to 2; b is tried,
     * and if it fails preIndex is 3, equal to the size, so the failure is reported.
     */
    private void preLoadFullScreenVideoOneByOne(final ADConfig mADConfig) {
        // Unlike the immediate chain, a null Activity does not stop this step; it is passed to the
        // model as it is.
        final Activity activity = getValidActivity();
        if (preIndex >= mADConfig.size()) {
            LogUtils.e("全屏视频广告配置全部尝试加载完毕");
            if (mPreLoadADListener != null) {
                mPreLoadADListener.onError(-100,
                        "全屏视频广告预加载失败：全部尝试加载完毕");
            }
            // Clearing the listener makes any later callbacks for this run silent.
            mPreLoadADListener = null;
            return;
        }
        String sortStr = mADConfig.getSortList().get(preIndex);
        preIndex++;
        // Blank entries are skipped by direct recursion, so a run of blanks is used up within one
        // call.
        if (TextUtils.isEmpty(sortStr)) {
            preLoadFullScreenVideoOneByOne(mADConfig);
            return;
        }
        LogUtils.d("尝试加载全屏视频：" + sortStr);
        final ADOnlineConfig adOnlineConfig = new ADOnlineConfig();
        adOnlineConfig.appId = mADConfig.getAppId(sortStr);
        adOnlineConfig.adId = mADConfig.getAdId(sortStr);
        adOnlineConfig.sceneId = mADConfig.getSceneId();
        adOnlineConfig.platform = sortStr;
        adOnlineConfig.adStyle = 1004;
        final ADFullScreenVideoModel adFullScreenVideoModel =
                ADFullScreenVideoFactory.getInstance().createAdModel(sortStr);
        // When the factory gives no model for this platform, the next entry is tried on a later
        // UI-thread turn instead of by direct recursion.
        if (adFullScreenVideoModel == null) {
            LogUtils.d("未完成全屏视频Model初始化: " + sortStr);
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    preLoadFullScreenVideoOneByOne(mADConfig);
                }
            });
            return;
        }

        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                adFullScreenVideoModel.initConfig(adOnlineConfig);
                // Storing the model under its platform is what lets loadOneByOne find it later
                // through hasPreLoadVideoAD.
                getModels().put(sortStr, adFullScreenVideoModel);
                adFullScreenVideoModel.preLoadFullScreenVideo(activity, new ADPreLoadListener() {
                    @Override
                    public void onADPreWillLoad() {
                        // This callback forwards without clearing the listener, so later outcome
                        // callbacks still reach it.
                        if (mPreLoadADListener != null) {
                            mPreLoadADListener.onPreWillLoad();
                        }
                    }

                    @Override
                    public void onADPreError(int errCode, String errMsg) {
                        // A pre-error ends the chain: it logs code 1000, reports to the caller and
                        // clears the listener, without trying the next platform.
                        BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                                adOnlineConfig.adStyle, adOnlineConfig.platform, 1000);
                        if (mPreLoadADListener != null) {
                            mPreLoadADListener.onPreError(errCode, errMsg);
                        }
                        mPreLoadADListener = null;
                    }

                    @Override
                    public void onADPerLoadSuccess() {
                        // Success logs code 2 and ends the chain; platforms further down the list
                        // are not preloaded.
                        BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                                adOnlineConfig.adStyle, adOnlineConfig.platform, 2);
                        if (mPreLoadADListener != null) {
                            mPreLoadADListener.onPerLoadSuccess();
                        }
                        mPreLoadADListener = null;
                    }

                    @Override
                    public void onADPerLoadFailure(int errCode, String errMsg) {
                        BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                                adOnlineConfig.adStyle, adOnlineConfig.platform, 3);
                        // A failure moves on only while entries remain. At the end the caller
                        // receives onPerLoadFailure with the last platform's error, not the -100
                        // onError from the cursor check.
                        if (preIndex >= mADConfig.size()) {
                            LogUtils.e("全屏视频广告配置全部尝试加载完毕");
                            if (mPreLoadADListener != null) {
                                mPreLoadADListener.onPerLoadFailure(errCode, errMsg);
                            }
                            mPreLoadADListener = null;
                            return;
                        }
                        preLoadFullScreenVideoOneByOne(mADConfig);
                    }

                    @Override
                    public void onADError(int errCode, String errMsg) {
                        // A general error is handled like a pre-error: logged with code 1000,
                        // reported through onError and the chain stopped.
                        BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                                adOnlineConfig.adStyle, adOnlineConfig.platform, 1000);
                        if (mPreLoadADListener != null) {
                            mPreLoadADListener.onError(errCode, errMsg);
                        }
                        mPreLoadADListener = null;
                    }
                });
            }
        });
    }

    /**
     * 加载全屏视频广告
     */
    public void loadFullScreenVideo(final Activity activity, final String sceneId, FullScreenVideoListener listener) {
        // The listener is set before the checks so that the disabled and empty errors below reach
        // it.
        mFullScreenVideoListener = listener;
        LogUtils.d("加载全屏视频广告");
        // 初始化设置
        mActivityRef = new WeakReference<>(activity);
        final ADConfig mADConfig = getConfig(sceneId);
        mADConfig.setSceneId(sceneId);
        if (!mADConfig.hasAD()) {
            LogUtils.e("广告已被禁用,请检查在线配置");
            if (mFullScreenVideoListener != null) {
                mFullScreenVideoListener.onError(-400, "广告已被禁用，请检查在线配置");
            }
            return;
        }

        if (mADConfig.size() == 0) {
            LogUtils.e("全屏视频广告配置为空");
            if (mFullScreenVideoListener != null) {
                mFullScreenVideoListener.onError(-300, "当前无广告");
            }
            return;
        }

        // Each call restarts at the first platform in the list.
        index = 0;
        loadOneByOne(mADConfig);
    }

    private void loadOneByOne(final ADConfig mADConfig) {
        /* 获取合理的Activity */
        Activity activity = getValidActivity();
        // The Activity is checked at every step, so a released Activity stops the chain with -100
        // even when entries remain.
        if (activity == null) {
            LogUtils.e("Activity为空");
            if (mFullScreenVideoListener != null) {
                mFullScreenVideoListener.onError(-100, "Activity被释放");
            }
            return;
        }
        // Running out of entries also uses -100; only the message tells it apart from a released
        // Activity.
        if (index >= mADConfig.size()) {
            LogUtils.e("全屏视频广告配置全部尝试加载完毕");
            if (mFullScreenVideoListener != null) {
                mFullScreenVideoListener.onError(-100, "广告为空");
            }
            return;
        }

        currentSortStr = mADConfig.getSortList().get(index);
        // The cursor advances before the preloaded override below, so each step uses up one entry
        // even when a preloaded model replaces it. Example: with the list [a, b] and b preloaded,
        // the first step moves index from 0 to 1 but tries b.
        index++;

        // 优先使用已预加载完成的平台
        if (adMap != null) {
            // The first model found with hasPreLoadVideoAD wins. ConcurrentHashMap iteration does
            // not follow insertion or sort order, so when several models are preloaded the pick is
            // not tied to the config order.
            for (Map.Entry<String, ADFullScreenVideoModel> entry : adMap.entrySet()) {
                String key = entry.getKey();
                ADFullScreenVideoModel value = entry.getValue();
                if (value != null && value.hasPreLoadVideoAD) {
                    currentSortStr = key;
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(currentSortStr)) {
            loadOneByOne(mADConfig);
            return;
        }

        LogUtils.d("尝试加载全屏视频广告：" + currentSortStr);

        final ADOnlineConfig adOnlineConfig = new ADOnlineConfig();
        adOnlineConfig.appId = mADConfig.getAppId(currentSortStr);
        adOnlineConfig.adId = mADConfig.getAdId(currentSortStr);
        adOnlineConfig.sceneId = mADConfig.getSceneId();
        adOnlineConfig.platform = currentSortStr;
        adOnlineConfig.adStyle = 1004;
        // The factory is asked for a model for the chosen platform at every step, and the put
        // below stores it under that key, replacing any entry already there.
        final ADFullScreenVideoModel adFullScreenVideoModel =
                ADFullScreenVideoFactory.getInstance().createAdModel(currentSortStr);
        if (adFullScreenVideoModel == null) {
            LogUtils.d("未完成全屏视频Model初始化: " + currentSortStr);
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    loadOneByOne(mADConfig);
                }
            });
            return;
        }

        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                // currentSortStr is read when the action runs, not when it was posted.
                getModels().put(currentSortStr, adFullScreenVideoModel);
                loadFullScreenVideoModel(currentSortStr, adOnlineConfig, mADConfig);
            }
        });
    }

    /**
     * Runs the model stored under sortStr; if the Activity or the model is missing, it moves to
     * the next platform instead of reporting an error.
     */
    private void loadFullScreenVideoModel(String sortStr, final ADOnlineConfig adOnlineConfig, final ADConfig mADConfig) {
        Activity activity = getValidActivity();
        if (activity == null) {
            LogUtils.e("全屏视频 Activity MayBe Released");
            loadOneByOne(mADConfig);
            return;
        }
        ADFullScreenVideoModel adFullScreenVideoModel = getModels().get(sortStr);
        if (adFullScreenVideoModel == null) {
            LogUtils.e("全屏视频 Model MayBe Released");
            loadOneByOne(mADConfig);
            return;
        }
        adFullScreenVideoModel.initConfig(adOnlineConfig);
        adFullScreenVideoModel.loadFullScreenVideoAD(activity, new ADFullScreenVideoListener() {
            @Override
            public void onAdWillLoad(ADOnlineConfig config) {
                // Each event below sends its own numeric code to BISysHelper with the platform's
                // config, whether or not a caller listener is set.
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId,
                        config.adStyle, config.platform, 1);
            }

            @Override
            public void onAdFailed(ADOnlineConfig config, int errorCode, String errorMsg) {
                // This is the only callback that advances to the next platform; onAdLoadFailed
                // below reports to the caller and stops.
                loadOneByOne(mADConfig);
            }

            @Override
            public void onAdLoadSuccess(ADOnlineConfig config) {
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId,
                        config.adStyle, config.platform, 2);
            }

            @Override
            public void onAdLoadFailed(ADOnlineConfig config, int errorCode, String errorMsg) {
                // The caller gets the platform's error code, with a default message when the
                // platform gives none.
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId,
                        config.adStyle, config.platform, 3);
                if (mFullScreenVideoListener != null) {
                    mFullScreenVideoListener.onError(errorCode, TextUtils.isEmpty(errorMsg)
                            ? "广告加载失败" : errorMsg);
                }
            }

            @Override
            public void onAdPlaySuccess(ADOnlineConfig config) {
                // Play success is only logged; no caller callback follows it.
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId,
                        config.adStyle, config.platform, 10);
            }

            @Override
            public void onAdPlayFail(ADOnlineConfig config, int errorCode, String errorMsg) {
                // A play failure is logged and reported through onError, with its own default
                // message when the platform gives none.
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId,
                        config.adStyle, config.platform, 41);
                if (mFullScreenVideoListener != null) {
                    mFullScreenVideoListener.onError(errorCode, TextUtils.isEmpty(errorMsg)
                            ? "广告播放失败" : errorMsg);
                }
            }

            @Override
            public void onAdPlayComplete(ADOnlineConfig config) {
                // Completion, skip, click and close each log their own code, then call the
                // caller's listener method of the same kind.
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId,
                        config.adStyle, config.platform, 40);
                if (mFullScreenVideoListener != null) {
                    mFullScreenVideoListener.onComplete();
                }
            }

            @Override
            public void onAdPlaySkip(ADOnlineConfig config) {
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId,
                        config.adStyle, config.platform, 20);
                if (mFullScreenVideoListener != null) {
                    mFullScreenVideoListener.onSkip();
                }
            }

            @Override
            public void onAdClicked(ADOnlineConfig config) {
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId,
                        config.adStyle, config.platform, 200);
                if (mFullScreenVideoListener != null) {
                    mFullScreenVideoListener.onClick();
                }
            }

            @Override
            public void onAdClose(ADOnlineConfig config) {
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId,
                        config.adStyle, config.platform, 300);
                if (mFullScreenVideoListener != null) {
                    mFullScreenVideoListener.onClose();
                }
            }
        });
    }
}
