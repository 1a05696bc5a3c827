/*
 * Runs one config-center update against a local server. A canned check answer marks module 2009 as
 * changed, and a canned download answer supplies its JSON content and signature. The test then
 * triggers the update for 2009 and waits for the ConfigUpdatedEvent. A listener on the shared
 * EventBus, registered in setUp and unregistered in tearDown before the server stops, collects the
 * announced ids into a list that the wait polls. The assertions read back both the content's
 * effect and the stored signature.
 */
package com.tencent.ibg.voov.livecore.configcenter.logic;

import com.tencent.ibg.livemaster.pb.PBConfigUpdateCheck;
import com.tencent.ibg.livemaster.pb.PBConfigUpdateDownload;
import com.tencent.ibg.tcfoundation.base.LogicManagerPortal;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigUpdatedEvent;
import com.tencent.ibg.voov.livecore.httpdns.HttpDnsProvider;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The config center asks the server which modules changed, fetches the changed module's content,
 * stores it and tells the module's observers.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigCenterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LocalServer local;
    /**
     * Config ids in the order they were announced. The test checks only membership, so a repeated
     * announcement does not matter.
     */
    private final List<String> updated = new ArrayList<>();
    private final EventListener<ConfigUpdatedEvent> listener = new EventListener<ConfigUpdatedEvent>() {
        @Override
        public void onEvent(ConfigUpdatedEvent event) {
            updated.add(event.getConfigId());
        }
    };

    @Before
    public void setUp() throws Exception {
        // The server's answer files live under the rule's temporary folder, so each test starts
        // without answers left over from another test.
        local = new LocalServer(tmp.getRoot());
        // The login answer is put in place before the app starts and signs in, which happens in
        // the next two calls.
        local.putLogin("anonymous_login", 888, 0);
        LocalServer.startApp();
        LocalServer.login(100, null);
        EventBus.getInstance().register(ConfigUpdatedEvent.class, listener);
    }

    @After
    public void tearDown() {
        EventBus.getInstance().unregister(ConfigUpdatedEvent.class, listener);
        local.stop();
    }

    @Test
    public void changedModuleIsFetchedStoredAndAnnounced() throws Exception {
        PBConfigUpdateCheck.UpdateCheckResponse check = new PBConfigUpdateCheck.UpdateCheckResponse();
        PBConfigUpdateCheck.ResModule module = new PBConfigUpdateCheck.ResModule();
        // The bid 2009 matches the id given to triggerUpdate and the id the wait looks for.
        // is_update marks this module as changed, so the center goes on to download it.
        module.bid.set(2009);
        module.package_id.set("pkg-1");
        module.is_update.set(true);
        check.module.add(module);
        // The answer key is the command and the subcommand joined by an underscore, the same form
        // that LiveSession.answer builds.
        local.put(ConfigLogicImpl.CMD_CONFIG + "_" + ConfigLogicImpl.SUBCMD_CHECK, check.toByteArray());

        PBConfigUpdateDownload.UpdateDownloadResponse download = new PBConfigUpdateDownload.UpdateDownloadResponse();
        download.info.bid.set(2009);
        download.info.package_id.set("pkg-1");
        download.info.signature.set("sig-2");
        download.info.resource_type.set(2);
        // The content turns httpdns_toggle off, which the assertFalse on the HTTP DNS config
        // checks once the update is announced.
        download.info.content.set("{\"httpdns_toggle\":false}");
        local.put(ConfigLogicImpl.CMD_CONFIG + "_" + ConfigLogicImpl.SUBCMD_DOWNLOAD, download.toByteArray());

        HttpDnsProvider httpDns = LiveServiceLocator.getHttpDnsProvider();
        LogicManagerPortal.getInstance().getLogicManager(ConfigCenterManager.class).triggerUpdate("2009");

        // The update runs asynchronously, so stored values are read only after the event for 2009
        // has arrived.
        LocalServer.waitFor(() -> updated.contains("2009"));
        assertFalse(httpDns.getHttpDnsConfig().getHttpDnsToggle());
        // The signature stored for module 2009 must equal the download's signature field, "sig-2".
        assertEquals("sig-2", ConfigPaths.getSignatureVersion(1, "2009"));
    }
}
