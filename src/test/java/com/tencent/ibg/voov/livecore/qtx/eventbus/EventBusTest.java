/*
 * Checks how EventBus delivers events. Listeners are registered per event class; a post from the
 * main thread calls them before post returns, and a post from another thread is queued to the main
 * looper until it runs. The shared listener records the thread and the event of every call.
 * Because the bus is a single instance, each test unregisters the listener again.
 */
package com.tencent.ibg.voov.livecore.qtx.eventbus;

import android.os.Looper;

import com.tencent.ibg.voov.livecore.qtx.channel.NetworkChangeEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Events reach the listeners of their class on the main thread: at once when posted there,
 * through the main looper when posted from another thread.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    private final List<Thread> threads = new ArrayList<>();
    private final List<NetworkChangeEvent> events = new ArrayList<>();
    private final EventListener<NetworkChangeEvent> listener = new EventListener<NetworkChangeEvent>() {
        @Override
        public void onEvent(NetworkChangeEvent event) {
            threads.add(Thread.currentThread());
            events.add(event);
        }
    };

    @Test
    public void eventFromAWorkerIsDeliveredOnTheMainThread() throws Exception {
        EventBus.getInstance().register(NetworkChangeEvent.class, listener);
        // The listener is removed in finally, so a failed assertion does not leave it on the
        // singleton for later tests.
        try {
            final NetworkChangeEvent event = new NetworkChangeEvent(0, 1);
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getInstance().post(event);
                }
            });
            worker.start();
            // join makes sure post has returned, yet the list is still empty: the event waits in
            // the main looper queue until idle runs it.
            worker.join();
            assertTrue(events.isEmpty());

            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, events.size());
            assertSame(event, events.get(0));
            assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        } finally {
            EventBus.getInstance().unregister(NetworkChangeEvent.class, listener);
        }
    }

    @Test
    public void eventOnTheMainThreadIsDeliveredAtOnceAndOnlyToItsClass() {
        EventBus.getInstance().register(NetworkChangeEvent.class, listener);
        // The same listener is registered twice, yet each event still gives one call, as the count
        // of 1 below shows.
        EventBus.getInstance().register(NetworkChangeEvent.class, listener);
        // A String has no listeners registered, so this post reaches nobody.
        EventBus.getInstance().post("not a network change");
        EventBus.getInstance().post(new NetworkChangeEvent(1, -1));
        assertEquals(1, events.size());

        // A single unregister is enough to stop delivery, even after the double register.
        EventBus.getInstance().unregister(NetworkChangeEvent.class, listener);
        EventBus.getInstance().post(new NetworkChangeEvent(-1, 0));
        assertEquals(1, events.size());
    }
}
