/*
 * Drives banner ads for each scene id. It turns the scene's online config into an ordered list of
 * platforms and tries them one at a time, first to preload and then to load into a container view,
 * stopping when one works or the list runs out. Activities and containers are held through weak
 * references keyed by scene, and each step of a chain looks them up again. Preload and load keep
 * separate per-scene positions (preIndexMap and indexMap), which callers reset to 0 before a chain
 * starts. Both paths write platform models into adMap, and the load path scans it to prefer a
 * model that already preloaded an ad for the container.
 */
package com.synono.sdk.core.ad.wrapper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.synono.sdk.core.ad.ADTool;
import com.synono.sdk.core.ad.config.ADConfig;
import com.synono.sdk.core.ad.config.ADOnlineConfig;
import com.synono.sdk.core.ad.factory.ADBannerFactory;
import com.synono.sdk.core.ad.listener.ADBannerListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.ADBannerModel;
import com.synono.sdk.openapi.base.open.bean.ADSize;
import com.synono.sdk.openapi.base.open.handler.Action;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.helper.BISysHelper;
import com.synono.sdk.openapi.base.open.listener.BannerListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Also serves as the fallback preload listener: its own callbacks at the end do nothing. It is
 * stored in place of a null listener, because a ConcurrentHashMap rejects null values.
 */
public class ADBannerWrapper implements PreLoadADListener {

    /**
     * Weak references, so a scene entry does not keep an activity or view alive. Read them only
     * through getValidViewGroup and getValidActivity, which treat a cleared reference as absent.
     * Each load or preload call overwrites the scene's entry.
     */
    public Map<String, WeakReference<ViewGroup>> mViewGroupRefMap = new ConcurrentHashMap<>();
    public Map<String, WeakReference<Activity>> mActivityRefMap = new ConcurrentHashMap<>();

    /**
     * Per-scene callback for the load path. loadBanner replaces it, or removes it when given null,
     * and hideBanner removes it.
     */
    public Map<String, BannerListener> bannerListenerMap = new ConcurrentHashMap<>();

    /**
     * Keyed by the container view, not by scene, so scenes sharing one container share a single
     * slot. Terminal preload callbacks remove the entry.
     */
    public Map<Object, PreLoadADListener> bannerPreLoadListenerMap = new ConcurrentHashMap<>();

    /**
     * Platform last picked by loadOneByOne, shared by all scenes. hideBanner destroys the model
     * stored under this key.
     */
    public String currentSortStr;

    /**
     * One model per platform string, shared by the preload and load paths and by all scenes. A
     * later put for the same platform replaces the earlier model.
     */
    public Map<String, ADBannerModel> adMap = new ConcurrentHashMap<>();
    /**
     * Container to the model last loaded into it. hideBanner reads it to decide between hiding and
     * tearing down.
     */
    public Map<Object, ADBannerModel> viewGroupADMap = new ConcurrentHashMap<>();

    /**
     * When adMap is null, each call returns a new empty map, so nothing written to it is kept.
     */
    private Map<String, ADBannerModel> getModels() {
        return adMap == null ? new ConcurrentHashMap<>() : adMap;
    }

    private final ADConfig getConfig(String sceneId){
        // Read fresh on every call, so a changed online config takes effect on the next load or
        // preload. 1001 is the same style code the chains put in ADOnlineConfig.adStyle.
        Map<String, String> appIdMap = ADTool.getADTool().getManager().getConfigWrapper().getAppIdMap(sceneId, 1001);
        Map<String, String> adIdMap = ADTool.getADTool().getManager().getConfigWrapper().getAdIdMap(sceneId, 1001);
        boolean hasAD = ADTool.getADTool().getManager().getConfigWrapper().hasAd(sceneId, 1001);
        List<String> platformList = ADTool.getADTool().getManager().getConfigWrapper().getADSort(sceneId, 1001);
        // Scene id and ad size are not set here. Each caller adds them before checking hasAD and
        // size.
        return new ADConfig()
                .setHasAD(hasAD)
                .setPlatformList(platformList)
                .setAppId(appIdMap)
                .setAdId(adIdMap);
    }

