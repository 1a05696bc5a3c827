/*
 * Forwards activity lifecycle events to AppStateManager. Each activity start reports entering the
 * foreground, and each stop asks AppStateManager to refresh its state. The other callbacks do
 * nothing. LiveSdk.init registers one instance with the Application.
 */
package com.tencent.ibg.voov.livecore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.ibg.tcbusiness.appstate.AppStateManager;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppStateManager.getInstance().onEnterForeground();
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        AppStateManager.getInstance().refreshState();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
