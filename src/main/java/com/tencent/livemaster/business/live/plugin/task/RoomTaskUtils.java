/*
 * Stateless static helpers for the room task panel: they format the countdown, compute a stage's
 * progress percent, find the furthest finished task and work out the time left to the next
 * watch-time threshold. They take the task list as given and rely on its order.
 */
package com.tencent.livemaster.business.live.plugin.task;

import com.tencent.ibg.livemaster.pb.PBRoomTask;
import com.tencent.ibg.tcbusiness.log.Logger;

import java.util.Vector;

public class RoomTaskUtils {

    /**
     * 显示倒计时
     */
    public static String formatTime(int remainingTime) {
        // Minutes are not wrapped into hours: 125 gives "02:05" and 3725 gives "62:05".
        int minute = remainingTime / 60;
        int second = remainingTime % 60;
        StringBuilder builder = new StringBuilder();
        if (minute < 10) {
            builder.append("0" + minute + ":");
        } else {
            builder.append(minute + ":");
        }
        if (second < 10) {
            builder.append("0" + second);
        } else {
            builder.append(second);
        }
        return builder.toString();
    }

    /**
     * 计算进度
     */
    public static int calcProgress(int watchTime, int boundaryA, int boundaryB) {
        int progress = 0;
        // Returns the whole-percent share of the span from boundaryA to boundaryB that watchTime
        // covers, clamped to 100. Over 300..600, a watchTime of 450 gives 50 and 700 gives 133,
        // clamped to 100. At or below boundaryA the result is 0.
        if (watchTime > boundaryA) {
            progress = (watchTime - boundaryA) * 100 / (boundaryB - boundaryA);
            progress = progress < 100 ? progress : 100;
        } else {
            progress = 0;
        }
        return progress;
    }

    /**
     * 根据展示布局的自身data拿到安全的finishStatus
     */
    public static String getFinishStatus(Vector<PBRoomTask.RewardTask> rewardTasks) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < rewardTasks.size(); i++) {
            builder.append("roomtask id : ").append(rewardTasks.get(i).task_id.get())
                    .append(" , status : ").append(rewardTasks.get(i).status.get())
                    .append(" , coins : ").append(rewardTasks.get(i).coins.get())
                    .append(" , time : ").append(rewardTasks.get(i).time.get())
                    .append("\n");
        }
        Logger.info("ROOM_TASK", builder.toString());
        // Searching from the end returns the id of the last task in list order with status 2 or 3.
        for (int i = rewardTasks.size()-1; i >= 0; i--) {
            if (rewardTasks.get(i).status.get() == 2 || rewardTasks.get(i).status.get() == 3) {//完成或者可完成，都是已完成的名额
                return rewardTasks.get(i).task_id.get();
            }
        }
        return "000";
    }

    public static int computeCountdown(int watchTime, Vector<PBRoomTask.RewardTask> rewardTasks, int countdown) {
        if (rewardTasks != null && rewardTasks.size() != 0) {
            for (PBRoomTask.RewardTask task : rewardTasks) {
                // With countdown starting at 0, the first task in list order whose time exceeds
                // watchTime sets the countdown to the gap: thresholds 300, 600, 1200 and watchTime
                // 450 give 150. If watchTime is negative or past every threshold, the passed
                // countdown is returned unchanged.
                if (watchTime >= 0 && countdown <= 0) {
                    int internal = watchTime - task.time.get();
                    if (internal < 0) {
                        countdown = -internal;
                        break;
                    }
                }
            }
            return countdown;
        } else {
            return 0;
        }
    }

}
