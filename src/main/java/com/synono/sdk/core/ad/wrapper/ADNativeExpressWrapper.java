/*
 * Loads and preloads native express ads (style 1005) for a scene by walking the platform order
 * from the online config and trying one platform model after another until one succeeds.
 * preLoadNativeExpress and loadNativeExpress first store the Activity and a container for the
 * scene as weak references, then reset a cursor and start a recursive chain that reads those
 * references back on each attempt. Model creation and loading are posted to the UI thread through
 * Run.onUiAsync. Model callbacks are turned into BI log events and forwarded to the caller's
 * listener. The listeners, both cursors and currentSortStr are single fields shared by every
 * scene, while the Activity and container maps are keyed by sceneId and adMap is keyed by
 * platform.
 */
package com.synono.sdk.core.ad.wrapper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.synono.sdk.core.ad.ADTool;
import com.synono.sdk.core.ad.config.ADConfig;
import com.synono.sdk.core.ad.config.ADOnlineConfig;
import com.synono.sdk.core.ad.factory.ADNativeExpressFactory;
import com.synono.sdk.core.ad.listener.ADNativeExpressListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.ADNativeExpressModel;
import com.synono.sdk.openapi.base.open.bean.ADSize;
import com.synono.sdk.openapi.base.open.handler.Action;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.helper.BISysHelper;
import com.synono.sdk.openapi.base.open.listener.NativeExpressListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ADNativeExpressWrapper {
    /**
     * Listener for normal loads. Each loadNativeExpress call replaces it, so only the latest
     * caller receives show, click, close and error events.
     */
    public NativeExpressListener mNativeExpressListener;
    /**
     * Listener for preloads. A terminal preload outcome sets it to null, so any later callbacks
     * from that chain reach no listener.
     */
    public PreLoadADListener mPreLoadADListener;
    /**
     * Weak references let a finished Activity be collected; getValidActivity turns a collected or
     * finishing Activity into null.
     */
    public Map<String, WeakReference<Activity>> mActivityRefMap = new ConcurrentHashMap<>();
    public Map<String, WeakReference<ViewGroup>> mViewGroupRefMap = new ConcurrentHashMap<>();
    /**
     * Models are keyed by platform string rather than scene, so a preload and a load of the same
     * platform write the same entry, and the later put replaces the earlier one.
     */
    public Map<String, ADNativeExpressModel> adMap = new ConcurrentHashMap<>();
    /**
     * Position in the sort list for the preload chain; preLoadNativeExpress resets it to 0, and
     * each preload attempt advances it before trying that platform.
     */
    public int preIndex = 0;

    /**
     * Never returns null; if adMap is null it returns a fresh map, and anything put into that map
     * is lost.
     */
    private Map<String, ADNativeExpressModel> getModels() {
        return adMap == null ? new ConcurrentHashMap<>() : adMap;
    }

    /**
     * Position in the sort list for the load chain, reset by loadNativeExpress and advanced by
     * each loadOneByOne attempt.
     */
    public int index = 0;
    /**
     * Platform last chosen by loadOneByOne; hideNativeExpress destroys the model stored under this
     * key, whichever scene chose it.
     */
    public String currentSortStr;

    private final ADConfig getConfig(String sceneId) {
        // All four lookups use the given sceneId and style 1005; callers add the sceneId and size
        // to the returned config afterwards.
        Map<String, String> appIds = ADTool.getADTool().getManager().getConfigWrapper().getAppIdMap(sceneId, 1005);
        Map<String, String> adIds = ADTool.getADTool().getManager().getConfigWrapper().getAdIdMap(sceneId, 1005);
        boolean hasAD = ADTool.getADTool().getManager().getConfigWrapper().hasAd(sceneId, 1005);
        List<String> adSort = ADTool.getADTool().getManager().getConfigWrapper().getADSort(sceneId, 1005);
        return new ADConfig().setHasAD(hasAD).setPlatformList(adSort).setAppId(appIds).setAdId(adIds);
    }

    private Activity getValidActivity(String sceneId) {
        WeakReference<Activity> activityRef = mActivityRefMap.get(sceneId);
        if (activityRef != null) {
            Activity activity = activityRef.get();
            // A finishing Activity is treated the same as a missing one, so no ad is attached to a
            // screen that is closing.
            if (activity != null && !activity.isFinishing()) {
                /** 存在且有效 **/
                return activity;
            }
        }
        return null;
    }

    private ViewGroup getValidViewGroup(String sceneId) {
        WeakReference<ViewGroup> containerRef = mViewGroupRefMap.get(sceneId);
        if (containerRef != null) {
            ViewGroup container = containerRef.get();
            // Only checks that the container is still reachable, not whether it is still attached
            // to a window.
            if (container != null) {
                return container;
            }
        }
        return null;
    }

    /**
     * Returns null when no live Activity is stored for sceneId. An existing container of that
     * Activity is reused as is, so size only applies when a new one is created. Example: x = 20
     * and y = 40 place the FrameLayout bottom-centred in the content view with a 20 px left margin
     * and a 40 px bottom margin.
     */
    public ViewGroup getNativeExpressContainer(String sceneId, ADSize size) {
        Activity activity = getValidActivity(sceneId);
        if (activity == null) {
            return null;
        }
        ViewGroup container = getValidViewGroup(sceneId);
        // A stored container is reused only if it was created by the same Activity, so after the
        // Activity is recreated a new container is added to the new screen.
        if (container == null || container.getContext() != activity) {
            container = new FrameLayout(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup contentView = activity.findViewById(android.R.id.content);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // size is read only on this path, so a null size throws here only when a new container
            // has to be built.
            layoutParams.leftMargin = size.getX();
            layoutParams.bottomMargin = size.getY();
            contentView.addView(container, layoutParams);
        }
        return container;
    }

    public void hideNativeExpress(String sceneId) {
        LogUtils.d("隐藏原生模板广告");
        // The BI event with code 11 is sent at once, before the UI work runs.
        BISysHelper.getInstance().sendADLog(sceneId, "", "", 1005, "", 11);
        // The container is read now, but the model is looked up only when the posted action runs
        // on the UI thread.
        ViewGroup container = getValidViewGroup(sceneId);
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                if (container != null) {
                    container.removeAllViews();
                }
                if (!TextUtils.isEmpty(currentSortStr)) {
                    ADNativeExpressModel model = getModels().get(currentSortStr);
                    if (model != null) {
                        model.destroy(sceneId);
                    }
                }
            }
        });
    }

    /**
     * 预加载原生模板广告
     */
    public void preLoadNativeExpress(Activity activity, ADSize size, String sceneId, PreLoadADListener iAdListener) {
        LogUtils.d("准备预加载原生模板广告");

        // The Activity must be stored before the container is built, because
        // getNativeExpressContainer reads it back from this map; if that Activity is already
        // finishing, the stored reference holds null.
        mActivityRefMap.put(sceneId, new WeakReference<>(activity));
        mViewGroupRefMap.put(sceneId, new WeakReference<>(getNativeExpressContainer(sceneId, size)));

        mPreLoadADListener = iAdListener;
        ADConfig mADConfig = getConfig(sceneId);
        mADConfig.setSceneId(sceneId);
        mADConfig.setADSize(size);
        // A disabled scene reports -400 and an empty sort list reports -300; neither path starts
        // the chain or clears the preload listener.
        if (!mADConfig.hasAD()) {
            LogUtils.e("原生模板广告已被禁用,请检查在线配置");
            if (iAdListener != null) {
                iAdListener.onError(-400, "广告已被禁用，请检查在线配置");
            }
            return;
        }
        if (mADConfig.size() == 0) {
            LogUtils.d("原生模板广告配置为空");
            if (iAdListener != null) {
                iAdListener.onError(-300, "当前无广告");
            }
            return;
        }
        // Restarting at 0 means a new preload walks the whole sort list again from the first
        // platform.
        preIndex = 0;
        preLoadNativeExpressOneByOne(sceneId, mADConfig);
    }

    /**
     * 预加载原生模板广告
     */
    private void preLoadNativeExpressOneByOne(String sceneId, final ADConfig mADConfig) {
        // Both references may be null here; they are passed to the model as they are.
        final Activity activity = getValidActivity(sceneId);
        final ViewGroup container = getValidViewGroup(sceneId);

        // Running out of platforms reports -100 through onError and ends the chain.
        if (preIndex >= mADConfig.size()) {
            LogUtils.e("原生模板广告配置全部尝试加载完毕");
            if (mPreLoadADListener != null) {
                mPreLoadADListener.onError(-100, "原生模板广告预加载失败：全部尝试加载完毕");
            }
            mPreLoadADListener = null;
            return;
        }
        String sort = mADConfig.getSortList().get(preIndex);
        // The cursor advances before the attempt, so a failure callback continues with the next
        // entry. Example, sort [a, "", b]: a is tried with preIndex 1; if it fails, "" is skipped
        // (preIndex 2) and b is tried (preIndex 3); if b also fails, 3 >= 3 and onPerLoadFailure
        // is reported.
        preIndex++;

        if (TextUtils.isEmpty(sort)) {
            // 加载下一个
            preLoadNativeExpressOneByOne(sceneId, mADConfig);
        } else {
            LogUtils.i("尝试预加载原生模板广告：" + sort);
            final ADOnlineConfig adOnlineConfig = new ADOnlineConfig();
            adOnlineConfig.appId = mADConfig.getAppId(sort);
            adOnlineConfig.adId = mADConfig.getAdId(sort);
            adOnlineConfig.sceneId = mADConfig.getSceneId();
            adOnlineConfig.adSize = mADConfig.getAdSize();
            adOnlineConfig.platform = sort;
            adOnlineConfig.adStyle = 1005;

            final ADNativeExpressModel adNativeExpressModel = ADNativeExpressFactory.getInstance().createAdModel(sort);
            // When the factory has no model for this platform, the next platform is tried from a
            // UI-thread post instead of a direct call.
            if (adNativeExpressModel == null) {
                LogUtils.d("未完成NativeExpress Model初始化: " + sort);
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        preLoadNativeExpressOneByOne(sceneId, mADConfig);
                    }
                });
            } else {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        adNativeExpressModel.initConfig(adOnlineConfig);
                        // The model is stored before preloading starts so that loadOneByOne can
                        // find it later and check hasPreLoadAD.
                        getModels().put(sort, adNativeExpressModel);
                        adNativeExpressModel.preLoadNativeExpressAD(activity, container, new ADPreLoadListener() {
                            @Override
                            public void onADPreWillLoad() {
                                if (mPreLoadADListener != null) {
                                    mPreLoadADListener.onPreWillLoad();
                                }
                            }

                            @Override
                            public void onADPreError(int status, String errorMsg) {
                                // A pre-error ends the chain without trying further platforms.
                                BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                                        adOnlineConfig.adStyle, adOnlineConfig.platform, 1000);
                                if (mPreLoadADListener != null) {
                                    mPreLoadADListener.onPreError(status, errorMsg);
                                }
                                mPreLoadADListener = null;
                            }

                            @Override
                            public void onADPerLoadSuccess() {
                                // Success ends the chain, and the stored model stays in adMap for
                                // a later load.
                                BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                                        adOnlineConfig.adStyle, adOnlineConfig.platform, 2);
                                if (mPreLoadADListener != null) {
                                    mPreLoadADListener.onPerLoadSuccess();
                                }
                                mPreLoadADListener = null;
                            }

                            @Override
                            public void onADPerLoadFailure(int status, String errorMsg) {
                                BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                                        adOnlineConfig.adStyle, adOnlineConfig.platform, 3);
                                // Only this failure moves on to the next platform; once the list
                                // is used up, the caller gets onPerLoadFailure rather than
                                // onError.
                                if (preIndex >= mADConfig.size()) {
                                    LogUtils.e("原生模板广告配置全部尝试加载完毕");
                                    if (mPreLoadADListener != null) {
                                        mPreLoadADListener.onPerLoadFailure(status, errorMsg);
                                    }
                                    mPreLoadADListener = null;
                                } else {
                                    preLoadNativeExpressOneByOne(sceneId, mADConfig);
                                }
                            }

                            @Override
                            public void onADError(int status, String errorMsg) {
                                // A general error also ends the chain without trying further
                                // platforms.
                                BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                                        adOnlineConfig.adStyle, adOnlineConfig.platform, 1000);
                                if (mPreLoadADListener != null) {
                                    mPreLoadADListener.onError(status, errorMsg);
                                }
                                mPreLoadADListener = null;
                            }
                        });
                    }
                });
            }
        }
    }


    /**
     * 加载原生模板广告
     */
    public void loadNativeExpress(Activity activity, ADSize size, String sceneId, NativeExpressListener iAdListener) {
        LogUtils.d("加载原生模板广告");
        // The listener is set first so that the config errors below can reach it.
        mNativeExpressListener = iAdListener;
        mActivityRefMap.put(sceneId, new WeakReference<>(activity));
        mViewGroupRefMap.put(sceneId, new WeakReference<>(getNativeExpressContainer(sceneId, size)));

        ADConfig mADConfig = getConfig(sceneId);
        mADConfig.setSceneId(sceneId);
        mADConfig.setADSize(size);
        // Same checks as the preload: -400 if the scene is disabled, -300 if the sort list is
        // empty.
        if (!mADConfig.hasAD()) {
            LogUtils.e("原生模板广告已被禁用,请检查在线配置");
            if (mNativeExpressListener != null) {
                mNativeExpressListener.onError(-400, "广告已被禁用，请检查在线配置");
            }
            return;
        }
        if (mADConfig.size() == 0) {
            LogUtils.d("原生模板广告配置为空");
            if (mNativeExpressListener != null) {
                mNativeExpressListener.onError(-300, "当前无广告");
            }
            return;
        }
        // Restarting at 0 means a new load walks the whole sort list again from the first
        // platform.
        index = 0;
        loadOneByOne(sceneId, mADConfig);
    }

    private void loadOneByOne(String sceneId, final ADConfig mADConfig) {
        Activity activity = getValidActivity(sceneId);
        // Every attempt, including retries after a failure, stops with -100 as soon as the
        // Activity is gone.
        if (activity == null) {
            LogUtils.e("Activity为空");
            if (mNativeExpressListener != null) {
                mNativeExpressListener.onError(-100, "Activity被释放");
            }
            return;
        }
        // Reaching the end of the sort list reports -100 to the caller.
        if (index >= mADConfig.size()) {
            LogUtils.e("原生模板广告配置全部尝试加载完毕");
            if (mNativeExpressListener != null) {
                mNativeExpressListener.onError(-100, "广告为空");
            }
            return;
        }

        currentSortStr = mADConfig.getSortList().get(index);
        // The cursor advances even when the preload check below replaces the pick, so a chain
        // still makes at most size() attempts.
        index++;

        /**
         * 优先加载加载过预加载广告的平台
         */
        if (adMap != null) {
            // Any stored model with hasPreLoadAD wins over the configured order. ConcurrentHashMap
            // has no set iteration order, so when several models qualify, the choice does not
            // follow the sort list. If the flag stays set, each retry chooses the same platform
            // again. Example: sort [a, b] with b preloaded: the first attempt sets index to 1 and
            // tries b.
            Set<Map.Entry<String, ADNativeExpressModel>> entries = adMap.entrySet();
            for (Map.Entry<String, ADNativeExpressModel> entry : entries) {
                String sort = entry.getKey();
                ADNativeExpressModel model = entry.getValue();
                if (model != null && model.hasPreLoadAD) {
                    currentSortStr = sort;
                    break;
                }
            }
        }

        // An empty entry is skipped synchronously by recursing with the already advanced index.
        if (TextUtils.isEmpty(currentSortStr)) {
            // 加载下一个
            loadOneByOne(sceneId, mADConfig);
        } else {
            LogUtils.i("尝试加载原生模板广告：" + currentSortStr);
            final ADOnlineConfig adOnlineConfig = new ADOnlineConfig();
            // App and ad ids are looked up by the chosen platform, which can be the preloaded one
            // rather than the entry at index - 1.
            adOnlineConfig.appId = mADConfig.getAppId(currentSortStr);
            adOnlineConfig.adId = mADConfig.getAdId(currentSortStr);
            adOnlineConfig.sceneId = mADConfig.getSceneId();
            adOnlineConfig.adSize = mADConfig.getAdSize();
            adOnlineConfig.platform = currentSortStr;
            adOnlineConfig.adStyle = 1005;

            final ADNativeExpressModel adNativeExpressModel = ADNativeExpressFactory.getInstance().createAdModel(currentSortStr);
            // A platform without a factory model is skipped on the UI thread, as in the preload
            // chain.
            if (adNativeExpressModel == null) {
                LogUtils.d("未完成NativeExpress Model初始化: " + currentSortStr);
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        loadOneByOne(sceneId, mADConfig);
                    }
                });
            } else {
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        // The platform picked for this scene is taken from its config, as
                        // currentSortStr may hold another pick by the time this action runs.
                        getModels().put(adOnlineConfig.platform, adNativeExpressModel);
                        loadNativeExpressModel(sceneId, adOnlineConfig.platform, adOnlineConfig, mADConfig);
                    }
                });
            }
        }
    }

    private void loadNativeExpressModel(String sceneId, String sort, ADOnlineConfig adOnlineConfig, final ADConfig mADConfig) {
        // The Activity and container are read again because this runs later on the UI thread,
        // after either may have been released.
        Activity activity = getValidActivity(sceneId);
        ViewGroup frameLayout = getValidViewGroup(sceneId);

        // If the Activity is gone, the method returns without telling the listener and without
        // trying the next platform.
        if (activity == null) {
            return;
        }
        ADNativeExpressModel adNativeExpressModel = getModels().get(sort);

        // A model removed from adMap or a collected container both move on to the next platform
        // instead of failing the load.
        if (adNativeExpressModel == null) {
            LogUtils.w("NativeExpress AD MayBe Released");
            loadOneByOne(sceneId, mADConfig);
        } else if (frameLayout == null) {
            LogUtils.e("NativeExpress Container MayBe Released");
            loadOneByOne(sceneId, mADConfig);
        } else {
            // The config is applied again, overwriting anything set during preload with this
            // load's ids, scene and size.
            adNativeExpressModel.initConfig(adOnlineConfig);
            adNativeExpressModel.loadNativeExpressAD(activity, frameLayout, new ADNativeExpressListener() {
                @Override
                public void onAdWillLoad(ADOnlineConfig adOnlineConfig) {
                    BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 1);
                }

                @Override
                public void onAdFailed(ADOnlineConfig adOnlineConfig, int status, String errorMsg) {
                    BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 1000);
                    // Only this failure moves on to the next platform; the load-failed and
                    // render-failed callbacks report to the caller and end the chain.
                    loadOneByOne(sceneId, mADConfig);
                }

                @Override
                public void onAdLoadSuccess(ADOnlineConfig adOnlineConfig) {
                    BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 2);
                }

                @Override
                public void onAdLoadFailed(ADOnlineConfig adOnlineConfig, int status, String errorMsg) {
                    BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 3);
                    if (mNativeExpressListener != null) {
                        // An empty message from the model is replaced with a default load-failure
                        // text.
                        mNativeExpressListener.onError(status, TextUtils.isEmpty(errorMsg) ? "广告加载失败" : errorMsg);
                    }
                }

                @Override
                public void onAdShowSuccess(ADOnlineConfig adOnlineConfig) {
                    BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 10);
                    if (mNativeExpressListener != null) {
                        // Showing is the only success forwarded to the caller; load and render
                        // success are only logged.
                        mNativeExpressListener.onShow();
                    }
                }

                @Override
                public void onAdRenderSuccess(ADOnlineConfig adOnlineConfig) {
                    BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 4);
                }

                @Override
                public void onAdRenderFailed(ADOnlineConfig adOnlineConfig, int status, String errorMsg) {
                    BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 5);
                    if (mNativeExpressListener != null) {
                        // Render failures are reported with their own default text and do not
                        // retry another platform.
                        mNativeExpressListener.onError(status, TextUtils.isEmpty(errorMsg) ? "广告渲染失败" : errorMsg);
                    }
                }

                @Override
                public void onAdClicked(ADOnlineConfig adOnlineConfig) {
                    BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 200);
                    if (mNativeExpressListener != null) {
                        // Clicks and closes are logged with their own codes and then forwarded to
                        // the caller's listener.
                        mNativeExpressListener.onClick();
                    }
                }

                @Override
                public void onAdClose(ADOnlineConfig adOnlineConfig) {
                    BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 300);
                    if (mNativeExpressListener != null) {
                        mNativeExpressListener.onClose();
                    }
                }

                @Override
                public void onAdStartDownload(ADOnlineConfig adOnlineConfig) {
                    // Download and install events are only logged and are not forwarded to the
                    // caller.
                    BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 500);
                }

                @Override
                public void onAdDownloadFinished(ADOnlineConfig adOnlineConfig) {
                    BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 502);
                }

                @Override
                public void onAdDownloadFailed(ADOnlineConfig adOnlineConfig) {
                    BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 501);
                }

                @Override
                public void onAdInstalled(ADOnlineConfig adOnlineConfig) {
                    BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId,
                            adOnlineConfig.adStyle, adOnlineConfig.platform, 503);
                }
            });
        }
    }
}
