/*
 * Adapts one HNAd reward video ad to the shared reward video model. preLoadRewardVideo and
 * loadRewardVideo both check the activity and the appId/adId/platform config. Each then points the
 * single ImplIECAdListener at that caller's listener and clears the other listener, so the latest
 * call decides who hears the SDK callbacks. They then call loadAd or showAd on the one shared
 * HNAd. The adIsReady flag links the two sides: when a load finds the ad unready, the next
 * onAdReady shows it. Lifecycle events reach the ad only from the activity that created it, and
 * destroy or that activity's destruction drops the ad so the next call builds a new one.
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
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.listener.ADRewardVideoListener;
import com.synono.sdk.core.ad.model.ADRewardVideoModel;
import com.synono.sdk.core.ad.xiaok.helper.ActivityLifecycleHelper;
import com.synono.sdk.core.ad.xiaok.listener.ActivityLifecycleListener;

/**
 * Wraps one reusable HNAd reward video and routes its callbacks to whichever caller listener was
 * set last. Each instance registers itself for activity lifecycle events so the ad gets those of
 * its own activity too.
 */
public class ADRewardVideoModelOfXiaoK extends ADRewardVideoModel implements ActivityLifecycleListener {

    /**
     * Reset at the start of each loadRewardVideo, so onAdClick reports at most one click per load
     * to the reward video listener.
     */
    private boolean hasClicked = false;//点击行为

    /**
     * True once a show has been requested. False means loadRewardVideo found the ad unready, and
     * the next onAdReady with a reward listener set must call showAd itself.
     */
    private boolean adIsReady = false; //广告是否准备好展示
    /**
     * Handed to HNAd when the ad is created and kept by it, so callbacks are redirected by
     * swapping the listeners inside this object rather than by making a new one.
     */
    private ImplIECAdListener implIECAdListener;//IEC广告回调
    private HNAd mRewardVideoAd;//激励视频广告
    /**
     * Used only to match lifecycle events to the ad's own activity, and cleared together with the
     * ad.
     */
    private Activity mRewardVideoActivity;//激励视频广告所属的Activity

    public ADRewardVideoModelOfXiaoK() {
        implIECAdListener = new ImplIECAdListener();
        ActivityLifecycleHelper.getInstance().addActivityLifecycleListener(this);
    }

    @Override
    public void destroy(String sceneId) {
        // The model leaves the lifecycle listeners until it creates its next ad.
        ActivityLifecycleHelper.getInstance().removeActivityLifecycleListener(this);
        // With no ad yet, destroy only unregisters. Otherwise it clears both references, so the
        // next preload or load creates a fresh HNAd.
        if (this.mRewardVideoAd != null) {
            this.mRewardVideoAd.onDestroy();
            this.mRewardVideoAd = null;
            this.mRewardVideoActivity = null;
        }
    }

    @Override
    public void preLoadRewardVideo(ADPreLoadListener listener) {
        ADLogHelper.i("预加载小K激励视频, ADID:" + this.mConfig.adId);

        // A null activity fails the preload with code -1 before any SDK call.
        final Activity activity = getValidActivity();
        if (activity == null) {
            ADLogHelper.e("预加载小K激励视频被终止,当前上下文已被销毁");
            if (listener != null) {
                listener.onADPreError(-1, "激励视频上下文已被销毁");
            }
            return;
        }

        // Each of the three config strings must be non-empty: null or "" fails with -1, and no ad
        // is created.
        if (TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId) || TextUtils.isEmpty(mConfig.platform)) {
            ADLogHelper.e("预加载小K激励视频失败：" + "激励视频APP_ID/广告位ID配置错误");
            if (listener != null) {
                listener.onADPreError(-1, "激励视频APP_ID/广告位ID配置错误");
            }
            return;
        }

