/*
 * Runnable that runs the subclass's task and then posts itself again on its handler after
 * intervalMs.
 */
package com.tencent.livemaster.business.live.timer;

import android.os.Handler;

public abstract class PeriodicTask implements Runnable {
  private long intervalMs;

  private Handler handler;

  public PeriodicTask(long intervalMs) {
    this.intervalMs = intervalMs;
  }

  public void setHandler(Handler h) {
    this.handler = h;
  }

  @Override
  public void run() {
    // A null task is skipped, but the re-post still happens, so the cycle keeps going.
    if (getTask() != null) {
      getTask().run();
    }
    // re-post itself so the task repeats until the handler is gone
    if (handler != null) {
      handler.postDelayed(this, intervalMs);
    }
  }

  public long getIntervalMs() {
    return intervalMs;
  }

  public abstract Runnable getTask();
}
