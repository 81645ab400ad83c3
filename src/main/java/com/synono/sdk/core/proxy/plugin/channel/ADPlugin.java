/*
 * Implements the ad proxy by forwarding each preload, show and hide call unchanged to the matching
 * ad_-prefixed method inherited from ADBasePlugin, which does the actual ad work. Every call keeps
 * its arguments in the same order. The class holds no state of its own, so any pairing between a
 * preload and a later show or hide by the same posIdInfo depends only on the base class.
 */
package com.synono.sdk.core.proxy.plugin.channel;

import android.app.Activity;
import android.view.ViewGroup;

import com.synono.sdk.core.proxy.plugin.base.ADBasePlugin;
import com.synono.sdk.openapi.base.open.bean.ADSize;
import com.synono.sdk.openapi.base.open.listener.BannerListener;
import com.synono.sdk.openapi.base.open.listener.FullScreenVideoListener;
import com.synono.sdk.openapi.base.open.listener.InteractionExpressListener;
import com.synono.sdk.openapi.base.open.listener.NativeExpressListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.listener.RewardVideoListener;
import com.synono.sdk.openapi.base.open.listener.SplashListener;

/**
 * @describe 广告集成层
 */
public class ADPlugin extends ADBasePlugin {
    /**
     * Preloads a banner by size. The overload below takes a parent ViewGroup instead, and each one
     * goes to the ad_preLoadBanner overload with the same parameter types.
     */
    @Override
    public void preLoadBanner(Activity activity, String posIdInfo, ADSize adSize, PreLoadADListener preLoadADListener) {
        ad_preLoadBanner(activity, posIdInfo, adSize, preLoadADListener);
    }

    @Override
    public void preLoadBanner(Activity activity, String posIdInfo, ViewGroup parent, PreLoadADListener preLoadADListener) {
        ad_preLoadBanner(activity, posIdInfo, parent, preLoadADListener);
    }

    /**
     * Reward video, full-screen video and interaction express preloads take no size or container,
     * only the position string and the callback.
     */
    @Override
    public void preLoadRewardVideo(Activity activity, String posIdInfo, PreLoadADListener preLoadADListener) {
        ad_preLoadRewardVideo(activity, posIdInfo, preLoadADListener);
    }

    @Override
    public void preLoadFullScreenVideo(Activity activity, String posIdInfo, PreLoadADListener preLoadADListener) {
        ad_preLoadFullScreenVideo(activity, posIdInfo, preLoadADListener);
    }

    @Override
    public void preLoadInteractionExpress(Activity activity, String posIdInfo, PreLoadADListener preLoadADListener) {
        ad_preLoadInteractionExpress(activity, posIdInfo, preLoadADListener);
    }

    /**
     * Native express is the only preload other than the banner that carries an ADSize.
     */
    @Override
    public void preLoadNativeExpress(Activity activity, String posIdInfo, ADSize adSize, PreLoadADListener preLoadADListener) {
        ad_preLoadNativeExpress(activity, posIdInfo, adSize, preLoadADListener);
    }

    /**
     * Shows a splash without a container. The next overload adds a parent ViewGroup placed before
     * posIdInfo, matching the order ad_showSplash expects.
     */
    @Override
    public void showSplash(Activity activity, String posIdInfo, SplashListener splashListener) {
        ad_showSplash(activity, posIdInfo, splashListener);
    }

    @Override
    public void showSplash(Activity activity, ViewGroup parent, String posIdInfo, SplashListener splashListener) {
        ad_showSplash(activity, parent, posIdInfo, splashListener);
    }

    /**
     * Banner show takes the size or parent before posIdInfo, unlike preLoadBanner, where posIdInfo
     * comes first.
     */
    @Override
    public void showBanner(Activity activity, ADSize adSize, String posIdInfo, BannerListener bannerListener) {
        ad_showBanner(activity, adSize, posIdInfo, bannerListener);
    }

    @Override
    public void showBanner(Activity activity, ViewGroup parent, String posIdInfo, BannerListener bannerListener) {
        ad_showBanner(activity, parent, posIdInfo, bannerListener);
    }

    /**
     * Hiding is addressed by posIdInfo alone and takes no activity argument.
     */
    @Override
    public void hideBanner(String posIdInfo) {
        ad_hideBanner(posIdInfo);
    }

    @Override
    public void showRewardVideo(Activity activity, String posIdInfo, RewardVideoListener rewardVideoListener) {
        ad_showRewardVideo(activity, posIdInfo, rewardVideoListener);
    }

    @Override
    public void showFullScreenVideo(Activity activity, String posIdInfo, FullScreenVideoListener fullScreenVideoListener) {
        ad_showFullScreenVideo(activity, posIdInfo, fullScreenVideoListener);
    }

    @Override
    public void showInteractionExpress(Activity activity, String posIdInfo, InteractionExpressListener interactionExpressListener) {
        ad_showInteractionExpress(activity, posIdInfo, interactionExpressListener);
    }

    /**
     * Native express show puts the ADSize before posIdInfo, the reverse of preLoadNativeExpress.
     */
    @Override
    public void showNativeExpress(Activity activity, ADSize adSize, String posIdInfo, NativeExpressListener nativeExpressListener) {
        ad_showNativeExpress(activity, adSize, posIdInfo, nativeExpressListener);
    }

    @Override
    public void hideNativeExpress(String posIdInfo) {
        // Like hideBanner, this takes only the position string.
        ad_hideNativeExpress(posIdInfo);
    }
}
