/*
 * Abstract base for self-rendered native ads. The final wrappers record weak references to the
 * Activity and the target ViewGroup, then call preLoadNative or loadNative in the subclass. Weak
 * references let those objects be collected even while this model lives. mPreLoadADListener
 * reports preload outcomes through BISysHelper.sendADLog, using fields read from mConfig plus a
 * status code.
 */
package com.synono.sdk.core.ad.model;

import android.app.Activity;
import android.view.ViewGroup;

import com.synono.sdk.core.ad.listener.ADNativeListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.base.ADBaseModel;
import com.synono.sdk.openapi.base.open.helper.BISysHelper;

import java.lang.ref.WeakReference;

/**
 * 自渲染 广告父类
 */
public abstract class ADNativeModel extends ADBaseModel {

    public boolean hasPreLoadAD = false;

    public final void preLoadNativeAD(Activity activity, ViewGroup viewGroup, ADPreLoadListener listener) {
        this.mActivityRef = new WeakReference<>(activity);
        this.mViewGroupRef = new WeakReference<>(viewGroup);
        preLoadNative(listener);
    }

    public abstract void preLoadNative(ADPreLoadListener listener);

    /**
     * Each load overwrites the references set by an earlier preload, so the latest Activity and
     * container win.
     */
    public final void loadNativeAD(Activity activity, ViewGroup viewGroup, ADNativeListener listener) {
        this.mActivityRef = new WeakReference<>(activity);
        this.mViewGroupRef = new WeakReference<>(viewGroup);
        loadNative(listener);
    }

    public abstract void loadNative(ADNativeListener listener);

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
            // The error details are not forwarded; only the fixed code 1000 reaches the log.
            BISysHelper.getInstance().sendADLog(mConfig.sceneId, mConfig.appId, mConfig.adId, mConfig.adStyle, mConfig.platform, 1000);
        }
    };
}
