/*
 * Shows an interstitial ad through an HNAd of type INTERSTITIAL, with an optional preload that
 * only fetches it. Both entry points require a valid activity and a non-empty appId, adId and
 * platform. Each then points the shared ImplIECAdListener at its own caller listener and clears
 * the other slot. loadInteractionExpress calls showAd directly and never calls loadAd or checks
 * readiness. The HNAd and its activity are kept until destroy or that activity's destruction, and
 * that activity's lifecycle events are forwarded to it meanwhile. hasClicked limits click reports
 * to one per load.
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
import com.synono.sdk.core.ad.listener.ADInteractionExpressListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.ADInteractionExpressModel;
import com.synono.sdk.core.ad.xiaok.helper.ActivityLifecycleHelper;
import com.synono.sdk.core.ad.xiaok.listener.ActivityLifecycleListener;

/**
 * 插屏广告-小K
 */
public class ADInteractionExpressModelOfXiaoK extends ADInteractionExpressModel implements ActivityLifecycleListener {
    /**
     * Wraps the HN interstitial ad. One HNAd is created lazily and reused until its activity is
     * destroyed. Its listener passes callbacks to the caller's current listener.
     */
    private ImplIECAdListener implIECAdListener;
    /**
     * Null until the first preload or load creates it. destroy and onActivityDestroyed of its
     * activity set it back to null, so the next call builds a new one.
     */
    private HNAd mInteractionExpressAd;
    /**
     * The activity the HNAd was created with. Only its lifecycle events are forwarded to the ad.
     */
    private Activity mInteractionExpressActivity;
    /**
     * Reset by each loadInteractionExpress and set by the first reported click after it, so
     * onAdClicked fires at most once per load.
     */
    private boolean hasClicked = false;

    /**
     * The listener is built once here and reused by every HNAd this model creates. Lifecycle
     * events are ignored until an HNAd exists, since each handler checks for one.
     */
    public ADInteractionExpressModelOfXiaoK() {
        implIECAdListener = new ImplIECAdListener();
        ActivityLifecycleHelper.getInstance().addActivityLifecycleListener(this);
    }

