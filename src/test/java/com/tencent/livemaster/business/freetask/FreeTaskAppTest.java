/*
 * Prepares config-center answers: a start check naming modules 2000 and 2003, and one download
 * answer whose JSON holds the keys of both. It then signs in user 4244, launches from the launch
 * intent, opens whatever the splash starts, and waits until both config providers hold data. After
 * marking the process as foreground, it has the server push a business message to 4244, waits for
 * PopupContainerActivity to be started, checks the popup texts and taps close.
 */
package com.tencent.livemaster.business.freetask;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tencent.ibg.livemaster.pb.PBConfigUpdateCheck;
import com.tencent.ibg.livemaster.pb.PBConfigUpdateDownload;
import com.tencent.ibg.livemaster.pb.PBUserMsg;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.configcenter.logic.ConfigLogicImpl;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.popup.ui.PopupContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.util.Collections;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in user at home: the server's free-task push (bizid 1005) opens the task popup the config describes; its close button closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class, qualifiers = "w360dp-h640dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeTaskAppTest {

    @Test
    public void taskPushShowsPopupThatCloses() throws Exception {
        LocalServer local = com.tencent.livemaster.business.login.Screens.server();
        // the config center's start check names the Me-page (2000) and task-popup (2003) modules;
        // the stand-in answers every download with the one file, which holds the keys of both
        PBConfigUpdateCheck.UpdateCheckResponse check = new PBConfigUpdateCheck.UpdateCheckResponse();
        // One module per id, with package ids "p2000" and "p2003", each flagged as an update.
        for (int bid : new int[]{2000, 2003}) {
            PBConfigUpdateCheck.ResModule module = new PBConfigUpdateCheck.ResModule();
            module.bid.set(bid);
            module.package_id.set("p" + bid);
            module.is_update.set(true);
            check.module.add(module);
        }
        local.put(ConfigLogicImpl.CMD_CONFIG + "_" + ConfigLogicImpl.SUBCMD_CHECK, check.toByteArray());
        PBConfigUpdateDownload.UpdateDownloadResponse download = new PBConfigUpdateDownload.UpdateDownloadResponse();
        // The download answer names "p1" whatever package is asked for; both modules get this same
        // content.
        download.info.package_id.set("p1");
        download.info.signature.set("s1");
        download.info.resource_type.set(2);
        // first_live is the key the push's task_id names below; the %d in its English wording is
        // expected to show as 50, the push's coin value.
        download.info.content.set("{\"task_item\":1,\"my_video_item\":1,"
                + "\"first_live\":{\"PicKey\":\"task_banner\",\"Wording\":{\"en\":\"Watch a live for %d coins\"}}}");
        local.put(ConfigLogicImpl.CMD_CONFIG + "_" + ConfigLogicImpl.SUBCMD_DOWNLOAD, download.toByteArray());
        // Signed in before launch, so the splash starts as a signed-in user.
        Screens.signIn(local, 4244);

        Application app = RuntimeEnvironment.getApplication();
        Activity splash = Screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda store a value, because captured locals must be
        // effectively final; the first non-null intent from the splash ends the wait.
        Screens.waitFor(() -> (started[0] = Screens.next(splash)) != null);
        Screens.open(started[0]);
        // getTaskPopupItem is called twice because the first call can return null while its module
        // is still loading.
        Screens.waitFor(() -> ServiceLocator.getMePageProvider().getConfig() != null
                && ServiceLocator.getTaskPopupConfigProvider().getTaskPopupItem("first_live") != null   // the two modules land in either order
                && ServiceLocator.getTaskPopupConfigProvider().getTaskPopupItem("first_live").getPicKey() != null);

        // The process is marked as foreground before the push arrives.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        // the push: a business message, its last four bytes past the message
        PBUserMsg.PushNotification push = new PBUserMsg.PushNotification();
        // Matches the user signed in above.
        push.uin.set(4244);
        push.bizid.set("1005");
        push.pushid.set("push-1");
        // "coin" 50 and "total_coin" 200 are the numbers the popup texts are checked for.
        push.extra.set("{\"task_id\":\"first_live\",\"coin\":50,\"total_coin\":200}");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(push.toByteArray());
        body.write(new byte[4]);
        // Addressed to 4244, the same user as push.uin.
        local.server.push(4244, 12547, 1, body.toByteArray());

        // Cleared so the wait accepts only the popup, not the intent the splash started.
        started[0] = null;
        Screens.waitFor(() -> {
            // Each call takes one recorded intent off the queue, so any started activity other
            // than the popup is dropped.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(PopupContainerActivity.class.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        PopupContainerActivity container = Screens.open(started[0]);
        Screens.show(container, "freetask-popup");
        String texts = Screens.texts(container);
        assertTrue(texts.contains("Watch a live for 50 coins"));
        assertTrue(texts.contains("Earn 200 more coins"));
        container.findViewById(R.id.popup_close_btn).performClick();
        // Closing is checked through isFinishing, set by finish() on the container.
        assertTrue(container.isFinishing());
        local.stop();
    }
}
