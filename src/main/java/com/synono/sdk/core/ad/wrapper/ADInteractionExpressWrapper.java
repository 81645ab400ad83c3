/*
 * Loads and preloads interstitial ads by trying the ad platforms configured for a scene in their
 * configured order, one at a time, until one succeeds or the list runs out. Two chains share this
 * pattern: preload walks the list with preIndex and reports to a PreLoadADListener, while load
 * walks it with index and relays show, click, close and error events to an
 * InteractionExpressListener. For each platform both chains build a model from
 * ADInteractionExpressFactory, store it in adMap under the platform key and post the SDK call to
 * the UI thread through Run.onUiAsync. adMap links the two chains, since loading first picks any
 * model whose hasPreLoadAD flag is set. Each lifecycle event is also sent to BISysHelper with a
 * numeric event code.
 */
package com.synono.sdk.core.ad.wrapper;

import android.app.Activity;
import android.text.TextUtils;

import com.synono.sdk.core.ad.ADTool;
import com.synono.sdk.core.ad.config.ADConfig;
import com.synono.sdk.core.ad.config.ADOnlineConfig;
import com.synono.sdk.core.ad.factory.ADInteractionExpressFactory;
import com.synono.sdk.core.ad.listener.ADInteractionExpressListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.ADInteractionExpressModel;
import com.synono.sdk.openapi.base.open.handler.Action;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.helper.BISysHelper;
import com.synono.sdk.openapi.base.open.listener.InteractionExpressListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插屏广告
 */
public class ADInteractionExpressWrapper {

    /**
     * Platform key to model, written by both chains; loadOneByOne scans it for a preloaded model,
     * and ConcurrentHashMap iteration does not follow insertion or sort order.
     */
    public Map<String, ADInteractionExpressModel> adMap = new ConcurrentHashMap<>();
    /**
     * Receives one preload outcome; it is set to null after a final success, error or exhaustion,
     * so later callbacks from the same run are dropped.
     */
    public PreLoadADListener mPreLoadADListener;
    public InteractionExpressListener mInteractionExpressListener;
    /**
     * Held weakly so the wrapper does not keep the Activity reachable; each public entry point
     * replaces it and every step re-reads it through getValidActivity.
     */
    public WeakReference<Activity> mActivityRef;
    /**
     * Platform key of the current load attempt; the action posted in loadOneByOne reads this field
     * when it runs, not when it is posted.
     */
    public String currentSortStr;

    /**
     * When adMap is null a new empty map is returned without being stored in the field.
     */
    private Map<String, ADInteractionExpressModel> getModels() {
        if (adMap == null) {
            return new ConcurrentHashMap<String, ADInteractionExpressModel>();
        }
        return adMap;
    }

    /**
     * All four lookups use the scene id and the style code 1002, the same code later written into
     * ADOnlineConfig.adStyle; the sort list fixes the order in which platforms are tried.
     */
    private final ADConfig getConfig(String sceneId) {
        Map<String, String> appIdMap = ADTool.getADTool().getManager().getConfigWrapper().getAppIdMap(sceneId, 1002);
        Map<String, String> adIdMap = ADTool.getADTool().getManager().getConfigWrapper().getAdIdMap(sceneId, 1002);
        boolean isHasAd = ADTool.getADTool().getManager().getConfigWrapper().hasAd(sceneId, 1002);
        List<String> sortList = ADTool.getADTool().getManager().getConfigWrapper().getADSort(sceneId, 1002);
        return new ADConfig()
                .setHasAD(isHasAd)
                .setPlatformList(sortList)
                .setAppId(appIdMap)
                .setAdId(adIdMap);
    }

