package com.tencent.livemaster;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher does and follows each activity it starts (splash, then home);
 * gives the last one. Robolectric starts no service on bindService; the download service is
 * bound as a device binds it.
 */
public final class Launcher {

    public static Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a bound service starts as on a device: the downloader's service, in this process
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        for (int i = 0; intent != null && i < 5; i++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            intent = null;
            long end = System.currentTimeMillis() + 5000;
            while (intent == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
                intent = shadowOf(activity).getNextStartedActivity();
                if (intent == null) {
                    intent = shadowOf(app).getNextStartedActivity();
                }
            }
        }
        return activity;
    }
}
