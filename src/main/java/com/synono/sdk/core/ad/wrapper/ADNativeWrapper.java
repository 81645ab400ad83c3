/*
 * Loads native self-rendered ads for a scene by walking the platform order from the online config,
 * one entry at a time, until a platform answers. preLoadNative and loadNative each store weak
 * references to the activity and container, build an ADConfig through getConfig, reset their own
 * cursor (preIndex or index), and start their one-by-one walk. Each step builds an ADOnlineConfig
 * for the current platform key, asks ADNativeFactory for a model, stores it in adMap under that
 * key, and posts the work to the UI thread through Run.onUiAsync. Failure callbacks re-enter the
 * walk at the next entry, so the cursors, the listeners and adMap are state shared across
 * asynchronous callbacks. loadOneByOne prefers any model in adMap flagged hasPreLoadAD, so a model
 * preloaded earlier can be reused by a later load, and every callback reports an event code
 * through BISysHelper.sendADLog.
 */
package com.synono.sdk.core.ad.wrapper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.synono.sdk.core.ad.ADTool;
import com.synono.sdk.core.ad.config.ADConfig;
import com.synono.sdk.core.ad.config.ADOnlineConfig;
import com.synono.sdk.core.ad.factory.ADNativeFactory;
import com.synono.sdk.core.ad.listener.ADNativeListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.ADNativeModel;
import com.synono.sdk.openapi.base.open.handler.Action;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.helper.BISysHelper;
import com.synono.sdk.openapi.base.open.listener.NativeListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ADNativeWrapper {

    /**
     * Maps platform key to model; both walks write to it, and the load walk reads from it and
     * scans it for preloaded ads. ConcurrentHashMap rejects null keys and values; puts here only
     * happen after a non-empty key and a non-null model are checked.
     */
    public Map<String, ADNativeModel> adMap = new ConcurrentHashMap<>();

    /**
     * Weak references keep the wrapper from holding a screen alive; each preLoadNative or
     * loadNative call replaces both, so the latest caller's activity and container are used by
     * every walk still in progress.
     */
    public WeakReference<Activity> mActivityRef;
    public WeakReference<ViewGroup> mContainerRef;

    /**
     * Next entry of the preload walk; it is advanced before the attempt, so a callback that sees
     * preIndex >= size knows the entry just tried was the last one.
     */
    public int preIndex = 0;

    /**
     * Set to null after the first terminal outcome, so later callbacks from the same walk notify
     * no one.
     */
    public PreLoadADListener mPreLoadADListener;

    /**
     * Next entry of the load walk; it is reset by loadNative and advanced on each loadOneByOne
     * call.
     */
    public int index = 0;
    /**
     * Platform key of the current load attempt, possibly replaced by a preloaded key; the posted
     * action in loadOneByOne reads this field at run time, not at post time.
     */
    public String currentSortStr;
    public NativeListener mNativeListener;

    /**
     * When adMap is null it returns a fresh map that is not stored, so puts into it are lost and
     * gets return null.
     */
    private Map<String, ADNativeModel> getModels() {
        if (adMap == null) {
            return new ConcurrentHashMap<>();
        } else {
            return adMap;
        }
    }

    /**
     * Makes four queries to the config wrapper for this scene with style code 1006 and combines
     * the enabled flag, platform order, app id map and ad id map; the scene id itself is not set
     * here, so callers set it afterward.
     */
    public final ADConfig getConfig(String sceneId) {
        Map<String, String> appIdMap = ADTool.getADTool().getManager().getConfigWrapper().getAppIdMap(sceneId, 1006);
        Map<String, String> adIdMap = ADTool.getADTool().getManager().getConfigWrapper().getAdIdMap(sceneId, 1006);
        boolean hasAD = ADTool.getADTool().getManager().getConfigWrapper().hasAd(sceneId, 1006);
        List<String> adSort = ADTool.getADTool().getManager().getConfigWrapper().getADSort(sceneId, 1006);
        return new ADConfig().setHasAD(hasAD).setPlatformList(adSort).setAppId(appIdMap).setAdId(adIdMap);
    }

    /**
     * Returns null when no activity was stored, when it has been collected, or when it is
     * finishing.
     */
    private Activity getValidActivity() {
        if (mActivityRef != null) {
            Activity activity = mActivityRef.get();
            if (activity != null && !activity.isFinishing())
                return activity;
        }
        return null;
    }

    /**
     * Only checks that the reference is still alive; the container's attachment state is not
     * checked.
     */
    private ViewGroup getValidViewGroup() {
        return mContainerRef == null ? null : mContainerRef.get();
    }

    /**
     * Reports onError with -400 when the scene is disabled and -300 when it lists no platforms;
     * the listener may be null.
     */
    public void preLoadNative(Activity activity, ViewGroup viewGroup, String sceneId, final PreLoadADListener preLoadADListener) {
        LogUtils.d("准备预加载原生自渲染广告");
        mActivityRef = new WeakReference<>(activity);
        mContainerRef = new WeakReference<>(viewGroup);
        this.mPreLoadADListener = preLoadADListener;

        ADConfig mADConfig = getConfig(sceneId);
        mADConfig.setSceneId(sceneId);

        if (!mADConfig.hasAD()) {
            LogUtils.e("原生自渲染广告已被禁用,请检查在线配置");
            if (preLoadADListener != null) preLoadADListener.onError(-400, "广告已被禁用，请检查在线配置");
            return;
        }

        if (mADConfig.size() == 0) {
            LogUtils.d("原生自渲染广告配置为空");
            if (preLoadADListener != null) preLoadADListener.onError(-300, "当前无广告");
            return;
        }

        // The cursor is reset only once both checks pass, so a rejected call leaves preIndex as it
        // was.
        preIndex = 0;
        preLoadNativeOneByOne(mADConfig);
    }

    /**
     * Each call consumes one entry. With two entries, the first call tries entry 0 (preIndex
     * becomes 1), its load failure calls again for entry 1 (preIndex 2), and that failure sees 2
     * >= 2 and reports onPerLoadFailure. Unlike the load walk, a null activity or container is
     * passed on to the model.
     */
    public void preLoadNativeOneByOne(final ADConfig mADConfig) {
        final Activity activity = getValidActivity();
        final ViewGroup viewGroup = getValidViewGroup();

        // Reached when the last entries were skipped as empty or had no model; this reports
        // onError -100 rather than a load failure.
        if (preIndex >= mADConfig.size()) {
            LogUtils.e("原生自渲染广告配置全部尝试加载完毕");
            if (mPreLoadADListener != null)
                mPreLoadADListener.onError(-100, "原生自渲染广告预加载失败：全部尝试加载完毕");
            mPreLoadADListener = null;
            return;
        }

        String sortStr = mADConfig.getSortList().get(preIndex);
        preIndex++;
        // Empty keys are skipped by recursing at once, without any posting.
        if (TextUtils.isEmpty(sortStr)) {
            preLoadNativeOneByOne(mADConfig);
        } else {
            LogUtils.i("尝试预加载原生自渲染广告：" + sortStr);

            final ADOnlineConfig adOnlineConfig = new ADOnlineConfig();
            adOnlineConfig.appId = mADConfig.getAppId(sortStr);
            adOnlineConfig.adId = mADConfig.getAdId(sortStr);
            adOnlineConfig.sceneId = mADConfig.getSceneId();
            adOnlineConfig.platform = sortStr;
            adOnlineConfig.adStyle = 1006;

            final ADNativeModel adNativeModel = ADNativeFactory.getInstance().createAdModel(sortStr);
            // With no model for this key the next entry is tried on a later UI pass, not by direct
            // recursion.
            if (adNativeModel == null) {
                LogUtils.d("未完成原生自渲染广告初始化: " + sortStr);
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        preLoadNativeOneByOne(mADConfig);
                    }
                });
            } else {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        // The config is applied before the preload so that the model carries this
                        // platform's app and ad ids.
                        adNativeModel.initConfig(adOnlineConfig);
                        getModels().put(sortStr, adNativeModel);
                        adNativeModel.preLoadNativeAD(activity, viewGroup, new ADPreLoadListener() {
                            @Override
                            public void onADPreWillLoad() {
                                if (mPreLoadADListener != null) mPreLoadADListener.onPreWillLoad();
                            }

                            @Override
                            public void onADPreError(int code, String message) {
                                BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId, adOnlineConfig.adStyle, adOnlineConfig.platform, 1000);
                                if (mPreLoadADListener != null) mPreLoadADListener.onPreError(code, message);
                                mPreLoadADListener = null;
                            }

                            @Override
                            public void onADPerLoadSuccess() {
                                BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId, adOnlineConfig.adStyle, adOnlineConfig.platform, 2);
                                if (mPreLoadADListener != null) mPreLoadADListener.onPerLoadSuccess();
                                mPreLoadADListener = null;
                            }

                            // This is the only preload callback that moves on to the next entry;
                            // each of the others ends the walk.
                            @Override
                            public void onADPerLoadFailure(int code, String message) {
                                BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId, adOnlineConfig.adStyle, adOnlineConfig.platform, 3);
                                if (preIndex >= mADConfig.size()) {
                                    LogUtils.e("原生自渲染广告配置全部尝试加载完毕");
                                    if (mPreLoadADListener != null)
                                        mPreLoadADListener.onPerLoadFailure(code, message);
                                    mPreLoadADListener = null;
                                } else {
                                    preLoadNativeOneByOne(mADConfig);
                                }
                            }

                            @Override
                            public void onADError(int code, String message) {
                                BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId, adOnlineConfig.adStyle, adOnlineConfig.platform, 1000);
                                if (mPreLoadADListener != null) mPreLoadADListener.onError(code, message);
                                mPreLoadADListener = null;
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * The listener is stored first, but a disabled or empty config only logs and returns, so the
     * listener gets no callback in those cases.
     */
    public void loadNative(Activity activity, ViewGroup viewGroup, String sceneId, final NativeListener nativeListener) {
        this.mNativeListener = nativeListener;
        LogUtils.d("加载Banner广告");
        mActivityRef = new WeakReference<>(activity);
        mContainerRef = new WeakReference<>(viewGroup);

        ADConfig mADConfig = getConfig(sceneId);
        mADConfig.setSceneId(sceneId);

        if (!mADConfig.hasAD()) {
            LogUtils.e("原生自渲染广告已被禁用,请检查在线配置");
            return;
        }

        if (mADConfig.size() == 0) {
            LogUtils.d("原生自渲染广告配置为空");
            return;
        }

        index = 0;
        loadOneByOne(mADConfig);
    }

    /**
     * The activity and container are checked on every step, so once either is released the walk
     * reports onError -100 and stops. Running past the last entry also reports -100.
     */
    private void loadOneByOne(final ADConfig mADConfig) {
        final Activity activity = getValidActivity();
        final ViewGroup viewGroup = getValidViewGroup();

        if (activity == null || viewGroup == null) {
            LogUtils.e("Activity或ViewGroup为空");
            if (mNativeListener != null)
                mNativeListener.onError(-100, "原生自渲染Activity或ViewGroup为空");
            return;
        }

        if (index >= mADConfig.size()) {
            LogUtils.e("原生自渲染广告配置全部尝试加载完毕");
            if (mNativeListener != null)
                mNativeListener.onError(-100, "原生自渲染广告配置为空");
            return;
        }

        currentSortStr = mADConfig.getSortList().get(index);
        // The cursor advances even when the scan below replaces the key, so each call still uses
        // up one entry of the sort list.
        index++;

        // Prefer a platform that already holds a preloaded ad
        if (adMap != null) {
            // ConcurrentHashMap iteration does not follow the sort list or insertion order, so
            // when several models are preloaded, the one picked is simply the first one found.
            Iterator<Map.Entry<String, ADNativeModel>> it = adMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ADNativeModel> entry = it.next();
                String key = entry.getKey();
                ADNativeModel model = entry.getValue();
                if (model != null && model.hasPreLoadAD) {
                    currentSortStr = key;
                    break;
                }
            }
        }

        // An empty key can only come from the sort list, since the scan only finds keys that were
        // stored; it is skipped by recursion.
        if (TextUtils.isEmpty(currentSortStr)) {
            loadOneByOne(mADConfig);
        } else {
            LogUtils.i("尝试加载原生自渲染广告：" + currentSortStr);
            final ADOnlineConfig adOnlineConfig = new ADOnlineConfig();
            adOnlineConfig.appId = mADConfig.getAppId(currentSortStr);
            adOnlineConfig.adId = mADConfig.getAdId(currentSortStr);
            adOnlineConfig.sceneId = mADConfig.getSceneId();
            adOnlineConfig.platform = currentSortStr;
            adOnlineConfig.adStyle = 1006;

            final ADNativeModel adNativeModel = ADNativeFactory.getInstance().createAdModel(currentSortStr);
            if (adNativeModel == null) {
                LogUtils.d("未完成原生自渲染广告初始化: " + currentSortStr);
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        loadOneByOne(mADConfig);
                    }
                });
            } else {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        // This puts the fresh model under the key, replacing any model already
                        // stored there, including a preloaded one.
                        getModels().put(currentSortStr, adNativeModel);
                        loadNativeModel(currentSortStr, adOnlineConfig, mADConfig);
                    }
                });
            }
        }
    }

    /**
     * Re-reads the activity and container, since it runs after a post. If either is gone,
     * loadOneByOne is re-entered and its own null check reports onError -100; if the model is
     * gone, the next entry is tried.
     */
    private void loadNativeModel(final String key, final ADOnlineConfig adOnlineConfig, final ADConfig mADConfig) {
        final Activity activity = getValidActivity();
        final ViewGroup viewGroup = getValidViewGroup();

        if (activity == null || viewGroup == null) {
            LogUtils.e("Native AD Activity Or ViewGroup MayBe Released");
            loadOneByOne(mADConfig);
            return;
        }

        ADNativeModel adNativeModel = getModels().get(key);
        if (adNativeModel == null) {
            LogUtils.e("Native AD MayBe Released");
            loadOneByOne(mADConfig);
            return;
        }

        // The load walk's config is applied again, so a reused preloaded model gets the ids and
        // scene id from this load.
        adNativeModel.initConfig(adOnlineConfig);
        adNativeModel.loadNativeAD(activity, viewGroup, new ADNativeListener() {

            @Override
            public void onAdWillLoad(ADOnlineConfig config) {
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 1);
            }

            // The only load callback that advances the walk to the next entry.
            @Override
            public void onAdFailed(ADOnlineConfig config, int code, String message) {
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 1000);
                loadOneByOne(mADConfig);
            }

            @Override
            public void onAdLoadSuccess(ADOnlineConfig config) {
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 2);
            }

            // A load failure ends the walk and goes to the caller, with fallback text when the
            // message is empty.
            @Override
            public void onAdLoadFailed(ADOnlineConfig config, int code, String message) {
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 3);
                if (mNativeListener != null)
                    mNativeListener.onError(code, TextUtils.isEmpty(message) ? "广告加载失败" : message);
            }

            @Override
            public void onAdShowSuccess(ADOnlineConfig config) {
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 10);
            }

            @Override
            public void onAdRenderSuccess(ADOnlineConfig config) {
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 4);
            }

            // A render failure also ends the walk; no further entry is tried.
            @Override
            public void onAdRenderFailed(ADOnlineConfig config, int code, String message) {
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 5);
                if (mNativeListener != null)
                    mNativeListener.onError(code, TextUtils.isEmpty(message) ? "广告渲染失败" : message);
            }

            // The remaining callbacks only log their event code and never notify the caller.
            @Override
            public void onAdClicked(ADOnlineConfig config) {
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 200);
            }

            @Override
            public void onAdClose(ADOnlineConfig config) {
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 300);
            }

            @Override
            public void onAdStartDownload(ADOnlineConfig config) {
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 500);
            }

            @Override
            public void onAdDownloadFinished(ADOnlineConfig config) {
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 502);

            }

            @Override
            public void onAdDownloadFailed(ADOnlineConfig config) {
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 501);

            }

            @Override
            public void onAdInstalled(ADOnlineConfig config) {
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 503);
            }
        });
    }
}
