/*
 * Starts a loopback HTTP server at /report that records each request body and answers with a
 * status the test chooses, then points Config.reportUrl at it and initialises MobileAnalytics
 * under Robolectric. The test logs two deferred events and checks they are stored but not sent. It
 * then makes a realtime event start an upload that the server refuses, and checks all three stay
 * stored. Next it lets an upload succeed and checks the same three arrive in one batch and the
 * store empties. Last, it looks up a stored event by its key through EventLogSinkImpl.
 */
package com.tencent.ibg.mobileanalytics.library.api;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ibg.mobileanalytics.library.businesslogic.DaoRegistry;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.EventLog;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.sink.impl.EventLogSinkImpl;
import com.tencent.ibg.tcbusiness.log.LogConfigBuilder;
import com.tencent.ibg.tcbusiness.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Events logged through MobileAnalytics are kept in the SQLite store and sent as one batch to the
 * report address (a loopback server here); a failed upload keeps them for the next try.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileAnalyticsUploadTest {

    private HttpServer server;
    /**
     * The handler runs on the server's thread while the test reads, so a copy-on-write list lets
     * both use it without locks.
     */
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so the handler thread sees a status the test changes.
     */
    private volatile int status = 200;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back for the report address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                // The body is recorded before the reply is sent, so waiting on bodies never misses
                // a request.
                bodies.add(out.toString("UTF-8"));
                byte[] reply = "{}".getBytes("UTF-8");
                exchange.sendResponseHeaders(status, reply.length);
                OutputStream os = exchange.getResponseBody();
                os.write(reply);
                os.close();
            }
        });
        server.start();
        // Set before MobileAnalytics.init runs.
        Config.reportUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/report";

        Application app = RuntimeEnvironment.getApplication();
        // Logging is disabled and its directory points into the app's cache.
        Logger.setConfig(new LogConfigBuilder().setEnabled(false).setMinLevel(android.util.Log.INFO)
                .setDirectory(app.getCacheDir().getPath()).build());
        MobileAnalytics.init(app, "test-app");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Polls every 20 ms for up to 10 s. Each round idles the main looper, because Robolectric runs
     * posted main-thread work only when told to.
     */
    private static void waitFor(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    private interface Condition {
        boolean met() throws Exception;
    }

    private static int stored() {
        return DaoRegistry.getAppLogDao().count();
    }

    private JSONArray batch(int index) throws Exception {
        String body = bodies.get(index);
        // The body is form-encoded as data= followed by URL-encoded JSON, and substring(5) skips
        // that prefix.
        assertTrue(body, body.startsWith("data="));
        return new JSONObject(URLDecoder.decode(body.substring(5), "UTF-8")).getJSONArray("data");
    }

    @Test
    public void storedEventsGoUpAsOneBatchAndStayWhenUploadFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MobileAnalytics.trackEventJsonDeferred(app, "gift_send", new JSONObject().put("gift", 7));
        MobileAnalytics.trackEventJsonDeferred(app, "room_enter", new JSONObject().put("room", 3));
        waitFor("two stored events", () -> stored() == 2);
        // Deferred events are stored but start no upload.
        assertEquals(0, bodies.size());

        // The server refuses: the three events stay stored.
        status = 500;
        // The realtime event starts an upload of everything stored, the two deferred events
        // included.
        MobileAnalytics.trackEventJsonRealtime(app, "login", new JSONObject().put("type", 2));
        waitFor("the failed upload", () -> bodies.size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, batch(0).length());
        // The pause and second idle let the handling of the 500 reply finish before counting, so a
        // deletion after the reply would show.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, stored());

        // The next upload sends the same three in one batch and clears them once accepted.
        status = 200;
        // start makes another upload attempt with the stored events.
        MobileAnalytics.start(app);
        waitFor("the store to empty", () -> stored() == 0);
        assertEquals(2, bodies.size());
        JSONArray sent = batch(1);
        assertEquals(3, sent.length());
        // Tasks run on two worker threads, so the stored order of the first two may vary.
        Map<String, JSONObject> byName = new HashMap<>();
        for (int i = 0; i < sent.length(); i++) {
            // Keyed by tid, which carries the event name, because the order of the first two
            // events may vary.
            byName.put(sent.getJSONObject(i).getString("tid"), sent.getJSONObject(i));
        }
        assertEquals(new HashSet<>(Arrays.asList("gift_send", "room_enter", "login")), byName.keySet());
        assertEquals(7, byName.get("gift_send").getJSONObject("attr").getInt("gift"));

        // a stored event is read back by its own id, also while another one is only cached
        EventLogSinkImpl dao = new EventLogSinkImpl();
        // The event saved first must still be found by its key after a second save with different
        // flags.
        EventLog first = dao.save(new EventLog("gift_send", 1, 0), true, false);
        dao.save(new EventLog("room_enter", 1, 0), false, false);
        assertEquals("gift_send", dao.findByPK(first.getPK(), false).getmKey());
    }
}
