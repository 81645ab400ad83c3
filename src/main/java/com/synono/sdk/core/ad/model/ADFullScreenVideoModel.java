/*
 * Abstract base for full-screen video ads. Each wrapper stores a weak reference to the Activity
 * and then calls the abstract method that subclasses implement. It also supplies
 * mPreLoadADListener, which reports preload outcomes through BISysHelper.sendADLog. Each report
 * carries the scene, app id, ad id, style and platform taken from mConfig, plus a numeric code.
 */
package com.synono.sdk.core.ad.model;

import android.app.Activity;

import com.synono.sdk.core.ad.listener.ADFullScreenVideoListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.base.ADBaseModel;
import com.synono.sdk.openapi.base.open.helper.BISysHelper;

import java.lang.ref.WeakReference;

/**
 * 全屏视频 广告父类
 */
public abstract class ADFullScreenVideoModel extends ADBaseModel {

    public boolean hasPreLoadVideoAD = false;

    /**
     * Not final, unlike loadFullScreenVideoAD, so a subclass may override this wrapper.
     */
    public void preLoadFullScreenVideo(Activity activity, ADPreLoadListener listener) {
        this.mActivityRef = new WeakReference<>(activity);
        preLoadFullScreenVideo(listener);
    }

    public abstract void preLoadFullScreenVideo(ADPreLoadListener listener);

    public final void loadFullScreenVideoAD(Activity activity, ADFullScreenVideoListener listener) {
        this.mActivityRef = new WeakReference<>(activity);
        loadFullScreenVideo(listener);
    }

    public abstract void loadFullScreenVideo(ADFullScreenVideoListener listener);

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
            // The error code and message are not included in the log, so the two error callbacks
            // produce identical records.
            BISysHelper.getInstance().sendADLog(mConfig.sceneId, mConfig.appId, mConfig.adId, mConfig.adStyle, mConfig.platform, 1000);
        }
    };
}
