/*
 * Abstract base for interstitial ads. The Activity is kept as a weak reference by a wrapper before
 * the matching abstract method runs in the subclass. mPreLoadADListener forwards preload results
 * to BISysHelper.sendADLog. Each record pairs mConfig's scene id, app id, ad id, style and
 * platform with a status code.
 */
package com.synono.sdk.core.ad.model;

import android.app.Activity;

import com.synono.sdk.core.ad.listener.ADInteractionExpressListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.base.ADBaseModel;
import com.synono.sdk.openapi.base.open.helper.BISysHelper;

import java.lang.ref.WeakReference;

/**
 * 插屏 广告父类
 */
public abstract class ADInteractionExpressModel extends ADBaseModel {

    public boolean hasPreLoadAD = false;

    /**
     * Overridable, while loadInteractionExpressAD is final and always stores the Activity first.
     */
    public void preLoadInteractionExpressAD(Activity activity, ADPreLoadListener listener) {
        this.mActivityRef = new WeakReference<>(activity);
        preLoadInteractionExpressAD(listener);
    }

    public abstract void preLoadInteractionExpressAD(ADPreLoadListener listener);

    public final void loadInteractionExpressAD(Activity activity, ADInteractionExpressListener listener) {
        this.mActivityRef = new WeakReference<>(activity);
        loadInteractionExpress(listener);
    }

    public abstract void loadInteractionExpress(ADInteractionExpressListener listener);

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
            // Both error callbacks send code 1000 and drop errorCode and errorMsg, so the record
            // cannot tell them apart.
            BISysHelper.getInstance().sendADLog(mConfig.sceneId, mConfig.appId, mConfig.adId, mConfig.adStyle, mConfig.platform, 1000);
        }

        @Override
        public void onADError(int errorCode, String errorMsg) {
            BISysHelper.getInstance().sendADLog(mConfig.sceneId, mConfig.appId, mConfig.adId, mConfig.adStyle, mConfig.platform, 1000);
        }
    };
}