    /**
     * Fetches the ad into the HNAd without showing it. A missing activity and bad configuration
     * are reported together as one onADPreError with -1. No try/catch surrounds the HNAd calls, so
     * an exception thrown by them propagates to the caller rather than becoming an error callback.
     */
    @Override
    public void preLoadInteractionExpressAD(ADPreLoadListener adPreLoadListener) {
        ADLogHelper.i("预加载小K横屏广告, ADID:" + mConfig.adId);
        Activity activity = getValidActivity();
        if (activity == null || TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId) || TextUtils.isEmpty(mConfig.platform)) {
            ADLogHelper.e("预加载小K横屏广告被终止,当前上下文已被销毁或APP_ID/广告位ID配置错误");
            if (adPreLoadListener != null)
                adPreLoadListener.onADPreError(-1, "当前上下文已被销毁或APP_ID/广告位ID配置错误");
            return;
        }
        if (adPreLoadListener != null)
            adPreLoadListener.onADPreWillLoad();
        implIECAdListener.setAdPreLoadListener(adPreLoadListener);
        // With the interaction slot cleared, the result of this fetch reaches only the preload
        // listener, through onAdReady or onAdFailed.
        implIECAdListener.setAdInteractionExpressListener(null);
        if (mInteractionExpressAd == null) {
            mInteractionExpressAd = new HNAd(activity, implIECAdListener, HNAdType.INTERSTITIAL);
            mInteractionExpressActivity = activity;
            ActivityLifecycleHelper.getInstance().addActivityLifecycleListener(this);
        }
        // 预加载的广告留在HNAd中，之后的 showAd 直接展示它
        mInteractionExpressAd.loadAd(mConfig.adId);
    }

    /**
     * Shows the ad for this caller. It reports a missing activity and bad configuration separately
     * through onAdFailed with -1, and a thrown exception with -2. Once the preload slot is
     * cleared, HNAd callbacks go to the interaction listener, except onAdReady, which serves only
     * the preload slot.
     */
    @Override
    public void loadInteractionExpress(final ADInteractionExpressListener adInteractionExpressListener) {
        ADLogHelper.i("加载小K横屏广告, ADID:" + mConfig.adId);
        Activity activity = getValidActivity();
        if (activity == null) {
            ADLogHelper.e("拉取小K横屏广告被终止,当前上下文已被销毁");
            if (adInteractionExpressListener != null)
                adInteractionExpressListener.onAdFailed(mConfig, -1, "拉取小K横屏广告被终止,当前上下文已被销毁");
            return;
        }
        if (TextUtils.isEmpty(mConfig.appId) || TextUtils.isEmpty(mConfig.adId) || TextUtils.isEmpty(mConfig.platform)) {
            if (adInteractionExpressListener != null)
                adInteractionExpressListener.onAdFailed(mConfig, -1, "小K横屏广告APP_ID/广告位ID配置错误");
            return;
        }
        // Cleared before showing, so the first click of this show can be reported.
        hasClicked = false;
        try {
            if (adInteractionExpressListener != null)
                adInteractionExpressListener.onAdWillLoad(mConfig);
            if (implIECAdListener == null) {
                implIECAdListener = new ImplIECAdListener();
            }
            implIECAdListener.setAdPreLoadListener(null);
            implIECAdListener.setAdInteractionExpressListener(adInteractionExpressListener);
            // The HNAd keeps the activity and listener from when it was created, until that
            // activity is destroyed.
            if (mInteractionExpressAd == null) {
                mInteractionExpressAd = new HNAd(activity, implIECAdListener, HNAdType.INTERSTITIAL);
                mInteractionExpressActivity = activity;
                ActivityLifecycleHelper.getInstance().addActivityLifecycleListener(this);
            }
            // showAd is called whether or not the HNAd has finished fetching; this path has no
            // readiness check and no loadAd.
            mInteractionExpressAd.showAd(mConfig.adId, mConfig.sceneId); // 广告位ID、场景ID
        } catch (Exception e) {
            ADLogHelper.e("小K横屏广告初始化失败: " + e.getLocalizedMessage());
            if (adInteractionExpressListener != null)
                adInteractionExpressListener.onAdFailed(mConfig, -2, e.getLocalizedMessage());
        }
    }

    /**
     * The IHNAdListener handed to the HNAd. Each entry point fills one slot and clears the other,
     * so callbacks go to the caller of the latest call.
     */
    private class ImplIECAdListener implements IHNAdListener {
        private ADPreLoadListener adPreLoadListener;
        private ADInteractionExpressListener adInteractionExpressListener;

        public void setAdPreLoadListener(ADPreLoadListener adPreLoadListener) {
            this.adPreLoadListener = adPreLoadListener;
        }

        public void setAdInteractionExpressListener(ADInteractionExpressListener adInteractionExpressListener) {
            this.adInteractionExpressListener = adInteractionExpressListener;
        }

        public ADInteractionExpressListener getAdInteractionExpressListener() {
            return adInteractionExpressListener;
        }

        /**
         * Reported as onAdShowSuccess, and only to the interaction listener.
         */
        @Override
        public void onAdShow() {
            ADLogHelper.d("小K 横屏广告展示成功");
            if (adInteractionExpressListener != null)
                adInteractionExpressListener.onAdShowSuccess(mConfig);
        }

        /**
         * A null error becomes code -1 with a generic message. The preload listener gets
         * onADPerLoadFailure without a log line. The interaction listener gets onAdLoadFailed,
         * which differs from the onAdFailed used for checks made before showing.
         */
        @Override
        public void onAdFailed(HNAdError e) {
            ADLogHelper.d("小K 横屏广告接收回调：onAdFailed");
            int errorCode = -1;
            String errorMessage = "广告加载失败";
            if (e != null) {
                errorCode = e.getErrorCode();
                errorMessage = e.getErrorMsg();
            }
            if (adPreLoadListener != null) {
                adPreLoadListener.onADPerLoadFailure(errorCode, errorMessage);
            }
            if (adInteractionExpressListener != null) {
                ADLogHelper.e(String.format("小K 横屏广告加载失败：code：%s | msg：%s", errorCode, errorMessage));
                adInteractionExpressListener.onAdLoadFailed(mConfig, errorCode, errorMessage);
            }
        }

        /**
         * Only the preload slot is served. That slot is null after loadInteractionExpress, so a
         * ready event then reaches no caller listener and triggers no show.
         */
        @Override
        public void onAdReady() {
            ADLogHelper.d("小K 横屏广告接收回调：onAdReady");
            if (adPreLoadListener != null) {
                adPreLoadListener.onADPerLoadSuccess();
            }
        }

        /**
         * Clicks while only the preload slot is set are logged but leave hasClicked unchanged.
         */
        @Override
        public void onAdClick() {
            ADLogHelper.i("小K 横屏广告被点击");
            if (adInteractionExpressListener != null && !hasClicked) {
                ADLogHelper.d("小K 横屏广告被点击，记录本次点击行为");
                hasClicked = true;
                adInteractionExpressListener.onAdClicked(mConfig);
            }
        }

        /**
         * Closing is reported only to the interaction listener.
         */
        @Override
        public void onAdDismissed() {
            ADLogHelper.i("小K 横屏广告关闭");
            if (adInteractionExpressListener != null) {
                adInteractionExpressListener.onAdClose(mConfig);
            }
        }

        /**
         * Reward events are not forwarded.
         */
        @Override
        public void onAdReward() {

        }
    }

    /**
     * Releases and forgets the HNAd and its activity, so the next preload or load builds a new
     * HNAd on the then-valid activity.
     */
    @Override
    public void destroy(String sceneId) {
        // The model leaves the lifecycle listeners until it creates its next ad.
        ActivityLifecycleHelper.getInstance().removeActivityLifecycleListener(this);
        if (mInteractionExpressAd != null) {
            mInteractionExpressAd.onDestroy();
            mInteractionExpressAd = null;
            mInteractionExpressActivity = null;
        }
    }

    /**
     * Creation events are not forwarded to the ad.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * Events that arrive before the HNAd exists, or come from other activities than its own, are
     * dropped.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        if (mInteractionExpressAd != null && activity == mInteractionExpressActivity) {
            mInteractionExpressAd.onStart();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (mInteractionExpressAd != null && activity == mInteractionExpressActivity) {
            mInteractionExpressAd.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (mInteractionExpressAd != null && activity == mInteractionExpressActivity) {
            mInteractionExpressAd.onPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mInteractionExpressAd != null && activity == mInteractionExpressActivity) {
            mInteractionExpressAd.onStop();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // The activity's outState bundle is handed to the ad as is.
        if (mInteractionExpressAd != null && activity == mInteractionExpressActivity) {
            mInteractionExpressAd.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // == matches only the HNAd's own activity instance, so destroying any other activity
        // leaves the ad in place.
        if (mInteractionExpressAd != null && activity == mInteractionExpressActivity) {
            mInteractionExpressAd.onDestroy();
            // The destroyed ad is dropped, so the next load creates one on a live activity.
            mInteractionExpressAd = null;
            mInteractionExpressActivity = null;
        }
    }
}
