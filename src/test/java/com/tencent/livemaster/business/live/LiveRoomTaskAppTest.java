/*
 * Drives the room's watch-time task popup against LiveRoomRun's local server. Each test stores a
 * task list under 65282/161 and, for a claim, an award under 65281/2, then opens the room from
 * Launcher's home screen, taps the task button and reads the latest dialog's texts. The first test
 * swaps the stored list before claiming, so the popup reads the claimed state when it refreshes
 * after the award. It also records the views the popup adds, to catch the short-lived coin gain.
 * Each test stops its server at the end.
 */
package com.tencent.livemaster.business.live;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ibg.livemaster.pb.PBRoomTask;
import com.tencent.livemaster.Launcher;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The room's watch-time tasks: the task button opens the popup with the server's three stages;
 * claiming the done one asks for its award and shows the coins gained.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveRoomTaskAppTest {

    /** Stages of 5, 10 and 20 minutes, as many as the given states (1 running, 2 done, 3 claimed). */
    private static PBRoomTask.GetWatchTaskRsp tasks(int... status) {
        // Every stage gets id i+1, a time in seconds and 10 coins per step. For tasks(3, 2, 1) the
        // second entry is id "2", 600 s, 20 coins and status done, which is what the award "2" and
        // the "+20 coins" check rely on. More than three states runs past minutes and throws; no
        // states gives an empty task list.
        PBRoomTask.GetWatchTaskRsp rsp = new PBRoomTask.GetWatchTaskRsp();
        rsp.watch_sum_time.set(700);
        rsp.more_coins.set(60);
        int[] minutes = {5, 10, 20};
        for (int i = 0; i < status.length; i++) {
            PBRoomTask.RewardTask task = new PBRoomTask.RewardTask();
            task.task_id.set(String.valueOf(i + 1));
            task.time.set(minutes[i] * 60);
            task.coins.set(10 * (i + 1));
            task.status.set(status[i]);
            rsp.task_list.add(task);
        }
        return rsp;
    }

    @Test
    public void taskPopupShowsTheStagesAndClaimsTheDoneOne() throws Exception {
        LiveRoomRun run = new LiveRoomRun();
        // answer joins command and sub-command in decimal, so this is stored as "65282_161", the
        // same form receivedFrames reports below as "65281_2".
        run.answer(65282, 161, tasks(3, 2, 1));
        PBRoomTask.GetTaskAwardRsp award = new PBRoomTask.GetTaskAwardRsp();
        award.task_id.set("2");
        run.answer(65281, 2, award);

        run.open(Launcher.start());
        // The button may not exist on the first polls, so it is looked up on each poll before its
        // texts are searched for "claim".
        Screens.waitFor(() -> run.find(R.id.room_task_plugin) != null
                && run.texts(run.find(R.id.room_task_plugin)).contains("claim"));
        run.find(R.id.room_task_plugin).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        View window = popup.getWindow().getDecorView();
        Screens.waitFor(() -> run.texts(window).contains("Earn 60 more coins"));
        LiveRoomRun.show(window, "live-task-popup");
        View second = window.findViewById(R.id.stage_two);
        assertTrue(run.texts(second).contains("10 min"));

        // the server's tasks after the award: the second one claimed
        run.answer(65282, 161, tasks(3, 3, 1));
        // the coins gained show for 2 s: the window is drawn as they come in
        List<View> gains = new ArrayList<>();
        ((ViewGroup) window.findViewById(R.id.title).getParent()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Each added child is kept, and the whole window is measured and laid out at its
                // current size before it is drawn, so the new child has a size in the picture.
                // show's checked exception is rethrown unchecked because this listener method
                // cannot declare it.
                gains.add(child);
                window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
                window.layout(0, 0, window.getWidth(), window.getHeight());
                try {
                    LiveRoomRun.show(window, "live-task-claimed");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // The listener is installed before this click because the gain view comes and goes within
        // its 2 s.
        second.findViewById(R.id.stage_text).performClick();
        Screens.waitFor(() -> !gains.isEmpty());
        assertTrue(run.texts(gains.get(0)).contains("+20 coins"));
        assertTrue(run.local.server.receivedFrames().contains("65281_2"));
        // Claimed can only show after the popup reads the task list again, which by now is the
        // tasks(3, 3, 1) answer.
        Screens.waitFor(() -> run.texts(second).contains("Claimed"));
        run.local.stop();
    }

    /** A list of two stages, as the server may send it: the popup opens on them. */
    @Test
    public void twoStagesOpenThePopup() throws Exception {
        LiveRoomRun run = new LiveRoomRun();
        run.answer(65282, 161, tasks(1, 1));

        run.open(Launcher.start());
        // Both stages are running, so the wait is on the task controller holding two entries
        // rather than on the button's text.
        Screens.waitFor(() -> ServiceLocator.getRoomTaskController().getRewardTasks() != null
                && ServiceLocator.getRoomTaskController().getRewardTasks().size() == 2);
        run.find(R.id.room_task_plugin).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(run.texts(window.findViewById(R.id.stage_two)).contains("10 min"));
        // closed again, as the task service keeps the one popup for the next room
        window.findViewById(R.id.click_to_dismiss).performClick();
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        run.local.stop();
    }
}
