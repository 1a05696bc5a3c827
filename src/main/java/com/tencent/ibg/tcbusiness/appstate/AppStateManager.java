/*
 * Tracks whether the app is in the foreground in one static flag and tells registered
 * AppStateListener objects when that flag changes. onEnterForeground reports only a move into the
 * foreground, while refreshState polls the system through checkForeground and reports a change in
 * either direction. Listeners are stored by the ObserverBase parent under the key
 * "OB_KEY_APP_STATE", which addListener, removeListener and notifyListeners all share.
 */
package com.tencent.ibg.tcbusiness.appstate;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.ibg.tcfoundation.base.ObserverBase;
import com.tencent.ibg.tcutils.AppContext;

import java.util.List;

public class AppStateManager extends ObserverBase{
	
	private static AppStateManager instance;
	
	public static AppStateManager getInstance() {
		if (instance == null) {
			instance = new AppStateManager();
		}
		
		return instance;
	}
	
	/**
	 * Static, so isForeground can read it without the instance; it is false until an update method
	 * runs.
	 */
	private static boolean foreground = false;

    /**
     * Notifies with true only on a false-to-true change, so later calls do nothing until
     * refreshState sets the flag back to false.
     */
    public void onEnterForeground() {
        if (!foreground) {
            notifyListeners(true);
        }
        foreground = true;
    }
    
    /**
     * Listeners are notified before the flag is stored, so isForeground still returns the old
     * state inside a callback.
     */
    public void refreshState() {
    	boolean currentForegroundStatus = checkForeground();
    	if (foreground !=  currentForegroundStatus) {
    		notifyListeners(currentForegroundStatus);
    	}
    	
    	foreground = currentForegroundStatus;
    }

    public void addListener(AppStateListener listener) {
        register("OB_KEY_APP_STATE", listener);
    }

    public void removeListener(AppStateListener listener) {
    	unregister("OB_KEY_APP_STATE", listener);
    }

    private void notifyListeners(boolean isEntering) {
    	List<Object> objects = getObservers("OB_KEY_APP_STATE");
		if (objects != null) {
			for (AppStateListener listener : (List<AppStateListener>) (List<?>) objects) {
				listener.onAppStateChange(isEntering);
			}
		}
    }

    /**
     * check if App enter foreground
     */
    public static boolean isForeground() {
        return foreground;
    }

    /**
     * An SDK_INT of 0 or above 20 uses the process importance check; values 1 to 20 compare the
     * top running task's package with this app's package.
     */
    public static boolean checkForeground() {
        if (Build.VERSION.SDK_INT == 0) {
            return isProcessImportant();
        } else if (Build.VERSION.SDK_INT > 20) {
            return isProcessImportant();
        } else {
            return isTopActivityOwnApp();
        }
    }

    /**
     * True only when a running process named exactly like the package reports importance 100; a
     * null process list gives false.
     */
    private static boolean isProcessImportant() {
        Context context = AppContext.get().getApplicationContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> allProcess = am.getRunningAppProcesses();
        if (allProcess != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : allProcess) {
                if (processInfo.processName.equals(packageName)) {
                    if (processInfo.importance == 100) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }

    private static boolean isTopActivityOwnApp() {
        Context context = AppContext.get().getApplicationContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningTasks(1) != null) {
            String topClsName = am.getRunningTasks(1).get(0).topActivity.getPackageName();
            if (!TextUtils.isEmpty(topClsName) && topClsName.equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }

}
