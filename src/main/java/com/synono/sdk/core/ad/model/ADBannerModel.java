/*
 * Abstract base for banner ads. The final preLoadBannerAD and loaBannerAD entry points store weak
 * references to the Activity and container, then hand off to the subclass's preLoadBannner or
 * loadBanner, which can read those references. Visibility is tracked per container in a static map
 * shared by every banner model.
 */
package com.synono.sdk.core.ad.model;

import android.app.Activity;
import android.view.ViewGroup;

import com.synono.sdk.core.ad.listener.ADBannerListener;
import com.synono.sdk.core.ad.listener.ADPreLoadListener;
import com.synono.sdk.core.ad.model.base.ADBaseModel;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Banner 广告父类
 */
public abstract class ADBannerModel extends ADBaseModel {

    /**
     * Static, so one map serves all banner instances. It is keyed by the container ViewGroup and
     * read by isAdVisible.
     */
    public static Map<Object, Boolean> isAdVisibleMap = new ConcurrentHashMap<>();
    public Map<Object, Boolean> hasPreLoadADMap = new ConcurrentHashMap<>();

    public final void preLoadBannerAD(String sceneId, final Activity activity, ViewGroup viewGroup, ADPreLoadListener listener) {
        // The weak references must be set before the abstract call, since the subclass reads them
        // during it.
        this.mActivityRef = new WeakReference<>(activity);
        this.mViewGroupRef = new WeakReference<>(viewGroup);
        preLoadBannner(sceneId, listener);
    }

    public abstract void preLoadBannner(String sceneId, ADPreLoadListener listener);

    public final void loaBannerAD(String sceneId, final Activity activity, ViewGroup viewGroup, ADBannerListener listener) {
        this.mActivityRef = new WeakReference<>(activity);
        this.mViewGroupRef = new WeakReference<>(viewGroup);
        loadBanner(sceneId, listener);
    }

    public abstract void loadBanner(String sceneId, ADBannerListener listener);

    public abstract boolean hasPreLoadAD(ViewGroup viewGroup);

    public boolean isAdVisible(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return false;
        }
        // A null container, or one never put in the map, counts as not visible.
        if (isAdVisibleMap.containsKey(viewGroup)) {
            return isAdVisibleMap.get(viewGroup);
        } else {
            return false;
        }
    }
}