        try {
            if (listener != null) {
                // onADPreWillLoad fires before any SDK work, so if a later step throws, the same
                // listener also gets onADPreError with -2.
                listener.onADPreWillLoad();
            }

            if (this.implIECAdListener == null) {
                this.implIECAdListener = new ImplIECAdListener();
            }
            this.implIECAdListener.setAdPreLoadListener(listener);
            // Clearing the reward listener means onAdReady from this load only reports preload
            // success and never shows the ad.
            this.implIECAdListener.setAdRewardVideoListener(null);

            // Created once and then reused until its activity is destroyed. It stays bound to the
            // activity and listener from its creation.
            if (this.mRewardVideoAd == null) {
                this.mRewardVideoAd = new HNAd(activity, this.implIECAdListener, HNAdType.REWARDVIDEO);
                this.mRewardVideoActivity = activity;
                ActivityLifecycleHelper.getInstance().addActivityLifecycleListener(this);
            }
            // loadAd runs on every preload, even when the ad already exists.
            this.mRewardVideoAd.loadAd(this.mConfig.adId);
        } catch (Exception e) {
            ADLogHelper.e("预加载小K激励视频初始化失败: " + e.getLocalizedMessage());
            if (listener != null) {
                listener.onADPreError(-2, e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void loadRewardVideo(ADRewardVideoListener listener) {
        ADLogHelper.i("加载小K激励视频, ADID:" + this.mConfig.adId);

        final Activity activity = getValidActivity();
        if (activity == null) {
            ADLogHelper.e("拉取小K激励视频被终止,当前上下文已被销毁");
            if (listener != null) {
                listener.onAdFailed(this.mConfig, -1, "小K激励视频上下文已被销毁");
            }
            return;
        }

        if (TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId) || TextUtils.isEmpty(mConfig.platform)) {
            if (listener != null) {
                listener.onAdFailed(this.mConfig, -1, "小K激励视频APP_ID/广告位ID配置错误");
            }
            return;
        }

        // A new load starts a new click count.
        this.hasClicked = false;
        try {
            if (listener != null) {
                listener.onAdWillLoad(this.mConfig);
            }

            if (this.implIECAdListener == null) {
                this.implIECAdListener = new ImplIECAdListener();
            }
            // A preload still in flight now reports its result to this load's listener instead of
            // the preload listener.
            this.implIECAdListener.setAdPreLoadListener(null);
            this.implIECAdListener.setAdRewardVideoListener(listener);

            // An ad that is already loaded is shown at once. Setting adIsReady to true stops a
            // later onAdReady from calling showAd a second time.
            if (this.mRewardVideoAd != null && this.mRewardVideoAd.isReady()) {
                ADLogHelper.i("小K激励视频广告已准备好，可以直接进行展示");
                this.adIsReady = true;
                this.mRewardVideoAd.showAd(this.mConfig.adId, this.mConfig.sceneId);
            } else {
                if (this.mRewardVideoAd == null) {
                    this.mRewardVideoAd = new HNAd(activity, this.implIECAdListener, HNAdType.REWARDVIDEO);
                    this.mRewardVideoActivity = activity;
                    ActivityLifecycleHelper.getInstance().addActivityLifecycleListener(this);
                }
                ADLogHelper.i("小K激励视频广告未准备好，需要手动拉取广告");
                // Example: the first load with no ad creates it and calls loadAd; onAdReady then
                // sends onAdLoadSuccess and, seeing adIsReady false, calls showAd.
                this.adIsReady = false;
                this.mRewardVideoAd.loadAd(this.mConfig.adId);
            }
        } catch (Exception e) {
            ADLogHelper.e("小K激励视频初始化失败: " + e.getLocalizedMessage());
            if (listener != null) {
                listener.onAdFailed(this.mConfig, -2, e.getLocalizedMessage());
            }
        }
    }


    /**
     * Nothing is forwarded on creation: the ad is built inside a load call from an activity that
     * already exists.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the events of the ad's own activity reach it. Events that arrive before the first
        // load are dropped, because the ad does not exist yet.
        if (this.mRewardVideoAd != null && activity == this.mRewardVideoActivity) {
            this.mRewardVideoAd.onStart();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (this.mRewardVideoAd != null && activity == this.mRewardVideoActivity) {
            this.mRewardVideoAd.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (this.mRewardVideoAd != null && activity == this.mRewardVideoActivity) {
            this.mRewardVideoAd.onPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (this.mRewardVideoAd != null && activity == this.mRewardVideoActivity) {
            this.mRewardVideoAd.onStop();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (this.mRewardVideoAd != null && activity == this.mRewardVideoActivity) {
            // Passes the caller's Bundle straight through, so the SDK writes its state into the
            // same outState.
            this.mRewardVideoAd.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The destroyed ad is dropped, so the next load creates one on a live activity.
        if (this.mRewardVideoAd != null && activity == this.mRewardVideoActivity) {
            this.mRewardVideoAd.onDestroy();
            this.mRewardVideoAd = null;
            this.mRewardVideoActivity = null;
        }
    }


    /**
     * Keeps one preload listener and one reward listener. Preload and load each set one and clear
     * the other, so each SDK callback goes to the listener of the latest call.
     */
    private class ImplIECAdListener implements IHNAdListener {

        private ADPreLoadListener adPreLoadListener;
        private ADRewardVideoListener adRewardVideoListener;

        public void setAdPreLoadListener(ADPreLoadListener listener) {
            adPreLoadListener = listener;
        }

        public ADPreLoadListener getAdPreLoadListener() {
            return adPreLoadListener;
        }

        public void setAdRewardVideoListener(ADRewardVideoListener listener) {
            adRewardVideoListener = listener;
        }

        public ADRewardVideoListener getAdRewardVideoListener() {
            return adRewardVideoListener;
        }

        @Override
        public void onAdReady() {
            ADLogHelper.d("小K激励视频广告接收回调：onAdReady");

            if (adPreLoadListener != null) {
                ADLogHelper.d("预加载小K激励视频广告成功");
                adPreLoadListener.onADPerLoadSuccess();
            }


            if (adRewardVideoListener != null) {
                ADLogHelper.d("小K激励视频广告加载成功");
                adRewardVideoListener.onAdLoadSuccess(mConfig);

                // The ad is shown here only when loadRewardVideo could not show it. Setting
                // adIsReady first keeps a repeated onAdReady from showing it twice.
                if (mRewardVideoAd != null && adIsReady == false) {
                    ADLogHelper.i("小K激励视频广告由于之前未准备好，在拉取成功后，需要手动展示");
                    adIsReady = true;
                    mRewardVideoAd.showAd(mConfig.adId, mConfig.sceneId);
                }
            }
        }

        @Override
        public void onAdFailed(HNAdError hnAdError) {
            ADLogHelper.d("小K激励视频广告接收回调：onAdFailed");

            // These defaults are reported when the SDK passes a null error.
            int code = -1;
            String msg = "广告加载失败";

            if (hnAdError != null) {
                code = hnAdError.getErrorCode();
                msg = hnAdError.getErrorMsg();
            }

            // Failure goes to whichever listener the latest preload or load installed.
            if (adPreLoadListener != null) {
                ADLogHelper.e(String.format("预加载小K激励视频广告失败：code：%s | msg：%s", code, msg));
                adPreLoadListener.onADPerLoadFailure(code, msg);
            }

            if (adRewardVideoListener != null) {
                ADLogHelper.e(String.format("小K激励视频广告加载失败：code：%s | msg：%s", code, msg));
                adRewardVideoListener.onAdLoadFailed(mConfig, code, msg);
            }
        }

        @Override
        public void onAdShow() {
            ADLogHelper.d("小K激励视频广告播放成功");

            if (adRewardVideoListener != null) {
                adRewardVideoListener.onAdPlaySuccess(mConfig);
            }
        }

        @Override
        public void onAdReward() {
            ADLogHelper.d("小K激励视频广告发放激励");

            if (adRewardVideoListener != null) {
                adRewardVideoListener.onAdRewardVerify(mConfig);
            }
        }

        @Override
        public void onAdClick() {
            ADLogHelper.i("小K激励视频广告被点击");

            // Only the first click since the last loadRewardVideo is forwarded; later clicks are
            // just logged.
            if (adRewardVideoListener != null && hasClicked == false) {
                ADLogHelper.d("小K激励视频广告被点击，记录本次点击行为");
                hasClicked = true;
                adRewardVideoListener.onAdClicked(mConfig);
            }
        }

        @Override
        public void onAdDismissed() {
            ADLogHelper.i("小K激励视频广告点击关闭");

            // Close is reported only to a load listener; after a preload nothing is told.
            if (adRewardVideoListener != null) {
                adRewardVideoListener.onAdClose(mConfig);
            }
        }
    }

}
