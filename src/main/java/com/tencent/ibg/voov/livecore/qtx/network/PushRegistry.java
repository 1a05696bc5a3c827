/*
 * A single registry that maps push command numbers to lists of listeners. Both adding a listener
 * and dispatching a push are posted to TaskExecutor, so the map is read and changed only inside
 * those tasks and never on the caller's thread.
 */
package com.tencent.ibg.voov.livecore.qtx.network;

import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class PushRegistry {

	private static final PushRegistry instance = new PushRegistry();

	private Map<Integer, LinkedList<PushListener>> listeners = new HashMap<Integer, LinkedList<PushListener>>();

	private PushRegistry() {
	}

	public static PushRegistry getInstance() {
		return instance;
	}

	public void addListener(final int command, final PushListener listener) {
		// A null listener is ignored without posting any task.
		if (null != listener) {
			TaskExecutor.getInstance().post(new Runnable() {

				@Override
				public void run() {
					LinkedList<PushListener> listenerList = listeners.get(command);
					if (null == listenerList) {
						listenerList = new LinkedList<PushListener>();
						listeners.put(command, listenerList);
					}
					// Duplicates are not filtered, so a listener added twice is called twice for
					// each push.
					listenerList.add(listener);
				}
			});
		}
	}

	public void dispatchPush(final int command, final byte[] data) {
		TaskExecutor.getInstance().post(new Runnable() {

			@Override
			public void run() {
				LinkedList<PushListener> listenerList = listeners.get(command);
				if (null != listenerList) {
					// Listeners run in the order they were added, and each one receives the same
					// data array.
					for (PushListener listener : listenerList) {
						if (null != listener) {
							listener.onPush(command, data);
						}
					}
				}
			}
		});

	}

}
