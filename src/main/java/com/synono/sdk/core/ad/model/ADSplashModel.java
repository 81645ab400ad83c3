/*
 * loadSplashAD stores weak references to the activity and the container in inherited fields, then
 * calls the subclass's loadSplash. Subclasses can read both references without keeping either one
 * alive.
 */
package com.synono.sdk.core.ad.model;

import android.app.Activity;
import android.view.ViewGroup;

import com.synono.sdk.core.ad.listener.ADSplashListener;
import com.synono.sdk.core.ad.model.base.ADBaseModel;

import java.lang.ref.WeakReference;

/**
 * 开屏 广告父类
 */
public abstract class ADSplashModel extends ADBaseModel {

    public final void loadSplashAD(Activity activity, ViewGroup viewGroup, ADSplashListener listener) {
        this.mActivityRef = new WeakReference<>(activity);
        this.mViewGroupRef = new WeakReference<>(viewGroup);
        loadSplash(listener);
    }

    public abstract void loadSplash(ADSplashListener listener);
}