    /**
     * Returns null both when the reference is unset or cleared and when the Activity is finishing,
     * so callers treat a closing screen like a released one.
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
     * 预加载插屏广告
     */
    public void preLoadInteractionExpressAD(Activity activity, String sceneId, PreLoadADListener preLoadADListener) {
        LogUtils.d("准备预加载插屏广告");
        mActivityRef = new WeakReference<>(activity);
        mPreLoadADListener = preLoadADListener;
        final ADConfig mADConfig = getConfig(sceneId);
        mADConfig.setSceneId(sceneId);
        // A disabled scene reports -400 even if its list is empty; only an enabled scene with no
        // platforms reports -300, and neither case starts the chain.
        if (!mADConfig.hasAD()) {
            LogUtils.e("插屏广告已被禁用,请检查在线配置");
            if (mPreLoadADListener != null) {
                mPreLoadADListener.onError(-400, "插屏广告已被禁用，请检查在线配置");
            }
            return;
        }
        if (mADConfig.size() == 0) {
            LogUtils.e("插屏广告配置为空");
            if (mPreLoadADListener != null) {
                mPreLoadADListener.onError(-300, "当前无插屏广告");
            }
            return;
        }
        // Reset so each call starts at the first platform; the counter is a shared field, so a
        // second preload call during a running one moves the same position.
        preIndex = 0;
        preLoadInteractionExpressADOneByOne(mADConfig);
    }

    /**
     * Index of the next platform to preload, advanced before any asynchronous work so every retry
     * moves on to a new entry.
     */
    public int preIndex = 0;

