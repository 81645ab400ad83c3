/*
 * Keeps a process-wide registry of ActivityLifecycleListener objects behind a shared instance that
 * is created when the class loads. Callers add and remove listeners, and read the backing list to
 * deliver events. The list is synchronized, and a listener that is already present by equals is
 * not added again.
 */
package com.synono.sdk.core.ad.xiaok.helper;

import com.synono.sdk.core.ad.xiaok.listener.ActivityLifecycleListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ActivityLifecycleHelper {

    private final List<ActivityLifecycleListener> mActivityLifecycleListenerList;

    /**
     * Created when the class loads, so getInstance never returns null. The public constructor
     * still lets code build separate instances, each with its own list.
     */
    private volatile static ActivityLifecycleHelper helper = new ActivityLifecycleHelper();

    public ActivityLifecycleHelper() {
        this.mActivityLifecycleListenerList = Collections.synchronizedList(new ArrayList<>());
    }

    public static ActivityLifecycleHelper getInstance() {
        return helper;
    }

    public void addActivityLifecycleListener(ActivityLifecycleListener activityLifecycleListener) {
        // Duplicates are found with equals, so registering the same listener twice keeps a single
        // entry.
        if (!mActivityLifecycleListenerList.contains(activityLifecycleListener)) {
            mActivityLifecycleListenerList.add(activityLifecycleListener);
        }
    }

    public void removeActivityLifecycleListener(ActivityLifecycleListener activityLifecycleListener) {
        if (mActivityLifecycleListenerList != null && mActivityLifecycleListenerList.contains(activityLifecycleListener)) {
            // Removes only the first entry that is the very same object (identity), although the
            // contains check above uses equals. Null entries are skipped.
            Iterator<ActivityLifecycleListener> iterator = mActivityLifecycleListenerList.iterator();
            while (iterator.hasNext()) {
                ActivityLifecycleListener listener = iterator.next();
                if (listener != null && listener == activityLifecycleListener) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Returns the live synchronized list, not a copy. As Collections.synchronizedList requires,
     * callers that iterate it must synchronize on the list themselves.
     */
    public List<ActivityLifecycleListener> getActivityLifecycleListenerList() {
        return mActivityLifecycleListenerList;
    }
}
