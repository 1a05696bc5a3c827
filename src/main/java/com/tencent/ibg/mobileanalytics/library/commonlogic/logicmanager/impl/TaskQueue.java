/*
 * Process-wide FIFO queue of LogicTasks. getInstance synchronizes on the class to create one
 * instance. add and poll lock the list itself, so submitting threads and the runner thread can use
 * it concurrently.
 */
package com.tencent.ibg.mobileanalytics.library.commonlogic.logicmanager.impl;

import java.util.LinkedList;

/**
 * Task的队列
 */
final class TaskQueue {
	private static TaskQueue instance = null;
	protected LinkedList<LogicTask> queue;

	/** 构造方法 */
	TaskQueue() {
		this.queue = new LinkedList<LogicTask>();
	}

	/**
	 * 确保只产生一个TaskQueue
	 */
	synchronized public static TaskQueue getInstance() {
		if (instance == null) {
			instance = new TaskQueue();
		}
		return instance;
	}

	/**
	 * 把Task加入队列的尾部
	 */
	public void add(LogicTask task) {
		synchronized (queue) {
			this.queue.addLast(task);
		}
	}

	/**
	 * 从队首取出一个Task
	 */
	public LogicTask poll() {
		synchronized (queue) {
			if (queue.size() > 0) {
				return queue.removeFirst();
			}
		}
		// Returns null on an empty queue instead of waiting. TaskRunner treats null as the signal
		// to sleep.
		return null;
	}
}
