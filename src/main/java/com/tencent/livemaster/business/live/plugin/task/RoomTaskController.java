package com.tencent.livemaster.business.live.plugin.task;

import com.tencent.ibg.livemaster.pb.PBRoomTask;
import com.tencent.livemaster.business.live.plugin.RoomTaskPlugin;
import com.tencent.livemaster.business.live.timer.TaskScheduler;

import java.util.Vector;

/**
 * The watch-time task flow of a room: attaches to the room's task plugin, keeps the countdown and
 * the task popup up to date, and claims rewards.
 */
public interface RoomTaskController {

    void attach(RoomTaskPlugin plugin, TaskScheduler scheduler);

    void pause();

    void resume();

    void destroy();

    void requestTaskAward(int taskId);

    Vector<PBRoomTask.RewardTask> getRewardTasks();

    void refreshTimeDisplay();

    void refreshPopup();

    void updateProgress();
}
