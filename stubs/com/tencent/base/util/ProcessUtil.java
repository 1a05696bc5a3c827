// Stand-in for the maker's com.tencent.base.util.ProcessUtil: tells whether the calling process is
// the app's main one (named after the package).
package com.tencent.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class ProcessUtil {
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