    private void preLoadInteractionExpressADOneByOne(final ADConfig mADConfig) {
        final Activity activity = getValidActivity();
        // Also reached when the trailing entries are empty or have no model. The listener is
        // cleared after it is told, so it reports only once.
        if (preIndex >= mADConfig.size()) {
            LogUtils.e("插屏广告配置全部尝试加载完毕");
            if (mPreLoadADListener != null) {
                mPreLoadADListener.onError(-100, "插屏广告预加载失败：全部尝试加载完毕");
            }
            mPreLoadADListener = null;
            return;
        }

        String sort = mADConfig.getSortList().get(preIndex);
        // Trace for the list A, empty, B: A is taken and preIndex becomes 1; when A fails, the
        // empty entry is taken (2) and skipped; B is taken (3); when B fails, 3 is not below 3, so
        // onPerLoadFailure gets B's code.
        preIndex++;
        // Empty entries are skipped in the else branch by calling this method again at once,
        // without posting to the UI thread.
        if (!TextUtils.isEmpty(sort)) {
            LogUtils.d("尝试加载插屏广告：" + sort);
            final ADOnlineConfig adConfig = new ADOnlineConfig();
            adConfig.appId = mADConfig.getAppId(sort);
            adConfig.adId = mADConfig.getAdId(sort);
            adConfig.sceneId = mADConfig.getSceneId();
            adConfig.platform = sort;
            adConfig.adStyle = 1002;
            // With no model for this platform, the next entry is tried through a posted action,
            // since preIndex has already moved past this one.
            final ADInteractionExpressModel adModel = ADInteractionExpressFactory.getInstance().createAdModel(sort);
            if (adModel == null) {
                LogUtils.e("未完成插屏广告Model初始化: " + sort);
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        preLoadInteractionExpressADOneByOne(mADConfig);
                    }
                });
                return;
            }
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    adModel.initConfig(adConfig);
                    // Stored so a later load can find it by hasPreLoadAD; this replaces any
                    // earlier model kept under the same platform key.
                    getModels().put(sort, adModel);
                    adModel.preLoadInteractionExpressAD(activity, new ADPreLoadListener() {
                        @Override
                        public void onADPreWillLoad() {
                            // 开始预加载
                            if (mPreLoadADListener != null) {
                                mPreLoadADListener.onPreWillLoad();
                            }
                        }

                        @Override
                        public void onADPreError(int errCode, String errMsg) {
                            // 预加载错误
                            BISysHelper.getInstance().sendADLog(adConfig.sceneId, adConfig.appId, adConfig.adId, adConfig.adStyle, adConfig.platform, 1000);
                            if (mPreLoadADListener != null) {
                                mPreLoadADListener.onPreError(errCode, errMsg);
                            }
                            mPreLoadADListener = null;
                        }

                        @Override
                        public void onADPerLoadSuccess() {
                            // 预加载成功
                            BISysHelper.getInstance().sendADLog(adConfig.sceneId, adConfig.appId, adConfig.adId, adConfig.adStyle, adConfig.platform, 2);
                            if (mPreLoadADListener != null) {
                                mPreLoadADListener.onPerLoadSuccess();
                            }
                            mPreLoadADListener = null;
                        }

                        @Override
                        public void onADPerLoadFailure(int errCode, String errMsg) {
                            // 预加载失败
                            BISysHelper.getInstance().sendADLog(adConfig.sceneId, adConfig.appId, adConfig.adId, adConfig.adStyle, adConfig.platform, 3);
                            // Only this callback moves on to the next platform; when none is left,
                            // the last platform's error code and message are passed to the caller.
                            if (preIndex >= mADConfig.size()) {
                                LogUtils.e("插屏广告配置全部尝试加载完毕");
                                if (mPreLoadADListener != null) {
                                    mPreLoadADListener.onPerLoadFailure(errCode, errMsg);
                                }
                                mPreLoadADListener = null;
                            } else {
                                preLoadInteractionExpressADOneByOne(mADConfig);
                            }
                        }

                        @Override
                        public void onADError(int errCode, String errMsg) {
                            // 错误
                            BISysHelper.getInstance().sendADLog(adConfig.sceneId, adConfig.appId, adConfig.adId, adConfig.adStyle, adConfig.platform, 1000);
                            if (mPreLoadADListener != null) {
                                mPreLoadADListener.onError(errCode, errMsg);
                            }
                            mPreLoadADListener = null;
                        }
                    });
                }
            });
        } else {
            preLoadInteractionExpressADOneByOne(mADConfig);
        }
    }

    public void loadInteractionExpress(Activity activity, String sceneId, InteractionExpressListener listener) {
        // This chain never clears the listener, so it keeps receiving events until the next
        // loadInteractionExpress call replaces it.
        this.mInteractionExpressListener = listener;
        LogUtils.d("加载插屏广告");

        mActivityRef = new WeakReference<>(activity);
        final ADConfig mADConfig = getConfig(sceneId);
        mADConfig.setSceneId(sceneId);
        if (!mADConfig.hasAD()) {
            LogUtils.e("插屏广告已被禁用,请检查在线配置");
            if (mInteractionExpressListener != null) {
                mInteractionExpressListener.onError(-400, "插屏广告已被禁用，请检查在线配置");
            }
            return;
        }
        if (mADConfig.size() == 0) {
            LogUtils.e("插屏广告配置为空");
            if (mInteractionExpressListener != null) {
                mInteractionExpressListener.onError(-300, "当前无插屏广告");
            }
            return;
        }
        // Reset so each load call starts from the first configured platform.
        index = 0;
        loadOneByOne(mADConfig);
    }

    public int index = 0;

    private void loadOneByOne(final ADConfig mADConfig) {
        final Activity activity = getValidActivity();
        // The Activity check runs before the exhaustion check, so a released Activity ends the
        // chain at once; both exits use -100 and differ only in their message.
        if (activity == null) {
            LogUtils.e("插屏广告Activity为空");
            if (mInteractionExpressListener != null) {
                mInteractionExpressListener.onError(-100, "插屏广告Activity被释放");
            }
            return;
        }
        if (index >= mADConfig.size()) {
            LogUtils.e("插屏广告配置全部尝试加载完毕");
            if (mInteractionExpressListener != null) {
                mInteractionExpressListener.onError(-100, "插屏广告配置为空");
            }
            return;
        }
        currentSortStr = mADConfig.getSortList().get(index);
        // The index is advanced even when the preloaded override below changes the key, so each
        // step consumes one list entry.
        index++;
        // 优先使用已预加载的平台
        if (adMap != null) {
            // The first model with hasPreLoadAD found wins, in map iteration order. If the flag
            // stays set, every retry picks the same key again, yet the chain still ends after as
            // many steps as there are list entries.
            for (Map.Entry<String, ADInteractionExpressModel> entry : adMap.entrySet()) {
                String key = entry.getKey();
                ADInteractionExpressModel value = entry.getValue();
                if (value != null && value.hasPreLoadAD) {
                    currentSortStr = key;
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(currentSortStr)) {
            LogUtils.d("尝试加载插屏广告：" + currentSortStr);
            final ADOnlineConfig adConfig = new ADOnlineConfig();
            adConfig.appId = mADConfig.getAppId(currentSortStr);
            adConfig.adId = mADConfig.getAdId(currentSortStr);
            adConfig.sceneId = mADConfig.getSceneId();
            adConfig.platform = currentSortStr;
            adConfig.adStyle = 1002;
            // The factory is called even for a preloaded platform, and its result is put into
            // adMap under that key, replacing the stored entry.
            final ADInteractionExpressModel adModel = ADInteractionExpressFactory.getInstance().createAdModel(currentSortStr);
            if (adModel == null) {
                LogUtils.e("未完成插屏广告Model初始化: " + currentSortStr);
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
                    // currentSortStr is read here when the action runs, so nothing may change it
                    // between posting and running.
                    getModels().put(currentSortStr, adModel);
                    loadInteractionExpressModel(currentSortStr, adConfig, mADConfig);
                }
            });
        } else {
            loadOneByOne(mADConfig);
        }
    }

    /**
     * The model is fetched from adMap again by key, so whatever is stored under that key at this
     * moment is the one loaded.
     */
    private void loadInteractionExpressModel(String sort, ADOnlineConfig adConfig, final ADConfig mADConfig) {
        final Activity activity = getValidActivity();
        if (activity == null) {
            LogUtils.e("插屏广告Activity MayBe Released");
            // With no valid Activity, loadOneByOne fails its own Activity check and reports -100
            // instead of trying another platform.
            loadOneByOne(mADConfig);
            return;
        }
        final ADInteractionExpressModel adModel = getModels().get(sort);
        if (adModel == null) {
            LogUtils.e("插屏广告Model MayBe Released");
            loadOneByOne(mADConfig);
            return;
        }
        // The model receives this attempt's app, ad and scene ids immediately before loading.
        adModel.initConfig(adConfig);
        adModel.loadInteractionExpressAD(activity, new ADInteractionExpressListener() {
            @Override
            public void onAdWillLoad(ADOnlineConfig config) {
                // Will-load, load success, render success and the download events are only logged
                // and do not reach the caller's listener.
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 1);
            }

            @Override
            public void onAdLoadSuccess(ADOnlineConfig config) {
                // 加载成功
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 2);
            }

            @Override
            public void onAdLoadFailed(ADOnlineConfig config, int errCode, String errMsg) {
                // 加载失败
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 3);
                // Load and render failures are reported to the caller but do not advance the
                // chain; the fallback text is used when the SDK message is empty.
                if (mInteractionExpressListener != null) {
                    mInteractionExpressListener.onError(errCode, TextUtils.isEmpty(errMsg) ? "广告加载失败" : errMsg);
                }
            }

            @Override
            public void onAdShowSuccess(ADOnlineConfig config) {
                // 展示成功
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 10);
                if (mInteractionExpressListener != null) {
                    mInteractionExpressListener.onShow();
                }
            }

            @Override
            public void onAdRenderSuccess(ADOnlineConfig config) {
                // 渲染成功
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 4);
            }

            @Override
            public void onAdRenderFailed(ADOnlineConfig config, int errCode, String errMsg) {
                // 渲染失败
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 5);
                if (mInteractionExpressListener != null) {
                    mInteractionExpressListener.onError(errCode, TextUtils.isEmpty(errMsg) ? "广告渲染失败" : errMsg);
                }
            }

            @Override
            public void onAdClicked(ADOnlineConfig config) {
                // 被点击
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 200);
                if (mInteractionExpressListener != null) {
                    mInteractionExpressListener.onClick();
                }
            }

            @Override
            public void onAdClose(ADOnlineConfig config) {
                // 关闭
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 300);
                if (mInteractionExpressListener != null) {
                    mInteractionExpressListener.onClose();
                }
            }

            @Override
            public void onAdFailed(ADOnlineConfig config, int errCode, String errMsg) {
                // 失败
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 1000);
                // Moves silently to the next platform; once the list is exhausted, loadOneByOne
                // reports -100 to the caller.
                loadOneByOne(mADConfig);
            }

            @Override
            public void onAdStartDownload(ADOnlineConfig config) {
                // Download start, failure, finish and install are logged with codes 500 to 503 and
                // nothing else.
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 500);
            }

            @Override
            public void onAdDownloadFailed(ADOnlineConfig config) {
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 501);
            }

            @Override
            public void onAdDownloadFinished(ADOnlineConfig config) {
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 502);
            }

            @Override
            public void onAdInstalled(ADOnlineConfig config) {
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 503);
            }
        });
    }
}
