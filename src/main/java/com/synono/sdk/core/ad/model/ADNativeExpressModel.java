/*
 * Abstract base for native template ads. Both final entry points weakly store the Activity and the
 * container ViewGroup, then call preLoadNativeExpress or loadNativeExpress, which subclasses
 * implement and which can read those references. mPreLoadADListener turns preload results into
 * BISysHelper.sendADLog calls. Each call carries the scene, app, ad id, style and platform from
 * mConfig and a status code.
 */
package com.synono.sdk.core.ad.model;

import android.app.Activity;
import android.view.ViewGroup;

import com.synono.sdk.core.ad.listener.ADNativeExpressListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.base.ADBaseModel;
import com.synono.sdk.openapi.base.open.helper.BISysHelper;

import java.lang.ref.WeakReference;

/**
 * 原生模版 广告父类
 */
public abstract class ADNativeExpressModel extends ADBaseModel {

    public boolean hasPreLoadAD = false;

    /**
     * Final, so the references are always stored before the subclass preload runs. Each call
     * replaces any references kept from an earlier call.
     */
    public final void preLoadNativeExpressAD(Activity activity, ViewGroup viewGroup, ADPreLoadListener listener) {
        this.mActivityRef = new WeakReference<>(activity);
        this.mViewGroupRef = new WeakReference<>(viewGroup);
        preLoadNativeExpress(listener);
    }

    public abstract void preLoadNativeExpress(ADPreLoadListener listener);

    public final void loadNativeExpressAD(Activity activity, ViewGroup viewGroup, ADNativeExpressListener listener) {
        this.mActivityRef = new WeakReference<>(activity);
        this.mViewGroupRef = new WeakReference<>(viewGroup);
        loadNativeExpress(listener);
    }

    public abstract void loadNativeExpress(ADNativeExpressListener listener);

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
            // Code 1000 is shared with onADError below, and neither passes errorCode or errorMsg
            // on.
            BISysHelper.getInstance().sendADLog(mConfig.sceneId, mConfig.appId, mConfig.adId, mConfig.adStyle, mConfig.platform, 1000);
        }

        @Override
        public void onADError(int errorCode, String errorMsg) {
            BISysHelper.getInstance().sendADLog(mConfig.sceneId, mConfig.appId, mConfig.adId, mConfig.adStyle, mConfig.platform, 1000);
        }
    };
}
