/*
 * Holds an ad model's host Activity and container ViewGroup as weak references, plus its online
 * config. It hands the Activity or ViewGroup back only while still available, and subclasses
 * supply per-scene teardown.
 */
package com.synono.sdk.core.ad.model.base;

import android.app.Activity;
import android.view.ViewGroup;

import com.synono.sdk.core.ad.config.ADOnlineConfig;

import java.lang.ref.WeakReference;

public abstract class ADBaseModel {
    public WeakReference<Activity> mActivityRef;
    public WeakReference<ViewGroup> mViewGroupRef;
    public ADOnlineConfig mConfig;

    public void initConfig(ADOnlineConfig config) {
        this.mConfig = config;
    }

    public Activity getValidActivity() {
        WeakReference<Activity> activityRef = mActivityRef;
        if (activityRef != null) {
            Activity activity = activityRef.get();
            // Returns null when the Activity has been collected or is finishing, so callers must
            // handle null before showing anything.
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public ViewGroup getValidViewGroup() {
        WeakReference<ViewGroup> viewGroupRef = mViewGroupRef;
        return viewGroupRef == null ? null : viewGroupRef.get();
    }

    public abstract void destroy(String sceneId);
}
