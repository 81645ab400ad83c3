/*
 * Shows a full-screen video ad through an HNAd of type FULLVIDEO, either by preloading it for
 * later or by loading and showing it in one call. Both entry points check for a live activity and
 * for a non-empty appId, adId and platform. Each then points the shared ImplIECAdListener at its
 * own caller listener and clears the other slot, so the asynchronous HNAd callbacks reach the
 * caller of the latest call. The HNAd is created on first use and kept, with its activity, until
 * destroy or that activity's destruction drops it; meanwhile that activity's lifecycle events,
 * arriving through ActivityLifecycleHelper, are forwarded to it. hasClicked and adIsReady are
 * shared between the load path and the callbacks, to report one click per load and to keep
 * onAdReady from calling showAd after the ad was already shown.
 */
package com.synono.sdk.core.ad.xiaok;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.hn.union.ad.sdk.api.HNAd;
import com.hn.union.ad.sdk.api.HNAdType;
import com.hn.union.ad.sdk.platform.HNAdError;
import com.hn.union.ad.sdk.platform.IHNAdListener;
import com.synono.sdk.core.ad.helper.ADLogHelper;
import com.synono.sdk.core.ad.listener.ADFullScreenVideoListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.ADFullScreenVideoModel;
import com.synono.sdk.core.ad.xiaok.helper.ActivityLifecycleHelper;
import com.synono.sdk.core.ad.xiaok.listener.ActivityLifecycleListener;

/**
 * 全屏视频广告-小K
 */
public class ADFullScreenVideoModelOfXiaoK extends ADFullScreenVideoModel implements ActivityLifecycleListener {
    /**
     * Wraps the HN full-screen video ad. One HNAd is created lazily and reused for both preload
     * and load until its activity is destroyed. The single listener object passes its callbacks
     * to whichever caller listener is set at the time.
     */
    private ImplIECAdListener implIECAdListener;
    /**
     * Null until the first preload or load creates it. destroy and onActivityDestroyed of its
     * activity set it back to null, after which the next call builds a new one on the current
     * valid activity.
     */
    private HNAd mFullScreenVideoAd;
    /**
     * The activity the HNAd was created with. Only its lifecycle events are forwarded to the ad.
     */
    private Activity mFullScreenVideoActivity;
    /**
     * Reset to false by each loadFullScreenVideo and set by the first onAdClick after it, so
     * onAdClicked reaches the caller at most once per load even if the HNAd reports several
     * clicks.
     */
    private boolean hasClicked = false;
    /**
     * Tells onAdReady whether showAd still has to be called. loadFullScreenVideo sets it true when
     * it shows an already ready ad itself, and false when it has to call loadAd first; onAdReady
     * then shows the ad and sets it true. Preloading leaves it unchanged.
     */
    private boolean adIsReady = false;

    /**
     * The listener is built once and handed to every HNAd this model creates. Lifecycle events
     * received before any HNAd exists are ignored, since each handler checks for one first.
     */
    public ADFullScreenVideoModelOfXiaoK() {
        implIECAdListener = new ImplIECAdListener();
        ActivityLifecycleHelper.getInstance().addActivityLifecycleListener(this);
    }


    /**
     * Fetches the ad without showing it. A missing activity or bad configuration is reported as
     * onADPreError with -1, and an exception from the HNAd calls as -2. Otherwise the outcome
     * arrives later through onAdReady or onAdFailed, as onADPerLoadSuccess or onADPerLoadFailure.
     */
    @Override
    public void preLoadFullScreenVideo(ADPreLoadListener adPreLoadListener) {
        ADLogHelper.i("预加载小K 全屏视频, ADID:" + mConfig.adId);
        Activity activity = getValidActivity();
        if (activity == null) {
            ADLogHelper.e("预加载小K 全屏视频被终止,当前上下文已被销毁");
            if (adPreLoadListener != null) adPreLoadListener.onADPreError(-1, "当前上下文已被销毁");
            return;
        }
        // TextUtils.isEmpty counts null as empty, so a missing appId, adId or platform takes the
        // else branch.
        if (!TextUtils.isEmpty(mConfig.appId) && !TextUtils.isEmpty(mConfig.adId) && !TextUtils.isEmpty(mConfig.platform)) {
            try {
                if (adPreLoadListener != null) adPreLoadListener.onADPreWillLoad();
                if (implIECAdListener == null) {
                    implIECAdListener = new ImplIECAdListener();
                }
                implIECAdListener.setAdPreLoadListener(adPreLoadListener);
                // With the video slot cleared, onAdReady on its own only reports preload success
                // and never calls showAd, so a preload does not put the ad on screen.
                implIECAdListener.setAdFullScreenVideoListener(null);
                // The HNAd stays bound to the activity and listener present when it was created.
                // Later calls reuse it until that activity is destroyed.
                if (mFullScreenVideoAd == null) {
                    mFullScreenVideoAd = new HNAd(activity, implIECAdListener, HNAdType.FULLVIDEO);
                    mFullScreenVideoActivity = activity;
                    ActivityLifecycleHelper.getInstance().addActivityLifecycleListener(this);
                }
                // The result comes back asynchronously to implIECAdListener, whose slots were set
                // just above.
                mFullScreenVideoAd.loadAd(mConfig.adId);
            } catch (Exception e) {
                ADLogHelper.e("预加载小K 全屏视频初始化失败: " + e.getLocalizedMessage());
                // -2 separates an exception thrown while creating or calling the HNAd from the -1
                // used for a missing activity or bad configuration.
                if (adPreLoadListener != null) adPreLoadListener.onADPreError(-2, e.getLocalizedMessage());
            }
        } else {
            ADLogHelper.e("预加载小K 全屏视频失败：小米全屏视频APP_ID/广告位ID配置错误");
            if (adPreLoadListener != null) adPreLoadListener.onADPreError(-1, "广告APP_ID/广告位ID配置错误");
        }
    }

