/*
 * Exercises the gift logic of a signed-in LiveSession in three separate tests: loading the tab
 * list and making a paid send, a refused query by type, and gift names read from a config file on
 * disk. Canned replies are put in place before each request. Results are captured in atomics set
 * by callbacks and polled with waitFor. The send helper reports through a listener whose added and
 * removed callbacks feed separate holders, so a test can tell a success from a removal. The config
 * test needs no server reply: it writes the JSON straight into the signature directory and asks
 * the repository to reload.
 */
package com.tencent.ibg.voov.livecore.live.gift.logic;

import com.tencent.ibg.livemaster.pb.PBPayGift;
import com.tencent.ibg.livemaster.pb.PBTabGift;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.configcenter.logic.ConfigPaths;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.LiveSession;
import com.tencent.ibg.voov.livecore.live.gift.GiftInfo;
import com.tencent.ibg.voov.livecore.live.gift.GiftModel;
import com.tencent.ibg.voov.livecore.live.gift.tab.GiftTab;
import com.tencent.ibg.voov.livecore.live.model.ScheduleInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The gift panel's calls: the room's gift tabs load, a gift is sent and the new balance comes
 * back, and a gift config delivered by the config center
 * gives the gifts their names and icons.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftManagerTest {

    /**
     * The room and anchor ids are shared by the requests and the canned replies. The send reply
     * echoes both.
     */
    private static final long ROOM = 1001;
    private static final long ANCHOR = 3003;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LiveSession session;

    @Before
    public void setUp() throws Exception {
        session = new LiveSession(tmp.getRoot());
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Builds the minimal entry a tab carries: an id, a type and a price.
     */
    private static PBTabGift.GiftBaseInfo gift(int id, int type, int price) {
        PBTabGift.GiftBaseInfo gift = new PBTabGift.GiftBaseInfo();
        gift.gift_id.set(id);
        gift.gift_type.set(type);
        gift.price.set(price);
        return gift;
    }

    /**
     * The returned holder is for the caller to poll. refused receives the state of a removed
     * ScheduleInfo, so a caller that seeds it with -1 can tell that no removal happened.
     */
    private AtomicReference<ScheduleInfo> send(final AtomicInteger refused) {
        final AtomicReference<ScheduleInfo> added = new AtomicReference<>();
        LiveServiceLocator.getGiftLogic().sendGiftWithListener(RequestTag.fromObject(this), ANCHOR, ROOM, 2002, 7,
                new GiftEventListener() {
                    @Override
                    public void onGiftRemoved(ScheduleInfo info) {
                        refused.set(info.state);
                    }

                    @Override
                    public void onGiftAdded(ScheduleInfo info) {
                        added.set(info);
                    }
                });
        return added;
    }

    @Test
    public void giftTabsLoadAndAGiftIsSent() throws Exception {
        PBTabGift.GetTabGiftListRsp tabs = new PBTabGift.GetTabGiftListRsp();
        PBTabGift.GiftTabItem hot = new PBTabGift.GiftTabItem();
        hot.tab_info.tab_id.set("hot");
        hot.tab_info.name.set("Hot");
        hot.gift_info.add(gift(7, 101, 10));
        hot.gift_info.add(gift(8, 104, 99));
        tabs.list.add(hot);
        session.answer(0xff0a, 25, tabs);
        PBPayGift.GivePayGiftRsp sent = new PBPayGift.GivePayGiftRsp();
        sent.uin.set(ANCHOR);
        // room_id takes an int, so the long room id is narrowed. The value 1001 fits without
        // change.
        sent.room_id.set((int) ROOM);
        // The balance of 90 comes back both as the added ScheduleInfo's priority and from
        // getBalance.
        sent.balance.set(90);
        session.answer(0x4006, 1, sent);

        final AtomicReference<List<GiftTab>> loaded = new AtomicReference<>();
        LiveServiceLocator.getGiftLogic().queryGiftList(RequestTag.fromObject(this), ROOM, ANCHOR,
                new GiftManager2.GiftListCallback() {
                    @Override
                    public void onSuccess(List<GiftTab> giftTabs) {
                        loaded.set(giftTabs);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
        LocalServer.waitFor(() -> loaded.get() != null);
        assertEquals("Hot", loaded.get().get(0).getName());
        // Gifts are looked up by the tab id "hot", not by the display name "Hot".
        List<GiftInfo> gifts = LiveServiceLocator.getGiftLogic().getGiftsByName("hot");
        assertEquals(2, gifts.size());
        assertEquals(7, gifts.get(0).giftId);
        // The reply gave gift 7 type 101, yet GiftInfo reports 10, so the gift logic converts the
        // server's type code rather than copying it.
        assertEquals(10, gifts.get(0).type);

        AtomicInteger refused = new AtomicInteger(-1);
        AtomicReference<ScheduleInfo> added = send(refused);
        LocalServer.waitFor(() -> added.get() != null);
        assertEquals(90, added.get().priority);
        assertEquals(90, LiveServiceLocator.getGiftLogic().getBalance());
        // Still -1, the seed value, which shows that onGiftRemoved never ran.
        assertEquals(-1, refused.get());
    }

    @Test
    public void aRefusedGiftQueryByTypeReportsFailure() throws Exception {
        PBTabGift.GetGiftListByTypeRsp refused = new PBTabGift.GetGiftListByTypeRsp();
        // A reply with err_code 1 must end in onFailure rather than onSuccess.
        refused.retInfo.err_code.set(1);
        session.answer(0xff0a, 26, refused);
        final AtomicInteger failed = new AtomicInteger();
        LiveServiceLocator.getGiftLogic().queryGiftsByType(RequestTag.fromObject(this), new GiftManager2.SendCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                failed.incrementAndGet();
            }
        }, ROOM, ANCHOR, 201);
        // The wait ends only when the count equals 1, so a doubled callback that jumps past 1
        // before a poll would keep the wait from ending.
        LocalServer.waitFor(() -> failed.get() == 1);
    }

    @Test
    public void giftConfigFromTheConfigCenterNamesTheGifts() throws Exception {
        // The directory is named from module "1301" and signature "s1". The same "s1" is later
        // passed to updateConfig.
        File dir = new File(ConfigPaths.getSignatureDirPath(1, "1301", "s1"));
        dir.mkdirs();
        // Gift 9 has only an id and a name, with no md5, URLs or download flag. The assertions
        // show that such an entry is dropped: the list holds one gift, and the lookup of id 9
        // returns null.
        String config = "[{\"gift_id\":7,\"md5\":\"a1b2\",\"download_url\":\"http://127.0.0.1:18080/gift7.zip\","
                + "\"icon_url\":\"http://127.0.0.1:18080/gift7.png\",\"name\":\"Rose\",\"has_priority_download\":false},"
                + "{\"gift_id\":9,\"name\":\"No files\"}]";
        // The file is complete before updateConfig runs. The assertions follow with no wait, so
        // the reload must read it synchronously.
        Files.write(new File(dir, "allgift_config.json").toPath(), config.getBytes("UTF-8"));

        // the config center tells the module that its new files are ready
        LiveServiceLocator.getConfigRepository().updateConfig("s1");

        assertEquals(1, LiveServiceLocator.getConfigRepository().getGiftList().getGifts().size());
        GiftModel rose = LiveServiceLocator.getGiftResourceLoader().getGiftInfo(7);
        assertEquals("Rose", rose.getName());
        // The preview URI comes from icon_url, not from download_url.
        assertEquals("http://127.0.0.1:18080/gift7.png", rose.getPreviewUri().toString());
        assertNull(LiveServiceLocator.getGiftResourceLoader().getGiftInfo(9));
    }
}
