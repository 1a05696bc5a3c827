/*
 * Runs PeriodicTasks on the main looper. start must come before schedule, which otherwise does
 * nothing, and stop removes every pending post.
 */
package com.tencent.livemaster.business.live.timer;

import android.os.Handler;
import android.os.Looper;

public class TaskScheduler {
  private Handler handler;

  public void start() {
    this.handler = new Handler(Looper.getMainLooper());
  }

  public void stop() {
    this.handler.removeCallbacksAndMessages(null);
    this.handler = null;
  }

  public void schedule(PeriodicTask task) {
    if (handler != null) {
      task.setHandler(handler);
      // The first run waits one interval; later runs are spaced by the task's own re-posting.
      handler.postDelayed(task, task.getIntervalMs());
    }
  }

  public void cancel(PeriodicTask task) {
    if (handler != null) {
      handler.removeCallbacks(task);
    }
  }


}