    private Activity getValidActivity(String sceneId) {
        WeakReference<Activity> activityWR = mActivityRefMap.get(sceneId);
        if (activityWR != null) {
            Activity validActivity = activityWR.get();
            // An activity that is finishing counts as gone, so no container is built on it and
            // load chains stop with an error.
            if (validActivity != null && !validActivity.isFinishing()) {
                return validActivity;
            }
        }
        return null;
    }

    private ViewGroup getValidViewGroup(String sceneId) {
        WeakReference<ViewGroup> viewGroupWR = mViewGroupRefMap.get(sceneId);
        if (viewGroupWR != null) {
            ViewGroup validViewGroup = viewGroupWR.get();
            if (validViewGroup != null) {
                return validViewGroup;
            }
        }
        return null;
    }
    /**
     * Reuses the scene's container if it is still alive and on the activity. Otherwise it builds a
     * FrameLayout at the bottom centre of the activity's content view, offset by the size's x as
     * left margin and y as bottom margin, in pixels. For example, x=0 and y=100 puts it 100 px
     * above the bottom. adSize must be non-null when a new container is built. Returns null when
     * the activity is not valid.
     */
    public ViewGroup getBannerContainer(String sceneId, ADSize adSize) {
        Activity validActivity = getValidActivity(sceneId);
        if (validActivity != null) {
            ViewGroup bannerContainer = getValidViewGroup(sceneId);
            // A container built for an earlier activity of the same scene is not reused. The new
            // container is not stored here; callers put it into mViewGroupRefMap afterwards.
            if (bannerContainer == null || bannerContainer.getContext() != validActivity) {
                bannerContainer = new FrameLayout(validActivity);
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ViewGroup container = validActivity.findViewById(android.R.id.content);
                frameLayoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
                // adSize is dereferenced only on this branch, so a null size fails only when a new
                // container must be built.
                frameLayoutParams.leftMargin = adSize.getX();
                frameLayoutParams.bottomMargin = adSize.getY();
                container.addView(bannerContainer, frameLayoutParams);
            }
            return bannerContainer;
        }
        return null;
    }