    /**
     * Loads the ad if needed and shows it. If an earlier preload left the HNAd ready, showAd runs
     * at once; otherwise loadAd runs and onAdReady shows the ad when it arrives. Example without
     * preload: the HNAd is created, adIsReady becomes false and loadAd runs; onAdReady reports
     * onAdLoadSuccess, sees false, sets it true and calls showAd. Failures found before loading
     * use onAdFailed with -1 or -2; failures reported by the HNAd use onAdLoadFailed.
     */
    @Override
    public void loadFullScreenVideo(ADFullScreenVideoListener adFullScreenVideoListener) {
        ADLogHelper.i("加载小K全屏视频, ADID:" + mConfig.adId);
        Activity activity = getValidActivity();
        if (activity == null) {
            ADLogHelper.e("拉取小K全屏视频被终止,当前上下文已被销毁");
            if (adFullScreenVideoListener != null)
                adFullScreenVideoListener.onAdFailed(mConfig, -1, "小K全屏视频上下文已被销毁");
            return;
        }
        if (TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId) || TextUtils.isEmpty(mConfig.platform)) {
            if (adFullScreenVideoListener != null)
                adFullScreenVideoListener.onAdFailed(mConfig, -1, "小K全屏视频APP_ID/广告位ID配置错误");
            return;
        }
        hasClicked = false;
        try {
            if (adFullScreenVideoListener != null)
                adFullScreenVideoListener.onAdWillLoad(mConfig);
            if (implIECAdListener == null) {
                implIECAdListener = new ImplIECAdListener();
            }
            // From here on, callbacks go only to the video listener. A result still pending from
            // an earlier preload is therefore reported to this caller instead of the preload
            // listener.
            implIECAdListener.setAdPreLoadListener(null);
            implIECAdListener.setAdFullScreenVideoListener(adFullScreenVideoListener);
            // adIsReady is set before showAd, so a later onAdReady does not show the ad a second
            // time.
            if (mFullScreenVideoAd != null && mFullScreenVideoAd.isReady()) {
                ADLogHelper.i("小K全屏视频广告已准备好，可以直接进行展示");
                adIsReady = true;
                mFullScreenVideoAd.showAd(mConfig.adId, mConfig.sceneId);// 广告位ID、场景ID
            } else {
                // This branch also runs when an HNAd exists but is not ready yet, for example
                // while a preload is still fetching; in that case loadAd is called on it again.
                if (mFullScreenVideoAd == null) {
                    mFullScreenVideoAd = new HNAd(activity, implIECAdListener, HNAdType.FULLVIDEO);
                    mFullScreenVideoActivity = activity;
                    ActivityLifecycleHelper.getInstance().addActivityLifecycleListener(this);
                }
                ADLogHelper.i("小K全屏视频广告未准备好，需要手动拉取广告");
                adIsReady = false;
                mFullScreenVideoAd.loadAd(mConfig.adId);
            }
            implIECAdListener.setAdPreLoadListener(null);
        } catch (Exception e) {
            ADLogHelper.e("小K全屏视频初始化失败: " + e.getLocalizedMessage());
            if (adFullScreenVideoListener != null)
                adFullScreenVideoListener.onAdFailed(mConfig, -2, e.getLocalizedMessage());
        }
    }

    /**
     * Releases the HNAd and forgets its activity, so a later preload or load starts with a new
     * HNAd bound to the then-valid activity.
     */
    @Override
    public void destroy(String sceneId) {
        // The model leaves the lifecycle listeners until it creates its next ad.
        ActivityLifecycleHelper.getInstance().removeActivityLifecycleListener(this);
        if (mFullScreenVideoAd != null) {
            mFullScreenVideoAd.onDestroy();
            mFullScreenVideoAd = null;
            mFullScreenVideoActivity = null;
        }
    }

    /**
     * The single IHNAdListener handed to the HNAd. preLoadFullScreenVideo and loadFullScreenVideo
     * each fill one slot and clear the other, so after either call the callbacks reach one caller
     * listener, and a callback whose slot is null reaches no caller.
     */
    private class ImplIECAdListener implements IHNAdListener {
        private ADPreLoadListener adPreLoadListener;
        private ADFullScreenVideoListener adFullScreenVideoListener;

        public void setAdPreLoadListener(ADPreLoadListener adPreLoadListener) {
            this.adPreLoadListener = adPreLoadListener;
        }

        public ADPreLoadListener getAdPreLoadListener() {
            return adPreLoadListener;
        }

        public void setAdFullScreenVideoListener(ADFullScreenVideoListener adFullScreenVideoListener) {
            this.adFullScreenVideoListener = adFullScreenVideoListener;
        }

        public ADFullScreenVideoListener getAdFullScreenVideoListener() {
            return adFullScreenVideoListener;
        }

        /**
         * Reward events are not passed to either listener.
         */
        @Override
        public void onAdReward() {

        }

        /**
         * A successful show is reported as onAdPlaySuccess, and only to the video listener.
         */
        @Override
        public void onAdShow() {
            ADLogHelper.d("小K全屏视频广告播放成功");
            if (adFullScreenVideoListener != null)
                adFullScreenVideoListener.onAdPlaySuccess(mConfig);
        }

        /**
         * A null error falls back to code -1 and a generic message. Failures from the HNAd use
         * onADPerLoadFailure and onAdLoadFailed, unlike the onADPreError and onAdFailed used for
         * checks made before loading.
         */
        @Override
        public void onAdFailed(HNAdError e) {
            ADLogHelper.d("小K全屏视频广告接收回调：onAdFailed");
            int errorCode = -1;
            String errorMessage = "广告加载失败";
            if (e != null) {
                errorCode = e.getErrorCode();
                errorMessage = e.getErrorMsg();
            }
            if (adPreLoadListener != null) {
                ADLogHelper.e(String.format("预加载小K全屏视频广告失败：code：%s | msg：%s", errorCode, errorMessage));
                adPreLoadListener.onADPerLoadFailure(errorCode, errorMessage);
            }
            if (adFullScreenVideoListener != null) {
                ADLogHelper.e(String.format("小K全屏视频广告加载失败：code：%s | msg：%s", errorCode, errorMessage));
                adFullScreenVideoListener.onAdLoadFailed(mConfig, errorCode, errorMessage);
            }
        }

        @Override
        public void onAdReady() {
            ADLogHelper.d("小K全屏视频广告接收回调：onAdReady");
            if (adPreLoadListener != null) {
                ADLogHelper.d("预加载小K全屏视频广告成功");
                adPreLoadListener.onADPerLoadSuccess();
            }
            if (adFullScreenVideoListener != null) {
                ADLogHelper.d("小K全屏视频广告加载成功");
                adFullScreenVideoListener.onAdLoadSuccess(mConfig);
                // false means loadFullScreenVideo fetched the ad instead of showing it, so the
                // show happens here. true means the ready path already showed it, so showing again
                // is skipped.
                if (mFullScreenVideoAd != null && !adIsReady) {
                    ADLogHelper.i("小K全屏视频广告由于之前未准备好，在拉取成功后，需要手动展示");
                    adIsReady = true;
                    mFullScreenVideoAd.showAd(mConfig.adId, mConfig.sceneId); // 展示广告
                }
            }
        }

        @Override
        public void onAdClick() {
            ADLogHelper.i("小K全屏视频广告被点击");
            // hasClicked belongs to the outer model and is reset only by loadFullScreenVideo, so
            // the first click after each load is reported and later ones are only logged. Clicks
            // while only the preload slot is set leave it unchanged.
            if (adFullScreenVideoListener != null && !hasClicked) {
                ADLogHelper.d("小K全屏视频广告被点击，记录本次点击行为");
                hasClicked = true;
                adFullScreenVideoListener.onAdClicked(mConfig);
            }
        }

        /**
         * Closing is reported only to the video listener.
         */
        @Override
        public void onAdDismissed() {
            ADLogHelper.i("小K全屏视频广告点击关闭");
            if (adFullScreenVideoListener != null) {
                adFullScreenVideoListener.onAdClose(mConfig);
            }
        }
    }

    /**
     * Creation events are not forwarded to the ad.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * Lifecycle events of the HNAd's own activity are forwarded only after the HNAd has been
     * created. Events that arrive earlier, or come from other activities, are dropped.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        if (mFullScreenVideoAd != null && activity == mFullScreenVideoActivity) {
            mFullScreenVideoAd.onStart();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (mFullScreenVideoAd != null && activity == mFullScreenVideoActivity) {
            mFullScreenVideoAd.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (mFullScreenVideoAd != null && activity == mFullScreenVideoActivity) {
            mFullScreenVideoAd.onPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mFullScreenVideoAd != null && activity == mFullScreenVideoActivity) {
            mFullScreenVideoAd.onStop();
        }
    }

    /**
     * The activity's outState bundle is handed to the ad as is.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (mFullScreenVideoAd != null && activity == mFullScreenVideoActivity) {
            mFullScreenVideoAd.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // == matches only the exact activity instance the HNAd was created with, so destroying any
        // other activity leaves the ad in place.
        if (mFullScreenVideoAd != null && activity == mFullScreenVideoActivity) {
            mFullScreenVideoAd.onDestroy();
            // The destroyed ad is dropped, so the next load creates one on a live activity.
            mFullScreenVideoAd = null;
            mFullScreenVideoActivity = null;
        }
    }
}
