/*
 * Holds exactly one instance of each ad wrapper type, built when the manager is built and never
 * replaced. Every caller asking for an ad type therefore gets the same wrapper, with the same load
 * state and listeners. ADTool keeps a single ADManager, so in practice these wrappers are shared
 * by the whole process.
 */
package com.synono.sdk.core.ad;

import com.synono.sdk.core.ad.wrapper.ADBannerWrapper;
import com.synono.sdk.core.ad.wrapper.ADConfigWrapper;
import com.synono.sdk.core.ad.wrapper.ADFullScreenVideoWrapper;
import com.synono.sdk.core.ad.wrapper.ADInteractionExpressWrapper;
import com.synono.sdk.core.ad.wrapper.ADNativeExpressWrapper;
import com.synono.sdk.core.ad.wrapper.ADRewardVideoWrapper;
import com.synono.sdk.core.ad.wrapper.ADSplashWrapper;

/**
 * 广告包装器管理：每种包装器只有一个实例（包装器保存加载进度、监听与平台模型）
 */
public class ADManager {

    /**
     * All seven fields are final and created eagerly. The getters only return them, so there is no
     * lazy creation and a getter never returns null.
     */
    private final ADConfigWrapper configWrapper = new ADConfigWrapper();
    private final ADSplashWrapper splashWrapper = new ADSplashWrapper();
    private final ADBannerWrapper bannerWrapper = new ADBannerWrapper();
    private final ADRewardVideoWrapper rewardVideoWrapper = new ADRewardVideoWrapper();
    private final ADFullScreenVideoWrapper fullScreenVideoWrapper = new ADFullScreenVideoWrapper();
    private final ADInteractionExpressWrapper interactionExpressWrapper = new ADInteractionExpressWrapper();
    private final ADNativeExpressWrapper nativeExpressWrapper = new ADNativeExpressWrapper();

    public ADConfigWrapper getConfigWrapper() {
        return configWrapper;
    }

    public ADSplashWrapper getSplashWrapper() {
        return splashWrapper;
    }

    public ADBannerWrapper getBannerWrapper() {
        return bannerWrapper;
    }

    public ADRewardVideoWrapper getRewardVideoWrapper() {
        return rewardVideoWrapper;
    }

    public ADFullScreenVideoWrapper getFullScreenVideoWrapper() {
        return fullScreenVideoWrapper;
    }

    public ADInteractionExpressWrapper getInteractionExpressWrapper() {
        return interactionExpressWrapper;
    }

    public ADNativeExpressWrapper getNativeExpressWrapper() {
        return nativeExpressWrapper;
    }
}