    /**
     * 隐藏Banner广告
     * @param sceneId 广告场景id
     */
    public void hideBanner(final String sceneId){
        LogUtils.d("隐藏Banner广告");
        // Logs the hide event with empty app, ad and platform fields.
        BISysHelper.getInstance().sendADLog(sceneId, "", "", 1001, "", 11);
        // Resolved on the calling thread, so the posted action works on the container as it was
        // when hideBanner was called.
        final ViewGroup viewGroup = getValidViewGroup(sceneId);
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                if (viewGroup != null) {
                    ADBannerModel.isAdVisibleMap.put(viewGroup, false);
                    // If the model last loaded into this container still holds a preloaded ad for
                    // it, the container is only set to GONE and its content is kept. Otherwise the
                    // views are removed and the current platform's model is destroyed for this
                    // scene.
                    if (viewGroupADMap.get(viewGroup) != null && viewGroupADMap.get(viewGroup).hasPreLoadAD(viewGroup)) {
                        viewGroup.setVisibility(View.GONE);
                    }else{
                        viewGroup.removeAllViews();
                        if (!TextUtils.isEmpty(currentSortStr)) {
                            ADBannerModel model = getModels().get(currentSortStr);
                            if (model != null) {
                                model.destroy(sceneId);
                            }
                        }
                    }
                }
                // Runs even when the container is gone. Because it sits inside the posted action,
                // load callbacks that arrive before it runs still reach the listener.
                bannerListenerMap.remove(sceneId);
            }
        });
    }

    /**
     * 预加载Banner广告
     * @param sceneId  广告场景id
     * @param adSize 广告位尺寸
     * @param activity 用于广告加载的Activity
     * @param listener 预加载监听实例，可传递null
     */
    public void preLoadBannerAD(String sceneId, ADSize adSize, Activity activity, PreLoadADListener listener) {
        LogUtils.d("准备预加载Banner广告");
        // Must come before getBannerContainer, which reads the activity from mActivityRefMap. The
        // container is stored only after it has been built or reused.
        mActivityRefMap.put(sceneId, new WeakReference<>(activity));
        ViewGroup bannerContainer = getBannerContainer(sceneId, adSize);
        mViewGroupRefMap.put(sceneId, new WeakReference<>(bannerContainer));
        // Read back from the weak reference. It matches bannerContainer unless the activity was
        // invalid and no container exists, in which case no listener is registered.
        ViewGroup preViewGroup = getValidViewGroup(sceneId);
        if(preViewGroup != null) {
            bannerPreLoadListenerMap.put(preViewGroup, listener == null ? this : listener);
        }
        ADConfig mADConfig = getConfig(sceneId);
        mADConfig.setSceneId(sceneId);
        mADConfig.setADSize(adSize);

        // The disabled and empty-config errors go straight to the listener argument. With a null
        // listener, nothing is told.
        if (!mADConfig.hasAD()) {
            LogUtils.e("Banner广告已被禁用,请检查在线配置");
            if (listener != null) {
                listener.onError(-400, "广告已被禁用，请检查在线配置");
            }
            return;
        }

        if (mADConfig.size() == 0) {
            LogUtils.d("Banner广告配置为空");
            if (listener != null) {
                listener.onError(-300, "当前无广告");
            }
            return;
        }
        // Each scene has its own position; a new preload restarts from the first platform.
        preIndexMap.put(sceneId, 0);
        preLoadBannerADOneByOne(sceneId, mADConfig);
    }

    /**
     * 预加载Banner广告
     *
     * @param sceneId   广告场景id
     * @param viewGroup 广告容器
     * @param activity  广告加载使用的Activity
     * @param listener  预加载监听实例，可传递null
     */
    public void preLoadBannerAD(String sceneId, ViewGroup viewGroup, Activity activity, PreLoadADListener listener) {
        LogUtils.d("准备预加载Banner广告");
        mActivityRefMap.put(sceneId, new WeakReference<>(activity));
        mViewGroupRefMap.put(sceneId, new WeakReference<>(viewGroup));
        // With a null container, the scene's references are still replaced, but no config check,
        // callback or chain follows.
        if(viewGroup != null) {
            bannerPreLoadListenerMap.put(viewGroup, listener == null ? this : listener);
            // 等待容器完成布局后再读取其位置与尺寸
            viewGroup.post(()-> layoutThenPreLoad(viewGroup,sceneId,activity,listener));
        }
    }

    /**
     * Runs from the container's message queue after preLoadBannerAD has posted it. It then does
     * the same checks as the ADSize overload, before resetting the preload position.
     */
    private void layoutThenPreLoad(ViewGroup viewGroup, String sceneId, Activity activity, PreLoadADListener listener){
        // A container that has not been laid out yet reports 0 for both width and height.
        int width = viewGroup.getWidth();
        int height = viewGroup.getHeight();
        ADConfig mADConfig = getConfig(sceneId);
        mADConfig.setSceneId(sceneId);
        // getX and getY are floats relative to the parent, including translation, and are
        // truncated here: 12.7 becomes 12.
        mADConfig.setADSize(new ADSize(activity,(int) viewGroup.getX(),(int) viewGroup.getY(),width,height));
        if (!mADConfig.hasAD()) {
            LogUtils.e("Banner广告已被禁用,请检查在线配置");
            if (listener != null) {
                listener.onError(-400, "广告已被禁用，请检查在线配置");
            }
            return;
        }
        if (mADConfig.size() == 0) {
            LogUtils.d("Banner广告配置为空");
            if (listener != null) {
                listener.onError(-300, "当前无广告");
            }
            return;
        }
        preIndexMap.put(sceneId, 0);
        preLoadBannerADOneByOne(sceneId, mADConfig);
    }

    /**
     * Next position in the sort list for preloading, per scene id. It is advanced before any
     * asynchronous step, so every retry moves forward.
     */
    public Map<String, Integer> preIndexMap = new ConcurrentHashMap<>();
    /**
     * Makes one preload attempt at the scene's current position. Failures that allow it re-enter
     * this method for the next entry. Example with sort list [A, ""]: A is picked and the index
     * becomes 1. A reports onADPerLoadFailure; 1 < 2, so the method runs again and picks "",
     * making the index 2. The empty entry recurses, 2 >= 2, and the listener gets onError(-100).
     * With list [A], the same failure reaches onPerLoadFailure instead.
     */
    private void preLoadBannerADOneByOne(final String sceneId, ADConfig mADConfig) {
        final Activity validActivity = getValidActivity(sceneId);
        final ViewGroup validViewGroup = getValidViewGroup(sceneId);
        // Unboxes the stored value. Every caller first sets the scene's position to 0, so the
        // entry is present.
        final int preIndex = preIndexMap.get(sceneId);
        // Running out of entries here ends the chain with onError(-100) to the listener registered
        // for the container, and that registration is then dropped.
        if (preIndex >= mADConfig.size()) {
            LogUtils.e("Banner广告配置全部尝试加载完毕");
            PreLoadADListener preLoadListener = bannerPreLoadListenerMap.get(validViewGroup);
            if (preLoadListener != null) {
                preLoadListener.onError(-100, "Banner广告预加载失败：全部尝试加载完毕");
            }
            bannerPreLoadListenerMap.remove(validViewGroup);
            return;
        }
        final String sortStr = mADConfig.getSortList().get(preIndex);
        preIndexMap.put(sceneId, preIndex + 1);
        if (!TextUtils.isEmpty(sortStr)) {
            LogUtils.i("尝试预加载Banner广告：" + sortStr);

            final ADOnlineConfig mADOnlineConfig = new ADOnlineConfig();
            mADOnlineConfig.appId = mADConfig.getAppId(sortStr);
            mADOnlineConfig.adId = mADConfig.getAdId(sortStr);
            mADOnlineConfig.sceneId = mADConfig.getSceneId();
            mADOnlineConfig.adSize = mADConfig.getAdSize();
            mADOnlineConfig.platform = sortStr;
            mADOnlineConfig.adStyle = 1001;

            // When no model can be created for the platform, the next entry is tried. The retry is
            // posted to the UI thread rather than called directly.
            final ADBannerModel adBannerModel = ADBannerFactory.getInstance().createAdModel(sortStr);
            if (adBannerModel == null) {
                LogUtils.d("未完成Banner Model初始化: " + sortStr);
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        preLoadBannerADOneByOne(sceneId, mADConfig);
                    }
                });
                return;
            }
            Run.onUiAsync(new Action() {

                @Override
                public void call() {
                    // initConfig and the store into adMap happen on the UI thread before the
                    // preload starts. A later load scan can therefore find the model, and
                    // hasPreLoadAD decides whether it counts.
                    adBannerModel.initConfig(mADOnlineConfig);
                    getModels().put(sortStr, adBannerModel);
                    // Activity and container were captured when this step began, so a later
                    // replacement of the scene's references does not reach this attempt.
                    adBannerModel.preLoadBannerAD(sceneId, validActivity, validViewGroup, new ADPreLoadListener() {
                        @Override
                        public void onADPreWillLoad() {
                            // Each callback looks up the listener when it fires, so a later
                            // preLoadBannerAD that registered another listener for the same
                            // container receives it.
                            PreLoadADListener preLoadListener = bannerPreLoadListenerMap.get(validViewGroup);
                            if (preLoadListener != null) {
                                preLoadListener.onPreWillLoad();
                            }
                        }

                        @Override
                        public void onADPreError(int code, String msg) {
                            // A preload error ends the chain without trying the next platform, and
                            // drops the container's listener.
                            BISysHelper.getInstance().sendADLog(mADOnlineConfig.sceneId, mADOnlineConfig.appId, mADOnlineConfig.adId, mADOnlineConfig.adStyle, mADOnlineConfig.platform, 1000);
                            PreLoadADListener preLoadListener = bannerPreLoadListenerMap.get(validViewGroup);
                            if (preLoadListener != null) {
                                preLoadListener.onPreError(code, msg);
                            }
                            bannerPreLoadListenerMap.remove(validViewGroup);
                        }

                        @Override
                        public void onADPerLoadSuccess() {
                            BISysHelper.getInstance().sendADLog(mADOnlineConfig.sceneId, mADOnlineConfig.appId, mADOnlineConfig.adId, mADOnlineConfig.adStyle, mADOnlineConfig.platform, 2);
                            PreLoadADListener preLoadListener = bannerPreLoadListenerMap.get(validViewGroup);
                            if (preLoadListener != null) {
                                preLoadListener.onPerLoadSuccess();
                            }
                            bannerPreLoadListenerMap.remove(validViewGroup);
                        }

                        @Override
                        public void onADPerLoadFailure(int code, String msg) {
                            BISysHelper.getInstance().sendADLog(mADOnlineConfig.sceneId, mADOnlineConfig.appId, mADOnlineConfig.adId, mADOnlineConfig.adStyle, mADOnlineConfig.platform, 3);
                            // The index was already advanced when this platform was picked, so
                            // this test asks whether any entry remains after it.
                            if (preIndexMap.get(sceneId) >= mADConfig.size()) {
                                LogUtils.e("Banner广告配置全部尝试加载完毕");
                                PreLoadADListener preLoadListener = bannerPreLoadListenerMap.get(validViewGroup);
                                if (preLoadListener != null) {
                                    preLoadListener.onPerLoadFailure(code, msg);
                                }
                                bannerPreLoadListenerMap.remove(validViewGroup);
                                return;
                            }
                            preLoadBannerADOneByOne(sceneId, mADConfig);
                        }

                        @Override
                        public void onADError(int code, String msg) {
                            BISysHelper.getInstance().sendADLog(mADOnlineConfig.sceneId, mADOnlineConfig.appId, mADOnlineConfig.adId, mADOnlineConfig.adStyle, mADOnlineConfig.platform, 1000);
                            PreLoadADListener preLoadListener = bannerPreLoadListenerMap.get(validViewGroup);
                            if (preLoadListener != null) {
                                // A general error also ends the chain with no fallback to the next
                                // platform.
                                preLoadListener.onError(code, msg);
                            }
                            bannerPreLoadListenerMap.remove(validViewGroup);
                        }
                    });
                }
            });
        } else {
            // An empty sort entry is skipped at once, synchronously, without posting.
            preLoadBannerADOneByOne(sceneId, mADConfig);
        }
    }

    /**
     * 加载Banner广告
     *
     * @param activity 上下文
     * @param adSize   广告位尺寸
     * @param sceneId  广告场景id
     * @param listener 广告回调监听
     */
    public void loadBanner(Activity activity, ADSize adSize, String sceneId, BannerListener listener){
        LogUtils.d("加载Banner广告");
        mActivityRefMap.put(sceneId, new WeakReference<>(activity));
        // The container is built or reused before the scene's reference is replaced, because
        // getBannerContainer reads the old reference to decide on reuse.
        ViewGroup viewGroup = getBannerContainer(sceneId,adSize);
        if(viewGroup != null) {
            ADBannerModel.isAdVisibleMap.put(viewGroup, true);
        }
        mViewGroupRefMap.put(sceneId, new WeakReference<>(viewGroup));
        if (listener != null) {
            // A null listener clears any earlier one for the scene, so callbacks from an older
            // load are not delivered to it.
            bannerListenerMap.put(sceneId, listener);
        } else {
            bannerListenerMap.remove(sceneId);
        }
        ADConfig mADConfig = getConfig(sceneId);
        mADConfig.setSceneId(sceneId);
        mADConfig.setADSize(adSize);
        // These checks use the listener argument directly. loadOneByOne instead reads the listener
        // from bannerListenerMap.
        if (!mADConfig.hasAD()) {
            LogUtils.e("Banner广告已被禁用,请检查在线配置");
            if (listener != null) {
                listener.onError(-400, "广告已被禁用，请检查在线配置");
            }
            return;
        }
        if (mADConfig.size() == 0) {
            LogUtils.d("Banner广告配置为空");
            if (listener != null) {
                listener.onError(-300, "当前无广告");
            }
            return;
        }
        // Starts the load chain from the first platform. This does not touch the preload position
        // in preIndexMap.
        indexMap.put(sceneId, 0);
        loadOneByOne(sceneId,mADConfig);
    }

    /**
     * 加载Banner广告
     *
     * @param activity  上下文
     * @param viewGroup 广告容器
     * @param sceneId   广告场景id
     * @param listener  广告回调监听
     */
    public void loadBanner(Activity activity, ViewGroup viewGroup, String sceneId, BannerListener listener){
        LogUtils.d("加载Banner广告");
        // Marked visible before the null check on the container.
        ADBannerModel.isAdVisibleMap.put(viewGroup, true);
        mActivityRefMap.put(sceneId, new WeakReference<>(activity));
        mViewGroupRefMap.put(sceneId, new WeakReference<>(viewGroup));
        if (listener != null) {
            bannerListenerMap.put(sceneId, listener);
        } else {
            bannerListenerMap.remove(sceneId);
        }
        // With a null container, only the maps are updated and no load starts.
        if(viewGroup != null) {
            // 等待容器完成布局后再读取其位置与尺寸
            viewGroup.post(() -> layoutThenLoad(viewGroup, sceneId, activity, listener));
        }
    }

    /**
     * Runs from the container's message queue. The slot size is taken from the container's
     * laid-out position and dimensions, as in layoutThenPreLoad, before loading starts.
     */
    private void layoutThenLoad(ViewGroup viewGroup, String sceneId, Activity activity, BannerListener listener){
        int width = viewGroup.getWidth();
        int height = viewGroup.getHeight();
        ADConfig mADConfig = getConfig(sceneId);
        mADConfig.setSceneId(sceneId);
        mADConfig.setADSize(new ADSize(activity,(int) viewGroup.getX(),(int) viewGroup.getY(),width,height));
        if (!mADConfig.hasAD()) {
            LogUtils.e("Banner广告已被禁用,请检查在线配置");
            if (listener != null) {
                listener.onError(-400, "广告已被禁用，请检查在线配置");
            }
            return;
        }
        if (mADConfig.size() == 0) {
            LogUtils.d("Banner广告配置为空");
            if (listener != null) {
                listener.onError(-300, "当前无广告");
            }
            return;
        }
        indexMap.put(sceneId, 0);
        loadOneByOne(sceneId,mADConfig);
    }

    /**
     * Next position in the sort list for loading, per scene id.
     */
    public Map<String, Integer> indexMap = new ConcurrentHashMap<>();
    /**
     * Makes one load attempt for the scene. If the activity or container has been released, or the
     * list is used up, it reports onError(-100) to the scene's listener and stops. Otherwise it
     * picks the platform at the current position, lets a model with an ad already preloaded for
     * this container take over the pick, and posts the load to the UI thread.
     */
    private void loadOneByOne(final String sceneId, ADConfig mADConfig) {
        final Activity validActivity = getValidActivity(sceneId);
        final ViewGroup validViewGroup = getValidViewGroup(sceneId);
        // Looked up at the start of each attempt. Once hideBanner has removed it, errors from this
        // attempt are not reported.
        final BannerListener adLoadListener = bannerListenerMap.get(sceneId);
        if (validActivity == null || validViewGroup == null){
            LogUtils.e("Banner广告Activity/ViewGroup被释放");
            if(adLoadListener != null){
                adLoadListener.onError(-100,"Banner广告 Activity/ViewGroup被释放");
            }
            return;
        }
        final int index = indexMap.get(sceneId);
        if (index >= mADConfig.size()) {
            LogUtils.e("Banner广告配置全部尝试加载完毕");
            if(adLoadListener != null) {
                adLoadListener.onError(-100, "Banner广告 配置数据为空");
            }
            return;
        }
        // The scene's index serves both loadBanner overloads. It advances even when the scan below
        // replaces the pick, so the configured entry at this position is passed over unless it is
        // the preloaded one.
        currentSortStr = mADConfig.getSortList().get(index);
        indexMap.put(sceneId, index + 1);
        // 优先使用已为该容器预加载好广告的平台
        Map<String, ADBannerModel> models = getModels();
        if (models != null) {
            // The first model that reports a preloaded ad for this container wins.
            // ConcurrentHashMap iteration order is not specified, so with several such models the
            // choice is not fixed.
            for (Map.Entry<String, ADBannerModel> entry : models.entrySet()) {
                String entryKey = entry.getKey();
                ADBannerModel entryModel = entry.getValue();
                if (entryModel != null && entryModel.hasPreLoadAD(validViewGroup)) {
                    currentSortStr = entryKey;
                    break;
                }
            }
        }
        // With an empty entry and no preloaded match, the attempt recurses at once to the next
        // position.
        if (!TextUtils.isEmpty(currentSortStr)) {
            LogUtils.i("尝试加载Banner广告：" + currentSortStr);

            final ADOnlineConfig mADOnlineConfig = new ADOnlineConfig();
            mADOnlineConfig.appId = mADConfig.getAppId(currentSortStr);
            mADOnlineConfig.adId = mADConfig.getAdId(currentSortStr);
            mADOnlineConfig.sceneId = mADConfig.getSceneId();
            mADOnlineConfig.adSize = mADConfig.getAdSize();
            mADOnlineConfig.platform = currentSortStr;
            mADOnlineConfig.adStyle = 1001;

            // The factory is asked again even when the scan matched an existing model. The model
            // it returns is the one stored and loaded below.
            final ADBannerModel adBannerModel = ADBannerFactory.getInstance().createAdModel(currentSortStr);
            if (adBannerModel == null) {
                LogUtils.d("未完成Banner Model初始化: " + currentSortStr);
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        loadOneByOne(sceneId, mADConfig);
                    }
                });
                return;
            }
            Run.onUiAsync(new Action() {

                @Override
                public void call() {
                    // Records the model loaded into this container, which hideBanner later checks
                    // with hasPreLoadAD.
                    viewGroupADMap.put(validViewGroup,adBannerModel);
                    // The platform picked for this scene is taken from its config, as
                    // currentSortStr may hold another scene's pick by the time this action runs.
                    getModels().put(mADOnlineConfig.platform,adBannerModel);
                    loadBannerModel(sceneId,mADOnlineConfig.platform,mADOnlineConfig,mADConfig);
                }
            });
        } else {
            loadOneByOne(sceneId, mADConfig);
        }
    }

    /**
     * Runs on the UI thread some time after loadOneByOne picked the platform. It re-checks
     * everything it needs, then hands the container to the model and turns the model's callbacks
     * into log events and listener calls.
     */
    private void loadBannerModel(final String sceneId, String sortStr, final ADOnlineConfig onlineConfig, final ADConfig mADConfig){
        Activity validActivity = getValidActivity(sceneId);
        ViewGroup validViewGroup = getValidViewGroup(sceneId);
        BannerListener adLoadListener = bannerListenerMap.get(sceneId);
        // If the activity or container has gone since the pick, loadOneByOne runs again. It finds
        // them still missing and reports the released error.
        if (validActivity == null || validViewGroup == null){
            LogUtils.e("Banner Activity/ViewGroup MayBe Released");
            loadOneByOne(sceneId,mADConfig);
            return;
        }
        ADBannerModel adBannerModel = getModels().get(sortStr);
        // If the platform's model is no longer in adMap, for example after it was replaced, the
        // next entry is tried instead.
        if(adBannerModel == null){
            LogUtils.e("Banner Model MayBe Released");
            loadOneByOne(sceneId,mADConfig);
            return;
        }
        adBannerModel.initConfig(onlineConfig);
        // The callbacks' own onlineConfig parameter hides the one passed to this method, so each
        // log uses the config the model reports.
        adBannerModel.loaBannerAD(sceneId, validActivity, validViewGroup, new ADBannerListener() {

            @Override
            public void onAdWillLoad(ADOnlineConfig onlineConfig) {
                BISysHelper.getInstance().sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle, onlineConfig.platform, 1);
            }

            @Override
            public void onAdFailed(ADOnlineConfig onlineConfig, int code, String msg) {
                BISysHelper.getInstance().sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle, onlineConfig.platform, 1000);
                // This is the only callback that falls back to the next platform. When the list is
                // used up, loadOneByOne reports onError(-100).
                loadOneByOne(sceneId, mADConfig);
            }

            @Override
            public void onAdLoadSuccess(ADOnlineConfig onlineConfig) {
                BISysHelper.getInstance().sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle, onlineConfig.platform, 2);
            }


            @Override
            public void onAdLoadFailed(ADOnlineConfig onlineConfig, int code, String msg) {
                BISysHelper.getInstance().sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle, onlineConfig.platform, 3);
                if(adLoadListener != null){
                    // A load failure is reported to the listener, with a default message when msg
                    // is empty, and the next platform is not tried.
                    adLoadListener.onError(code, TextUtils.isEmpty(msg) ? "广告加载失败" : msg );
                }
            }

            @Override
            public void onAdShowSuccess(ADOnlineConfig onlineConfig) {
                BISysHelper.getInstance().sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle, onlineConfig.platform, 10);
                if(adLoadListener != null){
                    // onShow is sent only after the ad is shown; a load success by itself is only
                    // logged.
                    adLoadListener.onShow();
                }
            }

            @Override
            public void onAdRenderSuccess(ADOnlineConfig onlineConfig) {
                // Render success is only logged. The listener hears of the ad through onShow.
                BISysHelper.getInstance().sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle, onlineConfig.platform, 4);

            }

            @Override
            public void onAdRenderFailed(ADOnlineConfig onlineConfig, int code, String msg) {
                BISysHelper.getInstance().sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle, onlineConfig.platform, 5);
                if(adLoadListener != null){
                    // A render failure is reported the same way as a load failure, with its own
                    // default message.
                    adLoadListener.onError(code, TextUtils.isEmpty(msg) ? "广告渲染失败" : msg );
                }
            }

            @Override
            public void onAdClicked(ADOnlineConfig onlineConfig) {
                BISysHelper.getInstance().sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle, onlineConfig.platform, 200);
                if(adLoadListener != null){
                    // Clicks and closes are logged, then forwarded to the listener captured when
                    // this load began.
                    adLoadListener.onClick();
                }
            }

            @Override
            public void onAdClose(ADOnlineConfig onlineConfig) {
                BISysHelper.getInstance().sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle, onlineConfig.platform, 300);
                if(adLoadListener != null){
                    adLoadListener.onClose();
                }
            }

            @Override
            public void onAdStartDownload(ADOnlineConfig onlineConfig) {
                // The download and install events in this and the following callbacks are only
                // logged and are not forwarded to the listener.
                BISysHelper.getInstance().sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle, onlineConfig.platform, 500);

            }

            @Override
            public void onAdDownloadFinished(ADOnlineConfig onlineConfig) {
                BISysHelper.getInstance().sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle, onlineConfig.platform, 502);
            }

            @Override
            public void onAdDownloadFailed(ADOnlineConfig onlineConfig) {
                BISysHelper.getInstance().sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle, onlineConfig.platform, 501);

            }

            @Override
            public void onAdInstalled(ADOnlineConfig onlineConfig) {
                BISysHelper.getInstance().sendADLog(onlineConfig.sceneId, onlineConfig.appId, onlineConfig.adId, onlineConfig.adStyle, onlineConfig.platform, 503);
            }

        });
    }




    /*---预加载监听---*/

    /**
     * 准备预加载
     */
    @Override
    public void onPreWillLoad() {
    }

    /**
     * 预加载错误
     *
     * @param errorCode 错误码
     * @param errorMsg  错误提示信息
     */
    @Override
    public void onPreError(int errorCode, String errorMsg) {
    }

    /**
     * 广告预加载成功
     */
    @Override
    public void onPerLoadSuccess() {
    }

    /**
     * 广告预加载失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误提示信息
     */
    @Override
    public void onPerLoadFailure(int errorCode, String errorMsg) {
    }

    /**
     * 错误
     *
     * @param errorCode 错误码
     * @param errorMsg  错误提示信息
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
    }

}
