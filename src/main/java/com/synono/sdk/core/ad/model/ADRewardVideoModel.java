/*
 * Abstract base for rewarded video ads. A wrapper keeps the Activity as a weak reference and then
 * calls the abstract method that subclasses implement. mPreLoadADListener logs preload outcomes
 * through BISysHelper.sendADLog, with mConfig's scene id, app id, ad id, style and platform and a
 * status code.
 */
package com.synono.sdk.core.ad.model;

import android.app.Activity;

import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.listener.ADRewardVideoListener;
import com.synono.sdk.core.ad.model.base.ADBaseModel;
import com.synono.sdk.openapi.base.open.helper.BISysHelper;

import java.lang.ref.WeakReference;

/**
 * 激励视频 广告父类
 */
public abstract class ADRewardVideoModel extends ADBaseModel {

    public boolean hasPreLoadVideoAD = false;

    /**
     * Not final, unlike loadRewardVideoAD, so a subclass may override this wrapper.
     */
    public void preLoadRewardVideo(Activity activity, ADPreLoadListener listener) {
        this.mActivityRef = new WeakReference<>(activity);
        preLoadRewardVideo(listener);
    }

    public abstract void preLoadRewardVideo(ADPreLoadListener listener);

    public final void loadRewardVideoAD(Activity activity, ADRewardVideoListener listener) {
        this.mActivityRef = new WeakReference<>(activity);
        loadRewardVideo(listener);
    }

    public abstract void loadRewardVideo(ADRewardVideoListener listener);

    // 广告BI小系统
    public ADPreLoadListener mPreLoadADListener = new ADPreLoadListener() {

        @Override
        public void onADPreWillLoad() {
        }

        @Override
        public void onADPerLoadSuccess() {
            BISysHelper.getInstance().sendADLog(mConfig.sceneId, mConfig.appId, mConfig.adId, mConfig.adStyle, mConfig.platform, 2);
        }

        @Override
        public void onADPerLoadFailure(int errorCode, String errorMsg) {
            BISysHelper.getInstance().sendADLog(mConfig.sceneId, mConfig.appId, mConfig.adId, mConfig.adStyle, mConfig.platform, 3);
        }

        @Override
        public void onADPreError(int errorCode, String errorMsg) {
            BISysHelper.getInstance().sendADLog(mConfig.sceneId, mConfig.appId, mConfig.adId, mConfig.adStyle, mConfig.platform, 1000);
        }

        @Override
        public void onADError(int errorCode, String errorMsg) {
            // Both error callbacks log 1000 and leave out errorCode and errorMsg.
            BISysHelper.getInstance().sendADLog(mConfig.sceneId, mConfig.appId, mConfig.adId, mConfig.adStyle, mConfig.platform, 1000);
        }
    };
}
