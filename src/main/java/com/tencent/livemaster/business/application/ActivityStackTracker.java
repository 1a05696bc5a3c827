/*
 * Tracks the app's activities through the Application lifecycle callbacks. Creation appends a weak
 * reference to an ordered list and destruction removes it, so the list runs oldest first and its
 * last entry is the top activity. Start and stop keep a count of started activities and remember
 * the most recently started one. When that count moves from 0 to 1, or drops back to 0, the
 * tracker calls the WNS service from WnsClient with false or true. Weak references let a destroyed
 * activity be garbage-collected even if its list entry remains.
 */
package com.tencent.livemaster.business.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.tencent.livemaster.kernel.cs.wns.WnsClient;
import com.tencent.wns.client.b;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityStackTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Most recently started activity. It is cleared only when that same activity stops, so a newer
     * start that precedes the older stop keeps the newer one.
     */
    private WeakReference<Activity> visibleActivity = null;
    /**
     * Ordered by creation; appended by addActivity and removed by removeActivity. Entries whose
     * activity was collected can remain until destroy or finishActivities.
     */
    private List<WeakReference<Activity>> activities = new ArrayList<>();

    /**
     * Read by each start and stop to skip the foreground and background dispatch. Each start
     * resets it to false, so it covers at most one start.
     */
    private boolean suppressDispatch;
    /**
     * Number of started but not yet stopped activities. Foreground dispatch happens on its 0 to 1
     * step, and background dispatch on its 1 to 0 step.
     */
    private int startedCount;
    public Activity getVisibleActivity() {
        return visibleActivity != null ? visibleActivity.get() : null;
    }

    /**
     * Returns the newest list entry's activity. If that activity was collected, the result is null
     * even when older entries are still alive.
     */
    public Activity getTopActivity() {
        if (activities.size() > 0) {
            WeakReference<Activity> weakActivity = activities.get(activities.size() - 1);
            if (weakActivity != null) {
                return weakActivity.get();
            }
        }
        return null;
    }

    /**
     * Returns the live list rather than a copy, so callers see later additions and removals.
     */
    public List<WeakReference<Activity>> getActivityList() {
        return activities;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.i("ActivityLife", "onCreate:" + activity.getClass().getName());
        addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.i("ActivityLife", "onStart:" + activity.getClass().getName());

        // Recorded on every start, so after A then B start, B is the visible activity.
        visibleActivity = new WeakReference<Activity>(activity);

        // Passes the flag's current value before clearing it below.
        onVisibilityChanged(true, suppressDispatch);

        suppressDispatch = false;

    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.i("ActivityLife", "onResume:" + activity.getClass().getName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.i("ActivityLife", "onPause:" + activity.getClass().getName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.i("ActivityLife", "onStop:" + activity.getClass().getName());

        // Compares by identity, so stopping an older activity after a newer one started leaves the
        // newer one visible.
        if (visibleActivity != null && activity == visibleActivity.get()) {
            visibleActivity = null;
        }

        // Decrements the started count on every stop, even when the visible activity was not
        // cleared.
        onVisibilityChanged(false, suppressDispatch);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // ignored
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);

        Log.i("ActivityLife", "onDestroy:" + activity.getClass().getName());
    }

    /**
     * Ignores an activity that is already listed (compared by identity), so repeated create
     * callbacks do not add duplicates.
     */
    public void addActivity(Activity activity) {
        for (WeakReference<Activity> ref : activities) {
            if (ref.get() == activity) {
                return;
            }
        }

        activities.add(new WeakReference<Activity>(activity));
    }

    /**
     * Removes only the first matching entry. The break is required: removing from an ArrayList
     * during a for-each and then continuing would throw ConcurrentModificationException.
     */
    public void removeActivity(Activity activity) {
        int idx = 0;

        for (WeakReference<Activity> ref : activities) {
            if (ref.get() == activity) {
                activities.remove(idx);
                break;
            }

            idx++;
        }
    }

    /**
     * 关闭所有页面
     */
    public void finishActivities() {
        // Only live activities that are not already finishing get finish(). The later destroy
        // callbacks then find nothing to remove, because the list is cleared below.
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }

        activities.clear();
    }

    private void onVisibilityChanged(boolean visible, boolean suppressDispatch) {
        if (visible) {
            // Post-increment returns the old value. Example: A starts (0 to 1, dispatch), B starts
            // (1 to 2), A stops (2 to 1), B stops (1 to 0, dispatch).
            int count = startedCount++;

            if (count == 0 && !suppressDispatch) {
                dispatchEnterForeground();
            }
        } else {
            startedCount--;

            if (startedCount == 0 && !suppressDispatch) {
                dispatchEnterBackground();
            }

        }
    }

    private void dispatchEnterForeground() {
        b.d("ActivityLife", "dispatchApplicationEnterForeground");
        // Called with false on the foreground transition.
        WnsClient.getInstance().getWnsService().a(false);
    }

    private void dispatchEnterBackground() {
        b.d("ActivityLife", "dispatchApplicationEnterBackground");
        // Called with true on the background transition.
        WnsClient.getInstance().getWnsService().a(true);
    }

}
