/*
 * Process-wide task dispatcher. getInstance lazily creates one instance, whose constructor starts
 * a LogicThread running a new TaskRunner. submit appends tasks to the shared TaskQueue singleton,
 * and that runner polls the same queue. Every getInstance call also checks the thread and replaces
 * a dead one.
 */
package com.tencent.ibg.mobileanalytics.library.commonlogic.logicmanager.impl;

/**
 * Task的Dispatcher
 */
public final class LogicDispatcher {
	static LogicDispatcher instance = null;
	LogicThread thread;
	TaskRunner taskRunner;
	TaskQueue taskQueue;

	/** 构造方法 */
	LogicDispatcher() {
		this.taskRunner = null;
		this.thread = null;
		this.taskQueue = null;

		this.taskRunner = new TaskRunner();
		this.thread = new LogicThread(taskRunner);
		this.thread.start();

		this.taskQueue = TaskQueue.getInstance();
	}

	/**
	 * 确保只产生一个Dispatcher
	 */
	synchronized public static LogicDispatcher getInstance() {
		if (instance == null) {
			instance = new LogicDispatcher();
		}
		// A replacement runner builds its own two-thread executor, which then picks up tasks still
		// waiting in the shared queue.
		instance.ensureThreadAlive();
		return instance;
	}

	/**
	 * 提交一个Task到队列
	 */
	public void submit(LogicTask task) {
		// submit does not block or run the task. The task starts only when the runner polls it.
		this.taskQueue.add(task);
	}

	/**
	 * 如果需要，重启thread
	 */
	private void ensureThreadAlive() {
		if ((this.thread == null) || (this.thread.isAlive() == false)) {
			this.taskRunner = new TaskRunner();
			this.thread = new LogicThread(taskRunner);
			this.thread.start();
		}
	}
}
