package com.synono.sdk.openapi.base.open.proxy;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.synono.sdk.openapi.base.open.bean.ADSize;
import com.synono.sdk.openapi.base.open.listener.BannerListener;
import com.synono.sdk.openapi.base.open.listener.FullScreenVideoListener;
import com.synono.sdk.openapi.base.open.listener.InteractionExpressListener;
import com.synono.sdk.openapi.base.open.listener.NativeExpressListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.listener.RewardVideoListener;
import com.synono.sdk.openapi.base.open.listener.SplashListener;

/**
 * 广告代理
 */
public interface ADBaseProxy {

    void initAD(Application application);

    void preLoadBanner(Activity activity, String posId, ADSize adSize, PreLoadADListener listener);

    void preLoadBanner(Activity activity, String posId, ViewGroup viewGroup, PreLoadADListener listener);

    void preLoadRewardVideo(Activity activity, String posId, PreLoadADListener listener);

    void preLoadFullScreenVideo(Activity activity, String posId, PreLoadADListener listener);

    void preLoadInteractionExpress(Activity activity, String posId, PreLoadADListener listener);

    void preLoadNativeExpress(Activity activity, String posId, ADSize adSize, PreLoadADListener listener);

    void showSplash(Activity activity, String posId, SplashListener listener);

    void showSplash(Activity activity, ViewGroup viewGroup, String posId, SplashListener listener);

    void showBanner(Activity activity, ADSize adSize, String posId, BannerListener listener);

    void showBanner(Activity activity, ViewGroup viewGroup, String posId, BannerListener listener);

    void hideBanner(String posId);

    void showRewardVideo(Activity activity, String posId, RewardVideoListener listener);

    void showFullScreenVideo(Activity activity, String posId, FullScreenVideoListener listener);

    void showInteractionExpress(Activity activity, String posId, InteractionExpressListener listener);

    void showNativeExpress(Activity activity, ADSize adSize, String posId, NativeExpressListener listener);

    void hideNativeExpress(String posId);
}
