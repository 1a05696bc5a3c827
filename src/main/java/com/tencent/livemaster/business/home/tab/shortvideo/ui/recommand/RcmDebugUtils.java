/*
 * Toggles a saved debug mode for recommendations from a typed command string, then quits the app.
 * The flag is kept in two places: the StoreManager key and the static debugEnabled field, which is
 * read once when the class loads. enableDebug and disableDebug write both places.
 * handleDebugCommand only acts on the command that flips the saved value.
 */
package com.tencent.livemaster.business.home.tab.shortvideo.ui.recommand;

import android.content.Context;
import android.widget.Toast;

import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.business.application.CustomApplication;

public class RcmDebugUtils {

    /**
     * Read once when the class initialises, so this copy only follows later changes made through
     * enableDebug or disableDebug.
     */
    public static boolean debugEnabled = StoreManager.getBoolean("KEY_RCM_DEBUG_CONFIG", false);


    public static void handleDebugCommand(Context context, String packageName) {
        if (StringUtil.isEmpty(packageName)) return;
        if (!packageName.contains("rcmdebug")) return;
        // Branches on the saved value, not on debugEnabled. For example, "enable rcmdebug" does
        // nothing while the saved flag is already true, and so does any other text containing
        // "rcmdebug".
        if (StoreManager.getBoolean("KEY_RCM_DEBUG_CONFIG", false)) {
            if ("disable rcmdebug".equalsIgnoreCase(packageName)) {
                disableDebug();
                debugEnabled = false;
                Toast.makeText(context, "Close RCM Debug Model,Restart App", Toast.LENGTH_SHORT).show();
                restartApp();
            }
        } else {
            if ("enable rcmdebug".equalsIgnoreCase(packageName)) {
                enableDebug();
                debugEnabled = true;
                Toast.makeText(context, "Open RCM Debug Model,Restart App", Toast.LENGTH_SHORT).show();
                restartApp();
            }
        }
    }

    public static void disableDebug() {
        StoreManager.putBoolean("KEY_RCM_DEBUG_CONFIG", false);
        debugEnabled = false;
    }

    public static void enableDebug() {
        StoreManager.putBoolean("KEY_RCM_DEBUG_CONFIG", true);
        debugEnabled = true;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Posts quitApp to run 1000 ms later instead of quitting inline, so the calling command
     * handler returns first.
     */
    private static void restartApp() {
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomApplication.getInstance().quitApp();
            }
        }, 1000L);

    }
}
