/*
 * Runs on the LogicThread and polls the shared TaskQueue in a loop. Each non-null task goes to a
 * fixed pool of two named worker threads. An empty queue makes the loop sleep one second before
 * polling again, and an interrupted sleep is only logged. When stopped is true, the loop shuts
 * down the executor, quits this thread's Looper and exits.
 */
package com.tencent.ibg.mobileanalytics.library.commonlogic.logicmanager.impl;

import android.os.Looper;

import com.tencent.ibg.tcutils.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 从队列里取Task，分配到ThreadPool里面执行
 */
final class TaskRunner implements Runnable {
	private static String TAG = "TCMobileAnalyticsThreadPoolRunnable";
	
	private boolean stopped;
	private TaskQueue taskQueue;
	private ExecutorService executor;

	public TaskRunner() {
		this.stopped = false;

		/**
		 * The queue maintained by the thread.
		 */
		this.taskQueue = TaskQueue.getInstance();
		
		// With only two workers, at most two tasks run at once. Further tasks wait in the
		// executor's own queue.
		this.executor = Executors.newFixedThreadPool(2, new NamedThreadFactory());
	}

	public void run() {
		// Looper.prepare gives this thread a Looper so that the stop branch has one to quit.
		Looper.prepare();
		Looper looper = Looper.myLooper();
		while (true) {
			if (this.stopped) {
				this.executor.shutdown();
				looper.quit();
				break;
			}
			LogicTask task = this.taskQueue.poll();
			if (task != null) {
				this.executor.execute(task);
				
				Logger.d(TAG, String.format("Thread Pool Status: %s", executor.toString()));
			} else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Logger.error(TAG, "InterruptedException in LogicManagerThreadPool", e);
				}
			}
		}
		Looper.loop();
	}
	

	/**
	 * Names each worker from its thread id. For example, id 42 gives "TCMobileAnalyticsThread-42".
	 */
	private static class NamedThreadFactory implements ThreadFactory {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r);
			thread.setName(String.format("%s-%d",
					"TCMobileAnalyticsThread", thread.getId()));
			return thread;
		}
	}

}
