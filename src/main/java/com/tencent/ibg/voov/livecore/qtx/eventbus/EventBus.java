/*
 * Keeps one shared map from event class to listener list. Every registering method goes through
 * the synchronized register or unregister, while post runs without the lock. post hands each event
 * to deliver, directly when already on the main looper and otherwise through a main-looper
 * Handler. deliver calls the listeners in the order they registered.
 */
package com.tencent.ibg.voov.livecore.qtx.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide event bus. Listeners register for one event class and get every event of exactly
 * that class on the main thread: at once when posted there, otherwise through the main looper.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    /**
     * Copy-on-write lists let deliver iterate while a listener registers or unregisters inside
     * onEvent; the loop walks the list as it stood when iteration began.
     */
    private final Map<Class<?>, List<EventListener<?>>> listeners = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public static EventBus getEventBus() {
        return INSTANCE;
    }

    /**
     * The same listener registered twice for a class is kept once.
     */
    public synchronized <T> void register(Class<T> eventClass, EventListener<T> listener) {
        if (eventClass == null || listener == null) {
            return;
        }
        // The look-up and put happen under the method's lock, so two first registrations for one
        // class cannot each create a list and lose the other's listener.
        List<EventListener<?>> list = listeners.get(eventClass);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(eventClass, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized <T> void unregister(Class<T> eventClass, EventListener<T> listener) {
        // An emptied list stays in the map, so a later register reuses it.
        List<EventListener<?>> list = listeners.get(eventClass);
        if (list != null) {
            list.remove(listener);
        }
    }

    public <T> void subscribe(Class<T> eventClass, EventListener<T> listener) {
        register(eventClass, listener);
    }

    public <T> void unsubscribe(Class<T> eventClass, EventListener<T> listener) {
        unregister(eventClass, listener);
    }

    public <T> void addListener(Class<T> eventClass, EventListener<T> listener) {
        register(eventClass, listener);
    }

    public <T> void removeListener(Class<T> eventClass, EventListener<T> listener) {
        unregister(eventClass, listener);
    }

    public void post(final Object event) {
        if (event == null) {
            return;
        }
        // A thread without a looper has myLooper() null, so it also takes the Handler path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private void deliver(Object event) {
        // Look-up uses the exact runtime class, so an event whose class extends a registered class
        // reaches none of that class's listeners.
        List<EventListener<?>> list = listeners.get(event.getClass());
        if (list == null) {
            return;
        }
        for (EventListener<?> listener : list) {
            ((EventListener<Object>) listener).onEvent(event);
        }
    }
}
