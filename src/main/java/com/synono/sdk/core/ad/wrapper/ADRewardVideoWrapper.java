/*
 * Drives reward video ads for one scene through two fallback chains: one that preloads and one
 * that loads and shows. Each chain builds a config for the scene from the ADTool manager, always
 * with style 1003. It then walks that config's platform sort list one entry at a time, using its
 * own index field. For each entry it gets a model from ADRewardVideoFactory and hands the work to
 * the UI thread with Run.onUiAsync. Models are cached in adMap by platform, so a later load can
 * pick up one that has already preloaded. Results go to the stored listener, and events go to
 * BISysHelper logs.
 */
package com.synono.sdk.core.ad.wrapper;

import android.app.Activity;
import android.text.TextUtils;

import com.synono.sdk.core.ad.ADTool;
import com.synono.sdk.core.ad.config.ADConfig;
import com.synono.sdk.core.ad.config.ADOnlineConfig;
import com.synono.sdk.core.ad.factory.ADRewardVideoFactory;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.listener.ADRewardVideoListener;
import com.synono.sdk.core.ad.model.ADRewardVideoModel;
import com.synono.sdk.openapi.base.open.handler.Action;
import com.synono.sdk.openapi.base.open.handler.Run;
import com.synono.sdk.openapi.base.open.helper.BISysHelper;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.listener.RewardVideoListener;
import com.synono.sdk.openapi.base.open.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ADRewardVideoWrapper {

    /**
     * Replaced by each loadRewardVideo call; the model callbacks read it when they fire, not when
     * the chain started.
     */
    public RewardVideoListener mRewardVideoListener;
    /**
     * A weak reference does not stop the Activity from being collected; both chains read it only
     * through getValidActivity.
     */
    public WeakReference<Activity> mActivityRef;
    /**
     * Models keyed by platform string and shared by both chains; a later put for the same platform
     * replaces the earlier model, and ConcurrentHashMap rejects null keys and values.
     */
    public Map<String, ADRewardVideoModel> adMap = new ConcurrentHashMap<>();

    /**
     * Callers never get null, but a put into the fallback map is lost because it is not stored
     * back into adMap.
     */
    private Map<String, ADRewardVideoModel> getModels() {
        if (adMap == null) {
            return new ConcurrentHashMap<>();
        }
        return adMap;
    }

    /**
     * Built from four separate lookups on the config wrapper, all with style 1003; each caller
     * sets sceneId on the result afterwards.
     */
    private final ADConfig getConfig(String sceneId) {
        Map<String, String> appIdMap = ADTool.getADTool().getManager().getConfigWrapper().getAppIdMap(sceneId, 1003);
        Map<String, String> adIdMap = ADTool.getADTool().getManager().getConfigWrapper().getAdIdMap(sceneId, 1003);
        boolean hasAD = ADTool.getADTool().getManager().getConfigWrapper().hasAd(sceneId, 1003);
        List<String> sortList = ADTool.getADTool().getManager().getConfigWrapper().getADSort(sceneId, 1003);

        return new ADConfig()
                .setHasAD(hasAD)
                .setPlatformList(sortList)
                .setAppId(appIdMap)
                .setAdId(adIdMap);
    }

    /**
     * A null result means the Activity was collected, never set, or is finishing.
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
     * Set to null once the preload chain reports a final result, so any later callback from that
     * chain reaches no listener.
     */
    public PreLoadADListener mPreLoadADListener;
    /**
     * Index of the next sort list entry for the preload chain; reset to 0 by preLoadRewardVideo
     * and advanced before each attempt.
     */
    public int preIndex = 0;

    public void preLoadRewardVideo(Activity activity, String sceneId, PreLoadADListener listener) {
        LogUtils.d("\u51c6\u5907\u9884\u52a0\u8f7d\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a");
        mActivityRef = new WeakReference<>(activity);
        mPreLoadADListener = listener;

        ADConfig mADConfig = getConfig(sceneId);
        mADConfig.setSceneId(sceneId);

        // A disabled config ends here with -400 before any model is made; an empty sort list then
        // ends with -300.
        if (!mADConfig.hasAD()) {
            LogUtils.e("\u5e7f\u544a\u5df2\u88ab\u7981\u7528,\u8bf7\u68c0\u67e5\u5728\u7ebf\u914d\u7f6e");
            if (mPreLoadADListener != null) {
                mPreLoadADListener.onError(-400, "\u5e7f\u544a\u5df2\u88ab\u7981\u7528\uff0c\u8bf7\u68c0\u67e5\u5728\u7ebf\u914d\u7f6e");
            }
            return;
        }
        if (mADConfig.size() == 0) {
            LogUtils.d("\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\u914d\u7f6e\u4e3a\u7a7a");
            if (mPreLoadADListener != null) {
                mPreLoadADListener.onError(-300, "\u5f53\u524d\u65e0\u5e7f\u544a");
            }
            return;
        }
        preIndex = 0;
        preLoadRewardVideoOneByOne(mADConfig);
    }

    /**
     * Tries the entry at preIndex and returns, moving on only when the entry is empty, has no
     * model, or its model reports onADPerLoadFailure. Example with sort list [a, "", b]: a fails
     * and preIndex is 1; the empty entry recurses at once to b with preIndex 2; if b also fails,
     * preIndex 3 equals the size and onPerLoadFailure ends the chain.
     */
    public void preLoadRewardVideoOneByOne(ADConfig mADConfig) {
        // Resolved once per attempt and captured by the UI-thread task below.
        Activity activity = getValidActivity();
        // Reached when entries run out without a model callback ending the chain, for instance
        // when the last entries are empty or have no model; reports -100 and clears the listener.
        if (preIndex >= mADConfig.size()) {
            LogUtils.e("\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\u914d\u7f6e\u5168\u90e8\u5c1d\u8bd5\u52a0\u8f7d\u5b8c\u6bd5");
            if (mPreLoadADListener != null) {
                mPreLoadADListener.onError(-100, "\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\u9884\u52a0\u8f7d\u5931\u8d25\uff1a\u5168\u90e8\u5c1d\u8bd5\u52a0\u8f7d\u5b8c\u6bd5");
            }
            mPreLoadADListener = null;
            return;
        }
        String sortStr = mADConfig.getSortList().get(preIndex);
        // Advanced before the asynchronous work, so the callbacks below see the index of the
        // following entry.
        preIndex++;
        if (!TextUtils.isEmpty(sortStr)) {
            LogUtils.i("\u5c1d\u8bd5\u9884\u52a0\u8f7d\u6fc0\u52b1\u89c6\u9891\uff1a" + sortStr);
            ADOnlineConfig adOnlineConfig = new ADOnlineConfig();
            adOnlineConfig.appId = mADConfig.getAppId(sortStr);
            adOnlineConfig.adId = mADConfig.getAdId(sortStr);
            adOnlineConfig.sceneId = mADConfig.getSceneId();
            adOnlineConfig.platform = sortStr;
            adOnlineConfig.adStyle = 1003;

            // A null model means the factory cannot build this platform; the chain then skips it
            // on a later UI-thread turn.
            final ADRewardVideoModel adRewardVideoModel = ADRewardVideoFactory.getInstance().createAdModel(sortStr);
            if (adRewardVideoModel == null) {
                LogUtils.d("\u672a\u5b8c\u6210\u6fc0\u52b1\u89c6\u9891Model\u521d\u59cb\u5316: " + sortStr);
                // Posted instead of called directly, so the next attempt runs on the UI thread
                // after this call returns.
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        preLoadRewardVideoOneByOne(mADConfig);
                    }
                });
                return;
            }
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    adRewardVideoModel.initConfig(adOnlineConfig);
                    // Cached by platform so loadOneByOne can later prefer this model once its
                    // hasPreLoadVideoAD flag is set.
                    getModels().put(sortStr, adRewardVideoModel);
                    adRewardVideoModel.preLoadRewardVideo(activity, new ADPreLoadListener() {
                        @Override
                        public void onADPreWillLoad() {
                            if (mPreLoadADListener != null) {
                                mPreLoadADListener.onPreWillLoad();
                            }
                        }

                        @Override
                        public void onADPreError(int errorCode, String msg) {
                            // onADPreError and onADError end the whole chain without trying later
                            // entries; only onADPerLoadFailure falls through to the next platform.
                            BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId, adOnlineConfig.adStyle, adOnlineConfig.platform, 1000);
                            if (mPreLoadADListener != null) {
                                mPreLoadADListener.onPreError(errorCode, msg);
                            }
                            mPreLoadADListener = null;
                        }

                        @Override
                        public void onADPerLoadSuccess() {
                            BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId, adOnlineConfig.adStyle, adOnlineConfig.platform, 2);
                            if (mPreLoadADListener != null) {
                                mPreLoadADListener.onPerLoadSuccess();
                            }
                            mPreLoadADListener = null;
                        }

                        @Override
                        public void onADPerLoadFailure(int errorCode, String msg) {
                            BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId, adOnlineConfig.adStyle, adOnlineConfig.platform, 3);
                            // preIndex already points past this entry, so equality with the size
                            // means it was the last one and the model's own error becomes the
                            // final failure.
                            if (preIndex >= mADConfig.size()) {
                                LogUtils.e("\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\u914d\u7f6e\u5168\u90e8\u5c1d\u8bd5\u52a0\u8f7d\u5b8c\u6bd5");
                                if (mPreLoadADListener != null) {
                                    mPreLoadADListener.onPerLoadFailure(errorCode, msg);
                                }
                                mPreLoadADListener = null;
                                return;
                            }
                            preLoadRewardVideoOneByOne(mADConfig);
                        }

                        @Override
                        public void onADError(int errorCode, String msg) {
                            BISysHelper.getInstance().sendADLog(adOnlineConfig.sceneId, adOnlineConfig.appId, adOnlineConfig.adId, adOnlineConfig.adStyle, adOnlineConfig.platform, 1000);
                            if (mPreLoadADListener != null) {
                                mPreLoadADListener.onError(errorCode, msg);
                            }
                            mPreLoadADListener = null;
                        }
                    });
                }
            });
        } else {
            // An empty platform name is skipped synchronously, without posting to the UI thread.
            preLoadRewardVideoOneByOne(mADConfig);
        }
    }

    /**
     * Stores the listener and Activity before the checks, so even the -400 and -300 early exits
     * reach the new listener.
     */
    public void loadRewardVideo(Activity activity, String sceneId, RewardVideoListener listener) {
        mRewardVideoListener = listener;
        LogUtils.d("\u52a0\u8f7d\u6fc0\u52b1\u89c6\u5e7f\u544a");
        mActivityRef = new WeakReference<>(activity);
        ADConfig mADConfig = getConfig(sceneId);
        mADConfig.setSceneId(sceneId);
        if (!mADConfig.hasAD()) {
            LogUtils.e("\u5e7f\u544a\u5df2\u88ab\u7981\u7528,\u8bf7\u68c0\u67e5\u5728\u7ebf\u914d\u7f6e");
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onError(-400, "\u5e7f\u544a\u5df2\u88ab\u7981\u7528\uff0c\u8bf7\u68c0\u67e5\u5728\u7ebf\u914d\u7f6e");
            }
            return;
        }
        if (mADConfig.size() == 0) {
            LogUtils.d("\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\u914d\u7f6e\u4e3a\u7a7a");
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onError(-300, "\u5f53\u524d\u65e0\u5e7f\u544a");
            }
            return;
        }
        // index is separate from preIndex, so a load chain does not disturb the position of a
        // preload chain still in progress.
        index = 0;
        loadOneByOne(mADConfig);
    }

    /**
     * Index of the next sort list entry for the load chain; advanced before each attempt.
     */
    public int index = 0;

    private void loadOneByOne(ADConfig mADConfig) {
        // The Activity is checked first, so a released Activity ends the chain with -100 before
        // any entry is used; running out of entries also reports -100.
        if (getValidActivity() == null) {
            LogUtils.e("\u6fc0\u52b1\u89c6\u9891Activity\u4e3a\u7a7a");
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onError(-100, "\u6fc0\u52b1\u89c6\u9891Activity\u88ab\u91ca\u653e");
            }
            return;
        }
        if (index >= mADConfig.size()) {
            LogUtils.e("\u6fc0\u52b1\u89c6\u9891\u914d\u7f6e\u5168\u90e8\u5c1d\u8bd5\u52a0\u8f7d\u5b8c\u6bd5");
            if (mRewardVideoListener != null) {
                mRewardVideoListener.onError(-100, "\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\u914d\u7f6e\u4e3a\u7a7a");
            }
            return;
        }
        // Stored in a field because the posted task and the fallback path read it later, not as a
        // local copy.
        currentSortStr = mADConfig.getSortList().get(index);
        index++;
        // Prefer a platform whose video has already been preloaded
        if (null != adMap) {
            // The first cached model with a preloaded video replaces the sort list entry, whatever
            // its position in the list. index has still advanced by one, so a fallback after a
            // failure resumes at the entry after the original one. The map's iteration order is
            // not the sort list order.
            for (Map.Entry<String, ADRewardVideoModel> entry : adMap.entrySet()) {
                String key = entry.getKey();
                ADRewardVideoModel value = entry.getValue();
                if (null != value && value.hasPreLoadVideoAD) {
                    currentSortStr = key;
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(currentSortStr)) {
            LogUtils.i("\u5c1d\u8bd5\u52a0\u8f7d\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a\uff1a" + currentSortStr);
            ADOnlineConfig adOnlineConfig = new ADOnlineConfig();
            adOnlineConfig.appId = mADConfig.getAppId(currentSortStr);
            adOnlineConfig.adId = mADConfig.getAdId(currentSortStr);
            adOnlineConfig.sceneId = mADConfig.getSceneId();
            adOnlineConfig.platform = currentSortStr;
            adOnlineConfig.adStyle = 1003;
            // A new model is created even when a preloaded platform was chosen above, and the put
            // below replaces the cached model under that key.
            final ADRewardVideoModel model = ADRewardVideoFactory.getInstance().createAdModel(currentSortStr);
            if (model == null) {
                LogUtils.d("\u672a\u5b8c\u6210\u6fc0\u52b1\u89c6\u9891Model\u521d\u59cb\u5316: " + currentSortStr);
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
                    // Cached first because loadRewardVideoModel reads the model back from the map
                    // by key.
                    getModels().put(currentSortStr, model);
                    loadRewardVideoModel(currentSortStr, adOnlineConfig, mADConfig);
                }
            });
            return;
        } else {
            // An empty entry recurses at once to the next one.
            loadOneByOne(mADConfig);
        }
    }

    /**
     * Platform of the current load attempt, shared between loadOneByOne and the task it posts.
     */
    public String currentSortStr;

    /**
     * A missing activity or model moves on to the next entry, and loadOneByOne then ends the
     * chain itself if the activity is gone.
     */
    private void loadRewardVideoModel(String sortStr, ADOnlineConfig adOnlineConfig, ADConfig mADConfig) {
        // Checked again because this runs on a later UI-thread turn, after the Activity may have
        // finished.
        Activity activity = getValidActivity();
        if (activity == null) {
            LogUtils.e("\u6fc0\u52b1\u89c6\u9891Activity MayBe Released");
            loadOneByOne(mADConfig);
            return;
        }
        ADRewardVideoModel currentAdModel = getModels().get(sortStr);
        if (currentAdModel == null) {
            LogUtils.w("\u6fc0\u52b1\u89c6\u9891Model MayBe Released");
            loadOneByOne(mADConfig);
            return;
        }
        // initConfig comes before loadRewardVideoAD, matching the order used in the preload chain.
        currentAdModel.initConfig(adOnlineConfig);
        currentAdModel.loadRewardVideoAD(activity, new ADRewardVideoListener() {
            @Override
            public void onAdWillLoad(ADOnlineConfig config) {
                //请求广告
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 1);
            }

            @Override
            public void onAdFailed(ADOnlineConfig config, int errorCode, String msg) {
                // Only this callback moves to the next platform, and it sends no log;
                // onAdLoadFailed and onAdPlayFail instead pass the error to the listener and do
                // not try another entry.
                loadOneByOne(mADConfig);
            }

            @Override
            public void onAdLoadSuccess(ADOnlineConfig config) {
                //加载成功
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 2);
            }

            @Override
            public void onAdLoadFailed(ADOnlineConfig config, int errorCode, String msg) {
                //加载失败
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 3);
                // An empty message is replaced with a default text before it reaches the listener.
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.onError(errorCode, TextUtils.isEmpty(msg) ? "\u5e7f\u544a\u52a0\u8f7d\u5931\u8d25" : msg);
                }
            }

            @Override
            public void onAdPlaySuccess(ADOnlineConfig config) {
                //播放成功
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 10);
            }

            @Override
            public void onAdPlayFail(ADOnlineConfig config, int errorCode, String msg) {
                // 播放失败
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 41);
                if (mRewardVideoListener != null) {
                    // Uses the same empty-message fallback as a load failure, but with its own
                    // default text.
                    mRewardVideoListener.onError(errorCode, TextUtils.isEmpty(msg) ? "\u5e7f\u544a\u64ad\u653e\u5931\u8d25" : msg);
                }
            }

            @Override
            public void onAdPlayComplete(ADOnlineConfig config) {
                //播放完成
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 40);
                // Completion, click, close and reward verification each log first and then forward
                // to the listener; skip only logs.
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.onComplete();
                }
            }

            @Override
            public void onAdPlaySkip(ADOnlineConfig config) {
                //播放跳过
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 20);
            }

            @Override
            public void onAdClicked(ADOnlineConfig config) {
                //广告点击
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 200);
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.onClick();
                }
            }

            @Override
            public void onAdClose(ADOnlineConfig config) {
                //广告关闭
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 300);
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.onClose();
                }
            }

            @Override
            public void onAdRewardVerify(ADOnlineConfig config) {
                //奖励发放成功
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 50);
                if (mRewardVideoListener != null) {
                    mRewardVideoListener.onRewardVerify();
                }
            }

            // The four download and install callbacks differ only in the event code sent to
            // sendADLog, and none of them reaches the listener.
            @Override
            public void onAdStartDownload(ADOnlineConfig config) {
                //开始下载
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 500);
            }

            @Override
            public void onAdDownloadFinished(ADOnlineConfig config) {
                //下载完成
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 502);
            }

            @Override
            public void onAdDownloadFailed(ADOnlineConfig config) {
                //下载失败
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 501);
            }

            @Override
            public void onAdInstalled(ADOnlineConfig config) {
                //安装完成
                BISysHelper.getInstance().sendADLog(config.sceneId, config.appId, config.adId, config.adStyle, config.platform, 503);
            }
        });
    }
}
