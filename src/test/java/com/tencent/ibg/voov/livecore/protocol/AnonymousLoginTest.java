/*
 * Logs in anonymously through LocalServer.login and checks what the login leaves behind. On
 * success that is the stored session, the channel status and the server list; on refusal it is the
 * server's code and a failed channel. putLogin must be called before login because it sets the uin
 * and the result code the server answers with.
 */
package com.tencent.ibg.voov.livecore.protocol;

import com.tencent.ibg.voov.livecore.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The anonymous login goes over HTTP to the server stand-in, which answers the RSA exchange; the
 * session it gives is stored by SessionManager and opens the channel.
 */
@RunWith(RobolectricTestRunner.class)
public class AnonymousLoginTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LocalServer local;

    @Before
    public void setUp() throws Exception {
        local = new LocalServer(tmp.getRoot());
        LocalServer.startApp();
    }

    @After
    public void tearDown() {
        local.stop();
    }

    @Test
    public void loginStoresTheSessionTheServerGave() throws Exception {
        // The third argument 0 makes the login succeed; the refusal test passes 7 instead.
        local.putLogin("anonymous_login", 4321, 0);
        assertNotNull(LocalServer.login(100, null));

        TokenSession stored = SessionManager.getInstance().loadSession();
        assertEquals(4321, stored.getUin());
        assertTrue(stored.isValid());
        assertTrue(stored.isVisitor());
        // The token bytes are turned into lower-case hex so that they compare with TOKEN_HEX
        // whatever case HexUtils produces.
        assertEquals(LocalServer.TOKEN_HEX, com.tencent.ibg.voov.livecore.qtx.HexUtils.toHex(stored.getToken()).toLowerCase());
        assertEquals(ChannelStatus.CHANNEL_STATUS_Success, ChannelManager.getInstance().getStatus());
        assertEquals(1, SessionManager.getInstance().loadServerList().size());
    }

    @Test
    public void refusedLoginReportsTheServerCode() throws Exception {
        local.putLogin("anonymous_login", 4321, 7);
        final AtomicInteger failed = new AtomicInteger();
        // A refused login returns null and writes the server's code into the AtomicInteger passed
        // as the second argument.
        assertNull(LocalServer.login(100, failed));
        assertEquals(7, failed.get());
        assertEquals(ChannelStatus.CHANNEL_STATUS_Failed, ChannelManager.getInstance().getStatus());
    }
}
